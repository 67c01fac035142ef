package com.renlerel.marshmallowdialer;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.RippleDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Wraps a view and draws a touch ripple over it when that view is pressed.
 */
public class RippleView extends FrameLayout {

    public RippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The pressed state of the wrapped view starts the ripple.
        setAddStatesFromChildren(true);
    }

    public void setRippleColor(String color) {
        setForeground(new RippleDrawable(ColorStateList.valueOf(Color.parseColor(color)), null, null));
    }
}
