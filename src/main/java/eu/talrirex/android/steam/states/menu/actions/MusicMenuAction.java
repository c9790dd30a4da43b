/*
 * Turns menu music on or off from a text select option. The selected text is compared with the
 * localized "music on" string, the flag is saved in the audio preferences, and the menu music is
 * started or stopped to match.
 */
package eu.talrirex.android.steam.states.menu.actions;

import eu.talrirex.android.addons.menu.MenuOption;
import eu.talrirex.android.addons.menu.OnClickMenuOptionListener;
import eu.talrirex.android.g2d.core2.Context;
import eu.talrirex.android.steam.MainGame;
import eu.talrirex.android.steam.R;
import eu.talrirex.android.steam.menu.simple.TextSelectMenuOption;
import eu.talrirex.android.steam.resources.Res;
import eu.talrirex.android.steam.storages.GamePreferences;

/** {@link eu.talrirex.android.addons.menu.OnClickMenuOptionListener} implementation for the music option. */
public class MusicMenuAction implements OnClickMenuOptionListener {

	@Override
	public void onClick(MenuOption menuOption) {
		final String value = ((TextSelectMenuOption) menuOption).getSelectedValue();
		// Only an exact match with that string means on; any other selected text counts as off.
		final boolean musicOn = value.equals(Context.getInstance().getActivity().getString(R.string.menuAudioMusicOn));
		final MainGame game = (MainGame) Context.getInstance().getGame();

		final GamePreferences prefs = game.getGamePreferences();
		prefs.getMenuOptionsPreferences().setMusicOn(musicOn);
		prefs.saveAudioPreferences();

		// Playback changes immediately here, in the same click.
		if (musicOn) {
			Res.music.MUSIC_MENU.play();
		} else {
			Res.music.MUSIC_MENU.stop();
		}
	}
}
