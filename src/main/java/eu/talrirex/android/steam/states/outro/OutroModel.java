/*
 * Uses a one-shot flag to defer leaving the outro: goToNextState marks the request, and the next
 * update call clears the flag and switches to the main menu state with fade transitions.
 */
package eu.talrirex.android.steam.states.outro;

import eu.talrirex.android.g2d.core2.Context;
import eu.talrirex.android.steam.MainGame;

/**
 * Allows switching to the main menu state once the outro dialog is left.
 */
public class OutroModel {

	public static final int STATE_DO_NOTHING = 0;
	public static final int STATE_GOTO_NEXT_STATE = 1;

	private int STATE = STATE_DO_NOTHING;

	public void update() {
		switch (STATE) {
			case STATE_GOTO_NEXT_STATE:
				// The flag is cleared before changeState, so later update calls do not request the
				// switch again.
				STATE = STATE_DO_NOTHING;
				MainGame game = (MainGame) Context.getInstance().getGame();
				Context.getInstance().getEngine().changeState(game.getMainMenuState(), game.getFadeOutTransition(), game.getFadeInTransition());
				break;
			case STATE_DO_NOTHING:
				break;
		}
	}

	public void goToNextState() {
		STATE = STATE_GOTO_NEXT_STATE;
	}
}
