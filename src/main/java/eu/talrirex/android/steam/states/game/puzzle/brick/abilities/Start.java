/*
 * Ability that accepts a step only when the brick stepped from is itself of type BRICK_START, and
 * whose onStepOut returns true instead of the default false.
 */
package eu.talrirex.android.steam.states.game.puzzle.brick.abilities;

import eu.talrirex.android.steam.states.game.puzzle.brick.BrickConstants;
import eu.talrirex.android.steam.states.game.puzzle.brick.type.IBrick;

public class Start extends AbstractAbility {

	public Start(byte type) {
		super(type);
	}

	@Override
	public boolean isAllowedToStep(IBrick brickFrom) {
		return brickFrom.getType() == BrickConstants.BRICK_START;
	}

	@Override
	public boolean onStepOut(IBrick nextBrick) {
		return true;
	}

}
