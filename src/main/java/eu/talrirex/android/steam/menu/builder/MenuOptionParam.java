/*
 * Describes one menu option that MenuBuilder reads field by field; each setter assigns one public
 * field and returns the same object, so calls can be chained.
 */
package eu.talrirex.android.steam.menu.builder;

import eu.talrirex.android.addons.menu.OnClickMenuOptionListener;
import eu.talrirex.android.steam.menu.MenuHolder;

public class MenuOptionParam {
    public static final int TYPE_TEXT = 0;
    public static final int TYPE_SHOWMENU = 1;
    public static final int TYPE_SELECT = 2;

    /**
     * With the defaults this is a plain text option with no key and zero size, and MenuBuilder
     * replaces a zero size with its own text width and height.
     */
    public int type = TYPE_TEXT;
    public float width;
    public float height;
    public float top, bottom;
    /**
     * MenuBuilder reads options and defaultOption only for TYPE_SELECT, and menu only for
     * TYPE_SHOWMENU.
     */
    public String[] options;
    public String defaultOption = null;
    public String text;
    public MenuHolder menu;
    public OnClickMenuOptionListener onClick;
    /**
     * MenuBuilder treats any value of zero or below as no key binding.
     */
    public int keyCode = -1;

    public MenuOptionParam setText(String text) {
        this.text = text;
        return this;
    }

    public MenuOptionParam setType(int type) {
        this.type = type;
        return this;
    }

    public MenuOptionParam setHeight(float height) {
        this.height = height;
        return this;
    }

    public MenuOptionParam setWidth(float width) {
        this.width = width;
        return this;
    }

    public MenuOptionParam setTop(float top) {
        this.top = top;
        return this;
    }

    public MenuOptionParam setBottom(float bottom) {
        this.bottom = bottom;
        return this;
    }

    public MenuOptionParam setMenu(MenuHolder menu) {
        this.menu = menu;
        return this;
    }

    public MenuOptionParam setOptions(String[] options) {
        this.options = options;
        return this;
    }

    public MenuOptionParam setDefaultOption(String defaultOption) {
        this.defaultOption = defaultOption;
        return this;
    }

    public MenuOptionParam setOnClick(OnClickMenuOptionListener onClick) {
        this.onClick = onClick;
        return this;
    }

    public MenuOptionParam setKeyCode(int keyCode) {
        this.keyCode = keyCode;
        return this;
    }
}
