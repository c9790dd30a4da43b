/*
 * Holds the statistics of the level just played and a pending request to leave the screen.
 * goToNextState only sets a flag; update, called each frame by StatisticsState, acts on it once by
 * switching the engine to the outro after the last level of the last planet, or to the main menu
 * otherwise. Statistics must be set before the graphics are built or a state change runs, since
 * both read them.
 */
package eu.talrirex.android.steam.states.statistics;

import eu.talrirex.android.g2d.core2.Context;
import eu.talrirex.android.g2d.game.State;
import eu.talrirex.android.steam.MainGame;
import eu.talrirex.android.steam.levels.Level;
import eu.talrirex.android.steam.levels.Planet;
import eu.talrirex.android.steam.levels.PlanetManager;
import eu.talrirex.android.steam.states.game.puzzle.observer.StatisticsObserver;

public class StatisticsModel {

    public static final int STATE_DO_NOTHING = 0;
    public static final int STATE_GOTO_NEXT_STATE = 1;
    private final MainGame mGame;
    /**
     * Takes either STATE_DO_NOTHING or STATE_GOTO_NEXT_STATE.
     */
    private int STATE = STATE_DO_NOTHING;
    private StatisticsObserver.LevelStatistics mLevelStatistics;

    public StatisticsModel() {
        mGame = (MainGame) Context.getInstance().getGame();
    }

    public StatisticsObserver.LevelStatistics getLevelStatistics() {
        return mLevelStatistics;
    }

    public void setLevelStatistics(StatisticsObserver.LevelStatistics levelStatistics) {
        mLevelStatistics = levelStatistics;
    }

    public void update() {
        switch (STATE) {
            case STATE_GOTO_NEXT_STATE:
                // The flag is cleared before changeState, so a later update does not request the
                // change a second time.
                STATE = STATE_DO_NOTHING;
                Context.getInstance().getEngine()
                        .changeState(getNextState(), mGame.getFadeOutTransition(), mGame.getFadeInTransition());
                break;
            default:
                break;
        }
    }

    private State getNextState() {
        // The outro follows the last level of the last planet; otherwise the main menu.
        return isLastPlanetLastLevel() ? mGame.getOutroState() : mGame.getMainMenuState();
    }

    private boolean isLastPlanetLastLevel() {
        final PlanetManager planetManager = mGame.getPlanetManager();
        final Level level = mLevelStatistics.getLevel();
        final Planet planet = planetManager.getActivePlanet();
        // Both checks must hold. The last level on an earlier planet, or an earlier level on the
        // last planet, leads to the main menu.
        return planetManager.isLastPlanet(planet) && planetManager.isLastLevel(planet, level);
    }

    public void goToNextState() {
        STATE = STATE_GOTO_NEXT_STATE;
    }
}
