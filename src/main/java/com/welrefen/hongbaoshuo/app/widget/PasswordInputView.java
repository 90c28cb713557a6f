/*
 * Draws a numeric password field as a rounded frame split into six cells, with one dot per typed
 * character instead of the text. The constructor limits input to six number characters, and onDraw
 * sizes the cells, dividers and dots from the current view size.
 */
package com.welrefen.hongbaoshuo.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

/** A six-digit pay-password field drawn as six boxes with a dot for each digit typed. */
public class PasswordInputView extends EditText {

    private static final int LENGTH = 6;
    private final Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dot = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public PasswordInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // The length filter keeps length() at six or below, so every dot lands inside a cell.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        setCursorVisible(false);
        float d = getResources().getDisplayMetrics().density;
        border.setStyle(Paint.Style.STROKE);
        border.setStrokeWidth(d);
        border.setColor(0xffcccccc);
        dot.setColor(0xff333333);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight(), half = border.getStrokeWidth() / 2, box = w / LENGTH;
        // onDraw never calls super, so the EditText's own text is not painted; the half-stroke
        // inset keeps the frame's line inside the view bounds.
        rect.set(half, half, w - half, h - half);
        canvas.drawRoundRect(rect, 3 * half, 3 * half, border);
        for (int i = 1; i < LENGTH; i++) {
            canvas.drawLine(i * box, 0, i * box, h, border);
        }
        // For a 600 x 80 view, box is 100 and the radius is 10, and the first dot is centred at x
        // = 50.
        float radius = Math.min(box, h) / 8;
        for (int i = 0; i < length(); i++) {
            canvas.drawCircle(box * i + box / 2, h / 2, radius, dot);
        }
    }
}
