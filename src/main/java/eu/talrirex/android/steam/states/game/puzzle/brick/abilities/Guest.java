/*
 * Ability whose isOverriddenToStep always answers true, whatever brick the step comes from.
 */
package eu.talrirex.android.steam.states.game.puzzle.brick.abilities;

import eu.talrirex.android.steam.states.game.puzzle.brick.type.IBrick;

public class Guest extends AbstractAbility {

	public Guest(byte type) {
		super(type);
	}

	@Override
	public boolean isOverriddenToStep(IBrick brickFrom) {
		return true;
	}

}
