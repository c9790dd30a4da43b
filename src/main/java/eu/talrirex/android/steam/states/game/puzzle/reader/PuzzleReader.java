/*
 * Builds the array of puzzles for a level from an IPuzzleStore. getPuzzles(Level) drives the whole
 * pass: it parses every puzzle's metadata, keeps the ids whose stored size fits the level and
 * randomly draws the counts each of the level's count filters asks for. It then loads bricks for
 * the drawn ids, shuffles and sorts the puzzles by difficulty, runs the registered modifiers and
 * finally stamps each brick with its row and column. Puzzles are addressed by their index into the
 * metadata array, and the id lists are reused fields, so their contents hold only until the next
 * call.
 */
package eu.talrirex.android.steam.states.game.puzzle.reader;

import eu.talrirex.android.g2d.util.IntArrayList;
import eu.talrirex.android.g2d.util.RandomUtils;
import eu.talrirex.android.steam.levels.Level;
import eu.talrirex.android.steam.states.game.puzzle.Puzzle;
import eu.talrirex.android.steam.states.game.puzzle.brick.type.IBrick;
import eu.talrirex.android.steam.states.game.puzzle.reader.filter.IPuzzleFilter;
import eu.talrirex.android.steam.states.game.puzzle.reader.filter.PuzzlesCountFilter;
import eu.talrirex.android.steam.states.game.puzzle.reader.modifier.IPuzzleModifier;
import eu.talrirex.android.steam.states.game.puzzle.reader.store.IPuzzleStore;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Random;

public class PuzzleReader extends AbstractPuzzleReader {
    private final PuzzleDifficultyComparator difficultyComparator = new PuzzleDifficultyComparator();
    private final Random random = new Random();

    /**
     * Scratch id lists reused across calls so they are not allocated again; each is reset before
     * it is filled.
     */
    private final IntArrayList mPuzzlesIdsSized = new IntArrayList(100);
    private final IntArrayList mPuzzlesIdsTempFiltered = new IntArrayList(100);
    private final IntArrayList mPuzzlesIdsTempSelected = new IntArrayList(100);

    private IPuzzleStore store;

    private PuzzleMetadata[] metadata;

    private Puzzle[] puzzles;

    /**
     * Name last read from the store during getBricks, returned by getPuzzleName.
     */
    private char[] name;

    private IntArrayList mPuzzlesIdsAll;

    public PuzzleReader() {}

    public PuzzleReader(IPuzzleStore store) {
        this.store = store;
    }

    /**
     * Load all the puzzle's metadata
     */
    private void loadMetadata() {
        if (store == null) {
            throw new IllegalStateException("Puzzle store is empty!");
        }

        // The offsets array holds one pair per puzzle, puzzle data offset then metadata offset, so
        // its length is twice the puzzle count. Each block's link bytes run up to the next pair's
        // metadata offset, so the pairs must be in ascending metadata order.
        int[] offsetInts = store.getOffsets();
        byte[] metaBytes = store.getMetadata();

        int offsetSize = offsetInts.length;
        int totalPuzzles = offsetSize / 2;
        metadata = new PuzzleMetadata[totalPuzzles];

        int counter = 0;

        for (int i = 0; i < offsetSize; i += 2) {
            int puzzleOffset = offsetInts[i];
            int metaOffset = offsetInts[i + 1];
            int nextMetaOffset;
            // The last puzzle's link bytes run to the end of the metadata array. Any other
            // puzzle's link bytes end where the next pair's metadata offset, at i + 3, begins.
            if((i + 2) == offsetSize) {
                nextMetaOffset = metaBytes.length;
            } else {
                nextMetaOffset = offsetInts[i + 1 + 2];
            }

            metadata[counter++] = new PuzzleMetadata(puzzleOffset, metaOffset, nextMetaOffset, metaBytes);
        }
    }

    /**
     * Copies the ids of the puzzles accepted by all passed filters into the destination list.
     * @return the number of accepted puzzles
     */
    private int applyFilters(IPuzzleFilter[] filters, IntArrayList sourcePuzzles, IntArrayList destinationPuzzles){
        int totalFilters = filters.length;
        int totalPuzzles = sourcePuzzles.size();
        int totalActivePuzzles = 0;

        for(int p = 0; p < totalPuzzles; p++) {
            int puzzleId =  sourcePuzzles.get(p);
            PuzzleMetadata puzzle = metadata[puzzleId];
            boolean puzzleActive = true;

            for (int i = 0; i < totalFilters; i++) {
                IPuzzleFilter filter = filters[i];
                boolean isValid = filter.apply(puzzle);
                if (!isValid) {
                    puzzleActive = false;
                    break;
                }
            }

            if (puzzleActive) {
                totalActivePuzzles++;
                destinationPuzzles.add(puzzleId);
            }
        }
        return totalActivePuzzles;
    }

