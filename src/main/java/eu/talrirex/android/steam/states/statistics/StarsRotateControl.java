/*
 * Swings a star sprite back and forth. Each draw sets its rotation to 20 degrees times the sine of
 * the clock's position in a 3000 ms cycle, so it keeps no state and one instance can drive several
 * sprites in step.
 */
package eu.talrirex.android.steam.states.statistics;

import android.os.SystemClock;
import android.util.FloatMath;

import eu.talrirex.android.g2d.core2.G2DView;
import eu.talrirex.android.g2d.scene2.NodeController;
import eu.talrirex.android.g2d.scene2.shapes.Sprite;

class StarsRotateControl extends NodeController<Sprite> {

    private static final long TIME = 3000;
    private static final float ROTATE_DEGREE = 20f;

    @Override
    public void update(Sprite planar, long updateTime) {

    }

    @Override
    public void onBeforeDraw(Sprite planar, G2DView view) {
        long time = SystemClock.uptimeMillis() % TIME;
        // At 750 ms into the cycle the sine is 1, which gives 20 degrees; at 2250 ms it gives -20.
        float offset = FloatMath.sin(2 * ((float) Math.PI) * (time / (float) TIME));
        planar.setRotate(ROTATE_DEGREE * offset);
    }

    @Override
    public void onAfterDraw(Sprite planar, G2DView view) {

    }
}
