/*
 * Shows the puzzle counter, such as 1/12, in a text node, and refreshes it whenever the puzzle
 * manager reports a solved puzzle. initialize must run first, because it links the listener and
 * writes the initial text.
 */
package eu.talrirex.android.steam.states.game.puzzle;

import eu.talrirex.android.g2d.core2.G2DView;
import eu.talrirex.android.g2d.scene2.NodeController;
import eu.talrirex.android.g2d.scene2.Planar;
import eu.talrirex.android.g2d.scene2.shapes.Text;
import eu.talrirex.android.steam.states.game.common.StatedObject;

public class PuzzleCounterController extends NodeController
{
  /**
   * Capacity of the counter buffer; for example, "12/20" uses all 5 chars.
   */
  public static final int MAX_TEXT_LENGTH = 5;
  private final char TEXT_SEP = '/';

  private final char[] PUZZLE_COUNTER_TEXT = new char[MAX_TEXT_LENGTH];

  private final StringBuilder sb = new StringBuilder(MAX_TEXT_LENGTH);

  private final StatedObject.StateListener puzzleManagerStateListener = new StatedObject.StateListener();

  private PuzzleManager puzzleManager;

  private Text text;

  /**
   * Puzzle total, read once on first use; -1 means it has not been read yet.
   */
  private int totalPuzzles = -1;

  public PuzzleCounterController()
  {
    super();
  }

  public void initialize(PuzzleManager puzzleManager, Text text)
  {
    this.puzzleManager = puzzleManager;
    this.text = text;

    puzzleManagerStateListener.setStatedObject(puzzleManager);
    updateCounterText();
  }

  @Override
  public void update(Planar node, long updateTime)
  {
    if (puzzleManagerStateListener.isStateChanged())
    {
      final int puzzleState = puzzleManagerStateListener.getState();
      switch (puzzleState)
      {
        case Puzzle.STATE_SOLVED:
          updateCounterText();
          break;
        default:
          break;
      }
    }
  }

  @Override
  public void onBeforeDraw(Planar node, G2DView view)
  {
  }

  @Override
  public void onAfterDraw(Planar node, G2DView view)
  {
  }

  private void updateCounterText()
  {
    if (totalPuzzles < 0)
      totalPuzzles = puzzleManager.getTotalPuzzles();

    sb.setLength(0);
    // The id is 0-based, so puzzle id 0 of 12 shows as 1/12.
    sb.append(puzzleManager.getCurrPuzzleId() + 1).append(TEXT_SEP).append(totalPuzzles);

    // The chars are copied into the reused array and only the current length is passed on, because
    // the array may still hold chars from a longer earlier text.
    sb.getChars(0, sb.length(), PUZZLE_COUNTER_TEXT, 0);

    text.setText(PUZZLE_COUNTER_TEXT, sb.length());
  }

  public char[] getCounterTextChars()
  {
    return PUZZLE_COUNTER_TEXT;
  }
}
