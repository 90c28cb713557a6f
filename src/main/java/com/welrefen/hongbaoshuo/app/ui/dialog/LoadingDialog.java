/*
 * Builds a loading dialog entirely in code: a vertical, centred layout with a spinner above the
 * message, on a rounded, mostly opaque black panel.
 */
package com.welrefen.hongbaoshuo.app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welrefen.hongbaoshuo.app.R;

/** A spinner with a line of text, shown while something loads. */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context, String message) {
        super(context, R.style.CustomDialog);
        // getContext() is the dialog's own context, built with R.style.CustomDialog, so the views
        // are created under that theme.
        Context c = getContext();
        // Sizes are dp values times density: at density 2 the 20 padding becomes 40 px and the 8
        // corner radius 16 px.
        float d = c.getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(c);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        int padding = (int) (20 * d);
        root.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xcc000000);
        background.setCornerRadius(8 * d);
        root.setBackgroundDrawable(background);
        root.addView(new ProgressBar(c));
        TextView text = new TextView(c);
        text.setTextColor(Color.WHITE);
        text.setText(message);
        root.addView(text);
        setContentView(root);
        // Only touches outside are blocked; setCancelable is not called, so Back still cancels as
        // a Dialog does by default.
        setCanceledOnTouchOutside(false);
    }
}
