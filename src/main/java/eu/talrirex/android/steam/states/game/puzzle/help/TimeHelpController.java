/*
 * Shows a time-up dialog once, the first time the timer's loop number moves away from the value
 * seen at construction. It then disables itself so the check stops firing.
 */
package eu.talrirex.android.steam.states.game.puzzle.help;

import eu.talrirex.android.g2d.core2.G2DView;
import eu.talrirex.android.g2d.scene2.NodeController;
import eu.talrirex.android.g2d.scene2.Planar;
import eu.talrirex.android.steam.states.game.puzzle.timer.Timer;

public class TimeHelpController extends NodeController {

	private Timer mTimer;
	private TimeUpHelpDialog mTimeUpHelpDialog;
	private int mTimerLoopNow = 0;
	
	public TimeHelpController(Timer timer, TimeUpHelpDialog timeUpHelpDialog) {
		mTimer = timer;
		mTimeUpHelpDialog = timeUpHelpDialog;
		mTimerLoopNow = timer.getLoopNo();
	}

	@Override
	public void update(Planar node, long updateTime) {
		if (mTimerLoopNow != mTimer.getLoopNo()){ //Timer just reached zero
			mTimeUpHelpDialog.show();
			// Without this, the loop number stays different and show would be called on every
			// later update.
			setEnabled(false);
		}
	}

	@Override
	public void onBeforeDraw(Planar node, G2DView view) {
		//empty
	}

	@Override
	public void onAfterDraw(Planar node, G2DView view) {
		//empty
	}

}
