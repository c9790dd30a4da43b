package eu.talrirex.android.steam.states.game.puzzle.reader.filter;

import eu.talrirex.android.steam.states.game.puzzle.reader.PuzzleMetadata;

/**
 * <p>Log is produced in the format</p>
 *
 * <code>
 * i. Difficulty=x, Rows=y, Cols=z, Total Specials=q, Teleports=s, Fillers=u, Chemeleons=c, Guests=g
 * </code>
 *
 * <p>where x, y, z, q, s, u, c, g are values
 */
public class MetadataDebugFilter implements IPuzzleFilter
{
	/**
	 * Counts apply calls, so the first printed line is numbered 1 and the numbering continues
	 * across all calls.
	 */
	private int i = 0;

	@Override
	public boolean apply(PuzzleMetadata metadata)
	{
		System.out.println(String.format(" %d. Difficulty=%d, Rows=%d, Cols=%d, Total Specials=%d, Teleports=%d," +
				" Fillers=%d, Chemeleons=%d, Guests=%d",
				++i, metadata.difficulty, metadata.rows, metadata.cols,
				metadata.specialBricks, metadata.teleportBricks, metadata.fillerBricks,
				metadata.chameleonBricks, metadata.guestBricks)
		);

		// Always accepts, so it can sit in an AND chain to print each metadata without dropping
		// any.
		return true;
	}
}
