/*
 * Holds one puzzle's grid of bricks and drives it through a looped state machine covering moves,
 * reloads, initialization and game-over animations. Bricks sit in a flat row-major array filled by
 * loadBricks. A player move sets nextBrick and enters a step-out state. When a looped state
 * expires, onStateExpired makes nextBrick the active brick and picks the following state. The
 * two-argument changeState holds back reload and game-over requests while a looped state is still
 * counting, and onStateExpired applies them once that state expires.
 */
package eu.talrirex.android.steam.states.game.puzzle;

import eu.talrirex.android.steam.states.game.common.LoopedStatedObject;
import eu.talrirex.android.steam.states.game.player.Player;
import eu.talrirex.android.steam.states.game.puzzle.brick.BrickConstants;
import eu.talrirex.android.steam.states.game.puzzle.brick.type.IBrick;
import eu.talrirex.android.steam.states.game.puzzle.reader.AbstractPuzzleReader;
import eu.talrirex.android.steam.states.game.puzzle.reader.PuzzleMetadata;

public class Puzzle extends LoopedStatedObject
{
  public static final int PUZZLE_BRICK_REFILLER_CHANGE_COLOR_DELAY = 1;

  public static final int STATE_PAUSED = 0;
  public static final int STATE_INITED = 1;
  public static final int STATE_RELOADED = 2;
  public static final int STATE_SOLVED = 3;
  public static final int STATE_BRICK_STEPIN = 4;
  public static final int STATE_BRICK_STEPOUT = 5;
  public static final int STATE_GAME_OVER = 6;

  public static final int STATE_ANIMATION_START_GAME = 50;
  public static final int STATE_ANIMATION_PUZZLE_INITIALIZE = 51;
  public static final int STATE_ANIMATION_PUZZLE_SOLVED = 52;
  public static final int STATE_ANIMATION_PUZZLE_RELOAD_TELEPORT_IN = 53;
  public static final int STATE_ANIMATION_PUZZLE_RELOAD_TELEPORT_OUT = 54;
  public static final int STATE_ANIMATION_NO_MORE_MOVES_TELEPORT_IN = 55;
  public static final int STATE_ANIMATION_NO_MORE_MOVES_TELEPORT_OUT = 56;
  public static final int STATE_ANIMATION_PLAYER_TELEPORT_IN = 57;
  public static final int STATE_ANIMATION_PLAYER_TELEPORT_OUT = 58;
  public static final int STATE_ANIMATION_PUZZLE_RECOLOR_BRICKS = 59;
  public static final int STATE_ANIMATION_GAME_OVER_PUZZLE_SOLVED = 60;
  public static final int STATE_ANIMATION_GAME_OVER_PUZZLE_FAILED = 61;

  private static final String LOG_TAG = Puzzle.class.getSimpleName();

  /**
   * Brick the player currently stands on; it is replaced by nextBrick each time a looped state
   * expires.
   */
  private IBrick activeBrick;

  /**
   * Brick the player is moving to. It is set by onPlayerMoved or setNextBrick and becomes
   * activeBrick in onStateExpired.
   */
  private IBrick nextBrick;

  /**
   * Row-major grid: the brick at (row, col) is at index row * cols + col. For example, row 2, col
   * 3 with 6 cols is index 15.
   */
  private IBrick[] bricks;

  private int rows;

  private int cols;

  /**
   * Row whose column-0 brick becomes active on initialize.
   */
  private int startRow;

  private PuzzleMetadata metadata;

  private char[] name;

  /**
   * State requested while a looped state was running, or -1 when nothing is pending;
   * onStateExpired applies it and clears it.
   */
  private int CHANGE_TO_STATE_AFTER_LOOPED_STATE_EXPIRATION = -1;

  /**
   * Loop count that goes with the pending state.
   */
  private int CHANGE_TO_STATE_LOOP_COUNTER = 0;

  public Puzzle()
  {
    super(STATE_PAUSED);
  }

  public void update()
  {
    super.update();
  }

