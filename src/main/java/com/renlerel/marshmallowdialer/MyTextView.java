package com.renlerel.marshmallowdialer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView whose shadow colour shows behind it while it is pressed.
 */
public class MyTextView extends TextView {

    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setShadowColor(String color) {
        setBackground(MyButton.pressedBackground(color));
    }
}
