package com.galvenex.todolist.animation;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

/**
 * The task row's check box, on the platform check box.
 */
public class SmoothCheckBox extends CheckBox {

    public SmoothCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The platform check box draws its own state change, so animate asks for nothing more.
     */
    public void setChecked(boolean checked, boolean animate) {
        setChecked(checked);
    }
}
