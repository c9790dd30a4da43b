/*
 * Groups a named, numbered set of levels with the resource id of their data and a flag for the
 * lite build. The level array arrives after construction through setLevels. It must be set, with
 * no null entries, before any counting method runs, because getLevelsCleared walks every entry and
 * calls isCleared on it. isLocked combines an explicit completed flag with a threshold on how many
 * levels are cleared.
 */
package eu.talrirex.android.steam.levels;

public class Planet {

    /**
     * UNLOCK_PLANET_WITH_INCOMPLETED_LEVELS copies this value, so up to two levels may stay
     * uncleared without the planet counting as locked.
     */
    public static final int MAX_AVAILABLE_LEVELS = 2;
    public static final int UNLOCK_PLANET_WITH_INCOMPLETED_LEVELS = MAX_AVAILABLE_LEVELS;

    private String _name;
    private int _id;
    private boolean _completed = false;
    private Level[] _levels;
    private int _levelsResourceId;
    private boolean mAvailableInLite;

    /**
     * @param name                   El nombre del planeta
     * @param id                     El id del planeta
     * @param levelsResourceId       El fichero de datos de los niveles
     * @param availableInLiteVersion Indica si el planeta puede ser jugado en la versión lite
     */
    public Planet(String name, int id, int levelsResourceId, boolean availableInLiteVersion) {
        this._name = name;
        this._id = id;
        this._levelsResourceId = levelsResourceId;
        this.mAvailableInLite = availableInLiteVersion;
    }


    public String getName() {
        return this._name;
    }


    public void setName(String name) {
        this._name = name;
    }


    public int getId() {
        return _id;
    }


    public void setId(int id) {
        this._id = id;
    }


    public int getLevelsCleared() {
        int cleared = 0;

        int levelsLen = this._levels.length;
        for (int i = 0; i < levelsLen; i++) {
            Level level = this._levels[i];
            if (level.isCleared()) {
                cleared++;
            }
        }

        return cleared;
    }

    public int getLevelsTotal() {
        return this._levels.length;
    }

    public boolean isAllLevelsSolved() {
        return getLevelsCleared() == this._levels.length;
    }

    public void setCompleted(boolean completed) {
        this._completed = completed;
    }

    /**
     * A completed planet is never locked; otherwise it is locked while fewer than length - 2
     * levels are cleared. With nine levels it stays locked until seven are cleared; with two or
     * fewer levels the threshold is 0 or less, so it is never locked.
     */
    public boolean isLocked() {

        if (this._completed) {
            return false;
        }

        return getLevelsCleared() < this._levels.length - UNLOCK_PLANET_WITH_INCOMPLETED_LEVELS;
    }


    public Level[] getLevels() {
        return this._levels;
    }


    public void setLevels(Level[] levels) {
        this._levels = levels;
    }


    public int getResourceId() {
        return _levelsResourceId;
    }


    /**
     * The argument is discarded, so the resource id given to the constructor cannot be changed
     * afterwards.
     */
    public void setResourceId(int resourceId) {
        //noop
    }

    /**
     * Returns the lite-availability flag given to the constructor.
     */
    public boolean isAvailableToPlay() {
        return this.mAvailableInLite;
    }

    @Override
    public String toString() {
        return "Planet{" +
                "name='" + _name + '\'' +
                ", id=" + _id +
                ", completed=" + _completed +
                ", availableInLite=" + mAvailableInLite +
                '}';
    }


}
