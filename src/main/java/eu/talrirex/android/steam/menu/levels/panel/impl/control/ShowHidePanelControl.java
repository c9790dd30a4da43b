/*
 * Animates a panel's vertical slide in and out over a fixed number of milliseconds and finishes
 * its state transitions. update watches the panel state, starts a timer on each transit state, and
 * switches the state once the time has passed. It also fires the visible or hidden listener.
 * onBeforeDraw sets the panel's y translation from the time left, using sine easing. While a
 * transition is running, the panel is removed from the input manager.
 */
package eu.talrirex.android.steam.menu.levels.panel.impl.control;

import android.os.SystemClock;

import eu.talrirex.android.g2d.core2.Context;
import eu.talrirex.android.g2d.core2.G2DView;
import eu.talrirex.android.g2d.scene2.NodeController;
import eu.talrirex.android.g2d.util.math.Vector2f;
import eu.talrirex.android.steam.menu.levels.panel.OnHiddenPanelListener;
import eu.talrirex.android.steam.menu.levels.panel.OnVisiblePanelListener;
import eu.talrirex.android.steam.menu.levels.panel.Panel;
import eu.talrirex.android.steam.menu.levels.panel.SimplePanel;

public class ShowHidePanelControl extends NodeController<SimplePanel> {

    /**
     * Duration of each slide in milliseconds. Also the divisor in the easing formula, so zero
     * would give a non-finite translation.
     */
    private long _playTime;
    private volatile long _startTime;
    private volatile boolean _isPlaying;
    private volatile boolean _inPosition;

    /**
     * Starts at 0, which equals STATE_DISABLED, so a panel that begins disabled does not count as
     * a state change.
     */
    private long mCurrentState;

    public ShowHidePanelControl(long playTime) {
        _playTime = playTime;
    }

    @Override
    public void update(SimplePanel node, long updateTime) {
        int currentState = node.getState();

        // A state change, such as hiding during a show, clears _isPlaying so the block below
        // restarts the timer for the new transition.
        if (currentState != mCurrentState) {
            _isPlaying = false;
            mCurrentState = currentState;
        }

        if ((currentState == Panel.STATE_TRASIT_IN || currentState == Panel.STATE_TRASIT_OUT) && !_isPlaying) {
            // start animation
            _startTime = SystemClock.uptimeMillis();
            _isPlaying = true;

            // remove touch listener
            Context.getInstance().getEngine().getInput().getManager().removeInputListener(node);
        }

        // Finishes only after strictly more than _playTime ms have passed since the start.
        if (currentState == Panel.STATE_TRASIT_IN && _startTime + _playTime < SystemClock.uptimeMillis()) {
            node.setState(Panel.STATE_ACTIVE);
            _isPlaying = false;
            // Cleared so the next draw in the active state snaps the panel to zero translation
            // once.
            _inPosition = false;

            // add touch listener
            Context.getInstance().getEngine().getInput().getManager().addInputListener(node);

            // call on visible event
            OnVisiblePanelListener listenerOnVisible = node.getOnVisibleListener();
            if (listenerOnVisible != null)
                listenerOnVisible.onVisible(node);
        }

        if (currentState == Panel.STATE_TRASIT_OUT && _startTime + _playTime < SystemClock.uptimeMillis()) {
            node.setState(Panel.STATE_DISABLED);
            _isPlaying = false;
            // The panel becomes invisible only here, after the slide-out ends, not when hide is
            // called.
            node.setVisible(false);

            // call on hidden event
            OnHiddenPanelListener listenerOnHidden = node.getOnHiddenListener();
            if (listenerOnHidden != null)
                listenerOnHidden.onHidden(node);
        }
    }

    @Override
    public void onBeforeDraw(SimplePanel node, G2DView view) {
        int currentState = node.getState();

        if (_isPlaying) {
            if (currentState == Panel.STATE_TRASIT_IN) {
                long timeLeft = _startTime + _playTime - SystemClock.uptimeMillis();
                if (timeLeft < 0)
                    timeLeft = 0;

                // The slide distance Y covers the band's height plus its bottom margin, so the
                // band moves fully past the edge.
                float yTranslation = node.getOffsetY() + node.getHeight();
                // With p = _playTime and t = timeLeft: at t = p, sin(0) = 0 gives -Y. At t = 0,
                // sin(-π/2) = -1 gives 0. So the panel eases from -Y to 0. Halfway, with Y = 218,
                // it sits at about -63.9.
                node.setTranslation(0, -(float) ((1+ Math.sin((float) timeLeft / _playTime * Math.PI/2 - Math.PI/2)) * yTranslation));
            } else if (currentState == Panel.STATE_TRASIT_OUT) {
                long timeLeft = _startTime + _playTime - SystemClock.uptimeMillis();
                if (timeLeft < 0)
                    timeLeft = 0;

                float yTranslation = node.getOffsetY() + node.getHeight();
                // This reduces to (sin(t/p·π/2) − 1)·Y. At t = p the result is 0 and at t = 0 it
                // is -Y, so the panel slides from its place to -Y. Halfway it sits at about
                // -0.293·Y.
                node.setTranslation(0, -(float) ((Math.sin((float) timeLeft / _playTime * Math.PI/2) - 1) * -1 * yTranslation));
            } else {
                _isPlaying = false;
            }
        } else if (currentState != Panel.STATE_ACTIVE && currentState != Panel.STATE_TRASIT_OUT) {
            // Disabled panels are not drawn.
            node.skipFrame();
        } else {
            // Runs once per activation, fixing any rounding left over from the last eased frame.
            if (!_inPosition && currentState == Panel.STATE_ACTIVE) {
                node.setTranslation(Vector2f.ZERO);
                _inPosition = true;
            }
        }
    }

    @Override
    public void onAfterDraw(SimplePanel node, G2DView view) {
    }
}
