package eu.talrirex.android.g2d.input;

import android.os.Build;
import android.view.SurfaceView;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Events are queued by the controller on the UI thread and dispatched in {@link #processInput()} on
 * the loop thread. Listeners may be added or removed from any thread, also from a listener during
 * dispatch: an event goes to the listeners registered when its dispatch began.
 */
public class DefaultInputManager implements InputManager {

    private final DefaultAndroidInputController mController;
    private ArrayList<Object> mPending = new ArrayList<Object>();
    private ArrayList<Object> mWorking = new ArrayList<Object>();
    /** Sorted by descending priority; iterating works on a snapshot. */
    private final CopyOnWriteArrayList<InputListener> mListeners = new CopyOnWriteArrayList<InputListener>();
    private volatile boolean mActive = true;

    public DefaultInputManager(DefaultAndroidInputController controller) {
        mController = controller;
        controller.setInputManager(this);
    }

    /**
     * Whether touch events can carry a second pointer (InputTouch.p2): MotionEvent has pointers
     * since Android 2.0.
     */
    public static boolean isMultiTouch() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR;
    }

    @Override
    public void attach(SurfaceView surface) {
        mController.attach(surface);
    }

    @Override
    public void detach(SurfaceView surface) {
        mController.detach(surface);
    }

    void queue(Object event) {
        synchronized (this) {
            if (mActive)
                mPending.add(event);
        }
    }

    @Override
    public void processInput() {
        ArrayList<Object> events;
        synchronized (this) {
            events = mPending;
            mPending = mWorking;
            mWorking = events;
        }
        for (int i = 0; i < events.size(); i++) {
            Object event = events.get(i);
            for (InputListener listener : mListeners) {
                boolean consumed = event instanceof InputKey
                        ? listener.processKeyEvent((InputKey) event)
                        : listener.processTouchEvent((InputTouch) event);
                if (consumed)
                    break;
            }
        }
        events.clear();
    }

    @Override
    public synchronized void releaseInput() {
        mPending.clear();
    }

    @Override
    public void setActive(boolean active) {
        mActive = active;
    }

    /**
     * Adding a listener that is already registered does nothing. Equal priorities keep the order of
     * adding.
     */
    @Override
    public synchronized void addInputListener(InputListener listener) {
        if (mListeners.contains(listener))
            return;
        int pos = 0;
        while (pos < mListeners.size() && mListeners.get(pos).getPriority() >= listener.getPriority())
            pos++;
        mListeners.add(pos, listener);
    }

    @Override
    public void removeInputListener(InputListener listener) {
        mListeners.remove(listener);
    }

    @Override
    public void removeAllInputListeners() {
        mListeners.clear();
    }
}
