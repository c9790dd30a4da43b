/*
 * Holds one level's settings together with the player's progress on it. Generators fill in the
 * grid size, times, difficulty and filters through the setters. setPuzzlesCountFilter also derives
 * the puzzle count from the count filter, so the count means something only after that call.
 * Progress (locked state, solved count, best time, stars) is set separately, and Planet reads
 * isCleared to count cleared levels and to decide whether the planet is locked.
 */
package eu.talrirex.android.steam.levels;

import eu.talrirex.android.steam.resources.Res;
import eu.talrirex.android.steam.states.game.puzzle.reader.filter.IPuzzleFilter;
import eu.talrirex.android.steam.states.game.puzzle.reader.filter.PuzzlesCountFilter;

public class Level {

    /**
     * Difficulty codes run from 0 (very easy) to 5 (extreme); GenUtils maps the codes VE, E, M, H,
     * VH and EX onto them.
     */
    public static final int DIFF_EASY = 1;
    public static final int DIFF_EXTREME = 5;
    public static final int DIFF_HARD = 3;
    public static final int DIFF_MEDIUM = 2;
    public static final int DIFF_VERY_EASY = 0;
    public static final int DIFF_VERY_HARD = 4;

    private String _name;
    private int _id;
    private boolean _locked;
    /**
     * Set only by setPuzzlesCountFilter, from the filter's total; stays 0 until then.
     */
    private int _puzzlesCount;
    private int _puzzlesSolved;
    private int _difficulty;
    private int _bestTime;
    /**
     * These defaults of 20 and 5 stay in effect for any level whose generator skips setInitialTime
     * or setExtraTime.
     */
    private int _initialTime = 20;
    private int _extraTime = 5;
    private IPuzzleFilter[] _filters;
    private PuzzlesCountFilter _puzzlesCountFilter;
    private String[][] _instructions;
    private boolean _showHelpDialogs = false;
    private int _no;
    private int mSizeRows;
    private int mSizeCols;
    /**
     * A negative value marks the level as not cleared, and getStars reports it as 0. Because the
     * field starts at 0, a new level counts as cleared until setStars stores a negative value.
     */
    private int mStars;

    /**
     * filters may be null; the short constructor passes null, and the GenPlanetTutorial levels
     * keep null because they never call setFilters.
     */
    public Level(String name, int id, boolean locked, int difficulty, int bestTime, IPuzzleFilter[] filters) {
        this._name = name;
        this._id = id;
        this._locked = locked;
        this._difficulty = difficulty;
        this._bestTime = bestTime;
        this._filters = filters;
    }

    public Level(String name, int id, int difficulty) {
        // New levels start locked, with the default best time.
        this(name, id, true, difficulty, Res.params.LEVEL_BEST_TIME_DEFAULT, null);
    }


    public String getName() {
        return this._name;
    }


    public void setName(String name) {
        this._name = name;
    }


    public int getId() {
        return _id;
    }


    public void setId(int id) {
        this._id = id;
    }


    public boolean isLocked() {
        return _locked;
    }


    public void setLocked(boolean locked) {
        this._locked = locked;
    }


    public void setPuzzlesSolved(int puzzlesSolved) {
        this._puzzlesSolved = puzzlesSolved;
    }


    public int getPuzzlesSolved() {
        return _puzzlesSolved;
    }


    public int getDifficulty() {
        return _difficulty;
    }


    public void setDifficulty(int difficulty) {
        this._difficulty = difficulty;
    }


    public int getBestTime() {
        return _bestTime;
    }

    /**
     * Values above Integer.MAX_VALUE are clamped, e.g. 3000000000 becomes 2147483647, so large
     * positive inputs never wrap when cast to int.
     */
    public void setBestTime(long bestTimeInMs) {
        this._bestTime = bestTimeInMs > Integer.MAX_VALUE ? Integer.MAX_VALUE : (int) bestTimeInMs;
    }

    public int getPuzzlesCount() {
        return _puzzlesCount;
    }


    public IPuzzleFilter[] getFilters() {
        return this._filters;
    }


    public void setFilters(IPuzzleFilter[] filters) {
        this._filters = filters;
    }

    public int getInitialTime() {
        return _initialTime;
    }

    public void setInitialTime(int _initialTime) {
        this._initialTime = _initialTime;
    }

    public int getExtraTime() {
        return _extraTime;
    }

    public void setExtraTime(int _extraTime) {
        this._extraTime = _extraTime;
    }

    public PuzzlesCountFilter getPuzzlesCountFilter() {
        return _puzzlesCountFilter;
    }

    /**
     * Dereferences the filter at once, so a null argument throws NullPointerException; the count
     * is read from the filter's total.
     */
    public void setPuzzlesCountFilter(PuzzlesCountFilter puzzlesCountFilter) {
        this._puzzlesCountFilter = puzzlesCountFilter;
        this._puzzlesCount = puzzlesCountFilter.getTotalPuzzles();
    }

    public String[][] getInstructions() {
        return _instructions;
    }

    public void setInstructions(String[][] instructions) {
        this._instructions = instructions;
    }

    /**
     * Cleared means a non-negative star count, so a level with 0 stars still counts as cleared.
     */
    public boolean isCleared() {
        return mStars >= 0;
    }

    public boolean isShowHelpDialogsEnabled() {
        return _showHelpDialogs;
    }

    public void setShowHelpDialogs(boolean showHelpDialogs) {
        this._showHelpDialogs = showHelpDialogs;
    }

    public int getLevelNo() {
        return this._no;
    }

    public void setLevelNo(int no) {
        this._no = no;
    }

    public void setPuzzlesSize(int rows, int columns) {
        this.mSizeRows = rows;
        this.mSizeCols = columns;
    }

    public int getSizeRows() {
        return mSizeRows;
    }

    public int getSizeColumns() {
        return mSizeCols;
    }

    /**
     * Clamps the negative not-cleared marker to 0, so callers never see a negative star count.
     */
    public int getStars() {
        return mStars < 0 ? 0 : mStars;
    }

    public void setStars(int mStars) {
        this.mStars = mStars;
    }
}
