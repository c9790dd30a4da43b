/*
 * Builds level-selection menus from a texture atlas with one LevelMenuOption per non-null level,
 * using LevelsMenuLocked with every option force-locked when lockedToBuy is set. Clicking an
 * option lazily creates that level's LevelPanel and asks for it to be shown. The builder's panel
 * fields are shared by every menu it builds and act as a small state machine: a click queues a
 * panel, the current panel is hidden, its hidden callback shows the queued one, and its visible
 * callback either ends the transition or hides it again when another click came in meanwhile.
 * Menus receive input only while visible.
 */
package eu.talrirex.android.steam.menu.builder;

import eu.talrirex.android.addons.menu.Menu;
import eu.talrirex.android.addons.menu.OnClickMenuOptionListener;
import eu.talrirex.android.addons.menu.OnHideMenuListener;
import eu.talrirex.android.addons.menu.OnVisibleMenuListener;
import eu.talrirex.android.addons.menu.control.FloatingController;
import eu.talrirex.android.addons.menu.control.ShowHideMenuController;
import eu.talrirex.android.g2d.core2.Context;
import eu.talrirex.android.g2d.core2.G2DException;
import eu.talrirex.android.g2d.core2.G2DLocks;
import eu.talrirex.android.g2d.scene2.Node;
import eu.talrirex.android.g2d.texture.Font2;
import eu.talrirex.android.g2d.texture.TextureAtlas2;
import eu.talrirex.android.steam.levels.Level;
import eu.talrirex.android.steam.menu.levels.LevelMenuOption;
import eu.talrirex.android.steam.menu.levels.LevelsMenu;
import eu.talrirex.android.steam.menu.levels.LevelsMenuLocked;
import eu.talrirex.android.steam.menu.levels.panel.OnClickPanelListener;
import eu.talrirex.android.steam.menu.levels.panel.OnHiddenPanelListener;
import eu.talrirex.android.steam.menu.levels.panel.OnVisiblePanelListener;
import eu.talrirex.android.steam.menu.levels.panel.Panel;
import eu.talrirex.android.steam.menu.levels.panel.impl.control.ShowHidePanelControl;
import eu.talrirex.android.steam.menu.levels.panel.impl.level.LevelPanel;

import java.lang.reflect.InvocationTargetException;

public class LevelsMenuBuilder {

	private final TextureAtlas2 _atlas;
	private final String[] _fragmentsNames;
	private final String _backgroundLvlCompletedTexName;
	private final String _backgroundActiveTexName;
	private final String _selectTexName;
	private final String mStar1;
	private final String mStar2;
	private final String mStar3;
	private final String mStarFull;
	private final String mStarEmpty;
	private final Font2 _font;
	private final float _width;
	private final float _height;
	private final float _topBorder;
	private final float _rightBorder;
	private final float _bottomBorder;
	private final float _leftBorder;
    /**
     * Needs a public no-argument constructor; one instance is created by reflection per level
     * panel, and null leaves panels without a click listener.
     */
    final Class<? extends OnClickPanelListener> _onClickPanelClazz;

    private final Context mContext;

    /**
     * Panel shown or being shown; null when none.
     */
    private LevelPanel mCurrentPanel;
    /**
     * Panel queued by the latest click, waiting for the current one to hide.
     */
    private LevelPanel mNextPanel;
    /**
     * True from showNextPanel until the shown panel's visible callback finds nothing queued;
     * clicks during it only update mNextPanel.
     */
    private boolean mPanelInTransition;