    /**
     * Copies the ids of the puzzles accepted by the passed filter into the destination list.
     * @return the number of accepted puzzles
     */
    private int applyFilter(IPuzzleFilter filter, IntArrayList sourcePuzzles, IntArrayList destinationPuzzles){
        int totalPuzzles = sourcePuzzles.size();
        int totalActivePuzzles = 0;

        for(int p = 0; p < totalPuzzles; p++) {
            int puzzleId =  sourcePuzzles.get(p);
            PuzzleMetadata puzzle = metadata[puzzleId];
            boolean puzzleActive = filter.apply(puzzle);

            if (puzzleActive) {
                totalActivePuzzles++;
                destinationPuzzles.add(puzzleId);
            }
        }
        return totalActivePuzzles;
    }

    /**
     * Load the puzzles for the specified level & puzzle count filter.
     */
    private void loadPuzzles(IntArrayList sourcePuzzles, Level level, boolean shufflePuzzles) {
        PuzzlesCountFilter puzzlesCountFilter = level.getPuzzlesCountFilter();
        if (puzzlesCountFilter  == null) {
            throw new IllegalStateException("Puzzles count filter can't be null!");
        }
        int puzzlesLimit  = puzzlesCountFilter.getTotalPuzzles();
        if (puzzlesLimit == 0) {
            throw new IllegalArgumentException("You want to load 0 puzzles?");
        }
        mPuzzlesIdsTempSelected.resetQuick();

        PuzzlesCountFilter.Filter[] filters = puzzlesCountFilter.getFilters();
        int filtersSize = filters.length;
            // Each count filter draws its own quota from the full source list. The matching ids
            // are collected and shuffled, and the last howMuch of them are moved into the
            // selection, so no id is drawn twice within one filter.
            for (int f = 0; f < filtersSize; f++) {
                mPuzzlesIdsTempFiltered.resetQuick();

                PuzzlesCountFilter.Filter countFilter = filters[f];
                applyFilter(countFilter, sourcePuzzles, mPuzzlesIdsTempFiltered);
                int howMuch = countFilter.getCountPuzzles();
                if (howMuch > mPuzzlesIdsTempFiltered.size()) {
                    throw new IllegalStateException("Not not enough " + level.getSizeRows() + "x" + level.getSizeColumns() + " puzzles for count filter: " + countFilter.toString());
                }
                // Randomly choose from filtered puzzles, based on the needed number of filtered puzzles!

                mPuzzlesIdsTempFiltered.shuffle(RandomUtils.randomizer);

                for (int i = 0; i < howMuch; i++) {
                    mPuzzlesIdsTempSelected.add(mPuzzlesIdsTempFiltered.removeAt(mPuzzlesIdsTempFiltered.size()-1));
                }
            }

        // The quotas of all count filters must add up exactly to the level's total; for example,
        // filters asking for 3 and 5 need a total of 8.
        if (puzzlesLimit != mPuzzlesIdsTempSelected.size()) {
            throw new IllegalStateException("Required puzzles size does not match");
        }
        // Ids are sorted so bricks load in ascending store order; the random order is applied
        // later to the built puzzles.
        mPuzzlesIdsTempSelected.sort();
        puzzles = new Puzzle[puzzlesLimit];


        for (int i = 0; i < puzzlesLimit; i++) {
            int idx = mPuzzlesIdsTempSelected.get(i);
            Puzzle puzzle = new Puzzle();
            puzzle.loadBricks(this, metadata[idx]);
            puzzles[i] = puzzle;
        }

        if(shufflePuzzles) {
            shufflePuzzles();
        }
    }

    @Override
    public IBrick[] getBricks(PuzzleMetadata metadata) {
        int totalBricks = metadata.rows * metadata.cols;
        int puzzleOffset = metadata.puzzleOffset;

        IBrick[] bricks = new IBrick[totalBricks];
        int i;

        for (i = 0; i < totalBricks; i++) {
            bricks[i] = store.getBrick(puzzleOffset, i);
        }

        // The store is asked for the name after the bricks are read, and the result is kept in
        // name for getPuzzleName.
        name = store.getPuzzleName();

        if (metadata.bricksLinks != null) {
            int size = metadata.bricksLinks.length;
            // Each link pair makes the brick at the first position point to the brick at the
            // second. Positions index the row-major bricks array just built.
            for (i = 0; i < size; i+=2) {
                int parentPos = metadata.bricksLinks[i];
                int childPos = metadata.bricksLinks[i + 1];
                bricks[parentPos].setLinkedBrick(bricks[childPos]);
            }
        }

        return bricks;
    }

    /**
     * Ignores its argument and returns the name cached by the most recent getBricks call, so it
     * must be called after that puzzle's bricks were read.
     */
    @Override
    public char[] getPuzzleName(PuzzleMetadata metadata) {
        return name;
    }

