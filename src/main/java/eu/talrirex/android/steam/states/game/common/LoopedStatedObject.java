package eu.talrirex.android.steam.states.game.common;

/**
 * A state that can be set to expire after a number of update calls, at which point onStateExpired
 * is called once.
 */
public abstract class LoopedStatedObject extends StatedObject
{
    /**
     * The super constructor calls the overridden changeState, which sets -1; this initializer then
     * sets 0. Both values mean no expiry is pending.
     */
    private int loopCounter = 0;


    public LoopedStatedObject(int state) {
        super(state);
    }


    /**
     * Call this functions at each loop
     * This function counts the loops and closes the state after certain amount of loops
     */
    public void update() {
        // Only positive counts tick down. For example, changeState(s, 3) fires on the third update
        // (2, 1, 0), and the counter then stays at 0 so it fires only once.
        if(loopCounter>0) {
            loopCounter--;
            if(loopCounter == 0)
                onStateExpired(this.getState());
        }
    }


    @Override
    public void changeState(int stateNow) {
        // A plain state change cancels any pending expiry.
        loopCounter = -1;
        super.changeState(stateNow);
    }

    /**
     * With this function the state will be open only certain amount of loops,
     * after which onStateExpired is called
     */
    public void changeState(int state, int expireAfterLoops) {
        // A count of zero or less could never reach the expiry, so it is refused.
        if(expireAfterLoops <= 0)
            throw new IllegalArgumentException("Imposible to loop "+expireAfterLoops+" times!");

        loopCounter = expireAfterLoops;
        super.changeState(state);
    }

    public int getLoopCounter() {
        return loopCounter;
    }

    /**
     * Once the state expires onStateExpired is called
     */
    public abstract void onStateExpired(int state);
}
