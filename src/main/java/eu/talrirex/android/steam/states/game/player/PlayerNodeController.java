/*
 * PlayerNodeController positions and animates the player's scene node each frame. In update it
 * places the node on the active brick's cell. It watches the Player's state through a listener to
 * choose the sprite animation and the distance covered per tick. It also counts idle ticks before
 * showing the waiting animation. onBeforeDraw moves the sprite along the current step, using the
 * ticks already done plus a fraction of the current tick taken from the wall clock, so motion
 * stays smooth between game ticks. leftTicks is shared by both tasks: while moving it mirrors the
 * player's loop counter, while idle it counts down to the waiting animation, and -1 means nothing
 * is pending.
 */
package eu.talrirex.android.steam.states.game.player;

import android.os.SystemClock;

import eu.talrirex.android.g2d.core2.Context;
import eu.talrirex.android.g2d.core2.G2DView;
import eu.talrirex.android.g2d.scene2.NodeController;
import eu.talrirex.android.g2d.scene2.Planar;
import eu.talrirex.android.steam.resources.Res;
import eu.talrirex.android.steam.states.game.CosmosModel;
import eu.talrirex.android.steam.states.game.common.StatedObject;
import eu.talrirex.android.steam.states.game.puzzle.PuzzleManager;
import eu.talrirex.android.steam.states.game.puzzle.brick.BrickConstants;
import eu.talrirex.android.steam.states.game.puzzle.brick.type.IBrick;

public class PlayerNodeController extends NodeController {
    private int currentState;
    private int totalTicksToGo;
    private int leftTicks = -1;
    private int actCol;
    private int actRow;
    private float transX;
    private float transY;
    private int mTickTime;
    private long mUpdateTime;
    private float stepXPerUpdate;
    private float stepYPerUpdate;
    private PlayerSprite playerSprite;
    private StatedObject.StateListener playerStateListener = new StatedObject.StateListener();
    private final Player player;
    private final PuzzleManager puzzleManager;

    public PlayerNodeController(CosmosModel model, PlayerSprite playerSprite) {
        // The tick length in milliseconds; getInterpolation divides the elapsed uptime by it.
        mTickTime = Context.getInstance().getEngine().getLoopTickLengh();
        this.playerSprite = playerSprite;
        player = model.getPlayer();
        currentState = player.getState();
        puzzleManager = model.getPuzzleManager();
        playerStateListener.setStatedObject(player);
    }

    @Override
    public void update(Planar node, long updateTime) {
        mUpdateTime = updateTime;
        final IBrick activeBrick = puzzleManager.getCurrPuzzle().getActiveBrick();
        final int col = activeBrick.getCol();
        // The row is negated, so a brick one row lower gives transY one BRICK_SIZE smaller.
        final int row = activeBrick.getRow() * -1;
        // The translation is recomputed only when the active brick's cell changes. The fields
        // start at 0, which matches a brick at cell 0,0.
        if (col != actCol || row != actRow) {
            actCol = col;
            actRow = row;
            transX = actCol * BrickConstants.BRICK_SIZE;
            transY = actRow * BrickConstants.BRICK_SIZE;
        }
        if (playerStateListener.isStateChanged()) {
            int nextState = player.getState();
            if (nextState == Player.STATE_MOVING) {
                final float stepX = player.getStepX();
                final float stepY = player.getStepY();
                boolean jump = (Math.abs(stepX) == 2 || Math.abs(stepY) == 2);
                // These counts must match Player.move. For example, stepX = 1 gives BRICK_SIZE / 7
                // per tick, and stepX = 2 gives 2 * BRICK_SIZE / 11.
                totalTicksToGo = jump ? 11 : 7;
                stepXPerUpdate = BrickConstants.BRICK_SIZE * stepX / totalTicksToGo;
                stepYPerUpdate = BrickConstants.BRICK_SIZE * stepY / totalTicksToGo;
                // check for animation forcing
                if (jump && currentState == Player.STATE_MOVING && leftTicks > 1) {
                    int loopsCompleted = 11 - leftTicks;
                    if (loopsCompleted >= 3) {
                        playerSprite.showForcedJumpAnimation(stepX, stepY);
                    } else {
                        playerSprite.showMoveAnimation(stepX, stepY, jump);
                    }
                } else {
                    playerSprite.showMoveAnimation(stepX, stepY, jump);
                }
            } else if (nextState == Player.STATE_TELEPORT) {
                Res.sounds.PLAYER_RESET.play();
                playerSprite.showTeleportAnimation();
            } else if (nextState == Player.STATE_DO_NOTHING) {
                // The countdown starts on entering idle; the waiting animation shows after 10 idle
                // ticks.
                leftTicks = 10; // show waiting animation after 10 ticks
            }
            // Updated after the branches, so the check above can still see the previous state.
            currentState = nextState;
        }
        if (currentState == Player.STATE_MOVING) {
            // Refreshed on every update while moving, so onBeforeDraw and the forced-jump check
            // see the current count.
            leftTicks = player.getLoopCounter();
        } else if (currentState == Player.STATE_DO_NOTHING && leftTicks > 0) {
            leftTicks--;
            // Fires once; -1 stops the countdown until the next entry into idle.
            if (leftTicks == 0) {
                leftTicks = -1;
                playerSprite.showWaitingAnimation();
            }
        }
    }

    @Override
    public void onBeforeDraw(Planar node, G2DView view) {
        if (currentState == Player.STATE_MOVING) {
            // Ticks done plus the fraction of the current tick. For example, totalTicksToGo 7 and
            // leftTicks 4 give tick 3; with an interpolation of 0.5 the offset is 3.5 *
            // stepXPerUpdate.
            final int currentTick = totalTicksToGo - leftTicks;
            final float currentInterpolationValue = getInterpolation();
            float x = stepXPerUpdate * currentTick + stepXPerUpdate * currentInterpolationValue;
            float y = stepYPerUpdate * currentTick + stepYPerUpdate * currentInterpolationValue;
            // y is subtracted because a positive stepY means down, while the translation's y falls
            // as rows go down.
            playerSprite.setTranslation(transX + x, transY - y);

        } else {
            playerSprite.setTranslation(transX, transY);
        }
    }

    @Override
    public void onAfterDraw(Planar node, G2DView view) {
    }

    /**
     * Get the playerSprite value.
     *
     * @return the playerSprite
     */
    public PlayerSprite getPlayerSprite() {
        return playerSprite;
    }

    private float getInterpolation() {
        long currentTime = SystemClock.uptimeMillis();
        // Fraction of a tick since the last update. updateTime must come from the same clock as
        // uptimeMillis. The value is clamped to 0..1.4, so a late update lets the sprite run at
        // most 0.4 tick ahead.
        float interpolation = (currentTime - mUpdateTime) / (float) mTickTime;
        if (interpolation < 0.0f) {
            interpolation = 0f;
        }
        if (interpolation > 1.4f) {
            interpolation = 1.4f;
        }
        return interpolation;
    }
}
