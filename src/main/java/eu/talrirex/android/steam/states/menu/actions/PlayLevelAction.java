/*
 * Starts a level when its panel is clicked. For an unlocked level it hands the level to the game's
 * cosmos state and switches the engine to that state with the loading transitions; a click on a
 * locked level does nothing.
 */
package eu.talrirex.android.steam.states.menu.actions;

import eu.talrirex.android.g2d.core2.Context;
import eu.talrirex.android.steam.MainGame;
import eu.talrirex.android.steam.levels.Level;
import eu.talrirex.android.steam.menu.levels.panel.OnClickPanelListener;
import eu.talrirex.android.steam.menu.levels.panel.impl.level.LevelPanel;
import eu.talrirex.android.steam.states.game.CosmosState;

/** {@link eu.talrirex.android.steam.menu.levels.panel.OnClickPanelListener} implementation for playing a level. */
public class PlayLevelAction implements OnClickPanelListener<LevelPanel> {

	public PlayLevelAction() {
	}

	@Override
	public void onClick(LevelPanel levelPanel) {
		final Level level = levelPanel.getLevel();
		if (!level.isLocked()) {
			final MainGame game = (MainGame) Context.getInstance().getGame();
			CosmosState cosmosState = game.getGameState();
			// The level is set before the state change is requested, so the cosmos state already
			// holds it when the engine switches.
			cosmosState.setLevel(level);

			Context.getInstance().getEngine().changeState(cosmosState, game.getLoadingOutTransition(), game.getLoadingInTransition());
		}
	}
}
