/*
 * Runs queued load jobs on one background thread. startLoader launches a LoaderThread. That thread
 * first blocks until the view reports ready, then calls the game's onStart, then runs queued jobs
 * while not paused, and sleeps on mMonitor when the queue is empty or the loader is paused.
 * addLoad enqueues under the same monitor, marks the loader busy in the shared G2DLocks and wakes
 * the thread. The thread clears the busy flag just before it sleeps and again after stopLoader
 * ends its loop and onFinish has run.
 */
package eu.talrirex.android.g2d.core2;

import eu.talrirex.android.g2d.util.ArrayQueue;

public class G2DLoader {
	public static final String LOG_TAG = G2DLoader.class.getSimpleName();

	public interface Loadable {
		
		public void doLoad(Context context);
	}
	
	protected class LoaderThread extends Thread {

		private LoaderThread() {
			setName("LoaderThread ID=" + getId());
		}

		@Override
		public void run() {
			mLocks.waitForViewReady();

			mContext.getGame().onStart(mContext);

			while (!mDone) {
				Loadable up = null;

				// Each job is polled under the monitor but run outside it, so addLoad and setPause
				// are not blocked while a job loads.
				while (!mPaused && (up = getLoad()) != null) {
					up.doLoad(mContext);
				}
				
				synchronized (mMonitor) {
					// The queue is checked again under the monitor so that no wake-up is lost:
					// addLoad adds and notifies under the same lock, so a job added after the
					// drain loop is seen here instead of being missed by a wait.
					if (!mDone && (mPaused || mLoads.size() == 0)) {
						try {
							mLocks.setLoaderBusy(false);
							mMonitor.wait();
						} catch (InterruptedException e) {
							throw new G2DException(e);	
						}
					}
				}
			}

			mContext.getGame().onFinish(mContext);
			mLocks.setLoaderBusy(false);
		}
	}
	
	
	private LoaderThread mThread;
	private volatile boolean mDone;
	private volatile boolean mPaused;
	private final ArrayQueue<Loadable> mLoads = new ArrayQueue<Loadable>(10, 10);
	private final Object mMonitor = new Object();
	private Context mContext;
	private G2DLocks mLocks;

	public G2DLoader(Context context) {
		super();
		mContext = context;
		mLocks = mContext.getLocks(); 
	}

	public LoaderThread startLoader() {
		synchronized (mMonitor) {
			// A Thread that has finished cannot be started again, so a dead one is replaced with a
			// new LoaderThread.
			if (mThread == null || !mThread.isAlive())
				mThread = new LoaderThread();
			if (mThread.isAlive())
				throw new G2DException("Loader already started.");
			mDone = false;
			mThread.start();
			return mThread;
		}
	}

	public void stopLoader() {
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

	void setPause(boolean paused) {
		synchronized (mMonitor) {
			this.mPaused = paused;
			mMonitor.notifyAll();
		}			
	}
	public void addLoad(Loadable load) {
		synchronized (mMonitor) {
			if (mPaused)
				throw new G2DException("Loader is PAUSED. Load can NOT be added to queue.");
			mLoads.add(load);
			
			mLocks.setLoaderBusy(true);
			mMonitor.notify();
		}
	}


	
	private Loadable getLoad() {
		synchronized (mMonitor) {
			return mLoads.poll();
		}
	}

}
