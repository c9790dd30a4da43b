package eu.talrirex.android.steam.states.game.common;

import android.os.SystemClock;

/**
 * Holds an int state and the uptime of its last change. Listeners detect changes by comparing that
 * time, so re-entering the same state also counts as a change.
 */
public class StatedObject
{
    private int STATE;
    private long changeTime;

    public static class StateListener
    {
        private StatedObject statedObject;
        private long stateBeforeChangeTime;

        public StateListener(){}

        public StateListener(StatedObject statedObject) {
            setStatedObject(statedObject);
        }

        /**
         * statedObject must not be null. Starting one below the current change time makes the
         * first isStateChanged return true.
         */
        public void setStatedObject(StatedObject statedObject) {
            this.statedObject = statedObject;
            // setup the listener
            stateBeforeChangeTime = statedObject.getStateChangeTime() - 1; // minus due to make sure that is different for first time
        }


        /**
         * Consumes the change: it returns true once per change time and false until the next
         * change. Each consumer needs its own listener.
         */
        public boolean isStateChanged() {
            long stateNowChangeTime = statedObject.getStateChangeTime();
            if(stateNowChangeTime != stateBeforeChangeTime) {
                stateBeforeChangeTime = statedObject.getStateChangeTime();
                return true;
            }
            else
                return false;
        }

        public int getState() {
            return statedObject.getState();
        }
    }

    public StatedObject(int state) {
        changeState(state);
    }

    public void changeState(int stateNow) {
        STATE = stateNow;
        // uptimeMillis counts from boot and is not affected by wall-clock changes. A second change
        // within the same millisecond still gets a later time, so listeners see it.
        changeTime = Math.max(SystemClock.uptimeMillis(), changeTime + 1);
    }

    public int getState() {
        return STATE;
    }

    public long getStateChangeTime() {
        return changeTime;
    }
}
