package com.renlerel.marshmallowdialer;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * A Button whose shadow colour shows behind it while it is pressed.
 */
public class MyButton extends Button {

    public MyButton(Context context) {
        super(context);
    }

    public MyButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setShadowColor(String color) {
        setBackground(pressedBackground(color));
    }

    /**
     * The given colour while pressed, nothing otherwise. MyTextView and MyImageView use it too.
     */
    static Drawable pressedBackground(String color) {
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(Color.parseColor(color)));
        states.addState(new int[0], new ColorDrawable(Color.TRANSPARENT));
        return states;
    }
}
