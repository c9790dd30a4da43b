/*
 * Runs the main-menu game state through the BaseState lifecycle. On init it loads the menu
 * graphics pack and builds the scene: a background, a particle system, and a web of text, level
 * and planet menus that link to each other. onStart plays the menu music. On release it detaches
 * the scene nodes and frees them on the GL queue, drops every input listener and releases the
 * pack. mLastMenuListener is kept in a field, so each rebuild of the scene reopens whichever
 * tracked menu was visible last.
 */
package eu.talrirex.android.steam.states.menu;

import android.app.Activity;
import android.view.KeyEvent;

import eu.talrirex.android.addons.menu.AbstractSimpleMenu;
import eu.talrirex.android.addons.menu.Menu;
import eu.talrirex.android.addons.menu.MenuOption;
import eu.talrirex.android.addons.menu.OnClickMenuOptionListener;
import eu.talrirex.android.addons.menu.OnHideMenuListener;
import eu.talrirex.android.addons.menu.OnShowMenuListener;
import eu.talrirex.android.g2d.core2.Context;
import eu.talrirex.android.g2d.core2.G2DView;
import eu.talrirex.android.g2d.effects.particles.ParticleSystem;
import eu.talrirex.android.g2d.game.BaseState;
import eu.talrirex.android.g2d.game.Game;
import eu.talrirex.android.g2d.input.InputManager;
import eu.talrirex.android.g2d.resource.ResourceManager;
import eu.talrirex.android.g2d.scene2.Node;
import eu.talrirex.android.g2d.scene2.Planar;
import eu.talrirex.android.g2d.scene2.render.TextureRenderConfig;
import eu.talrirex.android.g2d.scene2.shapes.Sprite;
import eu.talrirex.android.g2d.texture.Font2;
import eu.talrirex.android.g2d.texture.TextureAtlas2;
import eu.talrirex.android.steam.MainGame;
import eu.talrirex.android.steam.R;
import eu.talrirex.android.steam.gfx.particles.FuzzEmitter;
import eu.talrirex.android.steam.levels.Level;
import eu.talrirex.android.steam.levels.Planet;
import eu.talrirex.android.steam.levels.PlanetManager;
import eu.talrirex.android.steam.lite.BuyFullNode;
import eu.talrirex.android.steam.menu.MenuHolder;
import eu.talrirex.android.steam.menu.builder.LevelsMenuBuilder;
import eu.talrirex.android.steam.menu.builder.MenuBuilder;
import eu.talrirex.android.steam.menu.builder.MenuOptionParam;
import eu.talrirex.android.steam.menu.builder.PlanetsMenuBuilder;
import eu.talrirex.android.steam.menu.levels.LevelsMenu;
import eu.talrirex.android.steam.menu.planets.PlanetArrowsController;
import eu.talrirex.android.steam.menu.planets.PlanetsMenu;
import eu.talrirex.android.steam.resources.Res;
import eu.talrirex.android.steam.shapes.BackgroundFactory;
import eu.talrirex.android.steam.states.menu.actions.AboutMenuAction;
import eu.talrirex.android.steam.states.menu.actions.CloseAppMenuAction;
import eu.talrirex.android.steam.states.menu.actions.MusicMenuAction;
import eu.talrirex.android.steam.states.menu.actions.PlayLevelAction;
import eu.talrirex.android.steam.states.menu.actions.PlayerControlMenuAction;
import eu.talrirex.android.steam.states.menu.actions.ResetMenuAction;
import eu.talrirex.android.steam.states.menu.actions.ResetOnShakeMenuAction;
import eu.talrirex.android.steam.states.menu.actions.SoundMenuAction;
import eu.talrirex.android.steam.states.menu.listeners.LastMenuListener;
import eu.talrirex.android.steam.states.menu.listeners.MenuOnClickListenerForSound;
import eu.talrirex.android.steam.states.menu.listeners.MenuOnHideListener;
import eu.talrirex.android.steam.states.menu.listeners.MenuOnShowListener;
import eu.talrirex.android.steam.storages.GamePreferences;

public class MainMenuState extends BaseState {
	public static String NAME = "Main Menu State";

    /**
     * Set as the visibility listener on the main, options, audio, control, reset and levels menus,
     * but not the planets menu. At the end of buildMenus it decides which menu is shown first.
     */
    private final LastMenuListener mLastMenuListener = new LastMenuListener();

	public MainMenuState() {
		super();
	}

