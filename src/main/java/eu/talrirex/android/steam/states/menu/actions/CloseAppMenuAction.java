/*
 * Closes the app only after the clicked option's menu has finished hiding, by setting a hidden
 * listener that finishes the Android activity and then starting the hide.
 */
package eu.talrirex.android.steam.states.menu.actions;

import eu.talrirex.android.addons.menu.Menu;
import eu.talrirex.android.addons.menu.MenuOption;
import eu.talrirex.android.addons.menu.OnClickMenuOptionListener;
import eu.talrirex.android.addons.menu.OnHiddenMenuListener;
import eu.talrirex.android.g2d.core2.Context;

public class CloseAppMenuAction implements OnClickMenuOptionListener {

	@Override
	public void onClick(MenuOption menuOption) {
		Menu menu = menuOption.getMenu();
		// The listener is set before hide() so that finishing the activity waits for the hide to
		// end.
		menu.setOnHiddenListener(new OnHiddenMenuListener() {
			@Override
			public void onHidden(Menu menu) {
				Context.getInstance().getActivity().finish();
			}
		});
		menu.hide();
	}
}
