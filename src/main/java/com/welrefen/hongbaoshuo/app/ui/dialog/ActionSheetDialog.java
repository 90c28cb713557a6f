/*
 * Builds a dialog entirely in code: a white rounded column holding the title, message, item list
 * and button bar, in that order. Every part starts GONE and each setter reveals only its own part,
 * so unused parts take no space. The constructor flag picks either a full-width sheet pinned to
 * the bottom with a slide animation, or a centred box four fifths of the screen wide. Button
 * clicks reach the given listener with BUTTON_POSITIVE or BUTTON_NEGATIVE. addCancelButton and
 * addItems only forward to setNegativeButton and setItems.
 */
package com.welrefen.hongbaoshuo.app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welrefen.hongbaoshuo.app.R;

/**
 * A dialog with an optional title, message, list of choices and two buttons. Shown centred as a
 * message box, or at the bottom of the screen as an item picker (see DialogFactory).
 */
public class ActionSheetDialog extends Dialog {

    private final TextView titleView, messageView;
    private final ListView listView;
    private final LinearLayout buttonBar;
    private final Button negativeButton, positiveButton;

    public ActionSheetDialog(Context context, boolean atBottom) {
        super(context, R.style.CustomDialog);
        Context c = getContext();
        // Density turns dp into pixels: at density 2.0 the corner radius is 16 px and the text
        // padding is 32 px.
        float d = c.getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(c);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(8 * d);
        root.setBackgroundDrawable(background);
        titleView = addText(root, 18, (int) (16 * d));
        messageView = addText(root, 15, (int) (16 * d));
        listView = new ListView(c);
        listView.setVisibility(View.GONE);
        root.addView(listView);
        buttonBar = new LinearLayout(c);
        buttonBar.setVisibility(View.GONE);
        root.addView(buttonBar);
        // Negative is added first, so it sits left of positive. Both use width 0 with weight 1, so
        // two visible buttons split the bar evenly and a lone one fills it.
        negativeButton = addButton();
        positiveButton = addButton();
        setContentView(root);
        Window window = getWindow();
        if (atBottom) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.BottomToTopAnim);
        } else {
            // Integer math with the multiply first: a 1080 px wide screen gives 864 px.
            window.setLayout(c.getResources().getDisplayMetrics().widthPixels * 4 / 5, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private TextView addText(LinearLayout root, float size, int padding) {
        TextView view = new TextView(getContext());
        view.setTextSize(size);
        view.setTextColor(Color.BLACK);
        view.setGravity(Gravity.CENTER);
        view.setPadding(padding, padding, padding, padding);
        view.setVisibility(View.GONE);
        root.addView(view);
        return view;
    }

    private Button addButton() {
        Button button = new Button(getContext());
        button.setVisibility(View.GONE);
        buttonBar.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        return button;
    }

    private void showButton(Button button, CharSequence text, final DialogInterface.OnClickListener listener, final int which) {
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        buttonBar.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a listener set, the dialog stays open unless the listener dismisses it;
                // only a null listener closes it here.
                if (listener != null) {
                    listener.onClick(ActionSheetDialog.this, which);
                } else {
                    dismiss();
                }
            }
        });
    }

    /**
     * Overrides Dialog.setTitle without calling super, so the text lands in titleView inside the
     * layout instead of the window title.
     */
    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
        titleView.setVisibility(View.VISIBLE);
    }

    public void setMessage(String message) {
        messageView.setText(message);
        messageView.setVisibility(View.VISIBLE);
    }

    /** A null listener just closes the dialog. */
    public void setPositiveButton(String text, DialogInterface.OnClickListener listener) {
        showButton(positiveButton, text, listener, DialogInterface.BUTTON_POSITIVE);
    }

    /** A null listener just closes the dialog. */
    public void setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
        showButton(negativeButton, getContext().getText(textId), listener, DialogInterface.BUTTON_NEGATIVE);
    }

    public void addCancelButton(int textId, DialogInterface.OnClickListener listener) {
        setNegativeButton(textId, listener);
    }

    public void setItems(String[] items, AdapterView.OnItemClickListener listener) {
        // Each call installs a new adapter. getView recolours and centres every row, including
        // recycled ones.
        listView.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setTextColor(Color.BLACK);
                view.setGravity(Gravity.CENTER);
                return view;
            }
        });
        // Item taps do not dismiss the dialog. The listener gets the row position and must close
        // the dialog itself, as PersonalDataDialogItemListener does.
        listView.setOnItemClickListener(listener);
        listView.setVisibility(View.VISIBLE);
    }

    public void addItems(String[] items, AdapterView.OnItemClickListener listener) {
        setItems(items, listener);
    }
}
