/*
 * On step-in, reads the cosmos model through the global game context and decides between moving on
 * and ending the game. The run counts as failed only when no stars remain and the current puzzle
 * is not cleared. Success with a next puzzle starts the solved animation. Otherwise the game ends,
 * reporting success as the negation of failure.
 */
package eu.talrirex.android.steam.states.game.puzzle.brick.abilities;

import eu.talrirex.android.g2d.core2.Context;
import eu.talrirex.android.steam.MainGame;
import eu.talrirex.android.steam.states.game.CosmosModel;
import eu.talrirex.android.steam.states.game.puzzle.Puzzle;
import eu.talrirex.android.steam.states.game.puzzle.brick.type.IBrick;
import eu.talrirex.android.steam.states.game.puzzle.stars.StarsObserver;

public class Finish extends AbstractAbility {

	public Finish(byte type) {
		super(type);
	}

	@Override
	public void onStepIn(Puzzle puzzle, IBrick currBrick) {
		CosmosModel gameModel = ((MainGame) Context.getInstance().getGame()).getGameState().getCosmosModel();
		StarsObserver starsObserver = gameModel.getStarsObserver();
		boolean nextPuzzleExists = gameModel.getPuzzleManager().isNextPuzzleAvailable();
		final boolean failed = starsObserver.getStarsCounter() <= 0 && !starsObserver.isCurrentPuzzleCleared();
		if (nextPuzzleExists && !failed) {
			// The delay scales with board width: 10 columns give 30.
			puzzle.changeState(Puzzle.STATE_ANIMATION_PUZZLE_SOLVED, puzzle.getColsTotal() * 3);
		} else {
			// A failed finish has no star left to lose: losing one would end the game a second
			// time, through the stars observer and CosmosManager.
			if (!failed)
				starsObserver.onBeforeLoadNextPuzzle(gameModel.getPuzzleManager().getCurrPuzzleId());
			gameModel.gameOver(!failed);
		}
	}

	@Override
	public boolean onStepOut(IBrick nextBrick) {
		return true;
	}

}
