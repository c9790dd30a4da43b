/*
 * Builds one Planet per level-pack id, loads each planet's saved progress from GamePreferences,
 * and derives which levels are locked by walking the planets in array order, since each planet's
 * first level depends on whether the planet before it is locked. It then makes the first planet
 * with unsolved levels active and numbers every level consecutively across all planets. The active
 * planet is shared state: setting it pushes a selected level index into MainGame, and saveLevel
 * and onLevelCleared both act on it.
 */
package eu.talrirex.android.steam.levels;

import eu.talrirex.android.g2d.core2.Context;
import eu.talrirex.android.steam.MainGame;
import eu.talrirex.android.steam.storages.GamePreferences;

public class PlanetManager {
    private final GamePreferences gamePreferences;
    private Planet[] planets;
    private Planet currentPlanet;

    public PlanetManager(GamePreferences gamePreferences, int[] levelPacks) {
        this.gamePreferences = gamePreferences;
        initialize(levelPacks);
    }

    /**
     * levelPacks needs at least one entry, because unlocking starts from planets[0].
     */
    private void initialize(int[] levelPacks) {
        final int size = levelPacks.length;
        planets = new Planet[size];

        for (int i = 0; i < size; i++) {
            Planet planet = PlanetFactory.createPlanet(levelPacks[i]);
            planets[i] = planet;
        }

        unlockPlanetsAndLevels();
    }

    /**
     * Prefs must load before unlocking, since lock state is derived from each level's cleared
     * flag; unlocking must run before the active planet is picked, because its selected level
     * depends on the locks just set.
     */
    public void unlockPlanetsAndLevels() {
        int size = planets.length;

        for (int i = 0; i < size; i++) {
            gamePreferences.loadPlanetPrefs(planets[i]);
        }

        unlockLevels(planets[0]);
        setActivePlanet(getLastUnlockedPlanet());
        setLevelsNo();
    }

    /**
     * Numbers are 1-based and continue across planets: with 5 levels on the first planet and 4 on
     * the second, they get 1 to 5 and 6 to 9.
     */
    private void setLevelsNo() {
        int totalPlanets = planets.length;
        int levelNo = 0;

        for (int i = 0; i < totalPlanets; i++) {
            Level[] levels = planets[i].getLevels();
            int totalLevels = levels.length;
            for (int j = 0; j < totalLevels; j++) {
                levelNo++;
                levels[j].setLevelNo(levelNo);
            }
        }
    }

    /**
     * Compares planet ids pairwise, then level ids within each planet; the first duplicate pair
     * found throws.
     */
    private void checkPlanetsIds() {
        int size = planets.length;
        for (int i = 0; i < size; i++) {
            int pId = planets[i].getId();
            for (int j = i + 1; j < size; j++) {
                if (pId == planets[j].getId()) {
                    throw new IllegalArgumentException("Planets (" + planets[i].getName() + ", " + planets[j].getName() + ") with same id found!");
                }
            }

            checkLevelIds(planets[i]);
        }
    }

    private void checkLevelIds(Planet planet) {
        Level[] levels = planet.getLevels();
        int size = levels.length;

        for (int i = 0; i < size; i++) {
            int lId = levels[i].getId();
            for (int j = i + 1; j < size; j++) {
                if (lId == levels[j].getId()) {
                    throw new IllegalArgumentException("Levels (" + levels[i].getName() + ", " + levels[j] + ") on planet (" + planet.getName() + ") with same id found!");
                }
            }
        }
    }

    public boolean isLastPlanet(Planet planet) {
        return getPlanetIndex(planet) == planets.length - 1;
    }

    public boolean isLastLevel(Planet planet, Level level) {
        return getLevelIndex(planet, level) == planet.getLevels().length - 1;
    }

    /**
     * idx counts the leading planets whose levels are all solved, clamped to the last index: with
     * 3 planets and the first two solved idx is 2, and with all three solved idx becomes 3 and is
     * clamped to 2.
     */
    private Planet getLastUnlockedPlanet() {
        int idx = 0;
        int size = planets.length;
        for (int i = 0; i < size; i++) {
            if (planets[i].isAllLevelsSolved()) {
                idx = i + 1;
            } else {
                break;
            }
        }
        if (idx >= size) {
            idx = size - 1;
        }
        return planets[idx];
    }

