/*
 * Holds the shared setup of a puzzle reader: an ordered list of puzzle filters and one of puzzle
 * modifiers, each created with room for ten entries, plus the abstract operations a concrete
 * reader must supply to build bricks, names and puzzle arrays from metadata. The add methods
 * return the reader itself so that calls can be chained.
 */
package eu.talrirex.android.steam.states.game.puzzle.reader;

import eu.talrirex.android.g2d.util.FixedList;
import eu.talrirex.android.steam.states.game.puzzle.Puzzle;
import eu.talrirex.android.steam.states.game.puzzle.brick.type.IBrick;
import eu.talrirex.android.steam.states.game.puzzle.reader.filter.IPuzzleFilter;
import eu.talrirex.android.steam.states.game.puzzle.reader.modifier.IPuzzleModifier;

public abstract class AbstractPuzzleReader {
    private final int MAX_FILTERS = 10;
    private final int MAX_MODIFIERS = 10;

    protected final FixedList<IPuzzleFilter> filters = new FixedList<>(MAX_FILTERS);
    protected final FixedList<IPuzzleModifier> modifiers = new FixedList<>(MAX_MODIFIERS);


    public AbstractPuzzleReader addFilter(IPuzzleFilter filter) {
        filters.add(filter);
        return this;
    }

    /**
     * A null array adds nothing. Otherwise each element goes through addFilter in array order, so
     * the same capacity applies.
     */
    public AbstractPuzzleReader addFilters(IPuzzleFilter[] puzzleFilters) {
        if (puzzleFilters != null) {
            int size = puzzleFilters.length;
            for (int i = 0; i < size; i++) {
                addFilter(puzzleFilters[i]);
            }
        }
        return this;
    }

    public AbstractPuzzleReader addModifier(IPuzzleModifier modifier) {
        modifiers.add(modifier);
        return this;
    }

    public void removeFilters() {
        filters.clear();
    }

    public void removeModifiers() {
        modifiers.clear();
    }


    public abstract IBrick[] getBricks(PuzzleMetadata metadata);

    public abstract char[] getPuzzleName(PuzzleMetadata metadata);

    public abstract Puzzle[] getPuzzles(int limitFilter, boolean shufflePuzzle);
}
