/*
 * Holds a brick's primary color and the basic color rule for entering a brick; stepping in sets
 * the puzzle's step-in state.
 */
package eu.talrirex.android.steam.states.game.puzzle.brick.type;

import eu.talrirex.android.steam.states.game.puzzle.Puzzle;
import eu.talrirex.android.steam.states.game.puzzle.brick.BrickConstants;

public class SimpleBrick {

    private byte mColor;

    public SimpleBrick(byte color) {
        mColor = color;
    }

    public byte getColor() {
        return mColor;
    }

    public void setColor(byte color) {
        mColor = color;
    }

    public boolean isAllowedToStep(IBrick brickFrom, byte thisBrickColor) {
        byte colorFromNextBrick = brickFrom.getColor();
        // A colorless target or source always matches; otherwise the colors must be equal, so a
        // step between colors A and B is refused while A to A passes.
        return thisBrickColor == BrickConstants.COLOR_NONE
                || colorFromNextBrick == thisBrickColor
                || colorFromNextBrick == BrickConstants.COLOR_NONE;
    }

    public boolean isAllowedToStep(IBrick brickFrom) {
        return isAllowedToStep(brickFrom, mColor);
    }

    public void onStepIn(Puzzle puzzle) {
        puzzle.changeState(Puzzle.STATE_BRICK_STEPIN);
    }
}
