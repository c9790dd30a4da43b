package eu.talrirex.android.steam.states.game.puzzle.reader.filter;

import eu.talrirex.android.steam.states.game.puzzle.reader.PuzzleMetadata;

/**
 * Puzzle filter receive only puzzle meta data that has minimum and maximum number of filler cell/brick
 */
public class PuzzleFillerBrickFilter implements IPuzzleFilter
{
	private final byte minFillerBricks;
	private final byte maxFillerBricks;

	/**
	 * @param minFillerBricks minimum number of filler bricks or cells
	 * @param maxFillerBricks maximum number of filler bricks or cells
	 */
	public PuzzleFillerBrickFilter(int minFillerBricks, int maxFillerBricks)
	{
		// Bounds are stored as byte, so arguments outside -128..127 wrap around, e.g. 200 becomes
		// -56.
		this.minFillerBricks = (byte) minFillerBricks;
		this.maxFillerBricks = (byte) maxFillerBricks;
	}

	@Override
	public boolean apply(PuzzleMetadata meta)
	{
		// Both bounds are inclusive: (0, 2) accepts 0, 1 or 2 filler bricks.
		return meta.fillerBricks >= minFillerBricks && meta.fillerBricks <= maxFillerBricks;
	}
}
