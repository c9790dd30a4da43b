package eu.talrirex.android.g2d.input;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;

import eu.talrirex.android.g2d.core2.Context;
import eu.talrirex.android.g2d.core2.G2DView;

/**
 * Listens on the surface (UI thread) and turns MotionEvent and KeyEvent into {@link InputTouch} and
 * {@link InputKey}, queued at the {@link DefaultInputManager}. BACK and MENU are always consumed, so
 * the activity does not react to them by itself.
 */
public class DefaultAndroidInputController implements View.OnTouchListener, View.OnKeyListener {

    private final boolean mTouch;
    private final boolean mKeyRepeat;
    private DefaultInputManager mManager;

    /**
     * @param touch     whether touch events are passed on
     * @param keyRepeat whether the repeated key downs of a held key are passed on
     */
    public DefaultAndroidInputController(boolean touch, boolean keyRepeat) {
        mTouch = touch;
        mKeyRepeat = keyRepeat;
    }

    void setInputManager(DefaultInputManager manager) {
        mManager = manager;
    }

    void attach(final SurfaceView surface) {
        surface.setOnTouchListener(this);
        surface.setOnKeyListener(this);
        // Keys reach only the focused view; focus must be taken on the UI thread.
        surface.post(new Runnable() {
            @Override
            public void run() {
                surface.requestFocus();
            }
        });
    }

    void detach(SurfaceView surface) {
        surface.setOnTouchListener(null);
        surface.setOnKeyListener(null);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (!mTouch)
            return false;
        int masked = event.getActionMasked();
        int action;
        // The pointer the action belongs to; -1 = all pointers.
        int index = -1;
        if (masked == MotionEvent.ACTION_MOVE) {
            action = InputTouch.ACTION_MOVED;
        } else if (masked == MotionEvent.ACTION_CANCEL) {
            action = InputTouch.ACTION_RELEASED;
        } else {
            action = masked == MotionEvent.ACTION_DOWN || masked == MotionEvent.ACTION_POINTER_DOWN
                    ? InputTouch.ACTION_PRESSED : InputTouch.ACTION_RELEASED;
            index = event.getActionIndex();
        }
        InputTouch touch = new InputTouch();
        setPointer(touch.p1, event, 0, index < 0 || index == 0 ? action : InputTouch.ACTION_MOVED);
        if (event.getPointerCount() > 1)
            setPointer(touch.p2, event, 1, index < 0 || index == 1 ? action : InputTouch.ACTION_MOVED);
        else
            touch.p2.action = InputTouch.ACTION_RELEASED;
        mManager.queue(touch);
        return true;
    }

    /**
     * Pixels (origin top-left) to scene units (origin bottom-left).
     */
    private static void setPointer(InputTouch.Pointer p, MotionEvent event, int index, int action) {
        G2DView.Screen screen = Context.getInstance().getView().getScreen();
        p.x = event.getX(index) * screen.getWidth() / screen.getWidthPixels();
        p.y = screen.getHeight() - event.getY(index) * screen.getHeight() / screen.getHeightPixels();
        p.action = action;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        int action = event.getAction();
        if (action == KeyEvent.ACTION_UP || (action == KeyEvent.ACTION_DOWN && (mKeyRepeat || event.getRepeatCount() == 0))) {
            InputKey key = new InputKey();
            key.keyCode = keyCode;
            key.action = action == KeyEvent.ACTION_DOWN ? InputKey.ACTION_DOWN : InputKey.ACTION_UP;
            mManager.queue(key);
        }
        return keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU;
    }
}
