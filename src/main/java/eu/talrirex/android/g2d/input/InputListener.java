package eu.talrirex.android.g2d.input;

/**
 * Receives input events on the game loop thread. Listeners are asked in descending priority until
 * one returns true (consumed).
 */
public interface InputListener {

    boolean processKeyEvent(InputKey input);

    boolean processTouchEvent(InputTouch input);

    int getPriority();
}
