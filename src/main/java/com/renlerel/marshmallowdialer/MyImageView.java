package com.renlerel.marshmallowdialer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView whose shadow colour shows behind it while it is pressed.
 */
public class MyImageView extends ImageView {

    public MyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setShadowColor(String color) {
        setBackground(MyButton.pressedBackground(color));
    }
}
