/*
 * Turns Timer state changes into sound and text. initialize must run before the first update,
 * since update reads the timer and text set there. Each update polls the timer's state and acts
 * only when it differs from the value seen last time. Added time plays a sound, starts the
 * extra-time transition, then falls through to the tick/tack handling. Tick and tack play clock
 * sounds once under seven seconds remain. Every handled change rewrites the time text through a
 * reused char buffer.
 */
package eu.talrirex.android.steam.states.game.puzzle.timer;

import eu.talrirex.android.g2d.core2.Context;
import eu.talrirex.android.g2d.core2.G2DView;
import eu.talrirex.android.g2d.scene2.NodeController;
import eu.talrirex.android.g2d.scene2.Planar;
import eu.talrirex.android.g2d.scene2.shapes.Text;
import eu.talrirex.android.steam.gfx.controllers.PlanarTransitionsController;
import eu.talrirex.android.steam.resources.Res;

/**
 * A feature planar controls other planars (like shapes) to visualize the every one second ticks. 
 */
public class TimerNodeController extends NodeController {

	/** Variables */
	private final char[] SECS_CHARS = new char[TimerNodeController.MAX_TEXT_LENGTH];
	private static final String SECS_TEXT_PREFIX = "Time: ";
	/**
	 * Room for the six-character prefix plus four more, such as "Time: 9:59".
	 */
	public static final int MAX_TEXT_LENGTH = SECS_TEXT_PREFIX.length() + 4;
	private final int mLoopTickLengh;
	
	// this comes from planar creator
	private PlanarTransitionsController extraTimeController;
	private Text text;
	private Timer timer;
	
	// what first planar need to know is this
	private int timerStateBefore = Timer.STATE_TACK;
	
	public TimerNodeController() {
		// The engine tick length converts the 14-tick transition below into its duration.
		mLoopTickLengh = Context.getInstance().getEngine().getLoopTickLengh();
	}

	public void initialize(PlanarTransitionsController extraTimeController,Timer timer,Text text) {
		this.extraTimeController = extraTimeController;
		this.timer = timer;
		this.text = text;
		updateTimerText();
	}

	@Override
	public void update(Planar node,long updateTime) {
		final int timerStateNow = timer.getState();
		if(timerStateNow != timerStateBefore) {
    	switch(timerStateNow) {
	    	case Timer.STATE_TIME_ADDED: {
	    		Res.sounds.EXTRA_TIME.play();
					if (extraTimeController != null)
						extraTimeController.start(mLoopTickLengh * 14);
	    		// falls through to the tick/tack handling
	    	}
	    	case Timer.STATE_TICK:
	    	case Timer.STATE_TACK: {
					// Clock sounds play only in the last six seconds, picking tic or tac by the
					// current state.
					if(timer.getTimeInSeconds() < 7) {
	    			if(timerStateNow == Timer.STATE_TICK) Res.sounds.CLOCK_TIC.play();
	    			else Res.sounds.CLOCK_TAC.play();;
	    		}
	    		updateTimerText();
		    	break;
	    	}
	    	case Timer.STATE_NEXT_LOOP: {
	    		updateTimerText();
	    		break;
	    	}
    	}
    	// Saving the state means a state that stays the same across many updates is handled only
    	// once.
    	this.timerStateBefore = timerStateNow;
    }
	}

	private void updateTimerText() {
		final StringBuilder sb = timer.getFormattedTime(SECS_TEXT_PREFIX);
		// Copying into the fixed array reuses one buffer and gives the Text a fixed length.
		sb.getChars(0,sb.length(),SECS_CHARS,0);
		text.setText(SECS_CHARS,MAX_TEXT_LENGTH);
	}

	@Override
	public void onBeforeDraw(Planar node,G2DView view) {
	}

	@Override
	public void onAfterDraw(Planar node,G2DView view) {
		
	}
	
	/**
	 * Returns the live buffer, which changes on every text refresh.
	 */
	public char[] getTimerTextChars() {
		return SECS_CHARS;
	}
	
}
