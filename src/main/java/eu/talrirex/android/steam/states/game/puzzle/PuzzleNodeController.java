/*
 * Reacts to puzzle manager state changes by driving the puzzle's visuals: brick redraws, fade
 * transitions, background slides, game-over text, hiding the top panel, and showing the joystick
 * on the first puzzle. State changes are read in update, but brick redraws only raise a flag that
 * onBeforeDraw consumes, so each flagged change leads to one redraw just before drawing. The
 * puzzle manager, text controllers and background must be set before their matching states arrive;
 * the top panel controller is optional.
 */
package eu.talrirex.android.steam.states.game.puzzle;

import android.util.Log;

import eu.talrirex.android.addons.input.joystick.floating.FloatingJoystick;
import eu.talrirex.android.g2d.core2.Context;
import eu.talrirex.android.g2d.core2.G2DView;
import eu.talrirex.android.g2d.scene2.NodeController;
import eu.talrirex.android.g2d.scene2.Planar;
import eu.talrirex.android.steam.MainGame;
import eu.talrirex.android.steam.gfx.backgrounds.back1.Background1;
import eu.talrirex.android.steam.gfx.controllers.AbstractPlanarController;
import eu.talrirex.android.steam.states.game.CosmosGraphics;
import eu.talrirex.android.steam.states.game.common.StatedObject;

public class PuzzleNodeController extends NodeController
{
  private static String LOG_TAG = PuzzleNodeController.class.getSimpleName();

  /**
   * Engine loop tick length, used as the unit for the animation times below.
   */
  private final int mLoopTickLengh = Context.getInstance().getEngine().getLoopTickLengh();

  private AbstractPlanarController textSolvedController;

  private AbstractPlanarController textFailedController;

  private AbstractPlanarController hideTopPanelController;

  /**
   * Set in update and cleared in onBeforeDraw after a redraw.
   */
  private boolean redrawDirtyBricks = false;

  private Background1 background;

  private float bgSlideLength;

  private int bgSlideTime;

  /**
   * Id of the puzzle whose bricks are redrawn. It stays -1 until a start-game or initialize state
   * is seen, and while it is -1 no redraw happens.
   */
  private int currPuzzleId = -1;

  private StatedObject.StateListener puzzleManagerStateListener = new StatedObject.StateListener();

  private PuzzleManager puzzleManager;

  private PuzzleNodeManager puzzleNodeManager;

  public PuzzleNodeController(PuzzleNodeManager puzzleNodeManager)
  {
    super();
    this.puzzleNodeManager = puzzleNodeManager;
  }

  public void setPuzzleManager(PuzzleManager puzzleManager)
  {
    this.puzzleManager = puzzleManager;
    puzzleManagerStateListener.setStatedObject(puzzleManager);
  }

  private void onPuzzleInited()
  {
     // Only the first puzzle of the level shows the joystick, and a missing joystick is skipped.
     if(puzzleManager.getCurrPuzzleId() == 0)
     {
       /*
        * Showing the joystick on the first puzzle that is loaded.
        */
       MainGame game = (MainGame) Context.getInstance().getGame();
       CosmosGraphics cosmosGraphics = game.getGameState().getGraphics();
       FloatingJoystick joystick = cosmosGraphics.getJoystick();
       
       if(joystick != null)
       {
         joystick.getJoystickGraphicsNode().setVisible(true);
       }
     }
  }

  @Override
  public void update(Planar node, long updateTime)
  {
    if (puzzleManagerStateListener.isStateChanged())
    {
      final int puzzleState = puzzleManagerStateListener.getState();

      switch (puzzleState)
      {
        // These states mark the bricks for redraw before the next draw.
        case Puzzle.STATE_BRICK_STEPOUT:
        case Puzzle.STATE_ANIMATION_PLAYER_TELEPORT_OUT:
        case Puzzle.STATE_ANIMATION_PUZZLE_RELOAD_TELEPORT_OUT:
        case Puzzle.STATE_ANIMATION_NO_MORE_MOVES_TELEPORT_OUT:
        case Puzzle.STATE_ANIMATION_PUZZLE_RECOLOR_BRICKS:
        	redrawDirtyBricks = true;
        	break;
        case Puzzle.STATE_ANIMATION_START_GAME:
          currPuzzleId = puzzleManager.getCurrPuzzleId();
          break;
        case Puzzle.STATE_ANIMATION_PUZZLE_INITIALIZE:
          currPuzzleId = puzzleManager.getCurrPuzzleId();
          // The fade-up uses the id of the puzzle that has just become current.
          puzzleNodeManager.showFadeUpTransition(currPuzzleId);
          break;
        case Puzzle.STATE_ANIMATION_PUZZLE_SOLVED:
          // The fade-down uses the id recorded at initialize, which is the puzzle just solved.
          puzzleNodeManager.showFadeDownTransition(currPuzzleId);
          background.slide(bgSlideLength, bgSlideTime);
          break;
        case Puzzle.STATE_ANIMATION_GAME_OVER_PUZZLE_SOLVED:
          // Started with a time of 20 loop ticks; for example, a tick length of 50 gives 1000.
          textSolvedController.start(mLoopTickLengh * 20);
          hideTopPanel();
          break;
        case Puzzle.STATE_ANIMATION_GAME_OVER_PUZZLE_FAILED:
          textFailedController.start(mLoopTickLengh * 20);
          hideTopPanel();
          break;
        case Puzzle.STATE_INITED:
          onPuzzleInited();
          break;
        default:
          break;
      }
    }
  }

  private void hideTopPanel()
  {
    // Without a controller, the top panel is left as it is.
    if (hideTopPanelController != null)
      hideTopPanelController.start(mLoopTickLengh * 25);
  }

  @Override
  public void onBeforeDraw(Planar node, G2DView view)
  {
    // A redraw happens only once a puzzle id is known.
    if (redrawDirtyBricks && currPuzzleId >= 0)
    {
      try
      {
        puzzleNodeManager.redrawBricks(currPuzzleId);
      } catch (Exception rte)
      {
        // Failures are logged and rethrown as a RuntimeException carrying the puzzle id.
        Log.e(LOG_TAG, "Exception onRedrawDirtyBricks :: PuzzleID: " + currPuzzleId);
        throw new RuntimeException(rte.toString() + "\n PuzzleID: " + currPuzzleId);
      }

      // Cleared only after a redraw that did not throw.
      redrawDirtyBricks = false;
    }
  }

  @Override
  public void onAfterDraw(Planar node, G2DView view)
  {
  }

  public PuzzleNode[] getPuzzleNodes()
  {
    return puzzleNodeManager.getPuzzleNodes();
  }

  public void setTextControllers(AbstractPlanarController textSolvedController, AbstractPlanarController textFailedController)
  {
    this.textSolvedController = textSolvedController;
    this.textFailedController = textFailedController;
  }

  public void setBackground(Background1 background, float bgSlideLength, int bgSlideTime)
  {
    this.background = background;
    this.bgSlideTime = bgSlideTime;
    this.bgSlideLength = bgSlideLength;
  }

  public void setHideTopPanelController(AbstractPlanarController hideTopPanelController)
  {
    this.hideTopPanelController = hideTopPanelController;
  }
}
