package eu.talrirex.android.g2d.game;

import eu.talrirex.android.g2d.core2.Context;

/**
 * onStart and onFinish bracket the game's run, and state changes go through changeState.
 */
public interface Game {

    public abstract String getName();

    public abstract void onStart(Context context);

    public abstract void onFinish(Context context);

    /**
     * @return current state of this game
     */
    public State getState();

    /**
     * Change state immediate without StateOut or StateIn transition
     */
    public void changeState(State state);

    /**
     * Change state with StateOut and StateIn transition. Both or one of the
     * transitions can be null
     */
    public void changeState(State state, StateTransition transOut, StateTransition transIn);
}
