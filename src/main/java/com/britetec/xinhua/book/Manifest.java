/*
 * Holds the app's custom push-message permission name as a string constant.
 */
package com.britetec.xinhua.book;

public final class Manifest {

    public static final class permission {

        public static final String JPUSH_MESSAGE = "com.britetec.xinhua.book.permission.JPUSH_MESSAGE";
    }
}
