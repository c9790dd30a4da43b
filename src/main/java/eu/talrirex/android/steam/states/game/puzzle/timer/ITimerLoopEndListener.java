package eu.talrirex.android.steam.states.game.puzzle.timer;

/**
 * Interface for timer loop end listener
 */
public interface ITimerLoopEndListener {
	
	
	/**
	 * Time out.
	 */
	void onTimerLoopEnd(Timer timer);
	
}
