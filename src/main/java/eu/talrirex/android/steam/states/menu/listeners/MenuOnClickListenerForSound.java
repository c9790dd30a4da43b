/*
 * Plays the menu click sound on each option click and then passes the click to an optional wrapped
 * listener, so any click action can gain the sound by being wrapped.
 */
package eu.talrirex.android.steam.states.menu.listeners;

import eu.talrirex.android.addons.menu.MenuOption;
import eu.talrirex.android.addons.menu.OnClickMenuOptionListener;
import eu.talrirex.android.steam.resources.Res;

/** Listener that plays a click sound. */
public class MenuOnClickListenerForSound implements OnClickMenuOptionListener {

	private OnClickMenuOptionListener<MenuOption> mListener;

	public MenuOnClickListenerForSound() {
	}

	public MenuOnClickListenerForSound(OnClickMenuOptionListener<MenuOption> listener) {
		mListener = listener;
	}

	@Override
	public void onClick(MenuOption menuOption) {
		Res.sounds.MENU_CLICK.play();
		// The no-argument constructor leaves this null, and then only the sound plays.
		if (mListener != null) {
			mListener.onClick(menuOption);
		}
	}
}
