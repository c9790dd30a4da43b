/*
 * Abstract validator that decides whether a player may move by a step.
 */
package eu.talrirex.android.steam.states.game.player.validators;

public abstract class PlayerMoveValidator extends PlayerValidator
{
  public PlayerMoveValidator()
  {
    super();
  }

  public abstract boolean isAllowedToMove(int stepX, int stepY);
}
