package eu.talrirex.android.g2d.core2;

import android.app.Activity;
import android.os.Bundle;

import eu.talrirex.android.g2d.game.Game;

/**
 * Base activity of a g2d game: initialises the context and hands the activity's life cycle on to it.
 */
public abstract class G2DActivity extends Activity
{
  /**
   * Gives the game to run.
   *
   * @return game instance
   */
  protected abstract Game getGame();

  /**
   * Gives the engine options.
   *
   * @return options, null for the defaults
   */
  protected G2DOptions getGameOptions()
  {
    return null;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // The game, built with the activity, already holds this instance.
    Context.getInstance().initialise(this);
  }

  @Override
  protected void onResume()
  {
    super.onResume();
    Context.getInstance().onResume();
  }

  @Override
  protected void onPause()
  {
    super.onPause();
    Context.getInstance().onPause();
  }

  @Override
  protected void onDestroy()
  {
    super.onDestroy();
    Context.getInstance().onDestroy();
  }
}
