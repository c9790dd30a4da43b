package eu.talrirex.android.steam.states.game.puzzle.reader.filter;

import eu.talrirex.android.steam.states.game.puzzle.reader.PuzzleMetadata;

/**
 * This class define a series of filters that will used to split a set of puzzles into groups
 */
public class PuzzlesCountFilter
{

	/**
	 * Each filter defines one group of puzzles. totalFilters is set once, from this array's
	 * length, when the object is built.
	 */
	private Filter[] filters;

	private int totalFilters;

	/**
	 * @param filter a filter parameter
	 */
	public PuzzlesCountFilter(Filter filter)
	{
		// A single Filter argument selects this constructor over the varargs one, and either way
		// the result holds one filter.
		filters = new Filter[1];
		filters[0] = filter;
		totalFilters = filters.length;
	}

	/**
	 * @param filters an array of filter parameter
	 */
	public PuzzlesCountFilter(Filter... filters)
	{
		// The given array is kept as it is, so later writes to it by the caller change these
		// filters.
		this.filters = filters;
		totalFilters = filters.length;
	}

	/**
	 * @return total puzzles sum that defined by all filters
	 */
	public int getTotalPuzzles()
	{
		// Adds up each group's count, e.g. groups of 10 and 15 give 25.
		int counter = 0;
		for (int i = 0; i < totalFilters; i++)
			counter += filters[i].mCountPuzzles;

		return counter;
	}

	/**
	 * Get defined filters by the user
	 *
	 * @return an array filters
	 */
	public Filter[] getFilters()
	{
		// Returns the stored array itself, so changes to it are seen here.
		return filters;
	}

	/**
	 * This class represent a filter that will used to classify the puzzle by number
	 */
	public static class Filter implements IPuzzleFilter
	{
		/**
		 * At most one mode is active, because mWithAnySpecials is true only when every per-brick
		 * flag is false.
		 */
		protected final int mDifficulty, mCountPuzzles;
		protected final boolean mWithAnySpecials, mWithChameleon, mWithFiller;
		protected final boolean mWithGuest, mWithTeleport, mWithHome;

		/**
		 * Filter ONLY the puzzles that have no chameleon, filler, guest, teleport or home bricks
		 *
		 * @param difficulty  the INTERNAL difficulty code
		 * @param countPuzzles number of puzzles in this filtering group
		 */
		public Filter(int difficulty, int countPuzzles)
		{
			// Passes withAnySpecials as false, so every per-brick flag is false and only puzzles
			// with none of those bricks match.
			this(difficulty, countPuzzles, false);
		}

		/**
		 * @param difficulty  the INTERNAL difficulty code
		 * @param countPuzzles number of puzzles in this filtering group
		 * @param withAnySpecials true if ANY specials brick is required in the puzzle otherwise - false
		 */
		public Filter(int difficulty, int countPuzzles, boolean withAnySpecials)
		{
			checkCount(countPuzzles);

			mDifficulty = difficulty;
			mCountPuzzles = countPuzzles;
			mWithAnySpecials = withAnySpecials;

			// auto set to false because this param has precedence
			mWithChameleon = false;
			mWithFiller = false;
			mWithGuest = false;
			mWithTeleport = false;
			mWithHome = false;
		}

		/**
		 * @param difficulty  the INTERNAL difficulty code
		 * @param countPuzzles number of puzzles in this filtering group
		 * @param withChameleon true if chameleon bricks are required, false if they must be absent
		 * @param withFiller true if filler bricks are required, false if they must be absent
		 * @param withGuest true if guest bricks are required, false if they must be absent
		 * @param withTeleport true if teleport bricks are required, false if they must be absent
		 * @param withHome true if home bricks are required, false if they must be absent
		 */
		public Filter(int difficulty, int countPuzzles, boolean withChameleon, boolean withFiller, boolean withGuest,
					  boolean withTeleport, boolean withHome)
		{
			checkCount(countPuzzles);

			mDifficulty = difficulty;
			mCountPuzzles = countPuzzles;
			mWithChameleon = withChameleon;
			mWithFiller = withFiller;
			mWithGuest = withGuest;
			mWithTeleport = withTeleport;
			mWithHome = withHome;

			// auto set to false so the per brick params are used
			mWithAnySpecials = false;
		}

		private void checkCount(int count)
		{
			// Both zero and negative counts are rejected.
			if (count <= 0)
				throw new IllegalArgumentException("count param can NOT be less than 0");
		}

		/**
		 * @return the INTERNAL difficulty code
		 */
		public int getDifficulty()
		{
			return mDifficulty;
		}

		/**
		 * @return number of puzzles in this filtering group
		 */
		public int getCountPuzzles()
		{
			return mCountPuzzles;
		}


		@Override
		public boolean apply(PuzzleMetadata metadata)
		{
			// if difficulty does not match there is no need to check the other params
			if (metadata.difficulty != mDifficulty)
				return false;

			// When mWithAnySpecials is set, only specialBricks is checked and the per-brick flags
			// are ignored. Otherwise each flag must match exactly: true needs at least one such
			// brick and false needs none. Monster bricks are never checked.
			return mWithAnySpecials
					? metadata.specialBricks > 0
					: (((metadata.chameleonBricks > 0) == mWithChameleon)
					&& ((metadata.fillerBricks > 0) == mWithFiller)
					&& ((metadata.guestBricks > 0) == mWithGuest)
					&& ((metadata.teleportBricks > 0) == mWithTeleport)
					&& ((metadata.homeBricks > 0) == mWithHome));
		}

		@Override
		public String toString()
		{
			return "Filter{" +
					"mDifficulty=" + mDifficulty +
					", mCountPuzzles=" + mCountPuzzles +
					", mWithAnySpecials=" + mWithAnySpecials +
					", mWithChameleon=" + mWithChameleon +
					", mWithFiller=" + mWithFiller +
					", mWithGuest=" + mWithGuest +
					", mWithTeleport=" + mWithTeleport +
					", mWithHome=" + mWithHome +
					'}';
		}
	}
}
