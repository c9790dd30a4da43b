package eu.talrirex.android.steam.storages;

import android.app.Activity;

import eu.talrirex.android.g2d.core2.Context;
import eu.talrirex.android.steam.MainGame;
import eu.talrirex.android.steam.R;
import eu.talrirex.android.steam.levels.Level;
import eu.talrirex.android.steam.levels.Planet;
import eu.talrirex.android.steam.resources.Res;

/**
 * Handles saving of all game relevant options and settings.
 */
public class GamePreferences extends SharedFileStorage {
    private static final String PREF_PLANETS = "Planets";
    private static final String KEY_STARS = "Stars";
    private static final String KEY_PUZZLES_SOLVED = "PuzzlesSolved";
    private static final String KEY_BEST_PUZZLE_TIME = "BestTime";
    private static final String KEY_PLANET_COMPLETED = "PlanetCompleted";
    private static final String PREF_GAME_OPTIONS = "Options";
    private static final String KEY_MUSIC_IS_ON = "MusicIsOn";
    private static final String KEY_SOUND_IS_ON = "SoundIsOn";
    private static final String KEY_RESET_ON_SHAKE_IS_ON = "ResetOnShakeIsOn";
    private static final String KEY_PLAYER_CONTROLS_BY_JOYSTIC = "PlayerControl";
    private static String LOG_TAG = GamePreferences.class.getSimpleName();
    /**
     * Read when the class is initialised, so the Context must already hold its activity by then.
     */
    private static final Activity ACT = Context.getInstance().getActivity();
    private final StringBuilder _stringBuilder = new StringBuilder();
    private final MenuOptionsPreferences _menuOptionsPreferences = new MenuOptionsPreferences();

    /**
     * Creates a new GamePreferences storage backed by private shared preferences.
     */
    public GamePreferences() {
        super(android.content.Context.MODE_PRIVATE, Context.getInstance().getActivity());
    }

    public void initialize() {
        loadMenuPreferences();
        loadControlsPreferences();
    }

    /**
     * Completely reset all previously loaded and saved planet preferences. Unlock all planets and
     * levels.
     */
    public void resetPlanetPrefs() {
        // Clears every stored level and planet completion value; option settings live in a
        // separate file and are kept.
        clearAll(new String[]{PREF_PLANETS});
        MainGame game = (MainGame) Context.getInstance().getGame();
        game.getPlanetManager().unlockPlanetsAndLevels();
        // Level selection goes back to index 0 after the reset.
        game.setSelectedLevel(0);
    }

    /**
     * Load the preferences for a Planet.
     *
     * @param planet the planet, which shows its completion status in this moment and relevant
     *               data of its levels. If this data was not found, new default values are set.
     */
    public void loadPlanetPrefs(Planet planet) {
        Level[] levels = planet.getLevels();
        int planetId = planet.getId();

        for (Level level : levels) {
            // The builder is shared by all key building, so it is emptied before each key.
            _stringBuilder.setLength(0);
            // Key is planet id, level id and suffix joined without separators, e.g. planet 3,
            // level 7 gives "37PuzzlesSolved".
            _stringBuilder.append(planetId).append(level.getId()).append(KEY_PUZZLES_SOLVED);
            int puzzlesSolved = getInt(PREF_PLANETS, _stringBuilder.toString(), 0);

            _stringBuilder.setLength(0);
            _stringBuilder.append(planetId).append(level.getId()).append(KEY_BEST_PUZZLE_TIME);
            // Used when no best time has been stored for this level.
            int bestTime = getInt(PREF_PLANETS, _stringBuilder.toString(), Res.params.LEVEL_BEST_TIME_DEFAULT);

            _stringBuilder.setLength(0);
            _stringBuilder.append(planetId).append(level.getId()).append(KEY_STARS);
            // -1 stars is used when the level has no stored result.
            int stars = getInt(PREF_PLANETS, _stringBuilder.toString(), -1);

            level.setPuzzlesSolved(puzzlesSolved);
            level.setBestTime(bestTime);
            level.setStars(stars);
        }

        _stringBuilder.setLength(0);
        _stringBuilder.append(planetId).append(KEY_PLANET_COMPLETED);
        // A planet counts as not completed until its flag has been written.
        boolean completed = getBoolean(PREF_PLANETS, _stringBuilder.toString(), false);

        planet.setCompleted(completed);
    }

    /**
     * Save data of a level after the player successfully solved the level. It also will set the
     * completed flag for the planet the level belongs to, if that planet is not locked.
     *
     * @param level         the data to save
     * @param planet the planet the level belongs to.
     */
    public void saveLevelPrefs(Planet planet, Level level) {
        _stringBuilder.setLength(0);
        _stringBuilder.append(planet.getId()).append(level.getId()).append(KEY_PUZZLES_SOLVED);
        putInt(PREF_PLANETS, _stringBuilder.toString(), level.getPuzzlesSolved());

        _stringBuilder.setLength(0);
        _stringBuilder.append(planet.getId()).append(level.getId()).append(KEY_BEST_PUZZLE_TIME);
        putInt(PREF_PLANETS, _stringBuilder.toString(), level.getBestTime());

        _stringBuilder.setLength(0);
        _stringBuilder.append(planet.getId()).append(level.getId()).append(KEY_STARS);
        putInt(PREF_PLANETS, _stringBuilder.toString(), level.getStars());

        // Reloads the level values just written so the level and planet objects match the stored
        // state.
        loadPlanetPrefs(planet);

        // Runs after the reload, so the new completed flag is set on the planet object as well.
        if (!planet.isLocked()) {
            _stringBuilder.setLength(0);
            _stringBuilder.append(planet.getId()).append(KEY_PLANET_COMPLETED);
            putBoolean(PREF_PLANETS, _stringBuilder.toString(), true);
            planet.setCompleted(true);
        }
    }

