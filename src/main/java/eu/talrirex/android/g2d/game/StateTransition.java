package eu.talrirex.android.g2d.game;

import eu.talrirex.android.g2d.scene2.Node;

/**
 * Either transition passed to Game.changeState may be null, so code that drives a transition must
 * check for null before calling start().
 */
public interface StateTransition {

    /**
     * Notify the StateTransition that it should initialise.
     */
    public abstract void start(Node targetStateNode);

    /**
     * Notify the state transition to release
     */
    public abstract void release();

    /**
     * Returns the duration of this transition
     *
     * @return duration
     */
    public abstract long getDuration();

    /**
     * Returns true if this State Transition is still in progress.
     *
     * @return false if transition is finished
     */
    public abstract boolean isInProgress();

    /**
     * Returns the running time of this transition.
     *
     * @return running time
     */
    public abstract long getRunningTime();

    /**
     * Returns the current completed percent rate
     */
    public abstract float getCompletedPercent();

    /**
     * Returns when this State Transition was started.
     */
    public abstract long getStartTime();

}
