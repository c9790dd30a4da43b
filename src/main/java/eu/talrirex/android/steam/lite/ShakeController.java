/*
 * Jitters a BuyFullNode in a repeating cycle counted in update calls rather than elapsed time;
 * updateTime is not used.
 */
package eu.talrirex.android.steam.lite;

import eu.talrirex.android.g2d.core2.G2DView;
import eu.talrirex.android.g2d.scene2.NodeController;
import eu.talrirex.android.g2d.util.RandomUtils;

class ShakeController extends NodeController<BuyFullNode> {

    private static final float MULTIPLIER = 2;

    private static final int SLEEP_TIME = 100;
    private static final int SHAKE_TIME = 8;
    private static final int TOTAL_TIME = SLEEP_TIME + SHAKE_TIME;

    private int counter = 0;

    @Override
    public void update(BuyFullNode planar, long updateTime) {
        // TOTAL_TIME is 108, so mod values 100 to 107 shake and the next call wraps to 0, clearing
        // the offset; 1 to 99 leave the node at rest.
        int mod = counter++ % TOTAL_TIME;

        // Shake during the last SHAKE_TIME ticks of each cycle, reset at the start of the next one
        if (mod >= SLEEP_TIME) {
            planar.setTranslation(
                RandomUtils.nextFloatAroundZero() * MULTIPLIER,
                RandomUtils.nextFloatAroundZero() * MULTIPLIER
            );
        } else if (mod == 0) {
            planar.setTranslation(0, 0);
        }
    }

    @Override
    public void onBeforeDraw(BuyFullNode planar, G2DView view) {
    }

    @Override
    public void onAfterDraw(BuyFullNode planar, G2DView view) {
    }
}