	@Override
	public String getName() {
		return NAME;
	}

    @Override
    public void onStart() {
        super.onStart();
        // Music restarts on every onStart, separately from the scene being built in
        // onInitSceneGraph.
        Res.music.MUSIC_MENU.play();
    }

    @Override
	protected void onInitResources(ResourceManager manager) {
		// Loaded here and released in onReleaseResources, so the atlases and font read in
		// onInitSceneGraph depend on this call running first.
		manager.addAndLoad(Res.PACK_GFX_MAIN_MENU);
	}

	@Override
	protected void onInitModel(Game game) {
	}

	@Override
	protected void onInitSceneGraph(final Node stateNode, final G2DView view) {
        Font2 font = Res.font.DEFAULT.getContent();
		TextureAtlas2 atlas = Res.atlas.MENU_ELEMENTS.getContent();
		// The state node draws with the menu-elements atlas, which the particle fragment, option
		// highlight and level icons are all taken from. The background sets its own atlas config.
		stateNode.setRenderConfig(new TextureRenderConfig(atlas));

        buildMenus(view, stateNode, font, atlas);
	}

	@Override
	protected void onReleaseSceneGraph(final Node stateNode, final G2DView view) {
		// The children are detached here and released on the view's GL queue: a reset re-enters
		// this state and fills its node again before the queued release runs.
		final Object[] children = stateNode.getChildsArray().clone();
		stateNode.removeAllChilds();
		view.queueGlAction(new Runnable() {
			@Override
			public void run() {
				for (int i = 0; i < children.length && children[i] != null; i++) {
					((Planar) children[i]).release(view);
				}
			}
		});
	}

	@Override
	protected void onReleaseModel(Game game) {
        // Removes every input listener, including the seven menus registered at the end of
        // buildMenus, along with any other listener added elsewhere.
        Context.getInstance().getEngine().getInput().getManager().removeAllInputListeners();
	}

	@Override
	protected void onReleaseResources(ResourceManager manager) {
		manager.release(Res.PACK_GFX_MAIN_MENU);
	}

	@Override
	public void update(long timeSinceLastFrameMS) {
	}

