/*
 * Clears the user's planet progress and returns to the main menu. The click requests a change to
 * the main menu state with the loading transitions and then resets the planet preferences.
 */
package eu.talrirex.android.steam.states.menu.actions;

import eu.talrirex.android.addons.menu.MenuOption;
import eu.talrirex.android.addons.menu.OnClickMenuOptionListener;
import eu.talrirex.android.g2d.core2.Context;
import eu.talrirex.android.steam.MainGame;
import eu.talrirex.android.steam.storages.GamePreferences;

/** {@link eu.talrirex.android.addons.menu.OnClickMenuOptionListener} implementation for triggering a reset of user progress. */
public class ResetMenuAction implements OnClickMenuOptionListener {

    @Override
    public void onClick(MenuOption menuOption) {
        final MainGame game = (MainGame) Context.getInstance().getGame();
        final GamePreferences gamePreferences = game.getGamePreferences();

        Context.getInstance().getEngine().changeState(game.getMainMenuState(), game.getLoadingOutTransition(), game.getLoadingInTransition());
        // The reset runs in the same click, right after the state change is requested, with no
        // confirmation step in between.
        gamePreferences.resetPlanetPrefs();
    }
}
