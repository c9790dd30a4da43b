/*
 * Player keeps the step of the current move and runs a small timed state machine with three
 * states: idle, moving and teleporting. move() stores the step and starts a moving state of 7
 * ticks, or 11 ticks when the step is a jump, and plays the matching sound. When a timed state
 * expires, onStateExpired clears the step if it was a move and always returns the player to idle.
 * The step stays readable for the whole move, so the manager and the node controller can use it to
 * extend a walk into a jump and to animate it.
 */
package eu.talrirex.android.steam.states.game.player;

import eu.talrirex.android.steam.resources.Res;
import eu.talrirex.android.steam.states.game.common.LoopedStatedObject;
import eu.talrirex.android.steam.states.game.puzzle.brick.item.BrickItemStorage;

public class Player extends LoopedStatedObject {
    public static final int STATE_DO_NOTHING = 0;
    public static final int STATE_MOVING = 1;
    public static final int STATE_TELEPORT = 2;
    private BrickItemStorage brickItemStorage;
    private int stepX = 0;
    private int stepY = 0;

    /**
     * Starts idle; the step fields start at 0.
     */
    public Player() {
        super(STATE_DO_NOTHING);
    }

    public void initialize() {
        stepX = 0;
        stepY = 0;
    }

    @Override
    public void update() {
        super.update();
    }

    @Override
    public void onStateExpired(int state) {
        // Every expired state ends in idle, but only a finished move clears the step; a teleport
        // leaves stepX/stepY untouched.
        switch (state) {
            case STATE_MOVING:
                doOnStepComplete();
                break;
        }
        changeState(STATE_DO_NOTHING);
    }

    private void doOnStepComplete() {
        stepX = 0;
        stepY = 0;
    }

    public int getStepX() {
        return stepX;
    }

    public int getStepY() {
        return stepY;
    }

    public void setStepX(int stepX) {
        this.stepX = stepX;
    }

    public void setStepY(int stepY) {
        this.stepY = stepY;
    }

    /**
     * The step is stored before isJumping() is called, so the tick count follows the new step:
     * move(0, 2) gives an 11-tick jump, move(-1, 0) a 7-tick walk.
     */
    public void move(int stepX, int stepY) {
        this.stepX = stepX;
        this.stepY = stepY;
        if (isJumping()) {
            Res.sounds.PLAYER_JUMP.play();
            changeState(Player.STATE_MOVING, 11);
        } else {
            Res.sounds.PLAYER_MOVE.play();
            changeState(Player.STATE_MOVING, 7);
        }
    }

    /**
     * The caller supplies jumpTicks, so a jump that starts part-way through a walk can finish
     * early; the walk sound is stopped so the two sounds do not overlap.
     */
    public void forceJump(int stepX, int stepY, int jumpTicks) {
        Res.sounds.PLAYER_MOVE.stop();
        Res.sounds.PLAYER_JUMP.play();
        setStepX(stepX);
        setStepY(stepY);
        changeState(Player.STATE_MOVING, jumpTicks);
    }

    public boolean isJumping() {
        // Only a magnitude of exactly 2 on either axis counts as a jump; steps of 0 or 1 are
        // walks.
        return (Math.abs(stepX) == 2 || Math.abs(stepY) == 2);
    }

    public BrickItemStorage getBrickItemStorage() {
        return brickItemStorage;
    }

    public void setBrickItemStorage(BrickItemStorage brickItemStorage) {
        this.brickItemStorage = brickItemStorage;
    }

    public void onPuzzleSolved() {
    }

    public void doTeleportation() {
        // 8 ticks, the same length given to the teleport animation in PlayerSprite.
        changeState(STATE_TELEPORT, 8);
    }

    /**
     * Maps a state constant to a readable name; any other value gets the "Unknown" text.
     */
    public String getStateName(int state) {
        String stateName = null;
        switch (state) {
            case STATE_DO_NOTHING:
                stateName = "STATE_DO_NOTHING";
                break;
            case STATE_MOVING:
                stateName = "STATE_MOVING";
                break;
            case STATE_TELEPORT:
                stateName = "STATE_TELEPORT";
                break;
            default:
                stateName = "Unknown Player state!!!";
        }
        return stateName;
    }

}
