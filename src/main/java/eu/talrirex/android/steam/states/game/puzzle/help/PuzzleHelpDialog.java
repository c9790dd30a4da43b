/*
 * Wraps a Dialog so that showing it pauses the cosmos model and disables the given node
 * controllers. Closing it resumes the model and turns the controllers back on. After one show the
 * dialog marks itself inactive, so PuzzleHelpController will not pick it again.
 */
package eu.talrirex.android.steam.states.game.puzzle.help;

import eu.talrirex.android.g2d.scene2.NodeController;
import eu.talrirex.android.steam.resources.Res;
import eu.talrirex.android.steam.shapes.Dialog;
import eu.talrirex.android.steam.states.game.CosmosModel;

public class PuzzleHelpDialog {

	protected final Dialog mDialog;
	protected final CosmosModel mCosmosModel;
	protected final int mShowOnPzlState;
	private NodeController[] mControllers;
	private boolean mActive = true;

	//PUBLIC

	public PuzzleHelpDialog(int showOnPzlState, CosmosModel cosmosModel, Dialog dialog, NodeController[] controllers) {
		mShowOnPzlState = showOnPzlState;
		mCosmosModel = cosmosModel;
		mControllers = controllers;
		mDialog = dialog;
		// Must run after mDialog is assigned, since it reads and replaces that dialog's listener.
		addDialogListener();
	}

	public PuzzleHelpDialog(int showOnPzlState, CosmosModel cosmosModel, Dialog dialog, NodeController controller) {
		this(showOnPzlState, cosmosModel, dialog, new NodeController[]{controller});
	}

	public void show() {
		mCosmosModel.stop();
		mDialog.show(250, 150);
		enableControllers(false);
		// Cleared only here and never set back to true, so each instance displays at most once
		// through this path.
		mActive = false;
	}

	//PRIVATE

	private void addDialogListener() {
		// Any listener already on the dialog is kept and called after the model restarts and the
		// controllers are re-enabled.
		final Dialog.DialogActionsListener closeListener = mDialog.getDialogActionListener();
		mDialog.setDialogActionListener(new Dialog.DialogActionsListener() {
			@Override
			public void onExit(Dialog dialog) {
				mCosmosModel.start();
				enableControllers(true);
				if (closeListener != null) {
					closeListener.onExit(dialog);
				}
			}

			@Override
			public void onHide() {
				// button click sound
				Res.sounds.MENU_CLICK.play();
			}
		});
	}

	private void enableControllers(boolean enabled) {
		if (mControllers != null) {
			for (int i = 0, size = mControllers.length; i < size; i++) {
				mControllers[i].setEnabled(enabled);
			}
		}
	}

	//GETTERS

	public boolean isActive(){
		return mActive;
	}

	public Dialog getDialog() {
		return mDialog;
	}

	public int getShowOnPzlState() {
		return mShowOnPzlState;
	}
}
