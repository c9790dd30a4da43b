/*
 * Holds the state of one puzzle run: player, puzzle manager, timer and the observers that track
 * bricks, stars and statistics, plus a pause, active or game-over state. initialize wires them
 * together and needs setPlayer, setPuzzleManager and setTimer first; update then maps each
 * puzzle-manager state change to a timer, teleport, next-puzzle or game-over action. gameOver
 * plays the matching sound, stops the timer, starts the ending animation and, on a solved journey,
 * records best time, puzzles solved and stars on the level.
 */
package eu.talrirex.android.steam.states.game;

import eu.talrirex.android.g2d.core2.Context;
import eu.talrirex.android.steam.levels.Level;
import eu.talrirex.android.steam.resources.Res;
import eu.talrirex.android.steam.states.game.common.StatedObject;
import eu.talrirex.android.steam.states.game.player.Player;
import eu.talrirex.android.steam.states.game.puzzle.Puzzle;
import eu.talrirex.android.steam.states.game.puzzle.PuzzleManager;
import eu.talrirex.android.steam.states.game.puzzle.observer.BricksTotalObserver;
import eu.talrirex.android.steam.states.game.puzzle.observer.ObserverAggregator;
import eu.talrirex.android.steam.states.game.puzzle.observer.StatisticsObserver;
import eu.talrirex.android.steam.states.game.puzzle.stars.StarsObserver;
import eu.talrirex.android.steam.states.game.puzzle.timer.Timer;

public class CosmosModel extends StatedObject{
	// Log cat tag
	private static final String LOG_TAG = CosmosModel.class.getSimpleName();
	
	public final static int STATE_PAUSE = 0;
	public final static int STATE_ACTIVE = 1;
	public final static int STATE_GAME_OVER = 2;
	public final static int STATE_STATISTICS = 3;
	
	private Player player;
	private PuzzleManager puzzleManager;
	private Timer timer;
	/**
	 * Set by the ending animation states in update and read by CosmosManager to choose statistics
	 * or main menu.
	 */
	private boolean journeyCompleted = false;
	/**
	 * Kept in step by changeState: true only in STATE_ACTIVE.
	 */
	private boolean active;
	
	private final StatedObject.StateListener puzzleManagerStateListener = new StatedObject.StateListener();
	private final ObserverAggregator observerAggregator = new ObserverAggregator();
	private final BricksTotalObserver bricksTotalObserver = new BricksTotalObserver();
	/**
	 * Stars and statistics observers share the same bricks observer, and statistics also reads the
	 * stars observer.
	 */
	private final StarsObserver starsObserver = new StarsObserver(bricksTotalObserver);
	private final StatisticsObserver statisticsObserver = new StatisticsObserver(bricksTotalObserver, starsObserver);
	
	public CosmosModel(){
		super(STATE_PAUSE);
	}
	
	public void update(){
		// Only state changes are handled, so each puzzle-manager state triggers its action once.
		if (puzzleManagerStateListener.isStateChanged()){
			// react to the puzzle manager's state changes
			int state = puzzleManagerStateListener.getState();
			switch (state){
				case Puzzle.STATE_INITED:
					timer.start();
					break;
				case Puzzle.STATE_SOLVED:
					loadNextPuzzle();
					break;
				case Puzzle.STATE_GAME_OVER:
					changeState(STATE_GAME_OVER);
					break;
				case Puzzle.STATE_ANIMATION_PUZZLE_SOLVED:
					timer.stop();
					break;
				// Three teleport-in animation states all start the player's teleport.
				case Puzzle.STATE_ANIMATION_PUZZLE_RELOAD_TELEPORT_IN:
				case Puzzle.STATE_ANIMATION_NO_MORE_MOVES_TELEPORT_IN:
				case Puzzle.STATE_ANIMATION_PLAYER_TELEPORT_IN:
					player.doTeleportation();
					break;
				case Puzzle.STATE_ANIMATION_GAME_OVER_PUZZLE_SOLVED:
					journeyCompleted = true;
					timer.stop();
					break;
				case Puzzle.STATE_ANIMATION_GAME_OVER_PUZZLE_FAILED:
					journeyCompleted = false;
					timer.stop();
					break;
			}
		}
	}
	
	public void setPlayer(Player player){
		this.player = player;
	}
	
