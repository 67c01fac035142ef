/*
 * Stand-in for SnackBar of the MaterialDesign library (com.github.navasmdc:MaterialDesign), which
 * no registry serves: a plain Dialog that shows the text. The app passes null for the button text
 * and its listener, and the stand-in leaves them unused.
 */
package com.gc.materialdesign.widgets;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

public class SnackBar extends Dialog {

    public SnackBar(Activity activity, String text, String buttonText, View.OnClickListener onClickListener) {
        super(activity);
        TextView view = new TextView(activity);
        view.setText(text);
        view.setPadding(32, 32, 32, 32);
        setContentView(view);
    }
}
