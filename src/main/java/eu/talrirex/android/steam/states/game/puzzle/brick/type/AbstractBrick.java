/*
 * Base state of the deprecated brick types: an id, a grid position, a current color that may
 * differ from the primary color, and active and dirty flags. Subclasses decide whether a step from
 * another brick is allowed and what happens when the player leaves. Stepping in moves the puzzle
 * into its step-in state.
 */
package eu.talrirex.android.steam.states.game.puzzle.brick.type;

import eu.talrirex.android.steam.states.game.puzzle.Puzzle;

@Deprecated
public abstract class AbstractBrick {
    private final static String LOG_TAG = AbstractBrick.class.getSimpleName();

    public byte brickId;
    public int row;
    public int col;
    public byte primaryColor;
    public byte color;
    protected boolean active = true;
    protected boolean isDirty = false;
    protected boolean isSpecialBrick = true;

    protected AbstractBrick(byte brickId, byte color) {
        this.brickId = brickId;
        this.color = color;
        primaryColor = color;
    }

    public boolean isActive() {
        return active;
    }

    public void onStepIn(Puzzle puzzle) {
        puzzle.changeState(Puzzle.STATE_BRICK_STEPIN);
    }

    public boolean isDirty() {
        return isDirty;
    }

    public void setDirty(boolean isDirty) {
        this.isDirty = isDirty;
    }

    public byte getColor() {
        return color;
    }

    public byte getBrickId() {
        return brickId;
    }

    public abstract boolean isAllowedToStep(AbstractBrick brickFrom);

    public abstract void onStepOut(AbstractBrick nextBrick);

    public void reset() {
        // Only an inactive or recolored brick is restored, so isDirty is raised only when
        // something actually changed.
        if (!active || primaryColor != color) {
            color = primaryColor;
            active = true;
            isDirty = true;
        }
    }
}
