package eu.talrirex.android.g2d.core2;

import eu.talrirex.android.g2d.game.State;
import eu.talrirex.android.g2d.game.StateTransition;
import eu.talrirex.android.g2d.scene2.Node;

/**
 * This class takes care of running the game loop.
 */
public class G2DEngine
{
  private static final String LOG_TAG = G2DEngine.class.getSimpleName();
  /**
   * Shared null object. It is the initial current state, so the first change releases nothing
   * real. Setting it as the new state ends the engine thread.
   */
  private static final State sNullState = new NullState();

  private final Context mContext;
  private final G2DView mView;

  private boolean mDone;
  final Object mMonitor = new Object();
  private final G2DLoader mLoader;
  private final G2DInput mInput;
  private final G2DLoop mGameLoop;
  private State mCurrentState;
  private State mNewState;
  private StateTransition mTransOut;
  private StateTransition mTransIn;
  private G2DLocks mLocks;
  /**
   * Each is reused for every change and overwritten each time, so run() waits for the loader to go
   * idle before it queues the next change.
   */
  private StateChangeLoad mLoadRelease = new StateChangeLoad();
  private StateChangeLoad mLoadInit = new StateChangeLoad();
  /**
   * Holds transition visuals. It is attached to the scene root only while a state change runs.
   */
  private final Node mTransitionsNode = new Node("TransitionsNode", 10)
  {
    @Override
    public void onDraw(G2DView view)
    {
      super.onDraw(view);
    }
  };

  /**
   * Engine constructor.
   *
   * @param context active technical context
   */
  G2DEngine(final Context context)
  {
    mContext = context;
    mLocks = mContext.getLocks();
    mView = mContext.getView();

    // Started only after the loader, input and loop below exist, because run() uses them.
    EngineThread engineThread = new EngineThread();
    mLoader = new G2DLoader(mContext);
    mInput = new G2DInput(mContext);
    mGameLoop = new G2DLoop(this, mContext, mContext.getOptions().getFps());
    mCurrentState = sNullState;

    engineThread.start();
    mLoader.startLoader();
    mGameLoop.startLoop();

    // Set only after all three workers have started.
    mLocks.setEngineReady(true);
  }

  synchronized void onResume()
  {
    // Resume view
    mView.onResume();

    // Start loader
    mLoader.setPause(false);

    // Start engine loop
    resumeGameLoop();
  }

  /**
   * Order matters: stop the loop, wait for its current tick to end, then pause the loader and wait
   * until it is idle. Only then is the view paused, so no tick or load is still using it.
   */
  synchronized void onPause()
  {
    // Stop engine game loop
    pauseGameLoop();

    // Wait for loop to leave busy state
    mLocks.waitForLoopNotBusy();

    // Pause loader
    mLoader.setPause(true);
    mLocks.waitForLoaderIdle();

    // Pause view
    mView.onPause();
  }

  synchronized void onDestroy()
  {
    // Stop engine loop
    mGameLoop.stopLoop();

    // Force a null state to signal thread to terminate
    synchronized (mMonitor)
    {
      // The null state makes the engine thread do one last change that releases the current state,
      // and then leave its loop.
      mNewState = sNullState;
      mTransOut = null;
      mTransIn = null;
      mMonitor.notifyAll();
    }

    // Wait for loop to leave busy state
    mLocks.waitForLoopNotBusy();
  }

  /**
   * Allows engines loop to run.
   */
  public synchronized void resumeGameLoop()
  {
    mGameLoop.setPauseLoop(false);
  }

  /**
   * Suspends engine loop.
   */
  public synchronized void pauseGameLoop()
  {
    mGameLoop.setPauseLoop(true);
  }

  /**
   * Gets the loader component instance.
   *
   * @return loader instance
   */
  public G2DLoader getLoader()
  {
    return mLoader;
  }

  /**
   * Gets the input component instance.
   *
   * @return input instance
   */
  public G2DInput getInput()
  {
    return mInput;
  }

  /**
   * Retrieves the length of the loop tick.
   *
   * @return frame time of the game loop
   */
  public int getLoopTickLengh()
  {
    return mGameLoop.getFrameTime();
  }

  /**
   * Changes state, playing the requested transitions.
   *
   * @param state new state instance
   * @param transOut transition to play on exit of current state, null if no transition is required
   * @param transIn transition to play on enter of new state, null if no transition is requested
   */
  public void changeState(final State state, final StateTransition transOut, final StateTransition transIn)
  {
    if (state == null)
    {
      throw new eu.talrirex.android.g2d.core.G2DException("State can not be null.");
    }

    // set system vars for new state
    synchronized (mMonitor)
    {
      // Only the latest request is kept. A request made before the engine thread picks up the
      // previous one replaces it.
      mNewState = state;
      mTransOut = transOut;
      mTransIn = transIn;
      mMonitor.notifyAll();
    }
  }

  /**
   * Gets current active state
   *
   * @return current state instance
   */
  public State getState()
  {
    synchronized (mMonitor)
    {
      return mCurrentState;
    }
  }

