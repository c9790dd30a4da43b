/*
 * Holds the flags and locks that coordinate the view's render thread, the loader thread and the
 * game loop. Each flag is a SimpleBooleanCondition whose setter wakes all waiters and whose wait
 * method blocks until the flag has the wanted value. Each public wait method keeps waiting through
 * interrupts and restores the thread's interrupt status before returning. Scene updates and scene
 * drawing share one two-slot MultiLock, so an update and a draw on different threads never
 * overlap.
 */
package eu.talrirex.android.g2d.core2;

public class G2DLocks {
	private static final String LOG_TAG  = G2DLocks.class.getSimpleName();
	
	private final SimpleBooleanCondition mViewInit = new SimpleBooleanCondition(false);
	private final SimpleBooleanCondition mEngineInit = new SimpleBooleanCondition(false);
	private final SimpleBooleanCondition mLoaderBusy = new SimpleBooleanCondition(false);
	private final SimpleBooleanCondition mLoopBusy = new SimpleBooleanCondition(false);
	private final SimpleBooleanCondition mTransitionActive = new SimpleBooleanCondition(false);
	
	private final MultiLock mSceneLock = new MultiLock(2);

	public void waitForViewReady() {
		boolean interrupted = false;

		// Synchronizing on the condition object takes the same monitor its synchronized methods
		// use, so no setCondition can slip in between the check and the wait; an interrupt only
		// sets a local flag and the loop tries again until the view is ready.
		synchronized (mViewInit) {
			while (mViewInit.isCondition() == false) {
				try {
					mViewInit.waitForCondition(true);
	            } catch (InterruptedException e) {
	            	interrupted = true;
	            }
			}

			// The interrupt was swallowed in the loop, so it is set again here for callers that
			// check it.
			if (interrupted)
				Thread.currentThread().interrupt();
		}
	}

	public void setViewReady(boolean initialised) {
		synchronized (mViewInit) {
			mViewInit.setCondition(initialised);
		}
	}

	public void waitForEngineReady() {
		boolean interrupted = false;

		synchronized (mEngineInit) {
			while (mEngineInit.isCondition() == false) {
				try {
					mEngineInit.waitForCondition(true);
	            } catch (InterruptedException e) {
	            	interrupted = true;
	            }
			}

			if (interrupted)
				Thread.currentThread().interrupt();
		}
	}

	/**
	 * Blocks until setEngineReady(false) has been called; it returns at once if the engine is not
	 * marked ready.
	 */
	public void waitForEngineStopped() {
		boolean interrupted = false;

		synchronized (mEngineInit) {
			while (mEngineInit.isCondition() == true) {
				try {
					mEngineInit.waitForCondition(false);
	            } catch (InterruptedException e) {
	            	interrupted = true;
	            }
			}

			if (interrupted)
				Thread.currentThread().interrupt();
		}
	}

	
	public void setEngineReady(boolean initialised) {
		synchronized (mEngineInit) {
			mEngineInit.setCondition(initialised);
		}
	}

	/**
	 * Returns at once when the loader is not busy; the loader clears this flag only when its queue
	 * is empty or it is paused, or when it finishes.
	 */
	public void waitForLoaderIdle() {
		boolean interrupted = false;

		synchronized (mLoaderBusy) {
			while (mLoaderBusy.isCondition() == true) {
				try {
					mLoaderBusy.waitForCondition(false);
	            } catch (InterruptedException e) {
	            	interrupted = true;
	            }
			}

			if (interrupted)
				Thread.currentThread().interrupt();
		}
	}

	public void setLoaderBusy(boolean busy) {
		synchronized (mLoaderBusy) {
			mLoaderBusy.setCondition(busy);
		}
	}

	public void waitForLoopNotBusy() {
		boolean interrupted = false;

		synchronized (mLoopBusy) {
			while (mLoopBusy.isCondition() == true) {
				try {
					mLoopBusy.waitForCondition(false);
	            } catch (InterruptedException e) {
	            	interrupted = true;
	            }
			}

			if (interrupted)
				Thread.currentThread().interrupt();
		}
	}

	public void setLoopBusy(boolean busy) {
		synchronized (mLoopBusy) {
			mLoopBusy.setCondition(busy);
		}
	}

	public void waitForTransitionIdle() {
		boolean interrupted = false;

		synchronized (mTransitionActive) {
			while (mTransitionActive.isCondition() == true) {
				try {
					mTransitionActive.waitForCondition(false);
	            } catch (InterruptedException e) {
	            	interrupted = true;
	            }
			}

			if (interrupted)
				Thread.currentThread().interrupt();
		}
	}

	public void setTransitionActive(boolean active) {
		synchronized (mTransitionActive) {
			mTransitionActive.setCondition(active);
		}
	}
	
	/**
	 * Slot 0 is the update slot and slot 1 the draw slot; locking either waits while another
	 * thread holds either slot.
	 */
	public void acquireSceneUpdateLock() {
		mSceneLock.lock(0);
	}

	public void releaseSceneUpdateLock() {
		mSceneLock.unlock(0);
	}

	
	public void acquireSceneDrawLock() {
		mSceneLock.lock(1);
	}