	public LevelsMenuBuilder(TextureAtlas2 atlas,
                             String[] fragmentsNames,
                             String backgroundLvlCompletedTexName,
                             String backgroundActiveTexName,
                             String selectTexName,
                             String star1,
                             String star2,
                             String star3,
                             String starFull,
                             String starEmpty,
                             Class<? extends OnClickPanelListener> onClickPanelClazz,
                             Font2 font,
                             float width,
                             float height,
                             float topBorder,
                             float rightBorder,
                             float bottomBorder,
                             float leftBorder) {
		_atlas = atlas;
		_fragmentsNames = fragmentsNames;
		_backgroundLvlCompletedTexName = backgroundLvlCompletedTexName;
		_backgroundActiveTexName = backgroundActiveTexName;
		_selectTexName = selectTexName;
        mStar1 = star1;
        mStar2 = star2;
        mStar3 = star3;
		mStarFull = starFull;
		mStarEmpty = starEmpty;
		_font = font;
		_width = width;
		_height = height;
		_topBorder = topBorder;
		_rightBorder = rightBorder;
		_bottomBorder = bottomBorder;
		_leftBorder = leftBorder;
		_onClickPanelClazz = onClickPanelClazz;

        mContext = Context.getInstance();
	}

	public LevelsMenu buildMenu(String menuName, boolean lockedToBuy, Level[] levels, int itemsInRow, float positionX, final float offsetY, Node parentNode) {
		final int size = levels.length;

		LevelsMenu menu;
		if (lockedToBuy) {
			menu = new LevelsMenuLocked(menuName, size, itemsInRow);
		} else {
			menu = new LevelsMenu(menuName, size, itemsInRow);
		}

		TextureAtlas2.Fragment selectTex = _atlas.getFragment(_selectTexName);
		TextureAtlas2.Fragment backLvlCompletedTex = _atlas.getFragment(_backgroundLvlCompletedTexName);
		TextureAtlas2.Fragment backActiveTex = _atlas.getFragment(_backgroundActiveTexName);
		TextureAtlas2.Fragment star1Tex = _atlas.getFragment(mStar1);
		TextureAtlas2.Fragment star2Tex = _atlas.getFragment(mStar2);
		TextureAtlas2.Fragment star3Tex = _atlas.getFragment(mStar3);
        TextureAtlas2.Fragment starFullTex = _atlas.getFragment(mStarFull);
		TextureAtlas2.Fragment starEmptyTex = _atlas.getFragment(mStarEmpty);

		for (int i = 0; i < size; i++) {
			Level level = levels[i];
			if (level != null) {
				// lvlId is 1-based within this menu, unlike getLevelNo() used for the panel, which
				// PlanetManager numbers across all planets; _fragmentsNames is indexed by the same
				// position i, so names stay aligned with levels even when some slots are null.
				int lvlId = i + 1;

				TextureAtlas2.Fragment iconTex = _atlas.getFragment(_fragmentsNames[i]);
				LevelMenuOption option = new LevelMenuOption(level, null, iconTex, backLvlCompletedTex, backActiveTex, selectTex,
						star1Tex, star2Tex, star3Tex, _width, _height, _topBorder, _rightBorder, _bottomBorder, _leftBorder, lvlId);

				if (lockedToBuy) {
					option.setForcedLock(true);
				}

				option.setOnClickListener(new OnClickLevel(level, iconTex, starFullTex, starEmptyTex, parentNode));
				// The second argument depends only on the column: with 4 items per row, columns 0
				// to 3 get 0, 75, 150 and 225, and every row repeats them.
				option.addController(new FloatingController(2000, (i % itemsInRow) * 75, 2, FloatingController.DIRECTION_VERT));
				menu.addMenuOption(option);
			}
		}

		menu.setOnHideListener(new OnHideMenuListener() {
			@Override
			public void onHide(Menu menu) {
				// The menu stops receiving input while hidden; the visible listener adds it back.
				mContext.getEngine().getInput().getManager().removeInputListener(menu);

                // Clearing the queue before hiding the current panel means its hidden callback, if
                // it runs, finds nothing to show.
                mNextPanel = null;

                if (mCurrentPanel != null) {
                    mCurrentPanel.hide();
                }

                mCurrentPanel = null;
                mPanelInTransition = false;
			}
		});

		menu.setOnVisibleListener(new OnVisibleMenuListener<LevelsMenu>() {
			@Override
			public void onVisible(LevelsMenu menu) {
				mContext.getEngine().getInput().getManager().addInputListener(menu);
                menu.clickSelected();
			}
		});

		menu.addController(new ShowHideMenuController(250, positionX));
		menu.setOffsetY(offsetY);

        // The same parentNode also receives each level's panel when that level is first clicked.
        parentNode.addChild(menu);

		return menu;
	}

