/*
 * A help dialog with a fixed trigger state of -200; TimeHelpController calls its show directly
 * rather than by state match.
 */
package eu.talrirex.android.steam.states.game.puzzle.help;

import eu.talrirex.android.g2d.scene2.NodeController;
import eu.talrirex.android.steam.shapes.Dialog;
import eu.talrirex.android.steam.states.game.CosmosModel;

public class TimeUpHelpDialog extends PuzzleHelpDialog {

	//PUBLIC

	public TimeUpHelpDialog(CosmosModel cosmosModel, Dialog dialog, NodeController[] controllers) {
		super(-200, cosmosModel, dialog, controllers);
	}
}
