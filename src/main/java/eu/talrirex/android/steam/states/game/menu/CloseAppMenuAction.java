/*
 * Menu option action that closes the app after the menu has finished hiding. It sets a hidden
 * listener that finishes the current Activity, then asks the menu to hide, so the finish runs from
 * the hidden callback rather than immediately.
 */
package eu.talrirex.android.steam.states.game.menu;

import android.app.Activity;

import eu.talrirex.android.addons.menu.Menu;
import eu.talrirex.android.addons.menu.MenuOption;
import eu.talrirex.android.addons.menu.OnClickMenuOptionListener;
import eu.talrirex.android.addons.menu.OnHiddenMenuListener;
import eu.talrirex.android.g2d.core2.Context;

public class CloseAppMenuAction implements OnClickMenuOptionListener {

	@Override
	public void onClick(final MenuOption parent) {
		Menu menu = parent.getMenu();
		menu.setOnHiddenListener(new OnHiddenMenuListener() {
			@Override
			public void onHidden(Menu menu) {
				Activity activity = Context.getInstance().getActivity();
				activity.finish();
			}
		});
		menu.hide();


	}
}
