/*
 * Turns an array of MenuOptionParam descriptions into a SimpleMenu attached to a scene node.
 * buildMenu reads the builder's current size, font and hover-texture fields for each option. It
 * picks the option class from each param's type and attaches floating and hover controllers to the
 * option. It then gives the menu a show/hide controller and a render config built from the font's
 * texture. The setters change only the values that later buildMenu calls read; menus already built
 * are not revisited.
 */
package eu.talrirex.android.steam.menu.builder;

import eu.talrirex.android.addons.menu.OnClickMenuOptionListener;
import eu.talrirex.android.addons.menu.control.FloatingController;
import eu.talrirex.android.addons.menu.control.HoverMenuOptionController;
import eu.talrirex.android.addons.menu.control.ShowHideMenuController;
import eu.talrirex.android.g2d.scene2.Node;
import eu.talrirex.android.g2d.scene2.render.TextureRenderConfig;
import eu.talrirex.android.g2d.scene2.shapes.Text;
import eu.talrirex.android.g2d.texture.Font2;
import eu.talrirex.android.g2d.texture.TextureAtlas2;
import eu.talrirex.android.steam.menu.MenuHolder;
import eu.talrirex.android.steam.menu.simple.SimpleMenu;
import eu.talrirex.android.steam.menu.simple.TextMenuOption;
import eu.talrirex.android.steam.menu.simple.TextSelectMenuOption;
import eu.talrirex.android.steam.menu.simple.TextSubMenuOption;

public class MenuBuilder {
    public static float MENU_WIDTH = 90;
    public static float MENU_HEIGHT = 15;
    public static float MENU_SEPARATOR = 5;
    public static float MENU_FONT_SIZE = 13;

    /**
     * Fallback option size, used when a param's width or height is zero or negative.
     */
    private float _textWidth, _textHeight;
    private Font2 _font;
    private float _fontsize;

    private TextureAtlas2.Fragment _hoverTextTexFragment;

    public MenuBuilder(float textWidth, float textHeight, Font2 font, float fontsize, TextureAtlas2.Fragment hoverTextTexFragment) {
        _textWidth = textWidth;
        _textHeight = textHeight;
        _font = font;
        _fontsize = fontsize;
        _hoverTextTexFragment = hoverTextTexFragment;
    }

    public SimpleMenu buildMenu(String menuName, MenuOptionParam[] menuOptions, float menuPositionX, float menuOffsetY, Node parentNode) {
        int size = menuOptions.length;
        // The capacity counts every array slot, null ones included, though null slots add no
        // option.
        SimpleMenu menu = new SimpleMenu(menuName, size);

        for (int i = 0; i < size; i++) {
            MenuOptionParam params = menuOptions[i];
            if (params == null) {
                continue;
            }

            // A positive param width wins; zero (the MenuOptionParam default) or a negative value
            // falls back to _textWidth, e.g. width 0 with _textWidth 90 gives 90.
            float w = 0;
            if (params.width > 0) {
                w = params.width;
            } else {
                w = _textWidth;
            }

            float h = 0;
            if (params.height > 0) {
                h = params.height;
            } else {
                h = _textHeight;
            }

            TextMenuOption option = null;

            switch (params.type) {
                case MenuOptionParam.TYPE_TEXT:
                    option = new TextMenuOption(params.text, w, h, params.top, params.bottom);
                    break;
                case MenuOptionParam.TYPE_SHOWMENU:
                    option = new TextSubMenuOption(params.text, w, h, params.top, params.bottom);
                    option.setOnClickListener(new OnClickMenuOptionListener<TextSubMenuOption>() {
                        // params.menu is read once, when the listener is created, but getMenu() is
                        // called on every click, so the submenu is fetched at click time rather
                        // than at build time.
                        private MenuHolder holder = params.menu;

                        public void onClick(TextSubMenuOption option) {
                            option.setSubMenu(holder.getMenu());
                        }
                    });
                    break;
                case MenuOptionParam.TYPE_SELECT:
                    option = new TextSelectMenuOption(params.text, params.options, params.defaultOption, w, h, params.top, params.bottom);
                    break;
                default:
                    // Any type other than the three constants aborts the whole build, and the menu
                    // is then never added to parentNode.
                    throw new IllegalArgumentException("Undefined menu option type");
            }

            // Text.ALIGN_CENTER is passed through unchanged for every option.
            option.setFont(_font, _fontsize, Text.ALIGN_CENTER);
            // The second argument grows by 150 per array index, null slots included, so the option
            // at index 2 gets 300 even if index 1 was null.
            option.addController(new FloatingController(4000, i * 150, _fontsize / 2));
            option.addController(new HoverMenuOptionController(150, 1500, _hoverTextTexFragment));

            // This is applied after the type switch, so it comes after the submenu listener set
            // for TYPE_SHOWMENU.
            if (params.onClick != null) {
                option.setOnClickListener(params.onClick);
            }

            // Only positive codes are set; the param default of -1 leaves the option without a
            // key.
            if (params.keyCode > 0) {
                option.setKeyCode(params.keyCode);
            }

            menu.addMenuOption(option);
        }
        menu.setOffsetY(menuOffsetY);
        menu.addController(new ShowHideMenuController(500, menuPositionX));

        menu.setRenderConfig(new TextureRenderConfig(_font.getTexture()), true);
        // The menu joins the scene only after all its options and controllers are in place.
        parentNode.addChild(menu);

        return menu;
    }

    /**
     * These setters affect only later buildMenu calls.
     */
    public void setTextWidth(float textWidth) {
        _textWidth = textWidth;
    }

    public void setTextHeight(float textHeight) {
        this._textHeight = textHeight;
    }

    public void setFont(Font2 font) {
        this._font = font;
    }

    public void setFontsize(float fontsize) {
        this._fontsize = fontsize;
    }

    public void setHoverTextTexFragment(TextureAtlas2.Fragment hoverTextTexFragment) {
        this._hoverTextTexFragment = hoverTextTexFragment;
    }
}
