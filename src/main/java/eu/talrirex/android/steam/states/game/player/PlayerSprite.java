/*
 * PlayerSprite is the animated sprite for the player. It holds frame sequences for walking,
 * jumping, teleporting and waiting. Walk and jump durations are derived from the engine tick
 * length (7 and 11 ticks), matching the tick counts Player uses for its moving state. Only
 * left-facing side sequences exist; a rightward move reuses them and mirrors the sprite with
 * scaleX -1. Each move alternates between the left-leg and right-leg sequences. The last walk and
 * jump animations are remembered, so a forced jump can take over the start time of the walk it
 * replaces.
 */
package eu.talrirex.android.steam.states.game.player;

import eu.talrirex.android.g2d.core2.Context;
import eu.talrirex.android.g2d.scene2.shapes.SpriteAnimated;
import eu.talrirex.android.g2d.texture.TextureAtlas2;

public class PlayerSprite extends SpriteAnimated {
    private static final String LOG_TAG = PlayerSprite.class.getSimpleName();
    /**
     * Engine tick length; every duration below is a multiple of it.
     */
    private final int mLoopTickLengh = Context.getInstance().getEngine().getLoopTickLengh();
    public final int MOVE_ANIMATION_TIME = 7 * mLoopTickLengh;
    public final int JUMP_ANIMATION_TIME = 11 * mLoopTickLengh;
    /**
     * Each sideways walk has a left-leg and a right-leg sequence, and the two alternate between
     * moves.
     */
    private Animation moveLeft_LegL_Go = createAnimation(new int[]{3, 3, 4, 5, 5, 6, 7, 2}, MOVE_ANIMATION_TIME, false);
    private Animation moveLeft_LegR_Go = createAnimation(new int[]{8, 8, 9, 10, 10, 11, 12, 2}, MOVE_ANIMATION_TIME, false);
    /**
     * These are the same objects as the _Go animations, not copies.
     */
    private Animation moveLeft_LegL = moveLeft_LegL_Go;
    private Animation moveLeft_LegR = moveLeft_LegR_Go;
    private Animation moveDown_LegL = createAnimation(new int[]{0, 0, 0, 0, 23}, MOVE_ANIMATION_TIME, false);
    private Animation moveDown_LegR = createAnimation(new int[]{1, 1, 1, 1, 23}, MOVE_ANIMATION_TIME, false);
    private Animation moveUp_LegL = createAnimation(new int[]{13, 13, 13, 13, 15}, MOVE_ANIMATION_TIME, false);
    private Animation moveUp_LegR = createAnimation(new int[]{14, 14, 14, 14, 15}, MOVE_ANIMATION_TIME, false);
    /**
     * Vertical jumps reuse the vertical walk frames but stretch them over 11 ticks.
     */
    private Animation jumpDown_LegL = createAnimation(new int[]{0, 0, 0, 0, 23}, JUMP_ANIMATION_TIME, false);
    private Animation jumpDown_LegR = createAnimation(new int[]{1, 1, 1, 1, 23}, JUMP_ANIMATION_TIME, false);
    private Animation jumpUp_LegL = createAnimation(new int[]{13, 13, 13, 13, 15}, JUMP_ANIMATION_TIME, false);
    private Animation jumpUp_LegR = createAnimation(new int[]{14, 14, 14, 14, 15}, JUMP_ANIMATION_TIME, false);
    /**
     * Horizontal jumps are chains: an 11-tick frame sequence followed by a one-tick single frame.
     */
    private Animation jumpLeft_LegL_Go = createAnimation(new int[]{3, 4, 5, 5, 6, 7}, JUMP_ANIMATION_TIME, false);
    private Animation jumpLeft_LegL_Stop = createAnimation(new int[]{2}, mLoopTickLengh, false);
    private Animation jumpLeft_LegR_Go = createAnimation(new int[]{8, 9, 10, 10, 11, 12}, JUMP_ANIMATION_TIME, false);
    private Animation jumpLeft_LegR_Stop = createAnimation(new int[]{2}, mLoopTickLengh, false);
    private AnimationChain jumpLeft_LegL = new AnimationChain(jumpLeft_LegL_Go, jumpLeft_LegL_Stop);
    private AnimationChain jumpLeft_LegR = new AnimationChain(jumpLeft_LegR_Go, jumpLeft_LegR_Stop);
    /**
     * 19 frames over 8 ticks, the same length Player.doTeleportation gives the teleport state.
     */
    private Animation teleport = createAnimation(
            new int[]{16, 17, 18, 19, 20, 21, 22, 30, 30, 30, 30, 22, 21, 20, 19, 18, 17, 16, 23},
            mLoopTickLengh * 8,
            false
    );
    private int[] waitingAinimationFrames = {23, 24, 25, 24, 23, 24, 25, 26, 25, 24};
    private Animation waiting;
    private boolean goWithLeftLeg;
    private Animation lastMoveAnimation;
    private Animation lastJumpAnimation;

