/*
 * Drives the game at a fixed tick rate on its own GameLoopThread. Each tick processes input,
 * updates the engine's current state and then updates the scene tree under the scene update lock,
 * which keeps it apart from the renderer's drawing. Between ticks the thread sleeps until the next
 * tick time. When paused, it waits on mMonitor with the loop-busy flag cleared, so callers of
 * waitForLoopNotBusy can go on. Pausing starts out true, so a fresh loop runs one tick and then
 * waits until setPauseLoop(false).
 */
package eu.talrirex.android.g2d.core2;

import android.os.SystemClock;

import eu.talrirex.android.g2d.game.State;

public class G2DLoop extends Thread {
	private static final String LOG_TAG = G2DLoop.class.getSimpleName();

   
	private class GameLoopThread extends Thread {

		private GameLoopThread() {
			setName("GameLoopThread ID=" + getId());
		}


		@Override
		public void run() {
			mLocks.setLoopBusy(true);
			// A stopped thread ends here even if startLoop has already started its successor.
			while (!mDone && mThread == this) {
				long currentTime = SystemClock.uptimeMillis();
				if (currentTime >= mNextGameTick) {
					// The next tick is counted from the current clock, not from the previous tick,
					// so missed time is not caught up: at 20 fps, a tick run 10 ms late puts the
					// next one 50 ms after that late tick.
					mNextGameTick = SystemClock.uptimeMillis() + mFrameTime;
					
					eu.talrirex.android.g2d.game.State currentState = mEngine.getState();
					// With no current state the whole tick is skipped, input and scene update
					// included.
					if (currentState != null ) {
						mInput.getManager().processInput();
						
						currentState.update(currentTime); 
						
						try {
							mLocks.acquireSceneUpdateLock();
							mView.getSceneRoot().update(currentTime);
						} finally {
							mLocks.releaseSceneUpdateLock();
						} 
						
					}
				} else {
					long timeToWait = mNextGameTick - currentTime;
					if (timeToWait > 0)
						SystemClock.sleep(timeToWait);
				}
				
				// Pause is checked only after each tick or sleep, so a pause takes effect once
				// that step ends.
				if (mPaused && !mDone) {
					synchronized (mMonitor) {
						try {
							mLocks.setLoopBusy(false);
							while (mPaused && !mDone) mMonitor.wait();
							mLocks.setLoopBusy(true);
						} catch (InterruptedException e) {
							throw new G2DException(e);	
						}
					}
				}
			}
			mLocks.setLoopBusy(false);
		}
	}
	
	
	private volatile GameLoopThread mThread;
	private volatile boolean mDone;
	private volatile boolean mPaused = true;
	private final Object mMonitor = new Object();
	private final int mFrameTime;
	private final G2DEngine mEngine;
	private final G2DView mView;
	private final G2DInput mInput;
	private final G2DLocks mLocks;
	private long mNextGameTick;

	public G2DLoop(G2DEngine engine, Context context, int fps) {
		super();
		mEngine = engine;
		mView = context.getView();
		mInput = mEngine.getInput();
		mLocks = context.getLocks();
		// Integer division: 20 fps gives 50 ms, 30 fps gives 33 ms, and an fps of 0 throws
		// ArithmeticException.
		mFrameTime = 1000 / fps;
	}

	public void startLoop() {
		synchronized (mMonitor) {
			if (mThread == null || !mThread.isAlive())
				mThread = new GameLoopThread();
			if (mThread.isAlive())
				throw new G2DException("Game Loop already started.");
			// The next-tick time is set to now, so the first tick runs at once.
			mNextGameTick = SystemClock.uptimeMillis();
			mDone = false;
			mThread.start();
		}
	}

	public void stopLoop() {
		synchronized (mMonitor) {
			mDone = true;
			mThread = null;
			mMonitor.notifyAll();
		}
	}

	public boolean isPaused() {
		synchronized (mMonitor) {
			return mPaused;
		}			
	}

	public void setPauseLoop(boolean paused) {
		synchronized (mMonitor) {
			this.mPaused = paused;
			mMonitor.notifyAll();
		}			
	}
	
	public int getFrameTime() {
		return mFrameTime;
	}


}
