package eu.talrirex.android.steam.states.game.puzzle.reader.filter;

import eu.talrirex.android.steam.states.game.puzzle.reader.PuzzleMetadata;

/**
 * Puzzle filter receive only puzzle meta data that has at least one monster cell/brick
 */
public class PuzzleAtLeastOneMonsterBrickFilter implements IPuzzleFilter
{
	@Override
	public boolean apply(PuzzleMetadata meta)
	{
		// Rejects only a count of zero or less; there is no upper bound.
		return meta.monsterBricks > 0;
	}
}
