/*
 * Grid brick whose color and ability can be changed temporarily by mutate and restored by reset. A
 * SimpleBrick keeps the primary color and supplies the basic color rule for stepping. An optional
 * ability can tighten or override that rule and react to stepping in and out. Every visible change
 * raises a dirty index, so callers detect changes by comparing it with an earlier value.
 */
package eu.talrirex.android.steam.states.game.puzzle.brick.type;

import eu.talrirex.android.steam.states.game.puzzle.Puzzle;
import eu.talrirex.android.steam.states.game.puzzle.brick.BrickConstants;
import eu.talrirex.android.steam.states.game.puzzle.brick.BrickFactory;
import eu.talrirex.android.steam.states.game.puzzle.brick.abilities.AbstractAbility;

public class MutableBrick implements IBrick {

    /**
     * Holds the primary color, while mColor is the current color, which mutate may replace until
     * the next reset.
     */
    private final SimpleBrick mSimpleBrick;
    private AbstractAbility mPrimaryAbility;
    private AbstractAbility mCurrentAbility;
    private byte mColor;
    private byte mType;
    private boolean mActive = true;


    private int mRow;
    private int mCol;

    private int mDirtyIndex = 0;

    private IBrick mLinkedBrick;

    public MutableBrick(byte color, AbstractAbility primarySpecBrick) {
        mSimpleBrick = new SimpleBrick(color);
        mPrimaryAbility = primarySpecBrick;
        // reset derives the current color, type and active flag from the primary values, and
        // raises the dirty index from 0 to 1.
        reset();
    }

    public MutableBrick(byte color) {
        this(color, null);
    }

    @Override
    public void reset() {
        mCurrentAbility = mPrimaryAbility;
        mColor = mSimpleBrick.getColor();
        mType = mCurrentAbility == null ? BrickConstants.BRICK_COLOR : mCurrentAbility.getType();
        // A brick with COLOR_NONE and no ability ends up inactive.
        mActive = canBeActive();
        incDirtyIndex();
    }

    private boolean canBeActive() {
        return mColor != BrickConstants.COLOR_NONE
                || mCurrentAbility != null;
    }

    private void incDirtyIndex() {
        mDirtyIndex++;
    }

    @Override
    public void changePrimaryColor(byte color) {
        mSimpleBrick.setColor(color);
        mColor = color;
        incDirtyIndex();
    }

    @Override
    public void changePrimaryAbility(byte color, byte type) {
        // This raises the dirty index once here and once more below, so each call adds two.
        changePrimaryColor(color);
        mPrimaryAbility = BrickFactory.getBrickAbility(type);
        mCurrentAbility = mPrimaryAbility;
        mType = type;

        mActive = canBeActive();
        incDirtyIndex();
    }

    @Override
    public void changePrimaryAbility(byte type) {
        // Uses the current color, so a mutated color becomes the new primary color.
        changePrimaryAbility(mColor, type);
    }

    @Override
    public void mutate(byte color) {
        mutate(color, null);
    }

    @Override
    public void mutate(byte color, AbstractAbility abilitity) {
        // With no current ability this condition is always true, so on a plain brick every mutate
        // call re-applies the values and raises the dirty index.
        if (!mActive
                || mColor != color
                || mCurrentAbility == null
                || !mCurrentAbility.equals(abilitity)) {

            mColor = color;
            mCurrentAbility = abilitity;

            mType = mCurrentAbility == null ? BrickConstants.BRICK_COLOR : mCurrentAbility.getType();

            mActive = canBeActive();
            incDirtyIndex();
        }
    }

    @Override
    public boolean isAllowedToStep(IBrick brickFrom) {
        if (!mActive) {
            return false;
        }
        // The check uses the current color, not the primary one. If the color rule passes, the
        // ability may still refuse the step. If the rule fails, the ability may override it; for
        // example, a color-A brick entered from a color-B brick is decided by isOverriddenToStep.
        boolean allowed = mSimpleBrick.isAllowedToStep(brickFrom, getColor());
        if (mCurrentAbility != null) {
            allowed = allowed ?
                    mCurrentAbility.isAllowedToStep(brickFrom)
                    : mCurrentAbility.isOverriddenToStep(brickFrom);
        }
        return allowed;
    }

    @Override
    public void onStepOut(IBrick nextBrick) {
        // Without an ability, leaving always deactivates the brick; otherwise the ability's return
        // value becomes the new active flag.
        boolean newActive = false;
        if (mCurrentAbility != null) {
            newActive = mCurrentAbility.onStepOut(nextBrick);
        }
        setActive(newActive);
    }

    @Override
    public void onStepIn(Puzzle puzzle) {
        // The puzzle's state change happens before the ability's own step-in handling.
        mSimpleBrick.onStepIn(puzzle);
        if (mCurrentAbility != null) {
            mCurrentAbility.onStepIn(puzzle, this);
        }
    }

    @Override
    public byte getColor() {
        return mColor;
    }

    @Override
    public byte getType() {
        return mType;
    }

    @Override
    public boolean isActive() {
        return mActive;
    }

    @Override
    public void setActive(boolean value) {
        // The dirty index moves only when the flag actually changes.
        if (mActive != value) {
            mActive = value;
            incDirtyIndex();
        }
    }

    public AbstractAbility getAbility() {
        return mCurrentAbility;
    }

    @Override
    public int getDirtyIndex() {
        return mDirtyIndex;
    }


    @Override
    public void setRow(int row) {
        mRow = row;
    }

    @Override
    public void setCol(int col) {
        mCol = col;
    }

    @Override
    public int getRow() {
        return mRow;
    }

    @Override
    public int getCol() {
        return mCol;
    }

    @Override
    public IBrick getLinkedBrick() {
        return mLinkedBrick;
    }

    @Override
    public void setLinkedBrick(IBrick linkedBrick) {
        mLinkedBrick = linkedBrick;
    }
}
