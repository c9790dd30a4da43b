package eu.talrirex.android.steam.states.game.puzzle.reader.filter;

import eu.talrirex.android.steam.states.game.puzzle.reader.PuzzleMetadata;

/**
 * A interface for apply filter over puzzle meta data.
 */
public interface IPuzzleFilter
{
	/**
	 * @return true if metadata would not be filter out
	 * i.e. some filter test assert to true
	 */
	boolean apply(PuzzleMetadata metadata);
}
