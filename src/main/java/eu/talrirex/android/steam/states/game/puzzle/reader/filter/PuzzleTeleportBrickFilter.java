package eu.talrirex.android.steam.states.game.puzzle.reader.filter;

import eu.talrirex.android.steam.states.game.puzzle.reader.PuzzleMetadata;

/**
 * Puzzle filter receive only puzzle meta data that has minimum and maximum number of teleport cell/brick
 */
public class PuzzleTeleportBrickFilter implements IPuzzleFilter
{
	private final byte minTeleportBricks;
	private final byte maxTeleportBricks;

	/**
	 * @param minTeleportBricks minimum number of teleport bricks or cells
	 * @param maxTeleportBricks maximum number of teleport bricks or cells
	 */
	public PuzzleTeleportBrickFilter(int minTeleportBricks, int maxTeleportBricks)
	{
		// Bounds are stored as byte, so arguments outside -128..127 wrap around, e.g. 200 becomes
		// -56.
		this.minTeleportBricks = (byte) minTeleportBricks;
		this.maxTeleportBricks = (byte) maxTeleportBricks;
	}

	@Override
	public boolean apply(PuzzleMetadata meta)
	{
		// Both bounds are inclusive: (0, 2) accepts 0, 1 or 2 teleport bricks.
		return meta.teleportBricks >= minTeleportBricks && meta.teleportBricks <= maxTeleportBricks;
	}
}
