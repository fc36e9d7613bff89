/*
 * Extends KeyboardView to draw a gray symbol hint on the q to p letter keys after the normal
 * drawing, and to turn a long press on the cancel key into KEYCODE_OPTIONS for the action
 * listener. Every other long press, and all other drawing and input, is left to the base view.
 */
package com.ralravex.smslink.ui.keyboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodSubtype;

public class CustomKeyboardView extends KeyboardView {

    /**
     * Negative values keep these codes apart from the character codes of ordinary keys.
     */
    public static final int KEYCODE_OPTIONS = -100;
    public static final int KEYCODE_LANGUAGE_SWITCH = -101;

    public CustomKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * The subtype argument is ignored; the call only forces every key to redraw.
     */
    public void setSubtypeOnSpaceKey(final InputMethodSubtype subtype) {
        invalidateAllKeys();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Draw the secondary symbol hint near the top-right corner of some letter keys
        Paint paint = new Paint();
        // A new Paint is built on each draw, with 28 px text centered on its x coordinate.
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(28);
        paint.setColor(Color.LTGRAY);

        // Keys are matched by their first code. For a key at x 0, y 0 with width 100, the hint is
        // centered at x 70 with its baseline at y 55.
        for (Keyboard.Key key : getKeyboard().getKeys()) {
            switch (key.codes[0]) {
                case 'q':
                    canvas.drawText("!", key.x + (key.width - 30), key.y + 55, paint);
                    break;
                case 'w':
                    canvas.drawText("@", key.x + (key.width - 30), key.y + 55, paint);
                    break;
                case 'e':
                    canvas.drawText("#", key.x + (key.width - 30), key.y + 55, paint);
                    break;
                case 'r':
                    canvas.drawText("$", key.x + (key.width - 30), key.y + 55, paint);
                    break;
                case 't':
                    canvas.drawText("%", key.x + (key.width - 30), key.y + 55, paint);
                    break;
                case 'y':
                    canvas.drawText("^", key.x + (key.width - 30), key.y + 55, paint);
                    break;
                case 'u':
                    canvas.drawText("&", key.x + (key.width - 30), key.y + 55, paint);
                    break;
                case 'i':
                    canvas.drawText("*", key.x + (key.width - 30), key.y + 55, paint);
                    break;
                case 'o':
                    canvas.drawText("(", key.x + (key.width - 30), key.y + 55, paint);
                    break;
                case 'p':
                    canvas.drawText(")", key.x + (key.width - 30), key.y + 55, paint);
                    break;
            }
        }
    }

    @Override
    protected boolean onLongPress(final Keyboard.Key popupKey) {
        // Returning true for the cancel key skips the base popup handling; any other key falls
        // through to the default behavior.
        switch (popupKey.codes[0]) {
            case Keyboard.KEYCODE_CANCEL:
                getOnKeyboardActionListener().onKey(KEYCODE_OPTIONS, null);  // sends KEYCODE_OPTIONS to the listener
                return true;
        }

        return super.onLongPress(popupKey);
    }

}