  public void onStateExpired(int expiredState)
  {
    // The pending move is committed first on every expiry, so the branches below see the brick the
    // player arrived on.
    activeBrick = nextBrick;

    // A deferred request wins over the normal follow-up state. Both fields are reset so it fires
    // only once.
    if (CHANGE_TO_STATE_AFTER_LOOPED_STATE_EXPIRATION != -1)
    {
      super.changeState(CHANGE_TO_STATE_AFTER_LOOPED_STATE_EXPIRATION, CHANGE_TO_STATE_LOOP_COUNTER);
      CHANGE_TO_STATE_LOOP_COUNTER = 0;
      CHANGE_TO_STATE_AFTER_LOOPED_STATE_EXPIRATION = -1;
    }
    else
      switch (expiredState)
      {
        // Leaving one brick ends by stepping into the next; that brick is handed this puzzle so it
        // can react.
        case STATE_BRICK_STEPOUT:
          nextBrick.onStepIn(this);
          break;
        case STATE_ANIMATION_PUZZLE_INITIALIZE:
        case STATE_ANIMATION_START_GAME:
          changeState(STATE_INITED);
          break;
        case STATE_ANIMATION_PUZZLE_SOLVED:
          changeState(STATE_SOLVED);
          break;
        case STATE_ANIMATION_NO_MORE_MOVES_TELEPORT_IN:
        case STATE_ANIMATION_PUZZLE_RELOAD_TELEPORT_IN:
          // Reloads restart on the middle row, rounded up: 5 rows gives ceil(2.5) - 1 = 2, and 4
          // rows gives 1.
          startRow = (int) Math.ceil(rows / 2.0) - 1;
          initialize();
          // The teleport-out that matches the teleport-in runs next, with the value of
          // STATE_BRICK_STEPIN (4) as its loop count.
          changeState(expiredState == STATE_ANIMATION_PUZZLE_RELOAD_TELEPORT_IN ? STATE_ANIMATION_PUZZLE_RELOAD_TELEPORT_OUT : STATE_ANIMATION_NO_MORE_MOVES_TELEPORT_OUT, STATE_BRICK_STEPIN);
          break;
        case STATE_ANIMATION_PUZZLE_RELOAD_TELEPORT_OUT:
        case STATE_ANIMATION_NO_MORE_MOVES_TELEPORT_OUT:
          changeState(STATE_RELOADED);
          break;
        case STATE_ANIMATION_GAME_OVER_PUZZLE_SOLVED:
        case STATE_ANIMATION_GAME_OVER_PUZZLE_FAILED:
          changeState(STATE_GAME_OVER);
          break;
        case STATE_ANIMATION_PLAYER_TELEPORT_IN:
          changeState(STATE_ANIMATION_PLAYER_TELEPORT_OUT, STATE_BRICK_STEPIN);
          break;
        // Any other expiry, such as recoloring or the player teleport-out, returns to standing on
        // a brick.
        default:
          changeState(STATE_BRICK_STEPIN);
          break;
      }
  }

  /**
   * Entry point used when a puzzle becomes current. It places the player on column 0 of startRow
   * and plays the initialize animation for 2 loops.
   */
  public void initialize(int startRow)
  {
    this.startRow = startRow;
    initialize();

    changeState(STATE_ANIMATION_PUZZLE_INITIALIZE, 2);
  }

  private void initialize()
  {
    // Column 0 of the start row: with 6 cols and startRow 2, the index is 12.
    activeBrick = bricks[startRow * cols];
    nextBrick = activeBrick;
  }

  /**
   * A RuntimeException from the reader is passed on, before rows and cols are taken from metadata.
   */
  public void loadBricks(AbstractPuzzleReader reader, PuzzleMetadata metadata)
  {
    try
    {
      bricks = reader.getBricks(metadata);
      name = reader.getPuzzleName(metadata);
    } catch (RuntimeException rte)
    {
      throw rte;
    }

    // rows and cols must match the array the reader returned, since every lookup uses row * cols +
    // col.
    rows = metadata.rows;
    cols = metadata.cols;

    this.metadata = metadata;
  }

  public boolean reloadPuzzle(boolean noMoreMoves)
  {
    // A puzzle whose player stands on the finish brick is never reloaded, and false is returned.
    if (activeBrick.getType() != BrickConstants.BRICK_FINISH)
    {
      final boolean allowed = isAllowedToReload();
      if (allowed)
      {
        // Every brick is reset before the teleport animation; initialize picks the start brick
        // only when that animation expires.
        for (int i = 0, size = bricks.length; i < size; i++)
          bricks[i].reset();

        // noMoreMoves picks the no-more-moves animation instead of the plain reload one. Both lead
        // through a teleport-out to STATE_RELOADED.
        changeState(noMoreMoves ? STATE_ANIMATION_NO_MORE_MOVES_TELEPORT_IN : STATE_ANIMATION_PUZZLE_RELOAD_TELEPORT_IN, STATE_BRICK_STEPIN);
        return true;
      }
    }

    return false;
  }

