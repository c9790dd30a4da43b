/*
 * Groups a brick's colour and ability sprites and animates the brick appearing and disappearing.
 * redraw compares the brick's dirty index with the last one seen. Only when it changed does redraw
 * refresh both sprites and start a show or hide transition based on the active state. onDraw then
 * drives that transition over 500 ms, scaling from 0 to 1 while turning a full 360 degrees, or the
 * reverse, and snaps to the final values at the end.
 */
package eu.talrirex.android.steam.states.game.puzzle.brick.sprite;

import android.os.SystemClock;

import eu.talrirex.android.g2d.core2.G2DView;
import eu.talrirex.android.g2d.scene2.Node;
import eu.talrirex.android.steam.states.game.puzzle.brick.type.IBrick;

public class BrickNode extends Node {

    private static final int STATE_WAITING = 0;
    private static final int STATE_TRANSITION_HIDE = 1;
    private static final int STATE_TRANSITION_SHOW = 2;
    private final IBrick mBrick;
    private final BrickColorSprite mColorSprite;
    private final BrickAbilitySprite mAbilitySprite;
    private int STATE = STATE_WAITING;
    private long mStartTime;
    private int mDirtyIndex;

    public BrickNode(IBrick brick, float width, float height ) {
        super("BrickNode", 3);
        this.mBrick = brick;
        // Set one below the brick's index so that the redraw at the end of the constructor always
        // sees a change and sets the initial visibility.
        mDirtyIndex = brick.getDirtyIndex() -1;

        //Add sprites
        mColorSprite = new BrickColorSprite(mBrick, width, height);
        mAbilitySprite = new BrickAbilitySprite(mBrick, width, height);
        addChild(mColorSprite);
        addChild(mAbilitySprite);

        redraw();
    }

    private void onBeforeShowBrick() {
        setVisible(true);
        mStartTime = SystemClock.uptimeMillis();
        STATE = STATE_TRANSITION_SHOW;
    }

    private void onAfterShowBrick() {
        showTransition(1.0f);
    }

    private void onBeforeHideBrick() {
        mStartTime = SystemClock.uptimeMillis();
        STATE = STATE_TRANSITION_HIDE;
    }

    /**
     * A hide ends invisible at scale 0, the state that a later show starts from.
     */
    private void onAfterHideBrick() {
        setVisible(false);
        showTransition(0.0f);
    }

    private void showTransition(float interpolation) {
        setScale(interpolation);
        setRotate(360.0f * interpolation);
    }

    @Override
    public void onDraw(G2DView gameView) {
        super.onDraw(gameView);

        if (STATE != STATE_WAITING) {
            long currentTime = SystemClock.uptimeMillis();
            // Elapsed time as a fraction of 500 ms. For example, 250 ms into a show gives scale
            // 0.5 and a 180 degree turn.
            float runtime = (float) (currentTime - mStartTime) / 500.0f;
            boolean end = runtime >= 1.0f;
            if (end) {
                if (STATE == STATE_TRANSITION_SHOW)
                    onAfterShowBrick();
                else
                    onAfterHideBrick();

                STATE = STATE_WAITING;

            } else
                showTransition(this.STATE == STATE_TRANSITION_SHOW ? runtime : 1.0f - runtime);
        }

    }

    public void redraw() {
        //Update sprites when the brick has changed
        int dirtyIndex = mBrick.getDirtyIndex();
        if (mDirtyIndex != dirtyIndex) { //Brick was changed
            mDirtyIndex = dirtyIndex;
            mColorSprite.redraw();
            mAbilitySprite.redraw();

            //Check visibility
            if (mColorSprite.getBrick().isActive()) {
                // A show also interrupts a running hide, restarting from scale 0 rather than from
                // the current scale.
                if (!_isVisible || STATE == STATE_TRANSITION_HIDE) {
                    onBeforeShowBrick();
                }
            } else
                onBeforeHideBrick();
        }
    }

    public BrickAbilitySprite getAbilitySprite() {
        return mAbilitySprite;
    }

    public IBrick getBrick() {
        return mBrick;
    }
}
