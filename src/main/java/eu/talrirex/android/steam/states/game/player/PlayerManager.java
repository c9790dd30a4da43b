/*
 * PlayerManager turns key input into player moves, one game tick at a time. It advances the player
 * and the input aggregator, then reads the jump and direction keys. A jump press fills a short
 * buffer (jumpStack), so a direction pressed soon after it still produces a double-length jump. A
 * jump pressed early in a walk upgrades that walk into a jump. Before any move starts, the enabled
 * move validators check it. setPlayer and setInputsAggregator must be called before update.
 */
package eu.talrirex.android.steam.states.game.player;

import android.view.KeyEvent;

import eu.talrirex.android.g2d.util.FixedList;
import eu.talrirex.android.steam.states.game.input.InputControllerStateAggregator;
import eu.talrirex.android.steam.states.game.player.validators.PlayerMoveValidator;

public class PlayerManager {
    private static final String LOG_TAG = PlayerManager.class.getSimpleName();
    private InputControllerStateAggregator inputsAggregator;
    private Player player;
    private final int MAX_VALIDATORS = 2;
    /**
     * Holds up to MAX_VALIDATORS validators; they are checked in the order they were added.
     */
    private final FixedList<PlayerMoveValidator> moveValidators = new FixedList<PlayerMoveValidator>(MAX_VALIDATORS);
    /**
     * Number of ticks in which a recent jump press still counts; 0 means none is pending.
     */
    private int jumpStack = 0;

    public void update() {
        // The player is updated before its state is read, so the state below reflects this tick's
        // countdown.
        player.update();
        inputsAggregator.update();
        int playerState = player.getState();
        boolean jumpKeyPress = inputsAggregator.isKeyDown(KeyEvent.KEYCODE_SPACE) || inputsAggregator.isKeyDown(KeyEvent.KEYCODE_DPAD_CENTER);
        if(jumpKeyPress){
            // A new press resets the buffer to 4; presses do not add up.
            jumpStack = 4;
        }
        if (playerState == Player.STATE_DO_NOTHING) {
            // normal moves
            boolean jump = jumpStack > 0;
            // One direction per tick, checked in the order left, right, up, down.
            if (inputsAggregator.isKeyDown(KeyEvent.KEYCODE_DPAD_LEFT)) {
                movePlayer(-1, 0, jump);
            } else if (inputsAggregator.isKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT)) {
                movePlayer(1, 0, jump);
            } else if (inputsAggregator.isKeyDown(KeyEvent.KEYCODE_DPAD_UP)) {
                movePlayer(0, -1, jump);
            } else if (inputsAggregator.isKeyDown(KeyEvent.KEYCODE_DPAD_DOWN)) {
                movePlayer(0, 1, jump);
            }
        } else if (jumpKeyPress && playerState == Player.STATE_MOVING && !player.isJumping()) {
            // jump move
            int loopsCompleted = 7 - player.getLoopCounter();
            if (loopsCompleted <= 3) {
                int stepX = player.getStepX() * 2;
                int stepY = player.getStepY() * 2;
                // The doubled step is validated. If it is refused, the walk goes on and the buffer
                // keeps counting down.
                if (isMoveValidatorsValid(stepX, stepY)) {
                    player.forceJump(stepX, stepY, 11 - loopsCompleted);
                    jumpStack = 0;
                }
            }
        }
        // The decrement runs after the buffer is used, so a press counts on its own tick and on
        // the three ticks after it (4, then 3, 2, 1).
        if (jumpStack > 0) {
            jumpStack--;
        }
    }

    /**
     * @return boolean result of movement validation.
     */
    private boolean isMoveValidatorsValid(int stepX, int stepY) {
        for (int i = 0, size = moveValidators.size(); i < size; i++) {
            PlayerMoveValidator validator = moveValidators.get(i);
            if (validator.isEnabled()) {
                if (!validator.isAllowedToMove(stepX, stepY)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * @return boolean result of movement validation.
     */
    public boolean movePlayer(final int stepX, final int stepY, boolean jump) {
        boolean moved;
        int moveX = jump ? stepX * 2 : stepX;
        int moveY = jump ? stepY * 2 : stepY;
        if (player.getState() == Player.STATE_DO_NOTHING && isMoveValidatorsValid(moveX, moveY)) {
            moved = true;
            jumpStack = 0;
            player.move(moveX, moveY);
        } else {
            moved = false;
        }
        return moved;
    }

    public void setPlayer(Player player) {
        this.player = player;
    }

    public Player getPlayer() {
        return player;
    }

    public void setInputsAggregator(InputControllerStateAggregator inputsAggregator) {
        this.inputsAggregator = inputsAggregator;
    }

    public void addPlayerMoveValidator(PlayerMoveValidator validator) {
        moveValidators.add(validator);
    }


}
