/*
 * Default brick ability: any brick may step in, no override applies, stepping out returns false,
 * and stepping in moves the puzzle to STATE_BRICK_STEPIN; subclasses override only the hooks they
 * change.
 */
package eu.talrirex.android.steam.states.game.puzzle.brick.abilities;

import eu.talrirex.android.steam.states.game.puzzle.Puzzle;
import eu.talrirex.android.steam.states.game.puzzle.brick.type.IBrick;

public abstract class AbstractAbility {
	private final byte mType;

	public AbstractAbility(byte type) {
		mType = type;
	}

	public boolean isAllowedToStep(IBrick brickFrom) {
		return true;
	}

	public boolean isOverriddenToStep(IBrick brickFrom) {
		return false;
	}

	public boolean onStepOut(IBrick nextBrick) {
		return false;
	}

	public void onStepIn(Puzzle puzzle, IBrick currBrick) {
		puzzle.changeState(Puzzle.STATE_BRICK_STEPIN);
	}

	public byte getType() {
		return mType;
	}
}
