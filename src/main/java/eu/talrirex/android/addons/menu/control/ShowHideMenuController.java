/*
 * Slides a menu horizontally to or from a destination X while its state is one of the two
 * transition states, then sets it ACTIVE or DISABLED and calls the matching listener. update
 * notices state changes and starts, restarts or ends the timer. onBeforeDraw reads the time left
 * and sets the translation with a sine ease over a path one screen width long. mCurrentState and
 * mCurrentTimeLeft carry values between the two methods.
 */
package eu.talrirex.android.addons.menu.control;

import android.os.SystemClock;

import eu.talrirex.android.addons.menu.Menu;
import eu.talrirex.android.addons.menu.OnHiddenMenuListener;
import eu.talrirex.android.addons.menu.OnVisibleMenuListener;
import eu.talrirex.android.g2d.core2.Context;
import eu.talrirex.android.g2d.core2.G2DView;
import eu.talrirex.android.g2d.scene2.NodeController;

/**
 * Performs smooth show and hide transition of slide menu.
 *
 */
public class ShowHideMenuController extends NodeController<Menu> {

    private final long _playTime;
    private final float _destination;
    /**
     * Read from the screen width at construction; the slide-in starts one path left of the
     * destination and the slide-out ends one path right of it.
     */
    private volatile float _path;

    private volatile long _startTime;
    private volatile boolean _isPlaying;
    private volatile boolean _inPosition;
    private int mCurrentState; /* Set in update() */
    private long mCurrentTimeLeft; /* Set in onBeforeDraw() */

    public ShowHideMenuController(long time, float destinationPositionX) {
        _playTime = time;
        _destination = destinationPositionX;
        _path = Context.getInstance().getView().getScreen().getWidth();
    }

    @Override
    public void update(Menu menu, long updateTime) {

        /* check if menu state shifted */
        int menuState = menu.getState();
        // A change of state stops the current run so the block below starts a timer for the new
        // state.
        if (mCurrentState != menuState) {
            _isPlaying = false;
        }

        /* start if animation is not active and menu state is set to change */
        if ((menuState == Menu.STATE_TRASIT_IN || menuState == Menu.STATE_TRASIT_OUT) && !_isPlaying) {
            // Backdates the start by the time left at the last draw: if a hide interrupts a 1000
            // ms show with 300 ms left, the new run ends 700 ms from now.
            _startTime = SystemClock.uptimeMillis() - mCurrentTimeLeft;
            _isPlaying = true;
            mCurrentState = menuState;
        }

        /* check if show (in) motion is finished */
        if (menuState == Menu.STATE_TRASIT_IN && (_startTime + _playTime) < SystemClock.uptimeMillis()) {
            menu.setState(Menu.STATE_ACTIVE);
            mCurrentState = Menu.STATE_ACTIVE;
            _isPlaying = false;
            // Cleared so the next idle draw places the menu exactly on the destination once.
            _inPosition = false;

            /* notify listeners */
            OnVisibleMenuListener listenerOnVisible = menu.getOnVisibleListener();
            if (listenerOnVisible != null) {
                listenerOnVisible.onVisible(menu);
            }
        }

        /* check if hide (out) animation is finished */
        if (menuState == Menu.STATE_TRASIT_OUT && (_startTime + _playTime) < SystemClock.uptimeMillis()) {
            menu.setState(Menu.STATE_DISABLED);
            mCurrentState = Menu.STATE_DISABLED;
            _isPlaying = false;
            menu.setVisible(false);

            /* notify listeners */
            OnHiddenMenuListener listenerOnHidden = menu.getOnHiddenListener();
            if (listenerOnHidden != null) {
                listenerOnHidden.onHidden(menu);
            }
        }

    }

    @Override
    public void onBeforeDraw(Menu menu, G2DView view) {
        int menuState = mCurrentState;
        if (_isPlaying) {
            // Clamped at 0 so a draw after expiry but before update ends the run holds the end
            // position.
            mCurrentTimeLeft = _startTime + _playTime - SystemClock.uptimeMillis();
            if (mCurrentTimeLeft < 0) mCurrentTimeLeft = 0;

            if (menuState == Menu.STATE_TRASIT_IN) {
                // With t = timeLeft / playTime, t = 1 gives left = path (start) and t = 0 gives 0
                // (destination); at t = 0.5 left is about 0.293 path.
                float left = (float) (_path * (1 + Math.sin(((float) mCurrentTimeLeft / (float) _playTime) * Math.PI / 2 - Math.PI / 2)));
                menu.setTranslation(_destination - left, menu.getTranslationY());
            } else if (menuState == Menu.STATE_TRASIT_OUT) {
                // t = 1 gives away = 0, at the destination, and t = 0 gives away = path; at t =
                // 0.5 away is about 0.293 path.
                float away = (float) (-_path * (-1 + Math.sin(((float) mCurrentTimeLeft / (float) _playTime) * Math.PI / 2)));
                menu.setTranslation(_destination + away, menu.getTranslationY());
            } else {
                // A run whose state has become neither transition stops and drops its time left.
                _isPlaying = false;
                mCurrentTimeLeft = 0;
            }

        } else {
            // Any idle state other than ACTIVE skips the frame, including a transition update has
            // not yet started.
            if (menuState != Menu.STATE_ACTIVE) {
                menu.skipFrame();
            } else {
                if (!_inPosition && menuState == Menu.STATE_ACTIVE) {
                    menu.setTranslation(_destination, menu.getTranslationY());
                    _inPosition = true;
                }
            }
        }

    }

    @Override
    public void onAfterDraw(Menu menu, G2DView view) {
    }


}
