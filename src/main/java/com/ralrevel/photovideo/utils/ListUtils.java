/*
 * Treats a null list and an empty list alike as empty.
 */
package com.ralrevel.photovideo.utils;

import java.util.List;

public class ListUtils {

    public static boolean isListEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }
}
