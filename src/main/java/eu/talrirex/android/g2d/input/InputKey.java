package eu.talrirex.android.g2d.input;

import android.view.KeyEvent;

/**
 * A key event: action {@link #ACTION_DOWN} or {@link #ACTION_UP}, keyCode an Android KeyEvent key code.
 */
public class InputKey {
    public static final int ACTION_DOWN = 1;
    public static final int ACTION_UP = 2;

    public int action;
    public int keyCode;

    public boolean pressedBack() {
        return action == ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK;
    }
}
