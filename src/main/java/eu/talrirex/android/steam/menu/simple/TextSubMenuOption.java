/*
 * An option that hides its menu when clicked and shows a submenu once the hiding finishes. click
 * borrows the menu's hidden-listener slot: it saves the current listener and installs one that
 * shows _subMenu. That listener then puts the saved listener back.
 */
package eu.talrirex.android.steam.menu.simple;

import eu.talrirex.android.addons.menu.Menu;
import eu.talrirex.android.addons.menu.OnHiddenMenuListener;
import eu.talrirex.android.g2d.texture.Font2;

public class TextSubMenuOption extends TextMenuOption {

    /**
     * Tracks only whether the hidden listener has been created; it is separate from the parent's
     * private flag of the same name.
     */
    private boolean _initialised;
    protected Menu _subMenu;
    private OnHiddenMenuListener _currentOnHiddenMenuListener;
    private OnHiddenMenuListener _oldOnHiddenMenuListener;

    public TextSubMenuOption(String name, Font2 font, float size, int align, float width, float height, float topBorder, float bottomBorder) {
        super(name, font, size, align, width, height, topBorder, bottomBorder);
    }

    public TextSubMenuOption(String name, float width, float height, float topBorder, float bottomBorder) {
        this(name, null, 0, 0, width, height, topBorder, bottomBorder);
    }

    public void setSubMenu(Menu subMenu) {
        _subMenu = subMenu;
    }

    @Override
    public void click() {
        super.click();
        if(!_initialised) {
            initListeners();
        }
        // setSubMenu must have been called before this menu finishes hiding, because the listener
        // shows _subMenu at that point.
        final Menu menu = this.getMenu();

        _oldOnHiddenMenuListener = menu.getOnHiddenListener();
        menu.setOnHiddenListener(_currentOnHiddenMenuListener);
        menu.hide();
    }

    private void initListeners() {
        _currentOnHiddenMenuListener = new OnHiddenMenuListener() {
            @Override
            public void onHidden(Menu hiddenMenu) {
                _subMenu.show();
                hiddenMenu.setOnHiddenListener(_oldOnHiddenMenuListener);
            }
        };
        _initialised = true;
    }
}
