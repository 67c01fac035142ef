/*
 * Stand-in for ButtonFloat of the MaterialDesign library (com.github.navasmdc:MaterialDesign),
 * which no registry serves: a plain Button that shows its word from the layout.
 */
package com.gc.materialdesign.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class ButtonFloat extends Button {

    public ButtonFloat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
