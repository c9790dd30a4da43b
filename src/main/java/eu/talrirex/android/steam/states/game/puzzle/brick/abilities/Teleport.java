/*
 * On step-in, plays the teleport sound, deactivates the current brick, makes its linked brick the
 * puzzle's next brick, then starts the teleport-in animation state.
 */
package eu.talrirex.android.steam.states.game.puzzle.brick.abilities;

import eu.talrirex.android.steam.resources.Res;
import eu.talrirex.android.steam.states.game.puzzle.Puzzle;
import eu.talrirex.android.steam.states.game.puzzle.brick.type.IBrick;

public class Teleport extends AbstractAbility {

	public Teleport(byte type) {
		super(type);
	}

	@Override
	public void onStepIn(Puzzle puzzle, IBrick currBrick) {
		Res.sounds.BRICK_TELEPORT.play();
		onStepOut(currBrick);
		currBrick.setActive(false);
		// The link must already be set, as Home does before calling this.
		puzzle.setNextBrick(currBrick.getLinkedBrick());
		puzzle.changeState(Puzzle.STATE_ANIMATION_PLAYER_TELEPORT_IN, 4);
	}
}
