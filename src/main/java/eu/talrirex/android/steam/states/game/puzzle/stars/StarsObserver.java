/*
 * Tracks how many stars the player keeps. A star is lost when a timer loop ends, or when the next
 * puzzle loads while the current one is not cleared. Clearing is judged by the shared
 * BricksTotalObserver. Once the counter is at zero, any further loss sets the game-over flag
 * instead of lowering the counter. The starting count comes from setStarsCount, and readers poll
 * getStarsCounter and isGameOver.
 */
package eu.talrirex.android.steam.states.game.puzzle.stars;

import eu.talrirex.android.steam.states.game.puzzle.brick.type.IBrick;
import eu.talrirex.android.steam.states.game.puzzle.observer.BricksTotalObserver;
import eu.talrirex.android.steam.states.game.puzzle.observer.IBrickObserver;
import eu.talrirex.android.steam.states.game.puzzle.timer.ITimerLoopEndListener;
import eu.talrirex.android.steam.states.game.puzzle.timer.Timer;

public class StarsObserver implements IBrickObserver,ITimerLoopEndListener {

	@SuppressWarnings("unused")
	private static final String LOG_TAG = StarsObserver.class.getSimpleName();
	private int mStarsCounter;
	private final BricksTotalObserver mBricksTotalObserver;
	
	private boolean mGameOver;

	public StarsObserver(BricksTotalObserver bricksTotal) {
		mBricksTotalObserver = bricksTotal;
	}

	@Override
	public void initialize() {
		mGameOver = false;
	}
	
	/**
	 * The counter never goes below zero: with 1 star, the first loss leaves 0 and the second sets
	 * game over.
	 */
	private void removeStar() {
		if (mStarsCounter > 0) {
			mStarsCounter--;
		} else {
			mGameOver = true;
		}
	}
	
	public int getStarsCounter() {
		return mStarsCounter;
	}

	@Override
	public void onTimerLoopEnd(Timer timer) {
		removeStar();
	}

	@Override
	public void onBeforeLoadNextPuzzle(int puzzleId) {
		// Leaving a puzzle that is already cleared costs no star.
		if (!mBricksTotalObserver.isCurrentPuzzleCleared()) {
			removeStar();
		}
	}

	@Override
	public void onPuzzleReload(int puzzleId) {
	}

	// --- notsupported
	@Override
	public void onAfterLoadNextPuzzle(int puzzleId) {}

	@Override
	public void onActiveBrickChanged(int puzzleId,IBrick activeBrick) {}
	// ---

	public boolean isCurrentPuzzleCleared() {
		return mBricksTotalObserver.isCurrentPuzzleCleared();
	}
	
	public void setStarsCount(int maxStarts) {
		mStarsCounter = maxStarts;
	}

	public boolean isGameOver() {
		return mGameOver;
	}
	
}