    /**
     * Cleared levels stay unlocked; otherwise the first level opens when the planet is the first
     * one or its predecessor is unlocked, and later levels open under the limits below.
     */
    private void unlockLevels(final Planet planet) {
        Level[] levels = planet.getLevels();

        int prevPlanetIdx = getPlanetIndex(planet) - 1;
        boolean atLeastOneLevelCleared = true;

        // The flag turns false only for a planet with no cleared levels whose predecessor is
        // locked, which keeps all of its later levels locked.
        if (planet.getLevelsCleared() <= 0 && prevPlanetIdx != -1 && planets[prevPlanetIdx].isLocked()) {
            atLeastOneLevelCleared = false;
        }

        int size = levels.length;
        int countAvailable = 0;
        for (int i = 0; i < size; i++) {
            Level level = levels[i];
            boolean locked = true;

            if (level.isCleared()) {
                locked = false;
            } else if (i == 0) {
                if (prevPlanetIdx == -1 || !planets[prevPlanetIdx].isLocked()) {
                    locked = false;
                    countAvailable++;
                }
            } else {
                // countAvailable counts only opened levels that are not cleared, the first level
                // included, so at most Planet.MAX_AVAILABLE_LEVELS uncleared levels are open per
                // planet.
                if (atLeastOneLevelCleared && countAvailable < Planet.MAX_AVAILABLE_LEVELS) {
                    locked = false;
                    countAvailable++;
                }
            }

            level.setLocked(locked);
        }

        // Recursion continues to the next planet, so a call for planets[0] covers all of them, and
        // each planet's predecessor already has its levels set before its isLocked() is read.
        int nextPlanetIdx = getPlanetIndex(planet) + 1;
        if (planets.length >= nextPlanetIdx) {
            if (planets.length > nextPlanetIdx) {
                unlockLevels(planets[nextPlanetIdx]);
            }
        }
    }

    /**
     * Locks are recomputed from the active planet onward; the selection then moves one past the
     * cleared level, and setSelectedLevelIndex ignores that move when the cleared level was the
     * planet's last.
     */
    public void onLevelCleared(Level level) {
        unlockLevels(getActivePlanet());

        int currLevelIdx = getLevelIndex(level);
        setSelectedLevelIndex(currLevelIdx + 1);
    }

    public Planet[] getPlanets() {
        return planets;
    }

    private Planet getPlanet(String planetName) {
        int size = planets.length;
        for (int i = 0; i < size; i++) {
            if (planets[i].getName().equals(planetName)) {
                return planets[i];
            }
        }
        throw new IllegalArgumentException("Planet by name not found: " + planetName);
    }

    /**
     * Out-of-range indices, such as -1 from getUnlockedLevelIndex or the length after the last
     * level, leave the game's selection unchanged.
     */
    private void setSelectedLevelIndex(int index) {
        if (index >= 0 && index < getActivePlanet().getLevels().length) {
            ((MainGame) Context.getInstance().getGame()).setSelectedLevel(index);
        }
    }

    private void setSelectedLevelIndex() {
        int idx = getUnlockedLevelIndex(getActivePlanet());
        setSelectedLevelIndex(idx);
    }

    /**
     * Returns the first level that is open but not cleared; if there is none, the last level when
     * it is unlocked, otherwise -1.
     */
    public int getUnlockedLevelIndex(Planet planet) {
        Level[] levels = planet.getLevels();
        int size = levels.length;

        int idx = -1;

        for (int i = 0; i < size; i++) {
            if (!levels[i].isCleared() && !levels[i].isLocked()) {
                idx = i;
                break;
            }
        }

        if (idx == -1 && !levels[size - 1].isLocked()) {
            idx = size - 1;
        }

        return idx;
    }

    public int getLevelIndex(Planet planet, Level level) {
        Level[] levels = planet.getLevels();
        int size = levels.length;
        for (int i = 0; i < size; i++) {
            if (level.equals(levels[i])) {
                return i;
            }
        }

        return -1;
    }

    public int getLevelIndex(Level level) {
        return getLevelIndex(getActivePlanet(), level);
    }

    public int getPlanetIndex(Planet planet) {
        int size = planets.length;
        for (int i = 0; i < size; i++) {
            if (planet.equals(planets[i])) {
                return i;
            }
        }
        // Planets are compared with equals, and one not in the array throws rather than returning
        // -1.
        throw new IllegalArgumentException("Planet not found! " + planet.getName());
    }

    public Planet getActivePlanet() {
        return currentPlanet;
    }

    public Planet getNextPlanet() {
        int nextPlanetIdx = getPlanetIndex(getActivePlanet()) + 1;
        return nextPlanetIdx < planets.length ? planets[nextPlanetIdx] : null;
    }

    public void setActivePlanet(Planet planet) {
        setActivePlanet(planet.getName());
    }

    /**
     * Lookup is by name, so the stored planet is the first array entry with that name.
     */
    public void setActivePlanet(String planetName) {
        currentPlanet = getPlanet(planetName);

        setSelectedLevelIndex();
    }

    /**
     * The level is saved under the active planet, so only levels of the active planet should be
     * passed here.
     */
    public void saveLevel(Level level) {
        gamePreferences.saveLevelPrefs(currentPlanet, level);

        if (level.isCleared()) {
            onLevelCleared(level);
        }
    }
}
