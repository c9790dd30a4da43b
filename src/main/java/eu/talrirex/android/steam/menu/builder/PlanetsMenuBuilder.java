/*
 * Builds a PlanetsMenu with one option per planet and ties it to a set of LevelsMenu instances,
 * one per planet index. A shared Listener reacts to the planet menu. When the menu becomes
 * visible, it shows the levels menu of the selected planet. An arrow click hides the current
 * levels menu, records the target index and switches the active planet; the target is shown only
 * when that levels menu reports it has finished hiding. Hiding the planet menu clears the pending
 * index and hides every levels menu.
 */
package eu.talrirex.android.steam.menu.builder;

import eu.talrirex.android.addons.menu.OnHiddenMenuListener;
import eu.talrirex.android.addons.menu.OnHideMenuListener;
import eu.talrirex.android.addons.menu.OnVisibleMenuListener;
import eu.talrirex.android.addons.menu.control.ShowHideMenuController;
import eu.talrirex.android.g2d.core2.Context;
import eu.talrirex.android.g2d.scene2.Node;
import eu.talrirex.android.g2d.scene2.render.TextureRenderConfig;
import eu.talrirex.android.g2d.texture.Font2;
import eu.talrirex.android.g2d.texture.TextureAtlas2;
import eu.talrirex.android.steam.MainGame;
import eu.talrirex.android.steam.levels.Planet;
import eu.talrirex.android.steam.levels.PlanetManager;
import eu.talrirex.android.steam.menu.levels.LevelsMenu;
import eu.talrirex.android.steam.menu.planets.PlanetMenuOption;
import eu.talrirex.android.steam.menu.planets.PlanetsMenu;
import eu.talrirex.android.steam.resources.Res;

public class PlanetsMenuBuilder {
    public static float MENU_FONT_SIZE = 16;
    public static float MENU_WIDTH = 10;
    public static float MENU_HEIGHT = 10;

    private final TextureAtlas2 mAtlas;
    private final String mArrowFragName;
    private final Font2 _font;
    private final float _fontSize;
    private final float _width, _height;
    private final float _topBorder, _rightBorder, _bottomBorder, _leftBorder;

    public PlanetsMenuBuilder(TextureAtlas2 atlas, String arrowFragName, Font2 font, float fontSize, float width, float height, float topBorder, float rightBorder, float bottomBorder, float leftBorder) {
        this.mAtlas = atlas;
        this.mArrowFragName = arrowFragName;
        this._font = font;
        this._fontSize = fontSize;
        this._width = width;
        this._height = height;

        this._topBorder = topBorder;
        this._rightBorder = rightBorder;
        this._bottomBorder = bottomBorder;
        this._leftBorder = leftBorder;
    }

    public PlanetsMenu buildMenu(String menuName, Planet[] planets, LevelsMenu[] levelMenus, float positionX, float offsetY, Node parentNode) {
        int size = planets.length;
        // The arrow fragment is looked up by name each time a menu is built.
        PlanetsMenu menu = new PlanetsMenu(menuName, size, mAtlas.getFragment(mArrowFragName));

        for (int i = 0; i < size; i++) {
            Planet planet = planets[i];
            // Null planets add no option, so each later option sits one position earlier than its
            // array slot.
            if (planet == null)
                continue;

            PlanetMenuOption option = new PlanetMenuOption(planet.getName(), _width, _height, _font, _fontSize);
            menu.addMenuOption(option);
        }

        // One Listener serves as click, visible and hide listener, so all three share its pending
        // index.
        Listener listener = new Listener(menu, levelMenus);
        menu.setListener(listener);
        menu.setOnVisibleListener(listener);
        menu.setOnHideListener(listener);

        menu.addController(new ShowHideMenuController(500, positionX));

        menu.setRenderConfig(new TextureRenderConfig(_font.getTexture()), true);
        menu.setOffsetY(offsetY);
        parentNode.addChild(menu);

        return menu;
    }

    private class Listener implements PlanetsMenu.OnClickListener, OnVisibleMenuListener<PlanetsMenu>, OnHideMenuListener<PlanetsMenu> {

        /**
         * Read when the Listener is built; the game returned by Context must be a MainGame, or the
         * cast throws ClassCastException.
         */
        private final PlanetManager mPlanetManager = ((MainGame) Context.getInstance().getGame()).getPlanetManager();
        /**
         * Index of the levels menu to show once the current one has hidden; -1 means nothing is
         * pending.
         */
        private int showNext = -1;
        private final LevelsMenu[] mLevelsMenus;
        private final PlanetsMenu mMenu;

        private Listener(PlanetsMenu menu, LevelsMenu[] levelsMenus) {
            this.mLevelsMenus = levelsMenus;
            this.mMenu = menu;
            int size = levelsMenus.length;
            for (int i = 0; i < size; i++) {
                // Each OnLevels registers itself on its menu in its constructor, so that menu
                // holds the instance and no reference is kept here.
                new OnLevels(levelsMenus[i]);
            }
        }

        private void setActivePlanet(int idx) {
            // The same index picks the entry in PLANETS_LITE and the levels menu, so an index past
            // the end of either array throws ArrayIndexOutOfBoundsException.
            int[] planets = Res.params.PLANETS_LITE;
            int planetResId = planets[idx];
            // PLANETS_LITE holds string resource ids, and the planet is activated by the resolved
            // string.
            mPlanetManager.setActivePlanet(Context.getInstance().getActivity().getString(planetResId));
        }

        @Override
        public void onVisible(PlanetsMenu menu) {
            // The selected index picks the levels menu, e.g. with planet 2 selected,
            // mLevelsMenus[2] is shown.
            mLevelsMenus[menu.getSelectedIndex()].show();
        }

        @Override
        public void onHide(PlanetsMenu menu) {
            // Clearing the pending index first stops the onHidden callbacks of the menus hidden
            // below from showing another menu.
            showNext = -1;
            int size = mLevelsMenus.length;
            for (int i = 0; i < size; i++) {
                mLevelsMenus[i].hide();
            }
        }

        @Override
        public void onClickRightArrow(int preIndex, int nextIndex) {
            // The next menu is not shown here. For example, pre 0 and next 1 hide menu 0 and store
            // 1, and menu 1 appears from OnLevels.onHidden once menu 0 has finished hiding.
            mLevelsMenus[preIndex].hide();
            showNext = nextIndex;
            setActivePlanet(showNext);
        }

        @Override
        public void onClickLeftArrow(int preIndex, int nextIndex) {
            mLevelsMenus[preIndex].hide();
            showNext = nextIndex;
            setActivePlanet(showNext);
        }

        private class OnLevels implements OnHiddenMenuListener<LevelsMenu> {
            /**
             * The hidden listener the menu had before this one was installed; it is still called
             * after showing the pending menu.
             */
            private OnHiddenMenuListener mOldOnHideListener;

            private OnLevels(LevelsMenu menu) {
                mOldOnHideListener = menu.getOnHiddenListener();
                menu.setOnHiddenListener(this);
            }

            @Override
            public void onHidden(LevelsMenu menu) {
                if (showNext > -1) {
                    mLevelsMenus[showNext].show();
                }
                if (mOldOnHideListener != null) {
                    mOldOnHideListener.onHidden(menu);
                }
            }
        }
    }
}
