/*
 * Holds a single Menu reference, null until setMenu is called.
 */
package eu.talrirex.android.steam.menu;

import eu.talrirex.android.addons.menu.Menu;

public class MenuHolder {
    private Menu _menu;

    public void setMenu(Menu menu) {
        _menu = menu;
    }

    public Menu getMenu() {
        return _menu;
    }
}
