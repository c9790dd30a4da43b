/*
 * Plays the menu hide sound when a menu hides and then forwards the event to the wrapped hide
 * listener, if the constructor was given one.
 */
package eu.talrirex.android.steam.states.menu.listeners;

import eu.talrirex.android.addons.menu.Menu;
import eu.talrirex.android.addons.menu.OnHideMenuListener;
import eu.talrirex.android.steam.resources.Res;

/** Listener which plays a hide sound. */
public class MenuOnHideListener implements OnHideMenuListener {

	private OnHideMenuListener listener;

	public MenuOnHideListener() {
	}

	public MenuOnHideListener(OnHideMenuListener listener) {
		this.listener = listener;
	}

	@Override
	public void onHide(Menu menu) {
		Res.sounds.MENU_HIDE.play();
		// Null when built with the no-argument constructor; in that case only the sound plays.
		if (listener != null) {
			listener.onHide(menu);
		}
	}
}
