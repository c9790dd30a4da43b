package eu.talrirex.android.steam.states.game.puzzle.reader.filter;

import eu.talrirex.android.steam.states.game.puzzle.reader.PuzzleMetadata;

/**
 * Puzzle filter receive only puzzle meta data that has minimum and maximum number of special bricks/cells
 */
public class PuzzleSpecialBrickFilter implements IPuzzleFilter
{
	private final byte minSpecBricks;
	private final byte maxSpecBricks;

	/**
	 * @param minSpecBricks minimum number of special bricks
	 * @param maxSpecBricks maximum number of special bricks
	 */
	public PuzzleSpecialBrickFilter(int minSpecBricks, int maxSpecBricks)
	{
		// Bounds are stored as byte, so arguments outside -128..127 wrap around, e.g. 200 becomes
		// -56.
		this.minSpecBricks = (byte) minSpecBricks;
		this.maxSpecBricks = (byte) maxSpecBricks;
	}

	@Override
	public boolean apply(PuzzleMetadata meta)
	{
		// Both bounds are inclusive: (2, 4) accepts 2, 3 or 4 special bricks.
		return meta.specialBricks >= minSpecBricks && meta.specialBricks <= maxSpecBricks;
	}
}
