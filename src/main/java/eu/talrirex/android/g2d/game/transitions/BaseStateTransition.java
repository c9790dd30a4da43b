package eu.talrirex.android.g2d.game.transitions;

import android.os.SystemClock;

import eu.talrirex.android.g2d.core2.Context;
import eu.talrirex.android.g2d.core2.G2DLocks;
import eu.talrirex.android.g2d.core2.G2DView;
import eu.talrirex.android.g2d.game.StateTransition;
import eu.talrirex.android.g2d.scene2.Node;

/**
 * A transition is a scene node that runs on the draw path, since the game loop is paused during a
 * state change. start() marks the transition active; the first frame drawn at or past the duration
 * calls onFinished and clears the mark, which lets the waiting state change go on. The node keeps
 * drawing its last frame until release(), after which it can be started again.
 */
public abstract class BaseStateTransition extends Node implements StateTransition {

    private final long mDuration;
    private long mStartTime;
    private volatile boolean mInProgress;

    public BaseStateTransition(long duration, int maxChilds) {
        super(maxChilds);
        mDuration = duration;
    }

    /**
     * Called by start(), after this node was added to parent.
     */
    protected abstract void onStart(Node parent);

    /**
     * Called on the draw path once the duration has run out.
     */
    protected abstract void onFinished(Node parent);

    /**
     * Called by release(), under the scene update lock, before this node leaves parent.
     */
    protected abstract void onRelease(Node parent);

    /**
     * Called on every frame before the children are drawn.
     */
    protected abstract void onUpdateDraw(G2DView view);

    /**
     * The caller holds the scene update lock.
     */
    @Override
    public void start(Node targetStateNode) {
        mStartTime = SystemClock.uptimeMillis();
        mInProgress = true;
        targetStateNode.addChild(this);
        onStart(targetStateNode);
        getLocks().setTransitionActive(true);
    }

    @Override
    public void onDraw(G2DView view) {
        // Read before the hook, so the hook sees the end too on the frame that finishes.
        boolean finished = mInProgress && getRunningTime() >= mDuration;
        onUpdateDraw(view);
        if (finished) {
            mInProgress = false;
            onFinished(getParent());
            getLocks().setTransitionActive(false);
        }
        super.onDraw(view);
    }

    @Override
    public void release() {
        G2DLocks locks = getLocks();
        try {
            locks.acquireSceneUpdateLock();
            Node parent = getParent();
            onRelease(parent);
            parent.removeChild(this);
            setParent(null);
        } finally {
            locks.releaseSceneUpdateLock();
        }
        mInProgress = false;
        mStartTime = 0;
    }

    @Override
    public long getDuration() {
        return mDuration;
    }

    @Override
    public boolean isInProgress() {
        return mInProgress;
    }

    @Override
    public long getRunningTime() {
        return SystemClock.uptimeMillis() - mStartTime;
    }

    /**
     * @return the part of the duration run so far, from 0 to 1
     */
    @Override
    public float getCompletedPercent() {
        return Math.min(1f, (float) getRunningTime() / mDuration);
    }

    @Override
    public long getStartTime() {
        return mStartTime;
    }

    protected G2DLocks getLocks() {
        return Context.getInstance().getLocks();
    }
}
