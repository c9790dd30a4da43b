/*
 * A help dialog that shows only while the current puzzle is not cleared. If the puzzle is cleared,
 * it stays active and may still appear on a later matching state change.
 */
package eu.talrirex.android.steam.states.game.puzzle.help;

import eu.talrirex.android.g2d.scene2.NodeController;
import eu.talrirex.android.steam.shapes.Dialog;
import eu.talrirex.android.steam.states.game.CosmosModel;

public class PuzzleUnsolvedHelpDialog extends PuzzleHelpDialog {

	public PuzzleUnsolvedHelpDialog(int showOnPzlState, CosmosModel cosmosModel, Dialog dialog, NodeController controller) {
		super(showOnPzlState, cosmosModel, dialog, controller);
	}

	public PuzzleUnsolvedHelpDialog(int showOnPzlState, CosmosModel cosmosModel, Dialog dialog, NodeController[] controllers) {
		super(showOnPzlState, cosmosModel, dialog, controllers);
	}

	@Override
	public void show() {
		if(!mCosmosModel.getBricksTotalObserver().isCurrentPuzzleCleared()){
			super.show();
		}
	}
}
