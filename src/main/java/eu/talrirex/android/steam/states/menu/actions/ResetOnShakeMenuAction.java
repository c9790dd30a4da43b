/*
 * Saves whether shaking the device should reset the game. The option's selected text is compared
 * with the localized "shake on" label, and the flag is stored in the menu options preferences and
 * persisted with the control settings.
 */
package eu.talrirex.android.steam.states.menu.actions;

import eu.talrirex.android.addons.menu.MenuOption;
import eu.talrirex.android.addons.menu.OnClickMenuOptionListener;
import eu.talrirex.android.g2d.core2.Context;
import eu.talrirex.android.steam.MainGame;
import eu.talrirex.android.steam.R;
import eu.talrirex.android.steam.menu.simple.TextSelectMenuOption;
import eu.talrirex.android.steam.storages.GamePreferences;

/**
 * {@link eu.talrirex.android.addons.menu.OnClickMenuOptionListener} implementation for setting the "reset the game if shaken" option.
 */
public class ResetOnShakeMenuAction implements OnClickMenuOptionListener {

	@Override
	public void onClick(MenuOption menuOption) {
		final String value = ((TextSelectMenuOption) menuOption).getSelectedValue();
		// Only an exact match with that label turns the option on; any other value, such as the
		// off label, stores false.
		final boolean resetOnShake = value.equals(Context.getInstance().getActivity().getString(R.string.menuControlsShakeOn));
		final MainGame game = (MainGame) Context.getInstance().getGame();

		final GamePreferences gamePreferences = game.getGamePreferences();
		gamePreferences.getMenuOptionsPreferences().setResetOnShake(resetOnShake);
		gamePreferences.saveControlMenuPreferences();
	}
}
