/*
 * A teleport that links the current brick and the brick in column 0 of its row to each other
 * before teleporting, so the player lands on that row's first brick.
 */
package eu.talrirex.android.steam.states.game.puzzle.brick.abilities;

import eu.talrirex.android.steam.states.game.puzzle.Puzzle;
import eu.talrirex.android.steam.states.game.puzzle.brick.type.IBrick;

public class Home extends Teleport {

	public Home(byte type) {
		super(type);
	}

	@Override
	public void onStepIn(Puzzle puzzle, IBrick currBrick) {
		IBrick startBrick = puzzle.getBrick(currBrick.getRow(), 0);
		startBrick.setLinkedBrick(currBrick);
		currBrick.setLinkedBrick(startBrick);
		super.onStepIn(puzzle, currBrick);
	}

}
