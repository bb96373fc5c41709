/*
 * A frame layout that only stores what setNativeAd receives; storing it changes no child view and
 * no visibility.
 */
package com.galvenex.todolist.nativetemplates;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.gms.ads.nativead.NativeAd;

/**
 * Holds the native ad that AddNewTaskActivity is given.
 */
public class TemplateView extends FrameLayout {
    NativeAd nativeAd;

    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNativeAd(NativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }
}
