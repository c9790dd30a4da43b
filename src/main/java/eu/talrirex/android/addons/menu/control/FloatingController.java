/*
 * Sways a node along a sine wave on one axis, computing the offset from the uptime clock before
 * each draw instead of stepping it in update. The axis not chosen keeps its current translation,
 * and the sync time shifts the wave's phase.
 */
package eu.talrirex.android.addons.menu.control;

import android.os.SystemClock;

import eu.talrirex.android.g2d.core2.G2DView;
import eu.talrirex.android.g2d.scene2.NodeController;
import eu.talrirex.android.g2d.scene2.Planar;

/**
 * Makes an object float back and forth along one axis (horizontal or vertical).
 *
 */
public class FloatingController extends NodeController {
    public static int DIRECTION_HORIZ = 0;
    public static int DIRECTION_VERT = 1;

    private long _moveTime;
    private long _syncTime;
    private float _maxOffset;
    private int _direction;

    public FloatingController(long moveTime, long syncTime, float maxOffset, int direction) {
        _moveTime = moveTime;
        _syncTime = syncTime;
        _maxOffset = maxOffset;
        _direction = direction;
    }

    public FloatingController(long moveTime, long syncTime, float maxOffset) {
        this(moveTime, syncTime, maxOffset, DIRECTION_HORIZ);
    }

    @Override
    public void update(Planar planar, long updateTime) {
    }

    @Override
    public void onBeforeDraw(Planar planar, G2DView view) {
        long now = SystemClock.uptimeMillis();
        now -= _syncTime;
        // Position within the current period, from 0 up to just under 1; moveTime 2000 and a
        // shifted time of 4500 give 500 / 2000 = 0.25. A moveTime of 0 makes the long remainder
        // throw ArithmeticException.
        float interpol = (float) (now % _moveTime) / _moveTime;
        // At 0.25 the sine of a quarter turn is 1, so the offset peaks at +maxOffset; it is 0 at
        // half a period and -maxOffset at three quarters.
        float offset = _maxOffset * (float) Math.sin(interpol * 2f * Math.PI);

        // Any direction value other than DIRECTION_HORIZ moves the node vertically.
        if (_direction == DIRECTION_HORIZ) {
            planar.setTranslation(offset, planar.getTranslationY());
        } else {
            planar.setTranslation(planar.getTranslationX(), offset);
        }

    }

    @Override
    public void onAfterDraw(Planar planar, G2DView view) {
    }

}
