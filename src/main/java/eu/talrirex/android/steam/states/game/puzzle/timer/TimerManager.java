/*
 * Holds one Timer and forwards update calls to it; setTimer must come first.
 */
package eu.talrirex.android.steam.states.game.puzzle.timer;

public class TimerManager {

	private Timer timer;

	public void update() {
		timer.update();
	}
	
	public void setTimer(Timer timer) {
		this.timer = timer;
	}

	public Timer getTimer() {
		return timer;
	}
	
}