    protected void applyModifiers() {
        int totalPuzzles = puzzles.length;
        int totalModifiers = modifiers.size();

        // Every modifier runs on every puzzle, puzzle by puzzle, with the modifiers in the order
        // they were added.
        for(int p = 0; p < totalPuzzles; p++) {
            Puzzle puzzle = puzzles[p];
            for (int i = 0; i < totalModifiers; i++) {
                IPuzzleModifier modifier = modifiers.get(i);
                modifier.apply(puzzle);
            }
        }
    }

    private void setBrickRowCol() {
        int totalPuzzles = puzzles.length;

        for(int p = 0; p < totalPuzzles; p++) {
            Puzzle puzzle = puzzles[p];
            IBrick bricks[] = puzzle.getBricks();
            int rows = puzzle.getRowsTotal();
            int cols = puzzle.getColsTotal();

            for(int r = 0; r < rows; r++) {
                for(int c = 0; c < cols; c++) {
                    // Bricks are stored row-major: with 9 columns, index 20 is row 2, col 2.
                    int i = (r * cols) + c;

                    bricks[i].setRow(r);
                    bricks[i].setCol(c);
                }
            }

        }
    }

    private void shufflePuzzles() {
        int len = puzzles.length - 1;
        for (int i = 0; i < len; i++) {
            // A Fisher-Yates shuffle: j is drawn uniformly from i to the last index, so every
            // permutation is equally likely.
            int j = i + random.nextInt(len - i + 1);
            if (i != j) {
                Puzzle puzzle = puzzles[i];
                puzzles[i] = puzzles[j];
                puzzles[j] = puzzle;
            }
        }
    }

    /**
     * Sort the loaded puzzles based on passed comparator.
     * @param comparator
     */
    private void sortPuzzles(Comparator<Puzzle> comparator) {
        Arrays.sort(puzzles, comparator);
    }

    @Override
    public Puzzle[] getPuzzles(int limitFilter, boolean shufflePuzzle) {
        throw new RuntimeException("This method is not implemented!");
    }

    /**
     * Collects the ids of all loaded puzzles
     */
    private IntArrayList loadAllPuzzlesIds() {
        // Ids are simply 0 to metadata.length - 1. The list is created once and refilled on later
        // calls.
        final int size = metadata.length;
        if (mPuzzlesIdsAll == null) {
            mPuzzlesIdsAll = new IntArrayList(size);
        } else {
            mPuzzlesIdsAll.resetQuick();
        }

        for (int i = 0; i < size; i++) {
            mPuzzlesIdsAll.add(i);
        }

        return mPuzzlesIdsAll;
    }

    /**
     * Filter puzzles based on their size
     * @param level
     */
    private IntArrayList filterPuzzlesBySize(final Level level) {
        final IntArrayList allPuzzlesIds = loadAllPuzzlesIds();
        mPuzzlesIdsSized.resetQuick();

        applyFilter(new IPuzzleFilter() {
            // Matches only puzzles whose stored rows equal the level's rows and whose stored
            // columns are two more; for example, a 6x7 level keeps 6x9 puzzles.
            private final int mRows = level.getSizeRows();
            // stored puzzles have two more columns than the level
            private final int mCols = level.getSizeColumns()+2;


            @Override
            public boolean apply(PuzzleMetadata metadata) {
                return mRows == metadata.rows && mCols == metadata.cols;
            }
        }, allPuzzlesIds, mPuzzlesIdsSized);

        return mPuzzlesIdsSized;
    }

    public Puzzle[] getPuzzles(Level level) {
        // Metadata is re-read from the store on every call, so a store set through setStore takes
        // effect on the next call.
        loadMetadata();
        IntArrayList puzzlesIds = filterPuzzlesBySize(level);
        loadPuzzles(puzzlesIds, level, true);
        // Arrays.sort on objects is stable, so puzzles of equal difficulty keep the random order
        // from the shuffle.
        sortPuzzles(difficultyComparator);
        applyModifiers();
        // Row and column are set last, from each puzzle's brick array as it stands after the
        // modifiers.
        setBrickRowCol();
        return puzzles;
    }

    public IPuzzleStore getPuzzleStore() {
        return store;
    }

    public void setStore(IPuzzleStore store) {
        this.store = store;
    }

    /**
     * Compare two {@link Puzzle}s by their difficulty
     */
    class PuzzleDifficultyComparator implements Comparator<Puzzle> {
        public int compare(Puzzle p1, Puzzle p2) {
            int diff1 = p1.getMetadata().difficulty;
            int diff2 = p2.getMetadata().difficulty;
            // Sorts by ascending difficulty. The values come from signed bytes, so the subtraction
            // cannot overflow.
            return diff1 - diff2;
        }
    }
}