  /**
   * Specialised internal state change loader with ability to call state init or release function.
   */
  private class StateChangeLoad implements G2DLoader.Loadable
  {
    /**
     * Holds one state at a time; a second add before doLoad runs replaces the first.
     */
    private State mState;
    private boolean mInit;

    protected void addInitState(State state)
    {
      mState = state;
      mInit = true;
    }

    protected void addReleaseState(State state)
    {
      mState = state;
      mInit = false;
    }

    @Override
    public void doLoad(Context context)
    {
      if (mInit)
      {
        mState.onInitialise(context);
      }
      else
      {
        mState.onRelease(context);
      }

      // Cleared after use so the processed state is not kept reachable from here.
      mState = null;
    }
  }

  /**
   * Intended to be the null object for state. Does no operation.
   */
  private static class NullState implements State
  {
    @Override
    public String getName() { return "NULL"; }

    @Override
    public void update(long time) { }

    @Override
    public void onInitialise(Context ctx) { }

    @Override
    public void onRelease(Context ctx) { }

    @Override
    public void onStart() { }
  }

  /**
   * Specialised thread to run engine.
   */
  private class EngineThread extends Thread {

    private EngineThread()
    {
      setName("GameEngineThread ID=" + getId());
    }

    @Override
    public void run() {
      while (!mDone) {

        // allow thread to perform a state change
        if (mNewState != null) {

          // stop looping when null state set
          if (mNewState == sNullState) {
            // Set early so this pass skips re-enabling input and the loop, and the while exits
            // afterwards.
            mDone = true;
          }

          // Pause game loop
          pauseGameLoop();

          // Wait for loop to leave busy state
          mLocks.waitForLoopNotBusy();

          // Prevent further input
          mInput.getManager().setActive(false);
          // Pending input is dropped so none of it reaches the new state.
          mInput.getManager().releaseInput();

          // Play out transition if one is defined
          StateTransition transO = mTransOut;

          try
          {
            mLocks.acquireSceneUpdateLock();

            // Scene changes are made only while holding the scene update lock.
            mView.getSceneRoot().addChild(mTransitionsNode);
            if (transO != null)
            {
              transO.start(mTransitionsNode);
            }
          } finally {
            mLocks.releaseSceneUpdateLock();
          }

          // wait until transition is done
          mLocks.waitForTransitionIdle();

          // Read under the monitor together with mNewState, so a concurrent changeState cannot
          // pair this change with another request's in-transition.
          StateTransition transI;
          synchronized (mMonitor)
          {
            // Add load operations to release old state and init new one
            mLoader.setPause(false);
            mLoadRelease.addReleaseState(mCurrentState);
            mLoader.addLoad(mLoadRelease);

            mLoadInit.addInitState(mNewState);
            mLoader.addLoad(mLoadInit);

            // Apply the change state; a null state posted by onDestroy during this change ends
            // the engine too.
            mCurrentState = mNewState;
            if (mCurrentState == sNullState) mDone = true;
            // Cleared under the monitor; a changeState that arrives after this is handled on the
            // next loop pass.
            mNewState = null;
            transI = mTransIn;
          }

          // Wait until old state is released and new state initialised
          mLocks.waitForLoaderIdle();

          // Run system GC after the state change
          System.gc();

          // Allow player input if engine is not stopping
          if (!mDone) {
            // Skipped when stopping, so a terminating engine does not restart the loop.
            mInput.getManager().setActive(true);
            resumeGameLoop();
          }

          try {
            mLocks.acquireSceneUpdateLock();

            if (transI != null)
            {
              transI.start(mTransitionsNode);
            }
          }
          finally
          {
            mLocks.releaseSceneUpdateLock();
          }

          // release of the transition is done explicitly,
          // when transition not required any more
          // This is necessary as during releasing of the transition mTrans* could be
          // changed by another state change!
          if (transO != null)
          {
            transO.release();
          }

          if (transI != null)
          {
            // transition defined, wait it to finish and release it
            mLocks.waitForTransitionIdle();
            transI.release();
          }

          // remove transitions node from the scene
          try
          {
            mLocks.acquireSceneUpdateLock();
            mView.getSceneRoot().removeChild(mTransitionsNode);
            mTransitionsNode.removeAllChilds();
          }
          finally
          {
            mLocks.releaseSceneUpdateLock();
          }

          // finally start newly loaded state
          mCurrentState.onStart();
        }

        // wait until new state is ready
        synchronized (mMonitor)
        {
          // Waits only when nothing is pending, so a request made during the change above is
          // handled without blocking. A spurious wakeup only runs another pass, which rechecks
          // mNewState.
          if (!mDone && mNewState == null)
          {
            try
            {
              mMonitor.wait();
            }
            catch (InterruptedException e)
            {
              // Interruption ends the engine thread with an unchecked exception.
              throw new G2DException(e);
            }
          }
        }
      }

      // Reached only after the null state was applied. Clears the flag the constructor set, then
      // stops the loader.
      mLocks.setEngineReady(false);
      mLoader.stopLoader();
    }
  }
}
