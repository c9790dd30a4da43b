package eu.talrirex.android.g2d.core2;

import android.app.Activity;

import eu.talrirex.android.g2d.game.Game;
import eu.talrirex.android.g2d.resource.ResourceManager;

/**
 * Base class for all classes working with contents of this library.
 */
public class ContextAware
{
  private final Context mContext;

  public ContextAware()
  {
    // Captured once, so after newInstance replaces the singleton this object still refers to the
    // old context.
    mContext = Context.getInstance();
  }

  /**
   * Gives engine instance.
   *
   * @return engine instance
   */
  public G2DEngine getEngine()
  {
    return mContext.getEngine();
  }

  /**
   * Gives access to the context.
   *
   * @return context instance
   */
  public Context getContext()
  {
    return mContext;
  }

  /**
   * Gives activity instance.
   *
   * @return activity instance
   */
  public Activity getActivity()
  {
    return mContext.getActivity();
  }

  /**
   * Gives access to view component.
   *
   * @return view instance
   */
  public G2DView getView()
  {
    return mContext.getView();
  }

  /**
   * Gives access to the game instance.
   *
   * @return game instance
   */
  public Game getGame()
  {
    return mContext.getGame();
  }

  /**
   * Gives resource manager.
   *
   * @return resource manager instance
   */
  public ResourceManager getResourceManager()
  {
    return mContext.getResourceManager();
  }

  /**
   * Gives access to input system.
   *
   * @return input manager instance.
   */
  public G2DInput getInput()
  {
    // Input lives on the engine, so this needs initialise to have run; before that the engine is
    // null.
    return mContext.getEngine().getInput();
  }

  /**
   * Gives access to sound system.
   *
   * @return sound instance
   */
  public G2DSound getSound()
  {
    return mContext.getSound();
  }
}
