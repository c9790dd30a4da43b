package eu.talrirex.android.steam.states.game.puzzle.reader.filter;

import eu.talrirex.android.g2d.util.FixedList;
import eu.talrirex.android.steam.states.game.puzzle.reader.PuzzleMetadata;

/**
 * Puzzle filter operator OR filter for compound many filter at once i.e.
 * receive only puzzle meta data which has any filters conditions
 */
public class FilterOperatorOr implements IPuzzleFilter
{
	private final int MAX_OPERATORS = 5;
	/**
	 * Holds at most MAX_OPERATORS filters, which are checked in the order they were added.
	 */
	private final FixedList<IPuzzleFilter> filters = new FixedList<>(MAX_OPERATORS);

	@Override
	public boolean apply(PuzzleMetadata metadata)
	{
		// Stops at the first filter that accepts, so later filters are not called. With no filters
		// added, every metadata is rejected.
		int size = filters.size();
		for (int i = 0; i < size; i++)
		{
			if (filters.get(i).apply(metadata))
				return true;
		}
		return false;
	}

	/**
	 * By adding a filter you determine that it must apply
	 * in other words filter can not to have empty value
	 *
	 * @param filter not null instance
	 * @return this instance for use it in a chain
	 */
	public FilterOperatorOr addFilter(IPuzzleFilter filter)
	{
		filters.add(filter);
		return this;
	}
}
