package eu.talrirex.android.steam.states.game.puzzle.reader.filter;

import eu.talrirex.android.g2d.util.FixedList;
import eu.talrirex.android.steam.states.game.puzzle.reader.PuzzleMetadata;

/**
 * Puzzle filter operator AND filter for compound many filter at once i.e.
 * receive only puzzle meta data which match all filters conditions
 */
public class FilterOperatorAnd implements IPuzzleFilter
{
	// this is the max number of filters that can be combined
	private final int MAX_OPERATORS = 5;
	/**
	 * Holds at most MAX_OPERATORS filters, which are checked in the order they were added.
	 */
	private final FixedList<IPuzzleFilter> filters = new FixedList<>(MAX_OPERATORS);

	@Override
	public boolean apply(PuzzleMetadata metadata)
	{
		// Stops at the first filter that rejects, so later filters are not called. With no filters
		// added, every metadata passes.
		int size = filters.size();
		for (int i = 0; i < size; i++)
		{
			if (!filters.get(i).apply(metadata))
				return false;
		}
		return true;
	}

	/**
	 * By adding a filter you determine that it must apply
	 * in other words filter can not to have empty value
	 *
	 * @param filter not null instance
	 * @return this instance for use it in a chain
	 */
	public FilterOperatorAnd addFilter(IPuzzleFilter filter)
	{
		filters.add(filter);
		return this;
	}
}
