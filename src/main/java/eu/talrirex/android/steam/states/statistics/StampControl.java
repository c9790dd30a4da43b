/*
 * Animates a stamp landing. On the first draw it records an end time 250 ms ahead. Each later draw
 * shrinks the scale linearly from 3 down to 1, and once that time has passed it sets scale 1 and
 * disables itself.
 */
package eu.talrirex.android.steam.states.statistics;

import android.os.SystemClock;

import eu.talrirex.android.g2d.core2.G2DView;
import eu.talrirex.android.g2d.scene2.NodeController;
import eu.talrirex.android.g2d.scene2.Planar;

class StampControl extends NodeController {

    private static final long TIME = 250;
    private static final float INIT_SIZE_INC = 2f;
    private long mTime;

    @Override
    public void update(Planar planar, long updateTime) {

    }

    @Override
    public void onBeforeDraw(Planar planar, G2DView view) {
        float size = 1;
        long curTime = SystemClock.uptimeMillis();
        // A value of 0 means the animation has not started, so the countdown begins at the first
        // draw and not when the control is built.
        if (mTime == 0) {
            mTime = TIME + curTime;
        }
        long diff = mTime - curTime;
        if (diff > 0) {
            // With 125 ms left the scale is 1 + 2 * (125 / 250) = 2.
            size += INIT_SIZE_INC * (diff / (float) TIME);
        } else {
            setEnabled(false);
        }
        planar.setScale(size);
    }

    @Override
    public void onAfterDraw(Planar planar, G2DView view) {

    }
}
