/*
 * Reveals a node's children one at a time, one per update once more than 750 ms have passed since
 * the last reveal, and disables itself when none are left. For example, the first child appears on
 * the first update more than 750 ms after the first update. forceShow makes the next update reveal
 * all the rest in one pass.
 */
package eu.talrirex.android.steam.states.statistics;

import eu.talrirex.android.g2d.core2.G2DView;
import eu.talrirex.android.g2d.scene2.Node;
import eu.talrirex.android.g2d.scene2.NodeController;

class StatsLinesAppearControl extends NodeController<Node> {

    private static final int CYCLE_LENGTH = 750;
    private long mTime;
    private int mIndex;
    private boolean mForced;

    @Override
    public void update(Node node, long updateTime) {
        // A value of 0 means no update has run yet, so the first update only records the start
        // time.
        if (mTime == 0) {
            mTime = updateTime;
        }
        // Without force, the reset of mTime ends the loop after one reveal. With force it repeats
        // until the index passes the last child.
        while (mForced || updateTime - mTime > CYCLE_LENGTH) {
            final int size = node.getTotalChilds();
            if (size <= mIndex) {
                setEnabled(false);
                break;
            }
            node.getChild(mIndex).setVisible(true);
            ++mIndex;
            mTime = updateTime;
        }
    }

    @Override
    public void onBeforeDraw(Node planar, G2DView view) {

    }

    @Override
    public void onAfterDraw(Node planar, G2DView view) {

    }

    public void forceShow() {
        mForced = true;
    }
}
