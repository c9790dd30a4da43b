/*
 * Top-level game object for the engine. It returns the boot state as the first state, and builds
 * each screen state, transition effect, the planet manager, the preferences and the joystick
 * lazily on first request. Each built object is cached, so later calls return the same instance
 * for the rest of the run. The selected level index is held here for states to read and write.
 * When the game finishes, it releases the sound objects held by the context.
 */
package eu.talrirex.android.steam;

import eu.talrirex.android.addons.input.joystick.floating.FloatingJoystick;
import eu.talrirex.android.g2d.core2.Context;
import eu.talrirex.android.g2d.core2.G2DView;
import eu.talrirex.android.g2d.game.BaseGame;
import eu.talrirex.android.g2d.game.State;
import eu.talrirex.android.g2d.game.StateTransition;
import eu.talrirex.android.g2d.game.transitions.BlackoutStateTransition;
import eu.talrirex.android.g2d.input.DefaultInputManager;
import eu.talrirex.android.g2d.sound.MusicPlayer;
import eu.talrirex.android.g2d.sound.SoundManager;
import eu.talrirex.android.steam.levels.PlanetManager;
import eu.talrirex.android.steam.resources.Res;
import eu.talrirex.android.steam.states.about.AboutState;
import eu.talrirex.android.steam.states.bootstrap.BootState;
import eu.talrirex.android.steam.states.game.CosmosState;
import eu.talrirex.android.steam.states.menu.MainMenuState;
import eu.talrirex.android.steam.states.outro.OutroState;
import eu.talrirex.android.steam.states.statistics.StatisticsState;
import eu.talrirex.android.steam.states.transitions.ScreenTransition;
import eu.talrirex.android.steam.storages.GamePreferences;

public class MainGame extends BaseGame {

	public static final String GAME_NAME = "Matrix Planet";

	/** Bootstrap state */
	BootState mBootstrapState;

	/** Main menu State */
	MainMenuState _mainMenuState;

	/** About State */
	AboutState _aboutState;

	/** Main game state */
	CosmosState _gameState;

	/** Statistics state */
	StatisticsState _statsState;

	/** Outro state */
	OutroState _outroState;

	/** Transition effects */
	StateTransition mFadeOutTransition;
	StateTransition mFadeInTransition;
	StateTransition mLoadingOutTransition;
	StateTransition mLoadingInTransition;

	/** Account Preferences */
	GamePreferences _gamePreferences;

	/** Joystick */
	private FloatingJoystick mJoystick;

	/** Planet manager */
	PlanetManager _planetManager;

	/** Selected level index */
	private int _selectedLevel = -1;

	SoundManager _soundManager;

	MusicPlayer _musicPlayer;

	public MainGame() {
		mBootstrapState = new BootState();
	}

	@Override
	public State getFirstState() {
		return getBootstrapState();
	}

	@Override
	public String getName() {
		return GAME_NAME;
	}

	public BootState getBootstrapState() {
		if (mBootstrapState == null) {
			mBootstrapState = new BootState();
		}
		return mBootstrapState;
	}

	public MainMenuState getMainMenuState() {
		if (_mainMenuState == null) {
			_mainMenuState = new MainMenuState();
		}

		return _mainMenuState;
	}

	public AboutState getAboutState() {
		if (_aboutState == null) {
			_aboutState = new AboutState();
		}

		return _aboutState;
	}

	public CosmosState getGameState() {
		if (_gameState == null) {
			_gameState = new CosmosState();
		}
		return _gameState;
	}

	public StatisticsState getStatsState() {
		if (_statsState == null) {
			_statsState = new StatisticsState();
		}
		return _statsState;
	}

	public OutroState getOutroState() {
		if (_outroState == null) {
			_outroState = new OutroState();
		}
		return _outroState;
	}

	public StateTransition getFadeOutTransition() {
		if (mFadeOutTransition == null) {
			// The first two arguments run from 0 to 1 here and from 1 to 0 in getFadeInTransition,
			// with 400 as the third argument in both.
			mFadeOutTransition = new BlackoutStateTransition(0, 1, 400);
			((BlackoutStateTransition) mFadeOutTransition).setName("FadeOut transition");
		}
		return mFadeOutTransition;
	}

	public StateTransition getFadeInTransition() {
		if (mFadeInTransition == null) {
			mFadeInTransition = new BlackoutStateTransition(1, 0, 400);
			((BlackoutStateTransition) mFadeInTransition).setName("FadeIn transition");
		}
		return mFadeInTransition;
	}

	public StateTransition getLoadingOutTransition() {
		if (mLoadingOutTransition == null) {
			// Both loading transitions use the same loading-screen fragment and 0.7f. This one
			// passes a fixed 400 and false as its last two arguments, where the other computes a
			// frame-based value and passes true.
			mLoadingOutTransition = new ScreenTransition(Res.atlas.LOADING.getContent().getFragment(Res.sprite.LOADING_SCREEN), 0.7f, 400, 400, false);
		}
		return mLoadingOutTransition;
	}

	public StateTransition getLoadingInTransition() {
		if (mLoadingInTransition == null) {
			// The fourth argument scales with the configured frame rate: with the 16 fps set by
			// SteamActivity it is 16 * 30 * 3 = 1440. It is computed only on the first call, so
			// the options must already be in place.
			mLoadingInTransition = new ScreenTransition(Res.atlas.LOADING.getContent().getFragment(Res.sprite.LOADING_SCREEN), 0.7f, 400, Context
					.getInstance().getOptions().getFps() * 30 * 3, true);
		}
		return mLoadingInTransition;
	}

	public PlanetManager getPlanetManager() {
		if (_planetManager == null) {
			// This reads the _gamePreferences field directly rather than calling
			// getGamePreferences. The manager therefore receives whatever preferences exist when
			// it is first created, or null if getGamePreferences has not run yet.
			_planetManager = new PlanetManager(_gamePreferences, Res.params.PLANETS_LITE);
		}

		return _planetManager;
	}

	public GamePreferences getGamePreferences() {
		if (_gamePreferences == null) {
			_gamePreferences = new GamePreferences();
		}

		return _gamePreferences;
	}

	@Override
	public void onFinish(Context context) {
		// Releases the engine's music player and sound manager.
		super.onFinish(context);
		// The player and the manager are taken from the context at finish time and stored in the
		// fields. Either may be null, and its release is then skipped.
		_musicPlayer = context.getSound().getMusicPlayer();
		_soundManager = context.getSound().getSoundsManager();

		if (_musicPlayer != null) {
			_musicPlayer.release();
		}

		if (_soundManager != null) {
			_soundManager.releaseResources();
		}
	}

	public FloatingJoystick getJoystick() {
		if (mJoystick == null) {
			// The joystick covers the full screen size read on the first call, so getView must
			// already return a view. Because the joystick is cached, later screen size changes do
			// not resize it.
			G2DView view = getView();
			float w = view.getScreen().getWidth();
			float h = view.getScreen().getHeight();

			mJoystick = new FloatingJoystick(Res.params.JOYSTICK_SIZE, 0, 0, w, h, Res.params.JOYSTICK_OPACITY, Res.params.JOYSTICK_INPUT_THRESHOLD, DefaultInputManager.isMultiTouch());
		}
		return mJoystick;
	}

	/**
	 * The value starts at -1 until setSelectedLevel is called.
	 */
	public int getSelectedLevel() {
		return _selectedLevel;
	}

	public void setSelectedLevel(int selectedLevel) {
		_selectedLevel = selectedLevel;
	}

}
