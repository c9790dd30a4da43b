package eu.talrirex.android.steam.states.menu.listeners;

import eu.talrirex.android.addons.menu.Menu;
import eu.talrirex.android.addons.menu.OnVisibleMenuListener;

/** Utility {@link eu.talrirex.android.addons.menu.OnVisibleMenuListener} for storing the name of the last visible menu. */
public class LastMenuListener implements OnVisibleMenuListener {

	/**
	 * Null until the first menu becomes visible.
	 */
	private String lastMenuName;

	@Override
	public void onVisible(Menu menu) {
		lastMenuName = menu.getName();
	}

	/** Returns true if the given menu is the last visible one. */
	public boolean isLastMenu(Menu menu) {
		// False until a menu has been shown, because equals(null) is false.
		return menu.getName().equals(lastMenuName);
	}
}
