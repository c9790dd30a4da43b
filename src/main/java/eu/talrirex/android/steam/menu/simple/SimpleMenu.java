/*
 * Lays out the menu's options as a vertical column the first time the menu is drawn while
 * transiting in, active or transiting out, then forwards key and touch input to every option while
 * active. initialiseGraphics stacks each option below the previous one, adds it as a child and
 * places the menu so the column sits around the screen centre. Touch positions are shifted into
 * the menu's own coordinates before the options test them, and neither input handler ever returns
 * true.
 */
package eu.talrirex.android.steam.menu.simple;

import eu.talrirex.android.addons.menu.AbstractSimpleMenu;
import eu.talrirex.android.addons.menu.MenuOption;
import eu.talrirex.android.g2d.core2.G2DView;
import eu.talrirex.android.g2d.input.InputKey;
import eu.talrirex.android.g2d.input.InputTouch;

public class SimpleMenu<T extends MenuOption> extends AbstractSimpleMenu<T> {

    private boolean _graphicsInitialised;
    /**
     * Extra vertical shift for the menu. It is read only once, in initialiseGraphics, so it must
     * be set before the first qualifying draw.
     */
    private float _offsetY;

    public SimpleMenu(String name, int maxOptions) {
        super(name, maxOptions);
    }

    @Override
    public void onBeforeDraw(G2DView context) {
        int state = getState();
        if(!_graphicsInitialised && (state == STATE_TRASIT_IN || state == STATE_ACTIVE || state == STATE_TRASIT_OUT)) {
            initialiseGraphics(context);
        }
        super.onBeforeDraw(context);
    }

    private void initialiseGraphics(G2DView context) {
        // Layout runs only once; a second call throws.
        checkInitialised();

        int optionsCount = this.options.size();
        float optionY = 0;
        for(int i=0; i < optionsCount; i++) {
            MenuOption option = this.options.get(i);

            optionY += option.getTopBorder();
            // optionY grows downward through each option's top border, height and bottom border.
            // For two options of height 20 with borders of 5, the first is centred at -15 and
            // optionY reaches 30; the second is centred at -45 and optionY reaches 60.
            option.setTranslation(0, - optionY - option.getHeight()/2);
            this.addChild(option, true);
            optionY += option.getHeight() + option.getBottomBorder();
        }
        // With a total height of 60 and screen height H, the origin is at (H+60)/2 and the column
        // runs down to (H-60)/2, which centres it before _offsetY is added.
        this.setTranslation(context.getScreen().getWidth()/2 , (context.getScreen().getHeight() + optionY)/2 + _offsetY);
        _graphicsInitialised = true;
    }

    private void checkInitialised() {
        if(_graphicsInitialised) {
            throw new IllegalStateException("Menu graphics already initialised.");
        }
    }

    @Override
    public boolean processKeyEvent(InputKey input) {

        int state = getState();

        if(state == STATE_ACTIVE) {
            int count = options.size();
            Object[] list = options.getArray();
            for(int i=0; i<count; i++) {
                MenuOption option = (MenuOption) list[i];
                option.processKey(input.action, input.keyCode);
            }
        }
        return false;
    }

    @Override
    public boolean processTouchEvent(InputTouch input) {
        int state = getState();
        if(state == STATE_ACTIVE) {
            int count = options.size();
            float x = this.getTranslationX();
            float y = this.getTranslationY();
            Object[] list = options.getArray();
            for(int i=0; i<count; i++) {
                MenuOption option = (MenuOption) list[i];
                // Only the first pointer is used, minus the menu's translation, so options compare
                // it in the same frame their translations were set in.
                option.processTouch(input.p1.action, input.p1.x - x, input.p1.y - y);
            }
        }

        return false;
    }

    public float getOffsetY() {
        return _offsetY;
    }

    public void setOffsetY(float offsetY) {
        this._offsetY = offsetY;
    }
}
