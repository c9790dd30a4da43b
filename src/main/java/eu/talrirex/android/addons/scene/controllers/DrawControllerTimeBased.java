package eu.talrirex.android.addons.scene.controllers;

import android.os.SystemClock;

import eu.talrirex.android.g2d.core2.G2DView;
import eu.talrirex.android.g2d.scene2.NodeController;
import eu.talrirex.android.g2d.scene2.Planar;

/**
 * Simple time based draw controller to implement short and time based
 * drawing procedures. Example: a fade out effect which disappears after
 * a given time.
 * <p/>
 * The constructor will disable the controller during default. It will
 * not be executed until start method will be called. Before drawing the
 * onStart() handler will be called to start the desired action. If the
 * given duration time is expired, the onStop() handler will be called
 * just before next drawing takes place. The controller enabled status
 * will be set to false.
 */
public abstract class DrawControllerTimeBased extends NodeController {

    private long mDurationTime;
    private long mStartTime;

    private boolean mActive;
    private boolean mActiveCurrent;


//----------------------------------------------------------------------------------------------------------------------   Life cycle

    protected DrawControllerTimeBased() {
        // The controller does nothing until start() enables it.
        this.setEnabled(false); // inactive during default.
    }


//----------------------------------------------------------------------------------------------------------------------   Methods, public

    /**
     * Start to play.
     *
     * @param time duration in milliseconds
     */
    public void start(long time) {
        // Calling start() while already running restarts the timer. mActiveCurrent stays true, so
        // onStart() is not called again.
        this.mStartTime = SystemClock.uptimeMillis();
        this.mDurationTime = time;
        this.mActive = true;
        this.setEnabled(true); // make sure controller is active
    }

    /**
     * @return true if awake.
     */
    public boolean isActive() {
        // Only refreshed in start() and onBeforeDraw(), so after expiry this stays true until the
        // next draw.
        return this.mActive;
    }

    /**
     * Running time.
     *
     * @return milliseconds elapsed since start
     */
    public long getRunningTime() {
        // Before the first start() mStartTime is 0, so this is the time since boot.
        return SystemClock.uptimeMillis() - this.mStartTime;
    }


//----------------------------------------------------------------------------------------------------------------------   Methods, protected

    public abstract void onStart();

    public abstract void onStop();


//----------------------------------------------------------------------------------------------------------------------
// from: NodeController

    @Override
    public void update(Planar planar, long timeMillis) {
        // nothing to do
    }


    @Override
    public void onBeforeDraw(Planar planar, G2DView g2dView) {
        // evaluate active flag
        this.mActive = ((SystemClock.uptimeMillis() - this.mStartTime) <= this.mDurationTime);

        // onStart() runs once, on the first draw after start().
        if (this.mActive && this.mActive != this.mActiveCurrent /* == false */) {
            // needs to start drawing
            this.mActiveCurrent = true;
            this.onStart();

        } else if (this.mActive != this.mActiveCurrent) {
            // needs to stop drawing
            this.mActiveCurrent = false;
            // onStop() runs before the controller disables itself, and only if onStart() ran
            // before it.
            this.onStop();
            this.setEnabled(false); // deactivate Drawing
        }
    }

    @Override
    public void onAfterDraw(Planar planar, G2DView g2dView) {
        // nothing to do
    }

    /**
     * Get the percentage completion of the start running process.
     *
     * @return Result from 1.0f (running time out) to 0.0f (started recently).
     */
    public float getCompletedPercent() {
        // For example, a duration of 400 with 100 ms running gives 0.25. With a duration of 0, the
        // float division gives Infinity, clamped to 1, or NaN when no time has passed, returned as
        // is.
        float percent = this.getRunningTime() / (float) this.mDurationTime;
        return (percent > 1.0f) ? 1.0f : percent; // max is 1.0
    }

}
