package eu.talrirex.android.steam.states.game.puzzle.observer;

import eu.talrirex.android.steam.states.game.puzzle.brick.type.IBrick;

public interface IBrickObserver {
	/**
	 * Reset the observer state
	 */
    public void initialize();
	/**
	 * Move to the next active step in the puzzle
	 * @param brick - the active brick in the puzzle
	 */
	public void onActiveBrickChanged(int puzzleId, IBrick brick);

	/**
	 * Runs while the finished puzzle's state is still readable. onAfterLoadNextPuzzle follows once
	 * the next puzzle is loaded.
	 */
	public void onBeforeLoadNextPuzzle(int puzzleId);

	public void onAfterLoadNextPuzzle(int puzzleId);

	/**
	 * Reset the puzzle to start from scratch
	 */
	public void onPuzzleReload(int puzzleId);

}
