/*
 * Builds the scene node for one puzzle: one child brick node per brick, laid out on a grid by row
 * and column. redraw asks every brick node to redraw.
 */
package eu.talrirex.android.steam.states.game.puzzle;

import eu.talrirex.android.g2d.scene2.Node;
import eu.talrirex.android.steam.states.game.puzzle.brick.BrickConstants;
import eu.talrirex.android.steam.states.game.puzzle.brick.sprite.BrickNode;
import eu.talrirex.android.steam.states.game.puzzle.brick.type.IBrick;

public class PuzzleNode extends Node
{
  private final BrickNode[] brickNodes;

  public PuzzleNode(Puzzle puzzle)
  {
    super("PuzzleNode", 100);
    final IBrick[] bricks = puzzle.getBricks();

    float posX, posY;

    final int bricksSize = bricks.length;
    brickNodes = new BrickNode[bricksSize];

    // Each brick at (row, col) is placed at col * BRICK_SIZE across and -row * BRICK_SIZE
    // vertically, so row 2, col 1 lands at (BRICK_SIZE, -2 * BRICK_SIZE).
    for (int i = 0; i < bricksSize; i++)
    {
      final IBrick brick = bricks[i];

      // Rows grow downwards, so the Y axis is inverted
      posX = brick.getCol() * BrickConstants.BRICK_SIZE;
      posY = -1.0f * (brick.getRow() * BrickConstants.BRICK_SIZE);

      final BrickNode brickNode = new BrickNode(brick, BrickConstants.BRICK_SIZE, BrickConstants.BRICK_SIZE);
      // Brick nodes keep the order of the puzzle's brick array, so index i in both refers to the
      // same brick.
      brickNodes[i] = brickNode;
      brickNode.setTranslation(posX, posY);
      addChild(brickNode);
    }
  }

  public void redraw()
  {
    for (int i = 0, size = brickNodes.length; i < size; i++)
      brickNodes[i].redraw();
  }

  public BrickNode[] getBrickNodes()
  {
    return brickNodes;
  }
}
