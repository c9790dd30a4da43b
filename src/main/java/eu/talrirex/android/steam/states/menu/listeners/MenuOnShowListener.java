/*
 * Plays the menu show sound when a menu shows and then forwards the event to the wrapped show
 * listener, if the constructor was given one.
 */
package eu.talrirex.android.steam.states.menu.listeners;

import eu.talrirex.android.addons.menu.Menu;
import eu.talrirex.android.addons.menu.OnShowMenuListener;
import eu.talrirex.android.steam.resources.Res;

/** Listener which plays a show sound. */
public class MenuOnShowListener implements OnShowMenuListener {

	private OnShowMenuListener listener;

	public MenuOnShowListener() {
	}

	public MenuOnShowListener(OnShowMenuListener listener) {
		this.listener = listener;
	}

	@Override
	public void onShow(Menu menu) {
		Res.sounds.MENU_SHOW.play();
		// Null when built with the no-argument constructor; in that case only the sound plays.
		if (listener != null) {
			listener.onShow(menu);
		}
	}
}
