package eu.talrirex.android.g2d.input;

import android.view.SurfaceView;

/**
 * Collects input from a surface and hands it to the listeners on the game loop thread.
 */
public interface InputManager {

    void attach(SurfaceView surface);

    void detach(SurfaceView surface);

    /**
     * Dispatches the pending events to the listeners; called on the loop thread each tick.
     */
    void processInput();

    /**
     * Drops the pending events.
     */
    void releaseInput();

    /**
     * While inactive, new events are dropped.
     */
    void setActive(boolean active);

    void addInputListener(InputListener listener);

    void removeInputListener(InputListener listener);

    void removeAllInputListeners();
}
