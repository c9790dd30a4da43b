/*
 * Owns the level's puzzles, keeps one current puzzle and mirrors its state as its own. Each update
 * advances the current puzzle. When the puzzle's state changes, the manager checks for a dead end
 * on step-in and then passes the state to the observer aggregator. setPuzzles and
 * setObserverAggregator must be called before initialize and update.
 */
package eu.talrirex.android.steam.states.game.puzzle;

import eu.talrirex.android.steam.levels.Level;
import eu.talrirex.android.steam.states.game.common.StatedObject;
import eu.talrirex.android.steam.states.game.puzzle.brick.item.BrickItemStorage;
import eu.talrirex.android.steam.states.game.puzzle.observer.ObserverAggregator;

public class PuzzleManager extends StatedObject
{
  private static final String LOG_TAG = PuzzleManager.class.getSimpleName();

  private Puzzle currPuzzle;

  private Puzzle[] puzzles;

  private ObserverAggregator observerAggregator;

  private StatedObject.StateListener puzzleStateListener = new StateListener();

  /**
   * the 0-based ID of this puzzle, within this level.  so first puzzle will
   * have puzzleId=0.
   */
  private int currPuzzleId = -1;

  private Level level;

  public PuzzleManager()
  {
    super(Puzzle.STATE_PAUSED);
  }

  public void initialize(BrickItemStorage itemStorage)
  {
    // Clearing the current puzzle makes loadPuzzle start on the middle row.
    currPuzzle = null;
    loadPuzzle(0);
    // The 25-loop start-game animation replaces the initialize animation that loadPuzzle began.
    currPuzzle.changeState(
        Puzzle.STATE_ANIMATION_START_GAME,
        25);

    changeState(currPuzzle.getState());
  }

  public void update()
  {
    currPuzzle.update();

    if (puzzleStateListener.isStateChanged())
    {
      int puzzleState = puzzleStateListener.getState();
      switch (puzzleState)
      {
        case Puzzle.STATE_BRICK_STEPIN:
          // If no move is left, a reload was started, so the state is read again and the reload
          // state is what gets mirrored and reported.
          if (!onBrickStepIn()) puzzleState = puzzleStateListener.getState();
          break;
      }

      changeState(puzzleState);
      observerAggregator.onPuzzleManagerStateChanged(puzzleState, currPuzzleId, currPuzzle);
    }
  }

  public boolean onBrickStepIn()
  {
    if (!currPuzzle.isNextMoveAvailable())
    {
      reloadPuzzle(true);
      return false;
    }

    return true;
  }

  public int getNextPuzzleId()
  {
    return currPuzzleId + 1;
  }

  public boolean isNextPuzzleAvailable()
  {
    return getNextPuzzleId() < puzzles.length;
  }

  public boolean loadNextPuzzle()
  {
    if (isNextPuzzleAvailable())
    {
      loadPuzzle(getNextPuzzleId());
      return true;
    }

    return false;
  }

  public void reloadPuzzle(boolean noMoreMoves)
  {
    currPuzzle.reloadPuzzle(noMoreMoves);
  }

  public void loadPuzzle(int puzzleId)
  {
    if (puzzleId >= puzzles.length)
      throw new ArrayIndexOutOfBoundsException("Trying to load puzzle: " + puzzleId + ". Total puzzles: " + puzzles.length);

    // The first puzzle starts on the middle row (5 rows gives row 2). Later puzzles keep the row
    // the player stood on in the previous puzzle.
    int startRow = currPuzzle == null
        ? (int) Math.ceil(puzzles[puzzleId].getRowsTotal() / 2.0) - 1
        : currPuzzle.getActiveBrick().getRow();

    currPuzzleId = puzzleId;

    currPuzzle = puzzles[puzzleId];
    currPuzzle.initialize(startRow);

    // The listener follows the new puzzle so update sees its state changes.
    puzzleStateListener.setStatedObject(currPuzzle);
  }

  public int getTotalPuzzles()
  {
    return puzzles.length;
  }

  public Puzzle[] getPuzzles()
  {
    return puzzles;
  }

  public int getCurrPuzzleId()
  {
    return currPuzzleId;
  }

  public Puzzle getPuzzle(int puzzleId)
  {
    return puzzles[puzzleId];
  }

  public Puzzle getCurrPuzzle()
  {
    return currPuzzle;
  }

  public void setObserverAggregator(ObserverAggregator observerAggregator)
  {
    this.observerAggregator = observerAggregator;
  }

  public void setPuzzles(Puzzle[] puzzles)
  {
    this.puzzles = puzzles;
  }

  public Level getLevel()
  {
    return level;
  }

  public void setLevel(Level level)
  {
    this.level = level;
  }
}
