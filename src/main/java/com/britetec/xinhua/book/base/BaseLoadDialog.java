/*
 * Base for dialog fragments with no title and a transparent window background. Subclasses supply
 * the content through inflateView, which onCreateView calls after the background is set.
 */
package com.britetec.xinhua.book.base;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 弹窗父类：无标题、透明背景，内容由子类的 inflateView 提供
 */
public abstract class BaseLoadDialog extends DialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Theme 0 keeps the default dialog theme.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Both checks are needed: getDialog is null when the fragment is not shown as a dialog,
        // and the window may be null too.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // The result of inflateView is the dialog's content.
        return inflateView(inflater, container, savedInstanceState);
    }

    /**
     * Builds and returns the dialog's content view.
     */
    protected abstract View inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);
}
