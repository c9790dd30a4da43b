/*
 * On each update where the watched puzzle manager reports a state change, shows at most one help
 * dialog. It picks the first one, in array order, whose trigger state equals the new state and
 * which is still active.
 */
package eu.talrirex.android.steam.states.game.puzzle.help;

import eu.talrirex.android.g2d.core2.G2DView;
import eu.talrirex.android.g2d.scene2.NodeController;
import eu.talrirex.android.g2d.scene2.Planar;
import eu.talrirex.android.steam.states.game.common.StatedObject;
import eu.talrirex.android.steam.states.game.puzzle.PuzzleManager;

public class PuzzleHelpController extends NodeController {

	private final StatedObject.StateListener mStateListener = new StatedObject.StateListener();
	private final PuzzleHelpDialog[] mHelpDialogs;
	private final int mTotalDialogs;

	//PUBLIC

	public PuzzleHelpController(final PuzzleManager puzzleManager, final PuzzleHelpDialog[] helpDialogs) {
		mStateListener.setStatedObject(puzzleManager);
		mHelpDialogs = helpDialogs;
		mTotalDialogs = mHelpDialogs.length;
	}

	@Override
	public void update(Planar node, long updateTime) {
		if (mStateListener.isStateChanged()) {
			final int puzzleState = mStateListener.getState();

			for (int i = 0; i < mTotalDialogs; i++) {
				final PuzzleHelpDialog helpDialog = mHelpDialogs[i];
				// Inactive dialogs are skipped, so a base dialog that has already shown is not
				// shown again.
				if (puzzleState == helpDialog.mShowOnPzlState) {
					if (helpDialog.isActive()) {
						helpDialog.show();
						// The loop stops after the first matching dialog even if that dialog's
						// show decided not to display.
						break;
					}
				}
			}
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