    /**
     * Builds the menus in a fixed order: holders first, then each menu, then wrapped listeners.
     * Wrapping has to come after buildMenu, because getListener and getOnShowListener return what
     * the builder installed. Each call creates new nodes and menus under the given node, so it
     * relies on onReleaseSceneGraph having cleared the previous ones.
     */
    private void buildMenus(final G2DView view, Node node, Font2 font, TextureAtlas2 atlas) {
        float screenWidth = view.getScreen().getWidth();
        final Activity activity = getContext().getActivity();

        // Add background:
        Sprite bg = BackgroundFactory.createBackground(
                "Background",
                Res.atlas.MENU_BACKGROUND.getContent().getFragment(Res.sprite.menu.BACKGROUND)
        );
        // addChild returns the added child, so the render config is set on the background sprite
        // itself, using the background atlas rather than the state node's one.
        node.addChild(bg).
                setRenderConfig(new TextureRenderConfig(Res.atlas.MENU_BACKGROUND.getContent()));

        // add background particles:
        ParticleSystem ps = new ParticleSystem("Particles", 20, new FuzzEmitter(
                atlas.getFragment(Res.sprite.menu.FUZZ)
        ));
        node.addChild(ps);
        ps.start();

        // Build menus:
        final MainGame mainGame = (MainGame) getGame();
        GamePreferences.MenuOptionsPreferences menuOptionsPreferences =
                mainGame.getGamePreferences().getMenuOptionsPreferences();
        final BuyFullNode buyFullNode = null;

        // All six holders are created empty before any menu exists. Options can then point forward
        // to a menu built later, as Play does to the levels menu, and Back options can point to
        // menus built earlier. Each holder is filled right after its menu is built.
        MenuHolder mainMenuHolder = new MenuHolder();
        MenuHolder optionsMenuHolder = new MenuHolder();
        MenuHolder audioMenuHolder = new MenuHolder();
        MenuHolder controlsMenuHolder = new MenuHolder();
        MenuHolder resetMenuHolder = new MenuHolder();
        MenuHolder levelsMenuHolder = new MenuHolder();

        TextureAtlas2.Fragment selectHoverTex =
                atlas.getFragment(Res.sprite.menu.OPTION_SELECT);

        // One builder is shared by all six text menus built below (main, options, audio, control,
        // reset and levels), so they all get the same size, font and selection highlight.
        MenuBuilder menuBuilder = new MenuBuilder(
                MenuBuilder.MENU_WIDTH,
                MenuBuilder.MENU_HEIGHT,
                font,
                MenuBuilder.MENU_FONT_SIZE,
                selectHoverTex
        );

        // Used once per planet to build that planet's grid of level options. PlayLevelAction.class
        // is passed as the click action behind each level option.
        LevelsMenuBuilder levelsMenuBuilder = new LevelsMenuBuilder(
                atlas,
                Res.sprite.menu.LEVEL_ICONS,
                Res.sprite.menu.LEVEL_COMPLETED_BACKGROUND,
                Res.sprite.menu.LEVEL_ACTIVE_BACKGROUND,
                Res.sprite.menu.LEVEL_SELECT,
                "s1",
                "s2",
                "s3",
                "star_full",
                "star_empty",
                PlayLevelAction.class,  // on click: play level
                font,
                10, 10,  // level icon size
                4, 4, 4, 4  // level icon padding
        );

        PlanetsMenuBuilder planetsMenuBuilder = new PlanetsMenuBuilder(
                atlas,
                "arrow",
                font,
                PlanetsMenuBuilder.MENU_FONT_SIZE,
                PlanetsMenuBuilder.MENU_WIDTH,
                PlanetsMenuBuilder.MENU_HEIGHT,
                0, 0, 0, 0  // padding
        );

        MenuOptionParam[] options;

        int pos;

        // build main menu:
        options = new MenuOptionParam[] {
                new MenuOptionParam().setText(activity.getString(R.string.menuMainPlay)).
                        setType(MenuOptionParam.TYPE_SHOWMENU).
                        setMenu(levelsMenuHolder),
                new MenuOptionParam().setText(activity.getString(R.string.menuMainOptions)).
                        setType(MenuOptionParam.TYPE_SHOWMENU).
                        setMenu(optionsMenuHolder),
                new MenuOptionParam().setText(activity.getString(R.string.menuMainAbout)).
                        setOnClick(new MenuOnClickListenerForSound(new AboutMenuAction())),
                new MenuOptionParam().setText(activity.getString(R.string.menuMainQuit)).
                        setTop(MenuBuilder.MENU_SEPARATOR).setKeyCode(KeyEvent.KEYCODE_BACK).
                        setOnClick(new MenuOnClickListenerForSound(new CloseAppMenuAction())),
        };
        // The x argument is half the screen width. Every text menu is given the same x and y of 0
        // except the levels menu, which gets -10.
        AbstractSimpleMenu mainMenu = menuBuilder.buildMenu("Main Menu", options, screenWidth / 2, 0, node);
        mainMenuHolder.setMenu(mainMenu);
        // set listeners to play sound:
        mainMenu.getMenuOption(0).setOnClickListener(new MenuOnClickListenerForSound(mainMenu.getMenuOption(0).getListener()));
        mainMenu.getMenuOption(1).setOnClickListener(new MenuOnClickListenerForSound(mainMenu.getMenuOption(1).getListener()));

        // build options menu:
        options = new MenuOptionParam[] {
                new MenuOptionParam().setText(activity.getString(R.string.menuOptionsAudio)).
                        setType(MenuOptionParam.TYPE_SHOWMENU).
                        setMenu(audioMenuHolder),
                new MenuOptionParam().setText(activity.getString(R.string.menuOptionsControls)).
                        setType(MenuOptionParam.TYPE_SHOWMENU).
                        setMenu(controlsMenuHolder),
                new MenuOptionParam().setText(activity.getString(R.string.menuOptionsReset)).
                        setType(MenuOptionParam.TYPE_SHOWMENU).
                        setMenu(resetMenuHolder),
                new MenuOptionParam().setText(activity.getString(R.string.menuGlobalBack)).
                        setTop(MenuBuilder.MENU_SEPARATOR).
                        setType(MenuOptionParam.TYPE_SHOWMENU).
                        setMenu(mainMenuHolder).
                        setKeyCode(KeyEvent.KEYCODE_BACK),
        };
        AbstractSimpleMenu optionsMenu = menuBuilder.buildMenu("Options Menu", options, screenWidth / 2, 0, node);
        optionsMenuHolder.setMenu(optionsMenu);
        // set listeners to play sound:
        for (int i = 0; i < options.length; i++) {
            optionsMenu.getMenuOption(i).setOnClickListener(new MenuOnClickListenerForSound(optionsMenu.getMenuOption(i).getListener()));
        }


        // build audio menu:
        options = new MenuOptionParam[] {
                new MenuOptionParam().
                        setType(MenuOptionParam.TYPE_SELECT).
                        setText(activity.getString(R.string.menuAudioSound)).
                        setOnClick(new MenuOnClickListenerForSound(new SoundMenuAction())).
                        setOptions(activity.getResources().getStringArray(R.array.menuAudioSoundOptions)).
                        setDefaultOption(menuOptionsPreferences.isSoundOn() ?
                                activity.getString(R.string.menuAudioSoundOn) :
                                activity.getString(R.string.menuAudioSoundOff)
                        ),
                new MenuOptionParam().
                        setType(MenuOptionParam.TYPE_SELECT).
                        setText(activity.getString(R.string.menuAudioMusic)).
                        setOnClick(new MenuOnClickListenerForSound(new MusicMenuAction())).
                        setOptions(activity.getResources().getStringArray(R.array.menuAudioMusicOptions)).
                        setDefaultOption(menuOptionsPreferences.isMusicOn() ?
                                activity.getString(R.string.menuAudioMusicOn) :
                                activity.getString(R.string.menuAudioMusicOff)
                        ),
                new MenuOptionParam().setText(activity.getString(R.string.menuGlobalBack)).
                        setTop(MenuBuilder.MENU_SEPARATOR).
                        setType(MenuOptionParam.TYPE_SHOWMENU).
                        setMenu(optionsMenuHolder).
                        setKeyCode(KeyEvent.KEYCODE_BACK),
        };
        // The two TYPE_SELECT options take their choices from string arrays. Their starting choice
        // is the on or off string picked from the stored sound and music preferences.
        AbstractSimpleMenu audioMenu = menuBuilder.buildMenu("Audio Menu", options, screenWidth / 2, 0, node);
        audioMenuHolder.setMenu(audioMenu);
        // set listeners to play sound:
        pos = 2;
        // Only index 2, the Back option, is wrapped. The sound and music options already carry
        // sound wrappers from setOnClick.
        audioMenu.getMenuOption(pos).setOnClickListener(
                new MenuOnClickListenerForSound(audioMenu.getMenuOption(pos).getListener())
        );


        // build controls menu:
        options = new MenuOptionParam[] {
                new MenuOptionParam().
                        setType(MenuOptionParam.TYPE_SELECT).
                        setText(activity.getString(R.string.menuControlsShake)).
                        setOnClick(new MenuOnClickListenerForSound(new ResetOnShakeMenuAction())).
                        setOptions(activity.getResources().getStringArray(R.array.menuControlsShakeOptions)).
                        setDefaultOption(menuOptionsPreferences.isResetOnShake() ?
                                activity.getString(R.string.menuControlsShakeOn) :
                                activity.getString(R.string.menuControlsShakeOff)
                        ),
                new MenuOptionParam().
                        setType(MenuOptionParam.TYPE_SELECT).
                        setText(activity.getString(R.string.menuControlsControls)).
                        setOnClick(new MenuOnClickListenerForSound(new PlayerControlMenuAction())).
                        setOptions(activity.getResources().getStringArray(R.array.menuControlsControlsOptions)).
                        setDefaultOption(menuOptionsPreferences.isPlayerControlledByJoystick() ?
                                activity.getString(R.string.menuControlsControlsJoystick) :
                                activity.getString(R.string.menuControlsControlsTouch)
                        ),
                new MenuOptionParam().setText(activity.getString(R.string.menuGlobalBack)).
                        setTop(MenuBuilder.MENU_SEPARATOR).
                        setType(MenuOptionParam.TYPE_SHOWMENU).
                        setMenu(optionsMenuHolder).
                        setKeyCode(KeyEvent.KEYCODE_BACK),
        };
        // Follows the audio menu's pattern: shake reset and joystick-or-touch control each start
        // on the value read from the preferences.
        AbstractSimpleMenu controlMenu = menuBuilder.buildMenu("Control Menu", options, screenWidth / 2, 0, node);
        controlsMenuHolder.setMenu(controlMenu);
        // set listeners to play sound:
        pos = 2;
        // As in the audio menu, only the Back option at index 2 needs wrapping.
        controlMenu.getMenuOption(pos).setOnClickListener(new MenuOnClickListenerForSound(controlMenu.getMenuOption(pos).getListener()));

        // build reset menu:
        options = new MenuOptionParam[] {
                new MenuOptionParam().setText("reset game progress?").setType(MenuOptionParam.TYPE_TEXT),
                new MenuOptionParam().setTop(MenuBuilder.MENU_SEPARATOR).
                        setType(MenuOptionParam.TYPE_SHOWMENU).
                        setText("yes").
                        setMenu(optionsMenuHolder),
                new MenuOptionParam().
                        setText("no").
                        setType(MenuOptionParam.TYPE_SHOWMENU).
                        setMenu(optionsMenuHolder).
                        setKeyCode(KeyEvent.KEYCODE_BACK),
        };
        // Option 0 is a TYPE_TEXT line and keeps no click handling. Both answers point at the
        // options menu through its holder.
        AbstractSimpleMenu resetMenu = menuBuilder.buildMenu("Reset Menu", options, screenWidth / 2, 0, node);
        resetMenuHolder.setMenu(resetMenu);
        // set listeners to play sound:
        pos = 1;  // position of "yes" button
        // The "yes" option's listener is replaced, not wrapped: the builder's show-menu listener
        // is dropped and clicking runs ResetMenuAction with sound instead.
        resetMenu.getMenuOption(pos).setOnClickListener(new MenuOnClickListenerForSound(new ResetMenuAction()));
        pos = 2;  // position of "no" button
        resetMenu.getMenuOption(pos).setOnClickListener(new MenuOnClickListenerForSound(resetMenu.getMenuOption(pos).getListener()));

        // build levels menu:
        options = new MenuOptionParam[] {
                new MenuOptionParam().setText("back").
                        setType(MenuOptionParam.TYPE_SHOWMENU).
                        setMenu(mainMenuHolder).
                        setKeyCode(KeyEvent.KEYCODE_BACK),
        };
        // This menu holds only the Back option. The planet selector and its level grids are
        // separate menus that show and hide with it through the listeners set further down.
        AbstractSimpleMenu levelsMenu = menuBuilder.buildMenu("Levels Menu", options, screenWidth / 2, -10, node);
        levelsMenuHolder.setMenu(levelsMenu);
        // set listeners to play sound:
        pos = 0;
        levelsMenu.getMenuOption(pos).setOnClickListener(new MenuOnClickListenerForSound(levelsMenu.getMenuOption(pos).getListener()));

        // build menu to select the levels:
        PlanetManager planetManager = mainGame.getPlanetManager();
        Planet activePlanet = planetManager.getActivePlanet();
        Planet[] planets = planetManager.getPlanets();
        int nrOfPlanets = planets.length;

        LevelsMenu[] levelsMenus = new LevelsMenu[nrOfPlanets];
        for(int i = 0; i < nrOfPlanets; ++i) {
            Planet planet = planets[i];
            Level[] levels = planet.getLevels();
            // Puts half the levels on a row, rounded up, with at least 4 per row. 7 levels give 3
            // + 1 = 4, 11 give 5 + 1 = 6, and 3 give 1 + 1 = 2, which is raised to 4.
            int maxOnRow = levels.length / 2 + levels.length % 2;
            // assume we have at minimum 4 levels on a row:
            maxOnRow = maxOnRow < 4 ? 4 : maxOnRow;
            // build levels menu:
            final LevelsMenu menuLvlSelection = levelsMenuBuilder.buildMenu(
                    "Lvl Select: " + planet.getName(),
                    !planet.isAvailableToPlay(),
                    levels,  // levels that should appear on this menu
                    maxOnRow,  // maximum number of levels that will be on a row of this menu
                    screenWidth / 2, 15, 
                    node
            );

            // Filled in the same order as planets, since the planets menu gets both arrays side by
            // side.
            levelsMenus[i] = menuLvlSelection;

            // set click listener:
            final int total = levels.length;
            // This assumes the grid has one option per level at index t. The builder's listener is
            // read before it is replaced, so the new listener calls the old one and not itself.
            for(int t = 0; t < total; ++t) {
                final OnClickMenuOptionListener levelClickListener = menuLvlSelection.getMenuOption(t).getListener();
                final int levelIdx = t;
                menuLvlSelection.getMenuOption(t).setOnClickListener(new OnClickMenuOptionListener() {
                    private MenuOnClickListenerForSound menuOnClickListener =
                            new MenuOnClickListenerForSound(levelClickListener);
                    @Override
                    public void onClick(MenuOption option) {
                        // The game's selected level is stored before the sound-wrapped original
                        // listener runs, so the level action sees the clicked index. levelIdx is a
                        // final copy of t because the anonymous class can only capture final
                        // locals.
                        mainGame.setSelectedLevel(levelIdx);
                        menuOnClickListener.onClick(option);
                    }
                });
            }

            // set active level:
            int levelSelected = activePlanet.equals(planet) ?
                            mainGame.getSelectedLevel() :
                            planetManager.getUnlockedLevelIndex(planet);
            if(levelSelected >= 0) {
                // Indices past the end are clamped to the last level, e.g. index 9 on an 8-level
                // planet selects index 7.
                if(levelSelected >= levels.length)
                    levelSelected = levels.length - 1;
                menuLvlSelection.getMenuOption(levelSelected).setSelected(true);
            }
        }

        // Build menu which allows us to select the different planets:
        final PlanetsMenu planetsMenu = planetsMenuBuilder.buildMenu(
                "Planets Menu",
                planets,
                levelsMenus,  // menus of levels
                screenWidth / 2, 39, 
                node
        );
        // The arrows controller is added before the first selection is set to the active planet's
        // index.
        planetsMenu.addController(new PlanetArrowsController(planetsMenu));
        planetsMenu.setSelected(planetManager.getPlanetIndex(activePlanet));


        // assign visibility listeners:
        final MenuOnShowListener menuShowListener = new MenuOnShowListener();
        final MenuOnHideListener menuHideListener = new MenuOnHideListener();
        levelsMenu.setOnShowListener(new OnShowMenuListener() {
            @Override
            public void onShow(Menu menu) {
                menuShowListener.onShow(menu);
                planetsMenu.show();
                if(buyFullNode != null) {
                    buyFullNode.hide();
                }
            }
        });
        levelsMenu.setOnHideListener(new OnHideMenuListener() {
            @Override
            public void onHide(Menu menu) {
                menuHideListener.onHide(menu);
                planetsMenu.hide();
                if(buyFullNode != null) {
                    buyFullNode.show();
                }
            }
        });
        // wrap menu listeners to play a sound on show/hide the menu:
        mainMenu.setOnShowListener(new MenuOnShowListener(mainMenu.getOnShowListener()));
        mainMenu.setOnHideListener(new MenuOnHideListener(mainMenu.getOnHideListener()));

        optionsMenu.setOnShowListener(new MenuOnShowListener(optionsMenu.getOnShowListener()));
        optionsMenu.setOnHideListener(new MenuOnHideListener(optionsMenu.getOnHideListener()));

        audioMenu.setOnShowListener(new MenuOnShowListener(audioMenu.getOnShowListener()));
        audioMenu.setOnHideListener(new MenuOnHideListener(audioMenu.getOnHideListener()));

        controlMenu.setOnShowListener(new MenuOnShowListener(controlMenu.getOnShowListener()));
        controlMenu.setOnHideListener(new MenuOnHideListener(controlMenu.getOnHideListener()));

        // assign visibility listener:
        mainMenu.setOnVisibleListener(mLastMenuListener);
        optionsMenu.setOnVisibleListener(mLastMenuListener);
        audioMenu.setOnVisibleListener(mLastMenuListener);
        controlMenu.setOnVisibleListener(mLastMenuListener);
        resetMenu.setOnVisibleListener(mLastMenuListener);
        levelsMenu.setOnVisibleListener(mLastMenuListener);


        // Add all menus to the input manager (so that they react on inputs):
        InputManager inputManager = Context.getInstance().getEngine().getInput().getManager();
        inputManager.addInputListener(mainMenu);
        inputManager.addInputListener(optionsMenu);
        inputManager.addInputListener(audioMenu);
        inputManager.addInputListener(levelsMenu);
        inputManager.addInputListener(controlMenu);
        inputManager.addInputListener(resetMenu);
        inputManager.addInputListener(planetsMenu);


        // Trigger the menu that was visible last:
        if(mLastMenuListener.isLastMenu(mainMenu)) {
            mainMenu.show();
        } else if(mLastMenuListener.isLastMenu(optionsMenu)) {
            optionsMenu.show();
        } else if(mLastMenuListener.isLastMenu(audioMenu)) {
            audioMenu.show();
        } else if(mLastMenuListener.isLastMenu(controlMenu)) {
            controlMenu.show();
        } else if(mLastMenuListener.isLastMenu(levelsMenu)) {
            levelsMenu.show();
        } else {
            mainMenu.show();
        }
    }
}
