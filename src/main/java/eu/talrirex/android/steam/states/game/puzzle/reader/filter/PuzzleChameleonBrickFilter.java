package eu.talrirex.android.steam.states.game.puzzle.reader.filter;

import eu.talrirex.android.steam.states.game.puzzle.reader.PuzzleMetadata;

/**
 * Puzzle filter receive only puzzle meta data that has minimum and maximum number chameleon cell/brick
 */
public class PuzzleChameleonBrickFilter implements IPuzzleFilter
{
	private final byte minChameleonBricks;
	private final byte maxChameleonBricks;

	/**
	 * @param minChameleonBricks minimum number of chameleon bricks or cells
	 * @param maxChameleonBricks maximum number of chameleon bricks or cells
	 */
	public PuzzleChameleonBrickFilter(int minChameleonBricks, int maxChameleonBricks)
	{
		// Bounds are stored as byte, so arguments outside -128..127 wrap around, e.g. 200 becomes
		// -56.
		this.minChameleonBricks = (byte) minChameleonBricks;
		this.maxChameleonBricks = (byte) maxChameleonBricks;
	}

	@Override
	public boolean apply(PuzzleMetadata meta)
	{
		// Both bounds are inclusive: (1, 3) accepts 1, 2 or 3 chameleon bricks.
		return meta.chameleonBricks >= minChameleonBricks && meta.chameleonBricks <= maxChameleonBricks;
	}
}
