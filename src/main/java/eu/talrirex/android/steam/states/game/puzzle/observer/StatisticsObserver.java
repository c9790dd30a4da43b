/*
 * Counts player moves per puzzle and combines them with BricksTotalObserver's solve count into a
 * LevelStatistics snapshot. Each non-home brick event adds a move. onBeforeLoadNextPuzzle adds the
 * puzzle's moves to the level total, and initialize resets the per-puzzle counter.
 * getLevelStatistics refreshes the solved and move totals and returns the same object every time.
 * In setLevel, LevelStatistics also records the level's earlier stars, best time, solve count and
 * planet lock state for comparison with the current play.
 */
package eu.talrirex.android.steam.states.game.puzzle.observer;

import eu.talrirex.android.g2d.core2.Context;
import eu.talrirex.android.steam.MainGame;
import eu.talrirex.android.steam.levels.Level;
import eu.talrirex.android.steam.levels.Planet;
import eu.talrirex.android.steam.levels.PlanetManager;
import eu.talrirex.android.steam.states.game.puzzle.brick.type.IBrick;
import eu.talrirex.android.steam.states.game.puzzle.stars.StarsObserver;
import eu.talrirex.android.steam.states.game.puzzle.timer.Timer;

public class StatisticsObserver implements IBrickObserver {

	private final BricksTotalObserver mBricksTotalObserver;
    private final StarsObserver mStarsObserver;
    
    private final LevelStatistics mLevelStatistics = new LevelStatistics();
    /**
     * Moves in the current puzzle; initialize zeroes it, but the load callbacks here do not.
     */
    private int mPlayerMoves = 0;
    
	public StatisticsObserver(BricksTotalObserver bricksTotalObserver, StarsObserver starsObserver) {
		mBricksTotalObserver = bricksTotalObserver;
		mStarsObserver = starsObserver;
	}

	@Override
    public void onActiveBrickChanged(int puzzleId, IBrick brick) {
		// home bricks (type 0) don't count as player moves
		if (brick.getType() != 0){
			mPlayerMoves++;
		}
	}

	@Override
	public void onAfterLoadNextPuzzle(int puzzleId) {}

	@Override
	public void onBeforeLoadNextPuzzle(int puzzleId) {
		//Add moves from last state to total counter
		mLevelStatistics.incTotalMoves(mPlayerMoves);
	}

	@Override
	public void onPuzzleReload(int puzzleId) {}

	@Override
	public void initialize() {
		mPlayerMoves = 0;
	}
	
	/**
	 * Returns the same instance on every call after refreshing it, so references taken earlier
	 * also change.
	 */
	public LevelStatistics getLevelStatistics(){
		recalculate();
		return mLevelStatistics;
	}
	
	private void recalculate(){
		mLevelStatistics.setTotalPuzzlesSolved(mBricksTotalObserver.getTotalPuzzlesSolved());
		// Overwrites the move total with the current puzzle's counter, replacing what
		// incTotalMoves accumulated.
		mLevelStatistics.setTotalPlayerMoves(mPlayerMoves);
	}
	
	/**
	 * As an inner class, each instance is tied to its StatisticsObserver; only the one held in
	 * mLevelStatistics is created here.
	 */
	public class LevelStatistics {
		private int mTotalPuzzlesSolved = 0;
		/**
		 * The Before fields hold values read in setLevel, taken from the level before this play's
		 * results are stored on it.
		 */
		private int mTotalPuzzlesSolvedBefore = 0;
		private int mTotalPlayerMoves = 0;
		private boolean mIsMoreLevelsLockedBefore = false;
		private boolean mIsPlanetLockedBefore = false;
		private int mStarsBefore = 0;
		private int mStarsNow = 0;
		private int mBestTimeBefore;
		private Level mLevel;
		private Timer mTimer;
		
		/*
		 * GETTERS/SETTERS
		 */
		public int getPuzzlesSolved() {
			return mTotalPuzzlesSolved;
		}
		
		public int getPuzzlesSolvedBefore(){
			return mTotalPuzzlesSolvedBefore;
		}

		public void setTotalPuzzlesSolved(int totalPuzzlesSolved) {
			mTotalPuzzlesSolved = totalPuzzlesSolved;
		}

		public int getTotalPlayerMoves() {
			return mTotalPlayerMoves;
		}

		public void setTotalPlayerMoves(int totalPlayerMoves) {
			mTotalPlayerMoves = totalPlayerMoves;
		}

		public int getStarsBefore() {
			return mStarsBefore;
		}

		public void setStarsBefore(int stars) {
			mStarsBefore = stars;
		}

		public int getStarsNow() {
			return mStarsNow;
		}

		public void setStarsNow(int stars) {
			mStarsNow = stars;
		}

		public void incTotalMoves(int moves) {
			this.mTotalPlayerMoves += moves;
		}
		
		public Level getLevel(){
			return mLevel;
		}
		
		/**
		 * Stores the level and records its state before the current play.
		 * @param level
		 */
		public void setLevel(Level level) {
			mLevel = level;

			// get game object to access the active planet
			PlanetManager planetManager = ((MainGame) Context.getInstance().getGame()).getPlanetManager();
			Planet planet = planetManager.getActivePlanet();
			planet.getLevels();
			planetManager.getLevelIndex(level);
			// True when more than two levels remain uncleared: 10 levels with 7 cleared gives 10 >
			// 9, true; with 8 cleared, false.
			mIsMoreLevelsLockedBefore = planet.getLevelsTotal() > planet.getLevelsCleared()+2;
			mIsPlanetLockedBefore = planet.isLocked();
			mTotalPuzzlesSolvedBefore = level.getPuzzlesSolved();
			mStarsBefore = level.getStars();
			mBestTimeBefore = level.getBestTime();
		}

		public boolean isIsMoreLevelsLocked() {
			return mIsMoreLevelsLockedBefore;
		}

		public boolean isPlanetLockedBefore() {
			return mIsPlanetLockedBefore;
		}
		
		public boolean isNewBestTime() {
			// A new best means more stars, or the same stars and a lower best time than recorded
			// before: 2 stars and 5000 before, 2 and 4200 now, gives true. mLevel is read only
			// when the stars are equal, so setLevel must come first.
			return (mStarsNow > mStarsBefore || (mStarsNow == mStarsBefore && mBestTimeBefore > mLevel
					.getBestTime()));
		}
		
		public Timer getTimer(){
			return mTimer;
		}
		
		public void setTimer(Timer timer){
			mTimer = timer;
		}
		
		@Override
		public String toString() {
			return "LevelStatistics{" +
					"mTotalPuzzlesSolved=" + mTotalPuzzlesSolved +
					", mTotalPlayerMoves=" + mTotalPlayerMoves +
					", mStarsNow=" + mStarsNow +
					", mStarsBefore=" + mStarsBefore +
					'}';
		}
		
	}

}
