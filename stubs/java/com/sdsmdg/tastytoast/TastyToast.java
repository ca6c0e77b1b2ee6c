/* Stand-in for the TastyToast library (not served): makeText shows a plain text toast whose
   background colour tells the type apart, and returns it. */
package com.sdsmdg.tastytoast;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;
import android.widget.Toast;

public class TastyToast {

    public static final int LENGTH_LONG = 1;
    public static final int SUCCESS = 1;
    public static final int ERROR = 3;
    public static final int DEFAULT = 5;

    public static Toast makeText(Context context, String msg, int length, int type) {
        int background;
        // Every type but SUCCESS and ERROR gets plain grey, with no icon, unlike the library,
        // which draws each type its own animated icon.
        switch (type) {
            case SUCCESS: background = 0xFF2E7D32; break;   // green
            case ERROR: background = 0xFFC62828; break;     // red
            default: background = 0xFF424242; break;        // grey
        }
        float density = context.getResources().getDisplayMetrics().density;
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(background);
        shape.setCornerRadius(8 * density);
        TextView text = new TextView(context);
        text.setText(msg);
        text.setTextSize(15);
        text.setTextColor(Color.WHITE);
        text.setBackground(shape);
        int pad = (int) (12 * density);
        text.setPadding(2 * pad, pad, 2 * pad, pad);
        Toast toast = Toast.makeText(context, msg, length);
        toast.setView(text);
        toast.show();
        return toast;
    }
}
