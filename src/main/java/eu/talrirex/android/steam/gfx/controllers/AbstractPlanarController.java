/*
 * Runs a timed transition on one Planar. start stores a duration and a start time, shows the
 * planar and enables the controller. Each onBeforeDraw then turns the elapsed time into a fraction
 * from 0 to 1 and passes it to the subclass's draw. Once the fraction passes 1 it is clamped to 1,
 * the controller is disabled, the planar is optionally hidden, and the finish hook fires before
 * the last draw.
 */
package eu.talrirex.android.steam.gfx.controllers;

import android.os.SystemClock;

import eu.talrirex.android.g2d.core2.G2DView;
import eu.talrirex.android.g2d.scene2.NodeController;
import eu.talrirex.android.g2d.scene2.Planar;

public abstract class AbstractPlanarController extends NodeController {
    public interface OnTransitionFisnishListener {
        void onFinish(Planar planar);
    }

    /**
     * The planar that receives the transition. onBeforeDraw uses this field, not its planar
     * argument, so setPlanar can retarget the controller between runs.
     */
    Planar _planar;
    long _fromTime;
    long _time;
    boolean hideOnFinish;

    private OnTransitionFisnishListener _onTransitionFisnishListener;

    protected AbstractPlanarController(Planar planar) {
        this(planar, true);
    }

    protected AbstractPlanarController(Planar planar, boolean hideOnFinish) {
        this._planar = planar;
        // Starts disabled so nothing is drawn until start is called.
        setEnabled(false);
        this.hideOnFinish = hideOnFinish;
    }

    public void start(long time) {
        start(time, 0);
    }

    public void start(long time, long delayBeforeStart) {
        this._time = time;
        // Example: start(500, 200) at uptime 1000 sets _fromTime to 1200, so frames before uptime
        // 1200 draw nothing.
        this._fromTime = SystemClock.uptimeMillis() + delayBeforeStart;
        _planar.setVisible(true);
        setEnabled(true);
    }

    public abstract void draw(Planar planar, float interpolation);

    @Override
    public void update(Planar planar, long updateTime) {
    }

    @Override
    public void onBeforeDraw(Planar planar, G2DView view) {
        long currentTime = SystemClock.uptimeMillis();
        // Before the start time no draw happens, so the planar keeps its current state.
        if (_fromTime <= currentTime) {

            // Example: with _time 500, 250 ms after _fromTime the fraction is 0.5.
            float interpol = (float) (currentTime - _fromTime) / (float) (_time);
            if (interpol > 1.0f) {
                interpol = 1.0f;
                setEnabled(false);

                if (hideOnFinish) {
                    _planar.setVisible(false);
                }

                // The draw below reads _planar after this hook runs, so a hook that calls
                // setPlanar makes the final full-fraction draw apply to the new planar.
                onTransitionFisnish(_planar);
            }

            draw(_planar, interpol);
        }

    }

    public void onTransitionFisnish(Planar planar) {
        if (_onTransitionFisnishListener != null) {
            _onTransitionFisnishListener.onFinish(planar);
        }
    }

    @Override
    public void onAfterDraw(Planar planar, G2DView view) {
    }

    public Planar getPlanar() {
        return _planar;
    }

    public void setPlanar(Planar planar) {
        this._planar = planar;
    }

    public OnTransitionFisnishListener getOnTransitionFisnishListener() {
        return _onTransitionFisnishListener;
    }

    public void setOnTransitionFisnishListener(OnTransitionFisnishListener onTransitionFisnishListener) {
        this._onTransitionFisnishListener = onTransitionFisnishListener;
    }
}
