package eu.talrirex.android.g2d.core2;

import android.app.Activity;

import eu.talrirex.android.g2d.game.Game;
import eu.talrirex.android.g2d.resource.ResourceManager;

/**
 * Context class contains all references to all other major g2d top classes.
 */
public class Context
{
  private static final String LOG_TAG = Context.class.getSimpleName();

  /**
   * Kept apart from sContext: getInstance can create an instance before initialise runs, and
   * isReady turns true only at the end of initialise.
   */
  private static boolean sInitialised = false;
  private static Context sContext = null;

  private G2DActivity mActivity;
  private G2DOptions mOptions;
  private G2DLocks mLocks;
  private ResourceManager mResourceManager;
  private G2DEngine mEngine;
  private G2DSound mSound;
  private G2DView mView;
  private Game mGame;

  /**
   * Drops the current context instance and marks it as not initialised.
   */
  static void destroyContext()
  {
    sContext = null;
    sInitialised = false;
  }

  /**
   * Initialise the context.
   *
   * @param activity  activity
   */
  void initialise(final G2DActivity activity)
  {
    // Only one initialise is allowed until destroyContext or newInstance resets the flag.
    if (sInitialised) { throw new G2DException("Context already initialised"); }

    mActivity = activity;

    mOptions = mActivity.getGameOptions();
    if (mOptions == null)
    {
      mOptions = new G2DOptions();
    }

    mOptions.lock();
    // Locks and view must exist before the engine is built, because the G2DEngine constructor
    // reads locks, view and options from this context and starts its threads.
    mLocks = new G2DLocks();
    mResourceManager = new ResourceManager();
    mSound = new G2DSound();
    mView = new G2DView(this);
    mEngine = new G2DEngine(this);

    // Fetched last, when the engine threads are already running.
    mGame = mActivity.getGame();

    sInitialised = true;
  }

  public static boolean isReady()
  {
    return sInitialised;
  }

  /**
   * Gets instance of the context.
   *
   * @return context
   */
  public static Context getInstance()
  {
    // Created on first use. ContextAware objects keep whatever instance exists when they are
    // constructed.
    if (sContext == null)
    {
      sContext = new Context();
    }

    return sContext;
  }

  /**
   * Creates a new instance of context. Creates a new
   * context.
   *
   * @return new context
   */
  public static Context newInstance()
  {
    // The instance is dropped only once initialised; an instance from getInstance that was never
    // initialised is reused.
    if (sInitialised)
    {
      destroyContext();
    }
    return getInstance();
  }

  /**
   * Gets current activity instance.
   *
   * @return activity instance
   */
  public Activity getActivity()
  {
    return mActivity;
  }

  /**
   * Retrieves versionName given in Android manifest.
   *
   * @return versionName
   */
  public String getAppVersion()
  {
    return G2DCoreUtils.getAppVersion(mActivity);
  }

  /**
   * Gets engine component instance.
   *
   * @return engine instance
   */
  public G2DEngine getEngine()
  {
    return mEngine;
  }

  /**
   * Gets ResourceManager instance.
   *
   * @return resource manager
   */
  public ResourceManager getResourceManager()
  {
    return mResourceManager;
  }

  /**
   * Gets View instance.
   *
   * @return view instance
   */
  public G2DView getView()
  {
    return mView;
  }

  /**
   * Gets Options instance.
   *
   * @return options
   */
  public G2DOptions getOptions()
  {
    return mOptions;
  }

  /**
   * Gets Locks instance.
   *
   * @return locks
   */
  public G2DLocks getLocks()
  {
    return mLocks;
  }

  /**
   * Gets sound component instance.
   *
   * @return sound instance
   */
  public G2DSound getSound()
  {
    return mSound;
  }

  /**
   * Gets game instance.
   *
   * @return game instance
   */
  public Game getGame()
  {
    return mGame;
  }

  /**
   * Resumes activity for the context.
   */
  void onResume()
  {
    mEngine.onResume();

    // Music the user turned off stays off.
    if (mSound.getMusicPlayer().isMusicSet() && mSound.getMusicPlayer().getMusicOptions().isMusicEnabled())
    {
      mSound.getMusicPlayer().play();
    }
  }

  /**
   * Pauses context.
   */
  void onPause()
  {
    mEngine.onPause();
    // Only a playing player may be paused (a stopped or unset one is in no state for it).
    if (mSound.getMusicPlayer().isPlaying())
    {
      mSound.getMusicPlayer().pause();
    }
  }

  /**
   * Stops engine and music, waits for the engine to stop and destroys the context.
   */
  void onDestroy()
  {
    // Engine and music stop first, then this blocks until the engine has stopped, and only then is
    // the singleton dropped.
    mEngine.onDestroy();
    mSound.getMusicPlayer().stop();
    mLocks.waitForEngineStopped();
    destroyContext();
  }
}
