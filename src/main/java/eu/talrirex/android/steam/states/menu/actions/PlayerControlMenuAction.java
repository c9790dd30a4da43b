/*
 * Stores the player control mode chosen in a text select option. The selected text is compared
 * with the localized joystick label, and the resulting flag is written to the menu options
 * preferences and saved with the control settings.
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
 * {@link eu.talrirex.android.addons.menu.OnClickMenuOptionListener} implementation for the player controls.
 */
public class PlayerControlMenuAction implements OnClickMenuOptionListener {

	@Override
	public void onClick(MenuOption menuOption) {
		// The cast requires the option to be a TextSelectMenuOption; any other type throws
		// ClassCastException.
		final String value = ((TextSelectMenuOption) menuOption).getSelectedValue();
		// Any text other than the joystick label stores false, meaning non-joystick control.
		final boolean isJoystick = value.equals(Context.getInstance().getActivity()
				.getString(R.string.menuControlsControlsJoystick));
		final MainGame game = (MainGame) Context.getInstance().getGame();

		final GamePreferences gamePreferences = game.getGamePreferences();
		gamePreferences.getMenuOptionsPreferences().setPlayerControlsByJoystick(isJoystick);
		gamePreferences.saveControlMenuPreferences();
	}
}
