/*
 * Adds nothing to the support Fragment, so subclasses get its behavior unchanged.
 */
package com.britetec.xinhua.book.base;

import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {

}
