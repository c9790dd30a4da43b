/*
 * Moves the game to the about state only after the menu has finished hiding. The click registers a
 * hidden listener on the option's menu and then starts the hide; the listener performs the
 * fade-out/fade-in state change.
 */
package eu.talrirex.android.steam.states.menu.actions;

import eu.talrirex.android.addons.menu.Menu;
import eu.talrirex.android.addons.menu.MenuOption;
import eu.talrirex.android.addons.menu.OnClickMenuOptionListener;
import eu.talrirex.android.addons.menu.OnHiddenMenuListener;
import eu.talrirex.android.g2d.core2.Context;
import eu.talrirex.android.steam.MainGame;

/** {@link eu.talrirex.android.addons.menu.OnClickMenuOptionListener} implementation for showing about screen. */
public class AboutMenuAction implements OnClickMenuOptionListener {

	@Override
	public void onClick(MenuOption menuOption) {
		// The listener is registered before hide() so it is in place when the menu reports that it
		// has hidden.
		menuOption.getMenu().setOnHiddenListener(new OnHiddenMenuListener() {
			@Override
			public void onHidden(Menu hiddenMenu) {
				final MainGame game = (MainGame) Context.getInstance().getGame();
				game.changeState(game.getAboutState(), game.getFadeOutTransition(), game.getFadeInTransition());
			}
		});
		menuOption.getMenu().hide();
	}
}