    public PlayerSprite(
            final TextureAtlas2.Fragment fragment,
            float x, float y, float width, float height,
            final int rows, final int cols, final int frames
    ) {
        super("PlayerSprite", fragment, x, y, width, height, rows, cols, frames);
        // 10 frames at 4 ticks each, for 40 ticks per cycle. It is the only animation created with
        // the last flag set to true.
        waiting = createAnimation(waitingAinimationFrames, waitingAinimationFrames.length * mLoopTickLengh * 4, true);
        goWithLeftLeg = true;
        // Both remembered animations get a value before the first move, so showForcedJumpAnimation
        // can read lastMoveAnimation even before any walk.
        lastMoveAnimation = goWithLeftLeg ? this.moveLeft_LegL : this.moveLeft_LegR;
        lastJumpAnimation = goWithLeftLeg ? this.jumpLeft_LegL : this.jumpLeft_LegR;
        showWaitingAnimation();
    }

    public void showMoveAnimation(float stepX, float stepY, boolean jump) {
        // set scale
        this.setScale(1);
        // The horizontal and vertical checks are independent. If both are non-zero, the vertical
        // choice wins, but the mirror still applies.
        if (stepX > 0) { // right
            if (jump) {
                lastJumpAnimation = goWithLeftLeg ? this.jumpLeft_LegL : this.jumpLeft_LegR;
            } else {
                lastMoveAnimation = goWithLeftLeg ? this.moveLeft_LegL : this.moveLeft_LegR;
            }
            this.setScaleX(-1);

        } else if (stepX < 0) { // left
            if (jump) {
                lastJumpAnimation = goWithLeftLeg ? this.jumpLeft_LegL : this.jumpLeft_LegR;
            } else {
                lastMoveAnimation = goWithLeftLeg ? this.moveLeft_LegL : this.moveLeft_LegR;
            }
        }
        if (stepY > 0) { // down
            if (jump) {
                lastJumpAnimation = goWithLeftLeg ? this.jumpDown_LegL : this.jumpDown_LegR;
            } else {
                lastMoveAnimation = goWithLeftLeg ? this.moveDown_LegL : this.moveDown_LegR;
            }
        } else if (stepY < 0) { // up
            if (jump) {
                lastJumpAnimation = goWithLeftLeg ? this.jumpUp_LegL : this.jumpUp_LegR;
            } else {
                lastMoveAnimation = goWithLeftLeg ? this.moveUp_LegL : this.moveUp_LegR;
            }
        }
        // animate
        if (jump) {
            animate(lastJumpAnimation);
        } else {
            animate(lastMoveAnimation);
        }
        // The leg alternates after every call, whether it was a walk or a jump.
        switchLegs();
    }

    public void showForcedJumpAnimation(float stepX, float stepY) {
        // The jump continues the walk it replaces. The walk's start time is read before the jump
        // animation restarts it.
        long moveAnimationStartTime = this.lastMoveAnimation.getStartTime();
        // Undoes the leg toggle made by the walk, so the jump uses the same leg. For example, a
        // walk on the left leg leaves goWithLeftLeg false; this sets it back to true, the jump
        // picks the left leg, and the flag ends false again.
        this.switchLegs();
        showMoveAnimation(stepX, stepY, true);
        // The jump is backdated to the walk's start and given the full 11-tick play time, so its
        // frames line up with a jump that began when the walk did.
        this.lastJumpAnimation.setStartTime(moveAnimationStartTime);
        this.lastJumpAnimation.setPlayTime(this.JUMP_ANIMATION_TIME);
    }

    public void switchLegs() {
        goWithLeftLeg = !goWithLeftLeg;
    }

    public void showWaitingAnimation() {
        animate(waiting);
    }

    public void showTeleportAnimation() {
        animate(teleport);
    }

}
