package eu.talrirex.android.steam.states.game.puzzle.reader.filter;

import eu.talrirex.android.steam.states.game.puzzle.reader.PuzzleMetadata;

/**
 * Puzzle filter receive only puzzle meta data that has minimum and maximum number of home cell/brick
 */
public class PuzzleHomeBrickFilter implements IPuzzleFilter
{
	private final byte minHomeBricks;
	private final byte maxHomeBricks;

	/**
	 * @param minHomeBricks minimum number of home bricks or cells
	 * @param maxHomeBricks maximum number of home bricks or cells
	 */
	public PuzzleHomeBrickFilter(int minHomeBricks, int maxHomeBricks)
	{
		// Bounds are stored as byte, so arguments outside -128..127 wrap around, e.g. 200 becomes
		// -56.
		this.minHomeBricks = (byte) minHomeBricks;
		this.maxHomeBricks = (byte) maxHomeBricks;
	}

	@Override
	public boolean apply(PuzzleMetadata meta)
	{
		// Both bounds are inclusive: (1, 1) accepts exactly one home brick.
		return meta.homeBricks >= minHomeBricks && meta.homeBricks <= maxHomeBricks;
	}
}