  private boolean isAllowedToReload()
  {
    int stateNow = getState();
    // Reload is allowed in any non-animation state and in three animations: brick recoloring and
    // both player teleports.
    return !isInAnimationState(stateNow) || stateNow == STATE_ANIMATION_PUZZLE_RECOLOR_BRICKS || stateNow == STATE_ANIMATION_PLAYER_TELEPORT_IN || stateNow == STATE_ANIMATION_PLAYER_TELEPORT_OUT;
  }

  public boolean isPuzzleActive()
  {
    // True for the states in which the player may act on the grid. Paused, solved, game over and
    // all other animation states return false.
    final int puzzleState = getState();
    switch (puzzleState)
    {
      case Puzzle.STATE_INITED:
      case Puzzle.STATE_RELOADED:
      case Puzzle.STATE_BRICK_STEPIN:
      case Puzzle.STATE_BRICK_STEPOUT:
      case Puzzle.STATE_ANIMATION_PUZZLE_RECOLOR_BRICKS:
        return true;

      default:
        return false;
    }

  }

  public boolean isAllowedToStep(int stepX, int stepY, IBrick brickFrom)
  {
    // The target cell is the active brick shifted by the step: stepY moves rows and stepX moves
    // columns.
    final int row = activeBrick.getRow() + stepY;
    final int col = activeBrick.getCol() + stepX;

    // Steps outside the grid, or while the puzzle is inactive, are refused before any array
    // access.
    if (!isPuzzleActive() || col < 0 || col >= cols || row < 0 || row >= rows)
      return false;

    final IBrick brickXY = bricks[row * cols + col];
    // With a null brickFrom, only bounds and state are checked; otherwise the target brick
    // decides.
    return brickFrom == null || brickXY.isAllowedToStep(brickFrom);
  }

  public boolean isNextMoveAvailable()
  {
    // Adjacent bricks are tried first in the four directions, and a move exists if any of them is
    // allowed.
    final boolean allowed1 = isAllowedToStep(+1, 0, activeBrick) || isAllowedToStep(0, -1, activeBrick) || isAllowedToStep(0, +1, activeBrick) || isAllowedToStep(-1, 0, activeBrick);
    if (allowed1)
      return true;

    // Next come bricks two cells away in the same four directions, so a two-cell step also counts
    // as an available move.
    final boolean allowed2 = isAllowedToStep(+2, 0, activeBrick) || isAllowedToStep(0, -2, activeBrick) || isAllowedToStep(0, +2, activeBrick) || isAllowedToStep(-2, 0, activeBrick);
    return allowed2;
  }

  public void onPlayerMoved(Player player)
  {
    // Moves arriving while the reload teleport-in plays are dropped.
    if (getState() == STATE_ANIMATION_PUZZLE_RELOAD_TELEPORT_IN)
      return;

    final int row = activeBrick.getRow() + player.getStepY();
    final int col = activeBrick.getCol() + player.getStepX();

    // Precondition: the step leads inside the grid, as isAllowedToStep checks. nextBrick becomes
    // active only when the step-out state expires.
    nextBrick = bricks[row * cols + col];

    activeBrick.onStepOut(nextBrick);
    // The step-out is given the player's loop counter as its loop count.
    changeState(STATE_BRICK_STEPOUT, player.getLoopCounter());
  }

  public void setNextBrick(IBrick nextBrick)
  {
    // Replaces the brick that becomes active at the next state expiry.
    this.nextBrick = nextBrick;
  }

  public IBrick getActiveBrick()
  {
    return activeBrick;
  }

  public IBrick[] getBricks()
  {
    return bricks;
  }

  public int getColsTotal()
  {
    return cols;
  }

  public int getRowsTotal()
  {
    return rows;
  }

  public IBrick getBrick(int row, int col)
  {
    // No bounds check: row and col must lie inside the grid.
    return bricks[row * cols + col];
  }

