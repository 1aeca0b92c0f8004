/*
 * Builds a random four-character code and draws it on a white 960 x 240 bitmap. The bitmap is
 * split into four 240-px cells, one per character, each in its own dark colour and jittered in
 * place, and then four random dark lines are drawn across it. The code lives in the one shared
 * instance, so getCode returns the code from the latest createBitmap call and returns null before
 * any call.
 */
package com.galnedex.views.verify;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/**
 * Makes random verification codes and draws each on a bitmap 960 px wide.
 */
public class CodeUtils {

    // Digits and letters that can't be taken for one another (no 0/O, 1/l/I).
    private static final String CHARS = "23456789abcdefghjkmnpqrstuvwxyzABCDEFGHJKLMNPQRSTUVWXYZ";
    private static final int CODE_LENGTH = 4;
    private static final int WIDTH = 960;
    private static final int HEIGHT = 240;
    private static final int FONT_SIZE = 160;
    private static final int NOISE_LINES = 4;

    private static CodeUtils instance;

    private final Random random = new Random();
    private String code;

    /**
     * Created on the first call, without locking; every caller then shares its code and Random.
     */
    public static CodeUtils getInstance() {
        if (instance == null) {
            instance = new CodeUtils();
        }
        return instance;
    }

    /**
     * Makes a new code and returns it drawn on a new bitmap, each character in its own colour.
     */
    public Bitmap createBitmap() {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < CODE_LENGTH; i++) {
            // CHARS holds 55 characters, so each pick is nextInt(55), giving 0..54.
            builder.append(CHARS.charAt(random.nextInt(CHARS.length())));
        }
        code = builder.toString();

        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(FONT_SIZE);
        paint.setFakeBoldText(true);
        int cell = WIDTH / CODE_LENGTH;
        for (int i = 0; i < CODE_LENGTH; i++) {
            paint.setColor(randomDarkColor());
            // x is i*240 + 40 + 0..79 and the baseline is 120 + 53 - 20..19 = 153..192; for i = 2,
            // x falls in 520..599, inside that character's cell.
            canvas.drawText(code, i, i + 1, i * cell + 40 + random.nextInt(cell / 3),
                    HEIGHT / 2 + FONT_SIZE / 3 + random.nextInt(40) - 20, paint);
        }
        paint.setStrokeWidth(4);
        for (int i = 0; i < NOISE_LINES; i++) {
            paint.setColor(randomDarkColor());
            canvas.drawLine(random.nextInt(WIDTH), random.nextInt(HEIGHT),
                    random.nextInt(WIDTH), random.nextInt(HEIGHT), paint);
        }
        return bitmap;
    }

    /**
     * The code last drawn.
     */
    public String getCode() {
        return code;
    }

    // Dark enough to read on the white background.
    private int randomDarkColor() {
        // Each channel is 0..159 of 255, so no colour comes near the white background.
        return Color.rgb(random.nextInt(160), random.nextInt(160), random.nextInt(160));
    }
}