	public void releaseSceneDrawLock() {
		mSceneLock.unlock(1);
	}

	/**
	 * Every method synchronizes on the instance, which is also the monitor waited on, so the
	 * notifyAll in setCondition reaches every thread in waitForCondition. waitForCondition loops
	 * so that spurious wake-ups are ignored, and it returns at once if the value already matches.
	 */
	private class SimpleBooleanCondition {
	    private boolean mCondition;

	    private SimpleBooleanCondition(boolean condition) {
	        this.mCondition = condition;
	    }

	    public synchronized void setCondition(boolean condition) {
	        mCondition = condition;
        	notifyAll();
	    }

	    public synchronized void waitForCondition(boolean condition) throws InterruptedException {
	        while (mCondition != condition) {
	            wait();
	        }
	    }

	    public synchronized boolean isCondition() {
	        return mCondition;
	    }
	}

	/**
	 * A set of count slots where a thread may take a slot only while every slot is free or already
	 * held by that same thread. With two slots: while the loop thread holds slot 0, the render
	 * thread's lock(1) waits until unlock(0), but the loop thread itself could lock slot 1 without
	 * waiting.
	 */
	private class MultiLock {
		private final int mCount;
	    private boolean[] mIsLocked;
	    private Thread[] mThread;

	    private MultiLock(int count) {
	    	this.mCount = count;
	        mIsLocked = new boolean[mCount];
	        mThread = new Thread[mCount];
	    }

	    public synchronized void lock(int n) { 
	    	boolean interrupted = false;

	        // An interrupt is remembered and the wait goes on; the status is restored once the
	        // slot has been taken.
	        while (!isAllUnlocked()) {
	            try {
	                wait();
	            } catch (InterruptedException e) {
	            	interrupted = true;
	            }
	        }
	        // Locking is not counted, so a slot locked twice by one thread is freed by a single
	        // unlock.
	        mIsLocked[n] = true;
	        mThread[n] = Thread.currentThread();

			if (interrupted)
				Thread.currentThread().interrupt();
	    }

	    private boolean isAllUnlocked() {
	    	Thread currentThread = Thread.currentThread();
	        for (int i = 0; i < mCount; i++) {
	        	if (mIsLocked[i] && mThread[i] != currentThread)
	        		return false;
	        }
			return true;
		}

		/**
		 * Unlike lock, this waits only on slot n, ignores the other slots and takes nothing.
		 */
		public synchronized void waitForUnlock(int n) { 
	    	boolean interrupted = false;
	    	Thread callingThread = Thread.currentThread();

	        while (mIsLocked[n] && mThread[n] != callingThread) {
	            try {
	                wait();
	            } catch (InterruptedException e) {
	            	interrupted = true;
	            }
	        }
	        
			if (interrupted)
				Thread.currentThread().interrupt();
	    }

	    /**
	     * notifyAll is used because threads in lock and waitForUnlock may be waiting for different
	     * slots.
	     */
	    public synchronized void unlock(int n) {
	        mIsLocked[n] = false;
	        mThread[n] = null;
	        notifyAll();
	    }

		public synchronized boolean isLocked(int n) {
			return mIsLocked[n];
		}
	}



	/**
	 * A single-owner lock that its holder can take again without waiting or counting.
	 * lockInterruptable and waitForUnlockInterruptable pass InterruptedException to the caller,
	 * while lock and waitForUnlock swallow it and restore the interrupt status afterwards.
	 */
	private class SimpleLock {
	    private boolean mIsLocked = false;
	    Thread mLockedBy = null;

	    public synchronized void lockInterruptable() throws InterruptedException {
	        Thread callingThread = Thread.currentThread();
	        while (mIsLocked && mLockedBy != callingThread) {
	            wait();
	        }
	        mIsLocked = true;
	        mLockedBy = callingThread;
	    }
	    
	    public synchronized void lock() {
	    	boolean interrupted = false;
	        Thread callingThread = Thread.currentThread();

	        while (mIsLocked && mLockedBy != callingThread) {
	            try {
	                wait();
	            } catch (InterruptedException e) {
	            	interrupted = true;
	            }
	        }
	        mIsLocked = true;
	        mLockedBy = callingThread;

			if (interrupted)
				Thread.currentThread().interrupt();
	    }

	    public synchronized void waitForUnlockInterruptable() throws InterruptedException {
	        Thread callingThread = Thread.currentThread();

	        while (mIsLocked && mLockedBy != callingThread) {
	            wait();
	        }
	    }

		public synchronized void waitForUnlock() {
	    	boolean interrupted = false;
	        Thread callingThread = Thread.currentThread();

	        while (mIsLocked && mLockedBy != callingThread) {
	            try {
	                wait();
	            } catch (InterruptedException e) {
	            	interrupted = true;
	            }
	        }
	        
			if (interrupted)
				Thread.currentThread().interrupt();
	    }

	    public synchronized void unlock() {
	        mIsLocked = false;
	        mLockedBy = null;
	        notifyAll();
	    }

		public boolean isLocked() {
			return mIsLocked;
		}
	}


	
	
}