  public String getStateName(int state)
  {
    // Maps a state constant to its name; unknown values produce a message containing the number.
    switch (state)
    {
      case STATE_PAUSED:
        return "STATE_PAUSED";

      case STATE_INITED:
        return "STATE_INITED";
      case STATE_RELOADED:
        return "STATE_RELOADED";
      case STATE_SOLVED:
        return "STATE_SOLVED";
      case STATE_BRICK_STEPIN:
        return "STATE_BRICK_STEPIN";
      case STATE_BRICK_STEPOUT:
        return "STATE_BRICK_STEPOUT";
      case STATE_GAME_OVER:
        return "STATE_GAME_OVER";

      case STATE_ANIMATION_NO_MORE_MOVES_TELEPORT_IN:
        return "STATE_ANIMATION_NO_MORE_MOVES_TELEPORT_IN";
      case STATE_ANIMATION_NO_MORE_MOVES_TELEPORT_OUT:
        return "STATE_ANIMATION_NO_MORE_MOVES_TELEPORT_OUT";

      case STATE_ANIMATION_PUZZLE_RELOAD_TELEPORT_IN:
        return "STATE_ANIMATION_PUZZLE_RELOAD_TELEPORT_IN";
      case STATE_ANIMATION_PUZZLE_RELOAD_TELEPORT_OUT:
        return "STATE_ANIMATION_PUZZLE_RELOAD_TELEPORT_OUT";

      case STATE_ANIMATION_PUZZLE_INITIALIZE:
        return "STATE_ANIMATION_PUZZLE_INITIALIZE";
      case STATE_ANIMATION_PUZZLE_SOLVED:
        return "STATE_ANIMATION_PUZZLE_SOLVED";
      case STATE_ANIMATION_PUZZLE_RECOLOR_BRICKS:
        return "STATE_ANIMATION_PUZZLE_RECOLOR_BRICKS";

      case STATE_ANIMATION_START_GAME:
        return "STATE_ANIMATION_START_GAME";

      case STATE_ANIMATION_GAME_OVER_PUZZLE_SOLVED:
        return "STATE_ANIMATION_GAME_OVER_PUZZLE_SOLVED";
      case STATE_ANIMATION_GAME_OVER_PUZZLE_FAILED:
        return "STATE_ANIMATION_GAME_OVER_PUZZLE_FAILED";

      case STATE_ANIMATION_PLAYER_TELEPORT_IN:
        return "STATE_ANIMATION_PLAYER_TELEPORT_IN";
      case STATE_ANIMATION_PLAYER_TELEPORT_OUT:
        return "STATE_ANIMATION_PLAYER_TELEPORT_OUT";

      default:
        return "Unknown STATE!!! State=" + state;
    }
  }

  public PuzzleMetadata getMetadata()
  {
    return metadata;
  }

  private boolean isInAnimationState(int state)
  {
    // All animation states are numbered from 50 up, so one comparison separates them from the
    // plain states 0 to 6.
    return state >= STATE_ANIMATION_START_GAME;
  }

  @Override
  public void changeState(int stateNext)
  {
    super.changeState(stateNext);
  }

  @Override
  public void changeState(int stateNext, int expireAfterLoops)
  {
    // A positive loop counter means the current state is still looping, and the listed requests
    // are then stored instead of applied.
    final int loopCounter = getLoopCounter();
    if (loopCounter > 0)
    {
      switch (stateNext)
      {
        case STATE_ANIMATION_PUZZLE_RELOAD_TELEPORT_IN:
          // A reload request not allowed in the current state is dropped; an allowed one falls
          // through and is deferred like game over.
          if (!isAllowedToReload())
            return;
        case STATE_ANIMATION_GAME_OVER_PUZZLE_SOLVED:
        case STATE_ANIMATION_GAME_OVER_PUZZLE_FAILED:
          // Deferred until the currently looped state expires
          CHANGE_TO_STATE_AFTER_LOOPED_STATE_EXPIRATION = stateNext;
          CHANGE_TO_STATE_LOOP_COUNTER = expireAfterLoops;
          break;
        default:
          super.changeState(stateNext, expireAfterLoops);
      }
    }
    else
      super.changeState(stateNext, expireAfterLoops);
  }

  public char[] getName()
  {
    return name;
  }
}
