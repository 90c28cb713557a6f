/*
 * Generates picture captchas through one shared instance. Each getBitmap or createBitmap call
 * draws a fresh random four-character code on a 160 by 60 bitmap and remembers it, so getCode
 * matches only the picture made last.
 */
package com.welrefen.hongbaoshuo.app.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/** Picture captcha: draws a random code into a bitmap and keeps the code for comparison with the input. */
public class CaptchaHelper {

    private static final char[] CHARS = "23456789abcdefghjkmnpqrstuvwxyzABCDEFGHJKLMNPQRSTUVWXYZ".toCharArray();
    private static final int WIDTH = 160, HEIGHT = 60, CODE_LENGTH = 4, LINES = 4;
    private static CaptchaHelper instance;

    private final Random random = new Random();
    private String code = "";

    public static synchronized CaptchaHelper getInstance() {
        if (instance == null) {
            instance = new CaptchaHelper();
        }
        return instance;
    }

    /** Makes a new code and returns its picture; getCode() then returns that code. */
    public Bitmap getBitmap() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < CODE_LENGTH; i++) {
            sb.append(CHARS[random.nextInt(CHARS.length)]);
        }
        code = sb.toString();
        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(0xffe8e8e8);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setFakeBoldText(true);
        // Each character gets a 40 px column: x is 40 * i + 4 plus 0 to 12, size 30 to 39,
        // baseline 40 to 49, skew between -0.5 and 0.5.
        int step = WIDTH / CODE_LENGTH;
        for (int i = 0; i < CODE_LENGTH; i++) {
            paint.setColor(randomColor());
            paint.setTextSize(HEIGHT / 2 + random.nextInt(HEIGHT / 6));
            paint.setTextSkewX(random.nextFloat() - 0.5f);
            // A start of i and an end of i + 1 draw just the i-th character of code.
            canvas.drawText(code, i, i + 1, step * i + random.nextInt(step / 3) + 4, HEIGHT * 2 / 3 + random.nextInt(HEIGHT / 6), paint);
        }
        paint.setStrokeWidth(2);
        for (int i = 0; i < LINES; i++) {
            paint.setColor(randomColor());
            canvas.drawLine(random.nextInt(WIDTH), random.nextInt(HEIGHT), random.nextInt(WIDTH), random.nextInt(HEIGHT), paint);
        }
        return bitmap;
    }

    public Bitmap createBitmap() {
        return getBitmap();
    }

    /** The code of the last picture made. */
    public String getCode() {
        return code;
    }

    private int randomColor() {
        // Channels below 160 keep the marks darker than the light grey background.
        return Color.rgb(random.nextInt(160), random.nextInt(160), random.nextInt(160));
    }
}