    /**
     * One per option; it caches its panel so repeat clicks reuse it, while the show and hide
     * ordering lives in the builder's fields.
     */
    private class OnClickLevel implements OnClickMenuOptionListener<LevelMenuOption> {

        private final Level _level;
        private final TextureAtlas2.Fragment _icon;

        private LevelPanel mLevelPanel;

        private final TextureAtlas2.Fragment mStarFullTex;
        private final TextureAtlas2.Fragment mStarEmptyTex;
        private final Node _node;

        private OnClickLevel(Level level, TextureAtlas2.Fragment icon, TextureAtlas2.Fragment starFull, TextureAtlas2.Fragment starEmpty, Node node) {
            _level = level;
            _icon = icon;
            mStarFullTex = starFull;
            mStarEmptyTex = starEmpty;
            _node = node;
        }

        @Override
        public void onClick(LevelMenuOption option) {
            // Created on the first click only, so the reflected listener and both callbacks are
            // attached once per panel.
            if (mLevelPanel == null) {

                mLevelPanel = new LevelPanel(_level.getLevelNo(), _level.getName(), _icon, _level, null, mStarFullTex, mStarEmptyTex, _font);

                if (_onClickPanelClazz != null) {
                    try {
                        mLevelPanel.setOnClickListener(_onClickPanelClazz.getConstructor().newInstance());
                    } catch (NoSuchMethodException e) {
                        // Each of the four reflection failures becomes a G2DException, so a
                        // missing or throwing constructor fails the click.
                        throw new G2DException(e);
                    } catch (InvocationTargetException e) {
                        throw new G2DException(e);
                    } catch (InstantiationException e) {
                        throw new G2DException(e);
                    } catch (IllegalAccessException e) {
                        throw new G2DException(e);
                    }
                }

                mLevelPanel.setOnHiddenListener(new OnHiddenPanelListener() {
                    @Override
                    public void onHidden(Panel panel) {
                        showNextPanel();
                    }
                });

                mLevelPanel.setOnVisibleListener(new OnVisiblePanelListener() {
                    @Override
                    public void onVisible(Panel panel) {
                        // When a click queued another panel while this one was appearing, this one
                        // is hidden at once so its hidden callback shows the queued panel;
                        // otherwise the transition ends.
                        if (mNextPanel != null) {
                            mLevelPanel.hide();
                        } else {
                            mPanelInTransition = false;
                        }

                    }
                });

                mLevelPanel.addController(new ShowHidePanelControl(250));

                G2DLocks locks = Context.getInstance().getLocks();
                try {
                    // Adding the child under the scene update lock keeps it from interleaving with
                    // scene updates that take the same lock; finally releases the lock even if
                    // addChild throws.
                    locks.acquireSceneUpdateLock();
                    _node.addChild(mLevelPanel);
                } finally {
                    locks.releaseSceneUpdateLock();
                }
            }

            // Queuing happens even mid-transition, and the visible callback picks the panel up
            // later. A first click with nothing shown shows the panel directly; a click on another
            // option hides the current panel and its hidden callback shows the queued one;
            // clicking the option whose panel is showing hides and reshows that same panel.
            mNextPanel = mLevelPanel;

            // Transition state check, waiting for onVisible()
            if (!mPanelInTransition) {
                if (mCurrentPanel == null) {
                    showNextPanel();
                } else {
                    mCurrentPanel.hide();
                }
            }
        }

        /**
         * Does nothing when no panel is queued, which is how hiding triggered by the menu's onHide
         * ends without showing another panel.
         */
        private void showNextPanel() {
            if (mNextPanel != null) {
                mPanelInTransition = true;
                mNextPanel.show(); // Initiate onVisible()
                mCurrentPanel = mNextPanel;
                mNextPanel = null;
            }
        }

    }
}
