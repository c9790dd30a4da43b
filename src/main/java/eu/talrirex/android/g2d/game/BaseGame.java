/*
 * A game base that forwards state queries and changes to the engine. On start, it switches without
 * transitions to the subclass's getFirstState; onFinish does nothing.
 */
package eu.talrirex.android.g2d.game;

import eu.talrirex.android.g2d.core2.Context;
import eu.talrirex.android.g2d.core2.ContextAware;

public abstract class BaseGame extends ContextAware implements Game {

    private static final String LOG_TAG = BaseGame.class.getSimpleName();

    @Override
    public State getState() {
        return getEngine().getState();
    }

    @Override
    public void changeState(State state) {
        // Null transitions make the change immediate.
        changeState(state, null, null);
    }

    @Override
    public void changeState(State state, StateTransition transOut, StateTransition transIn) {
        getEngine().changeState(state, transOut, transIn);
    }

    @Override
    public void onStart(Context context) {
        changeState(getFirstState());
    }

    @Override
    public void onFinish(Context context) {
    }

    public abstract State getFirstState();

}
