package eu.talrirex.android.steam.states.game.player.validators;

/**
 * Base of the player validators. PlayerManager consults only enabled ones; a validator starts
 * enabled.
 */
public abstract class PlayerValidator
{
  protected boolean enabled = true;

  public boolean isEnabled()
  {
    return enabled;
  }
}