	/**
	 * The bricks observer gets puzzles, timer and the level's extra time before the aggregator is
	 * initialized; the star count is fixed at 3.
	 */
	private void initializeObservers(Puzzle[] puzzles){
		bricksTotalObserver.setPuzzles(puzzles);
		bricksTotalObserver.setTimer(timer);
		bricksTotalObserver.setExtraTime(puzzleManager.getLevel().getExtraTime());
		starsObserver.setStarsCount(3);
		observerAggregator.addObserver(bricksTotalObserver);
		observerAggregator.addObserver(statisticsObserver);
		observerAggregator.addObserver(starsObserver);
		observerAggregator.initialize();
	}
	
	/**
	 * The puzzle manager is initialized with the player's brick storage before the observers read
	 * its puzzles and level.
	 */
	public void initialize(){
		player.initialize();
		puzzleManager.initialize(player.getBrickItemStorage());
		puzzleManager.setObserverAggregator(observerAggregator);
		initializeObservers(puzzleManager.getPuzzles());
		timer.reset();
		timer.setTimeInSeconds(puzzleManager.getLevel().getInitialTime(), 3, starsObserver);
		puzzleManagerStateListener.setStatedObject(puzzleManager);
		statisticsObserver.getLevelStatistics().setLevel(puzzleManager.getLevel());
		statisticsObserver.getLevelStatistics().setTimer(timer);
	}
	
	public void loadNextPuzzle(){
		// Nothing loads once the stars observer reports game over; when loadNextPuzzle returns
		// false the run ends as solved.
		if(!starsObserver.isGameOver()){
			if(puzzleManager.loadNextPuzzle()){
				player.onPuzzleSolved();
			}else{
				gameOver(true);
			}
		}
	}
	
	public void gameOver(boolean puzzlesSolved){
		if(puzzlesSolved){
			Res.sounds.JOURNEY_SOLVED.play();
		}else{
			Res.sounds.JOURNEY_FAILED.play();
		}
		
		timer.stop();
		// The ending animation chosen here later drives update, which sets journeyCompleted from
		// it.
		puzzleManager.getCurrPuzzle().changeState(puzzlesSolved ? Puzzle.STATE_ANIMATION_GAME_OVER_PUZZLE_SOLVED : Puzzle.STATE_ANIMATION_GAME_OVER_PUZZLE_FAILED, 25);
		
		if(puzzlesSolved){
			Level level = puzzleManager.getLevel();
			int puzzlesSolvedCount = bricksTotalObserver.getTotalPuzzlesSolved();
			int starsCount = starsObserver.getStarsCounter();
			// Ticks become milliseconds through the frame rate, e.g. 1800 ticks at 30 fps gives
			// 1800 * 1000 / 30 = 60000 ms.
			int timeInMilis = timer.getTicksTotal() * 1000 / Context.getInstance().getOptions().getFps();

			// Best time is stored for more stars than before, or equal stars in less time; e.g.
			// stored 2 stars, now 3 stars but slower, still replaces it.
			if(starsCount > level.getStars() || (starsCount == level.getStars() && timeInMilis < level.getBestTime())){
				level.setBestTime(timeInMilis);
			}
			// Each record only rises, and puzzles solved and stars are checked independently.
			if(puzzlesSolvedCount > level.getPuzzlesSolved()) {
				level.setPuzzlesSolved(puzzlesSolvedCount);
			}
			if(starsCount > level.getStars()){
				level.setStars(starsCount);
			}
		}
	}
	
	public Player getPlayer(){
		return player;
	}
	
	public void setPuzzleManager(PuzzleManager puzzleManager){
		this.puzzleManager = puzzleManager;
	}

	public PuzzleManager getPuzzleManager(){
		return puzzleManager;
	}

	public Timer getTimer(){
		return timer;
	}

	public void setTimer(Timer timer){
		this.timer = timer;
	}

	public BricksTotalObserver getBricksTotalObserver(){
		return bricksTotalObserver;
	}
	
	public StatisticsObserver getStatisticsObserver(){
		return statisticsObserver;
	}

	public void start(){
		changeState(CosmosModel.STATE_ACTIVE);
	}

	public void stop(){
		changeState(CosmosModel.STATE_PAUSE);
	}

	@Override
	public void changeState(int newState){
		// The flag is updated before the base class records the new state.
		active = newState == STATE_ACTIVE;
		super.changeState(newState);
	}

	public void onFinish(){
		observerAggregator.removeObservers();
	}

	public boolean isJourneyCompleted(){
		return journeyCompleted;
	}

	public boolean isActive(){
		return active;
	}

	public StarsObserver getStarsObserver(){
		return starsObserver;
	}
}
