package eu.talrirex.android.steam.states.game.puzzle.observer;

import eu.talrirex.android.g2d.util.FixedList;
import eu.talrirex.android.steam.states.game.puzzle.Puzzle;
import eu.talrirex.android.steam.states.game.puzzle.brick.type.IBrick;

/**
 * Hands every call on to each added observer, in the order they were added. PuzzleManager reports
 * its state changes here, and they are turned into the IBrickObserver calls.
 */
public class ObserverAggregator implements IBrickObserver {

	private static final int MAX_OBSERVERS = 5;
	private final FixedList<IBrickObserver> observers = new FixedList<IBrickObserver>(MAX_OBSERVERS);

	public void addObserver(IBrickObserver observer) {
		observers.add(observer);
	}

	public void removeObservers() {
		observers.clear();
	}

	/**
	 * Puzzle states: INITED and STEPIN put the player on a new active brick, RELOADED restarts the
	 * puzzle on its start brick (passed on as a reload alone, so the cleared counters stay cleared),
	 * SOLVED comes before the next puzzle is loaded and ANIMATION_PUZZLE_INITIALIZE after it was
	 * loaded. Other states are not passed on.
	 */
	public void onPuzzleManagerStateChanged(int state, int puzzleId, Puzzle puzzle) {
		switch (state) {
		case Puzzle.STATE_RELOADED:
			onPuzzleReload(puzzleId);
			break;
		case Puzzle.STATE_INITED:
		case Puzzle.STATE_BRICK_STEPIN:
			onActiveBrickChanged(puzzleId, puzzle.getActiveBrick());
			break;
		case Puzzle.STATE_SOLVED:
			onBeforeLoadNextPuzzle(puzzleId);
			break;
		case Puzzle.STATE_ANIMATION_PUZZLE_INITIALIZE:
			onAfterLoadNextPuzzle(puzzleId);
			break;
		}
	}

	@Override
	public void initialize() {
		for (int i = 0, size = observers.size(); i < size; i++) {
			observers.get(i).initialize();
		}
	}

	@Override
	public void onActiveBrickChanged(int puzzleId, IBrick brick) {
		for (int i = 0, size = observers.size(); i < size; i++) {
			observers.get(i).onActiveBrickChanged(puzzleId, brick);
		}
	}

	@Override
	public void onBeforeLoadNextPuzzle(int puzzleId) {
		for (int i = 0, size = observers.size(); i < size; i++) {
			observers.get(i).onBeforeLoadNextPuzzle(puzzleId);
		}
	}

	@Override
	public void onAfterLoadNextPuzzle(int puzzleId) {
		for (int i = 0, size = observers.size(); i < size; i++) {
			observers.get(i).onAfterLoadNextPuzzle(puzzleId);
		}
	}

	@Override
	public void onPuzzleReload(int puzzleId) {
		for (int i = 0, size = observers.size(); i < size; i++) {
			observers.get(i).onPuzzleReload(puzzleId);
		}
	}
}
