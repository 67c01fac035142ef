/*
 * Stand-in for the message dialog of the MaterialDesign library (com.github.navasmdc:MaterialDesign),
 * which no registry serves: a plain Dialog that shows the text. The app passes null for the last two
 * arguments, and the stand-in leaves them unused.
 */
package com.gc.materialdesign.b;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

public class b extends Dialog {

    public b(Context context, String text, String second, String third) {
        super(context);
        TextView view = new TextView(context);
        view.setText(text);
        view.setPadding(32, 32, 32, 32);
        setContentView(view);
    }
}