    /**
     * Loads the stored audio preferences and applies them.
     */
    private void loadMenuPreferences() {
        // Stored values win; the defaults apply only on the first run or after the options file is
        // cleared.
        _menuOptionsPreferences.setSoundOn(getBoolean(PREF_GAME_OPTIONS, KEY_SOUND_IS_ON, MenuOptionsPreferences.DEFAULT_SOUND_STATE));
        _menuOptionsPreferences.setMusicOn(getBoolean(PREF_GAME_OPTIONS, KEY_MUSIC_IS_ON, MenuOptionsPreferences.DEFAULT_MUSIC_STATE));

        applyAudioPreferences();
    }

    private void loadControlsPreferences() {
        _menuOptionsPreferences.setResetOnShake(getBoolean(PREF_GAME_OPTIONS, KEY_RESET_ON_SHAKE_IS_ON, MenuOptionsPreferences.DEFAULT_RESET_ON_SHAKE_STATE));
        _menuOptionsPreferences.setPlayerControlsByJoystick(getBoolean(PREF_GAME_OPTIONS, KEY_PLAYER_CONTROLS_BY_JOYSTIC, MenuOptionsPreferences.DEFAULT_PLAYER_CONTROLS_BY_JOYSTICK));

        // Audio settings are applied here as well, after the control options are read.
        applyAudioPreferences();
    }

    private void applyAudioPreferences() {
        // apply new values to the games audio and sound options
        Context.getInstance().getSound().getMusicPlayer().getMusicOptions().setMusicEnabled(_menuOptionsPreferences.isMusicOn());
        Context.getInstance().getSound().getSoundsManager().getSoundOptions().setSoundsEnabled(_menuOptionsPreferences.isSoundOn());
    }

    /**
     * Returns the menu options object which holds all information
     *
     * @return the menu option object.
     */
    public MenuOptionsPreferences getMenuOptionsPreferences() {
        return _menuOptionsPreferences;
    }

    /**
     * Writes the audio values within the MenuOptionsPreferences back to the file storage and applies them.
     */
    public void saveAudioPreferences() {
        // store values to file
        putBoolean(PREF_GAME_OPTIONS, KEY_MUSIC_IS_ON, _menuOptionsPreferences.isMusicOn());
        putBoolean(PREF_GAME_OPTIONS, KEY_SOUND_IS_ON, _menuOptionsPreferences.isSoundOn());
        applyAudioPreferences();
    }

    public void saveControlMenuPreferences() {
        // store values to file
        putBoolean(PREF_GAME_OPTIONS, KEY_RESET_ON_SHAKE_IS_ON, _menuOptionsPreferences.isResetOnShake());
        // Control options are only written here and are not pushed to any game system.
        putBoolean(PREF_GAME_OPTIONS, KEY_PLAYER_CONTROLS_BY_JOYSTIC, _menuOptionsPreferences.isPlayerControlledByJoystick());
    }

    /**
     * Holds the audio and control options of the game.
     */
    public static class MenuOptionsPreferences {

        /**
         * Each default is true when the default string resource equals the matching "on" string,
         * so changing either resource changes the default.
         */
        public static final boolean DEFAULT_SOUND_STATE =
                ACT.getString(R.string.menuAudioSoundDefault).equals(ACT.getString(R.string.menuAudioSoundOn));
        public static final boolean DEFAULT_MUSIC_STATE =
                ACT.getString(R.string.menuAudioMusicDefault).equals(ACT.getString(R.string.menuAudioMusicOn));

        public static final boolean DEFAULT_RESET_ON_SHAKE_STATE =
                ACT.getString(R.string.menuControlsShakeDefault).equals(ACT.getString(R.string.menuControlsShakeOn));

        public static final boolean DEFAULT_PLAYER_CONTROLS_BY_JOYSTICK =
                ACT.getString(R.string.menuControlsControlsDefault).equals(ACT.getString(R.string.menuControlsControlsJoystick));

        private boolean _soundOn;
        private boolean _musicOn;
        private boolean _resetOnShake;
        private boolean _playerControls;

        /**
         * Ask for the status of the FX sound.
         *
         * @return - true if FX sound is turned on by the player.
         */
        public boolean isSoundOn() {
            return _soundOn;
        }

        /**
         * Ask for the status of the background music.
         *
         * @return - true if Background music is turned on by the player.
         */
        public boolean isMusicOn() {
            return _musicOn;
        }

        /**
         * Sets the flag to determine if the player wants to hear sounds.
         *
         * @param soundOn flag to describe if FX sound should be on of off.
         */
        public void setSoundOn(boolean soundOn) {
            _soundOn = soundOn;
        }

        /**
         * Sets the flag to determine if the player wants to hear background music.
         *
         * @param musicOn flag to describe if background music should be on of off.
         */
        public void setMusicOn(boolean musicOn) {
            _musicOn = musicOn;
        }

        public boolean isResetOnShake() {
            return _resetOnShake;
        }

        public void setResetOnShake(boolean resetOnShake) {
            _resetOnShake = resetOnShake;
        }

        public boolean isPlayerControlledByJoystick() {
            return _playerControls;
        }

        public void setPlayerControlsByJoystick(boolean joystickEnabled) {
            _playerControls = joystickEnabled;
        }
    }
}
