/*
 * Stores the sound effects on/off choice. The selected text of the text select option is compared
 * with the localized "sound on" label, and the flag is saved with the audio preferences.
 */
package eu.talrirex.android.steam.states.menu.actions;

import eu.talrirex.android.addons.menu.MenuOption;
import eu.talrirex.android.addons.menu.OnClickMenuOptionListener;
import eu.talrirex.android.g2d.core2.Context;
import eu.talrirex.android.steam.MainGame;
import eu.talrirex.android.steam.R;
import eu.talrirex.android.steam.menu.simple.TextSelectMenuOption;
import eu.talrirex.android.steam.storages.GamePreferences;

/** {@link eu.talrirex.android.addons.menu.OnClickMenuOptionListener} implementation for the sound menu option. */
public class SoundMenuAction implements OnClickMenuOptionListener {

	@Override
	public void onClick(MenuOption menuOption) {
		final String value = ((TextSelectMenuOption) menuOption).getSelectedValue();
		final boolean soundOn = value.equals(Context.getInstance().getActivity().getString(R.string.menuAudioSoundOn));
		final MainGame game = (MainGame) Context.getInstance().getGame();
		final GamePreferences gamePreferences = game.getGamePreferences();
		// Unlike the music option, nothing is started or stopped here; only the saved flag
		// changes.
		gamePreferences.getMenuOptionsPreferences().setSoundOn(soundOn);
		gamePreferences.saveAudioPreferences();
	}
}
