/*
 * Keeps every default hook of AbstractAbility and adds only a constructor.
 */
package eu.talrirex.android.steam.states.game.puzzle.brick.abilities;

public class Chameleon extends AbstractAbility {

	public Chameleon(byte type) {
		super(type);
	}

}
