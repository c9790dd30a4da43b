/*
 * Counts down seconds from calls to update(), one per engine tick. It must be set with
 * setTimeInSeconds and started before update() has any effect. Each second it flips state between
 * tick and tack for listeners that poll getState(). When the seconds reach zero it tells the
 * loop-end listener. It then restarts from the initial time if loops remain, or stops, and sets
 * state to the next-loop value.
 */
package eu.talrirex.android.steam.states.game.puzzle.timer;

/**
 * A timer mechanism
 */
public class Timer {

	/** States */
	public static final int STATE_TICK = 0;
	public static final int STATE_TACK = 1;
	public static final int STATE_TIME_ADDED = 2;
	public static final int STATE_NEXT_LOOP = 3; // means initial time set

	/** Variables */
	private int ticksPerSecond;
	private int ticksCounter = 0;
	private int ticksTotal = 0;
	private int seconds = 0;
	private int initialTimeInSeconds = 0;
	private int loops = 0;
	private int state = 0;
	private boolean active = false;
	private ITimerLoopEndListener loopEndListener;
	
	/**
	 * Shared by all timers, so each formatting call overwrites the text returned by the one
	 * before.
	 */
	private final static StringBuilder sb = new StringBuilder();

	public Timer(int ticksPerSecond) {
		this.ticksPerSecond = ticksPerSecond;
	}

	public void update() {
		if (active) {
			ticksTotal++;
			ticksCounter++;
			// The check is strict, so a second takes ticksPerSecond + 1 updates: with 30, the
			// counter reaches 31 before seconds drop.
			if (ticksCounter > ticksPerSecond) {
				seconds--;
				ticksCounter = 0;
				// Using <= also ends the loop when extra time has pushed the seconds to zero or
				// below.
				if (seconds <= 0) {
					// Inform, loop ends
					if (loopEndListener != null) {
						loopEndListener.onTimerLoopEnd(this);
					}
					// is there loop?
					if (loops > 0) {
						loops--;
						seconds = initialTimeInSeconds;
					} else {
						active = false;
					}
					state = STATE_NEXT_LOOP;
				} else {
					// Coming from the time-added or next-loop state, this always yields tick.
					state = (state == STATE_TICK? STATE_TACK: STATE_TICK);
				}
			}
		}
	}

	/**
	 * Loops, state, listener and initial time are kept, so only the count and the active flag go
	 * back.
	 */
	public void reset() {
		ticksCounter = 0;
		ticksTotal = 0;
		seconds = 0;
		active = false;
	}

	public void addExtraTime(int secs) {
		if (secs != 0) {
			seconds += secs;
			state = STATE_TIME_ADDED;
			// Restarting the tick count makes the next second start from the moment time was
			// added.
			ticksCounter = 0;
		}
	}

	public int getTimeInSeconds() {
		return seconds < 0 ? 0: seconds;
	}

	public void setTimeInSeconds(int seconds,int repeatLoops,ITimerLoopEndListener loopEndListener) {
		this.seconds = seconds;
		this.loopEndListener = loopEndListener;
		loops = repeatLoops;
		initialTimeInSeconds = seconds;
	}

	public void start() {
		active = true;
	}
	
	public void stop() {
		active = false;
	}
	
	public int getState() {
		return state;
	}

	public int getTicksTotal() {
		return ticksTotal;
	}

	public int getTicksPerSecond() {
		return ticksPerSecond;
	}
	
	public int getLoopNo() {
		return loops;
	}
	
	public static StringBuilder getFormattedTimeFromSecs(String prefix,int totalSecs) {
		// For example, 125 seconds with prefix "Time: " gives "Time: 2:05".
		final int minutes = totalSecs / 60;
		final int seconds = totalSecs % 60;
		sb.setLength(0);
		sb.append(prefix).append(minutes).append(":");
		if (seconds < 10)
			sb.append("0");
		sb.append(seconds);
		return sb;		
	}
	
	public StringBuilder getFormattedTime(String prefix) {
		// Clamped as getTimeInSeconds is, so negative extra time shows 0:00.
		return getFormattedTimeFromSecs(prefix,getTimeInSeconds());
	}
	
}
