/*
 * Contract for a brick in the grid. It covers position, an active flag, and a dirty index that
 * grows with each visible change. It also covers primary and mutated color and ability, the rules
 * for stepping in and out, and an optional link to another brick.
 */
package eu.talrirex.android.steam.states.game.puzzle.brick.type;

import eu.talrirex.android.steam.states.game.puzzle.Puzzle;
import eu.talrirex.android.steam.states.game.puzzle.brick.abilities.AbstractAbility;

public interface IBrick {

    public void setRow(int row);

    public void setCol(int col);

    public int getRow();

    public int getCol();

    /**
     * Compare this with an earlier read to tell whether the brick has changed since then.
     */
    public int getDirtyIndex();

    public boolean isActive();

    public void setActive(boolean value);

    public void reset();

    void mutate(byte color, AbstractAbility spec);

    void mutate(byte color);

    void changePrimaryColor(byte color);

    void changePrimaryAbility(byte type);

    void changePrimaryAbility(byte color, byte type);

    public boolean isAllowedToStep(IBrick brickFrom);

    public void onStepOut(IBrick nextBrick);

    public void onStepIn(Puzzle puzzle);

    public byte getColor();

    public byte getType();

    public IBrick getLinkedBrick();

    public void setLinkedBrick(IBrick linkedBrick);

}
