package eu.talrirex.android.steam.states.game.puzzle.reader.filter;

import eu.talrirex.android.steam.states.game.puzzle.reader.PuzzleMetadata;

/**
 * Puzzle filter receive only puzzle meta data that has equals rows and columns
 */
class PuzzleSizeFilter implements IPuzzleFilter
{
	private int rows;
	private int cols;

	/**
	 * @param rows number of puzzle bricks/cells rows
	 * @param cols number of puzzle bricks/cells columns
	 */
	public PuzzleSizeFilter(int rows, int cols)
	{
		this.rows = rows;
		// metadata columns are compared with two more than the given count
		this.cols = cols + 2;
	}

	@Override
	public boolean apply(PuzzleMetadata meta)
	{
		// Both values must match exactly: built with (8, 6), it accepts only metadata with rows 8
		// and cols 8.
		return rows == meta.rows && cols == meta.cols;
	}
}
