package eu.talrirex.android.steam.states.game.puzzle.reader.filter;

import eu.talrirex.android.steam.states.game.puzzle.reader.PuzzleMetadata;

/**
 * Puzzle filter receive only puzzle meta data that has minimum and maximum number of guest cell/brick
 */
public class PuzzleGuestBrickFilter implements IPuzzleFilter
{
	private final byte minGuestBricks;
	private final byte maxGuestBricks;

	/**
	 * @param minGuestBricks minimum number of guest bricks or cells
	 * @param maxGuestBricks maximum number of guest bricks or cells
	 */
	public PuzzleGuestBrickFilter(int minGuestBricks, int maxGuestBricks)
	{
		// Bounds are stored as byte, so arguments outside -128..127 wrap around, e.g. 200 becomes
		// -56.
		this.minGuestBricks = (byte) minGuestBricks;
		this.maxGuestBricks = (byte) maxGuestBricks;
	}

	@Override
	public boolean apply(PuzzleMetadata meta)
	{
		// Both bounds are inclusive: (0, 2) accepts 0, 1 or 2 guest bricks.
		return meta.guestBricks >= minGuestBricks && meta.guestBricks <= maxGuestBricks;
	}
}
