/*
 * Runs the puzzle game loop each frame: while the model is active it reacts to player and star
 * changes, updates puzzles, player and timer, then the model, and afterwards acts on the model's
 * state. On game over it pauses the model and switches the engine to the statistics state, saving
 * the level, if the journey was completed, or to the main menu otherwise. The model, player
 * manager and timer manager must be set before update runs; an optional shake listener only raises
 * a flag that the next update turns into a puzzle reload.
 */
package eu.talrirex.android.steam.states.game;

import eu.talrirex.android.g2d.core2.Context;
import eu.talrirex.android.g2d.game.State;
import eu.talrirex.android.steam.MainGame;
import eu.talrirex.android.steam.levels.Level;
import eu.talrirex.android.steam.states.game.common.StatedObject;
import eu.talrirex.android.steam.states.game.input.ShakeListener;
import eu.talrirex.android.steam.states.game.player.Player;
import eu.talrirex.android.steam.states.game.player.PlayerManager;
import eu.talrirex.android.steam.states.game.puzzle.PuzzleManager;
import eu.talrirex.android.steam.states.game.puzzle.observer.StatisticsObserver;
import eu.talrirex.android.steam.states.game.puzzle.stars.StarsObserver;
import eu.talrirex.android.steam.states.game.puzzle.timer.TimerManager;
import eu.talrirex.android.steam.states.statistics.StatisticsState;

/**
 * The game's puzzles state manager.
 */
public class CosmosManager{

	// Log cat tag
	private static final String LOG_TAG = CosmosManager.class.getSimpleName();

	private CosmosModel cosmosModel;
	private PuzzleManager puzzleManager;
	private PlayerManager playerManager;
	private TimerManager timerManager;
	private StarsObserver starsObserver;
	private StatedObject.StateListener playerStateListener = new StatedObject.StateListener();
	private Player player;
	private ShakeListener shakeListener;
	private boolean resetPuzzle;
	/**
	 * Latch so the stars observer's game over calls cosmosModel.gameOver once per run; initialize
	 * resets it.
	 */
	private boolean gameOver;

	public void initialize(){
		resetPuzzle = false;
		gameOver = false;
	}

	/**
	 * checkGameState runs even when the model is not active, so game over and shake resets are
	 * handled while paused too.
	 */
	public void update(){
		if (cosmosModel.isActive()){
			checkPlayerState();
			checkStarsState();
			
			puzzleManager.update();
			playerManager.update();
			timerManager.update();
			
			// model update must be called after observer's or each children update!!!
			cosmosModel.update();
		}
		// states must be checked at last
		checkGameState();
	}

	private void checkGameState(){
		switch (cosmosModel.getState()){
			case CosmosModel.STATE_GAME_OVER:{
				// Pausing first clears the model's active flag, so the game loop stops updating
				// while the engine leaves this state.
				cosmosModel.changeState(CosmosModel.STATE_PAUSE);

				final Context ctx = Context.getInstance();
				final MainGame game = (MainGame) ctx.getGame();
				final Level level = puzzleManager.getLevel();
				final State state;

				if (cosmosModel.isJourneyCompleted()){
					StatisticsState statsState = game.getStatsState();
					StatisticsObserver.LevelStatistics levelStatistics = cosmosModel.getStatisticsObserver().getLevelStatistics();
					// The stars reached are written into the statistics just before they are
					// handed to the statistics state.
					levelStatistics.setStarsNow(starsObserver.getStarsCounter());
					statsState.getModel().setLevelStatistics(levelStatistics);
					game.getPlanetManager().saveLevel(level);
					state = statsState;
				}
				else{
					state = game.getMainMenuState();
				}

				ctx.getEngine().changeState(state, game.getFadeOutTransition(), game.getFadeInTransition());
			}
			break;
			default:{
				// Shakes only reach this branch, so a pending reset is applied in any state except
				// game over.
				if(resetPuzzle){
					// reset requested by a shake
					resetPuzzle = false;
					cosmosModel.getPuzzleManager().getCurrPuzzle().reloadPuzzle(false);
				}
			}
		}
	}
	
	private void checkStarsState(){
		if(starsObserver.isGameOver() && !gameOver){
			cosmosModel.gameOver(false);
			gameOver = true;
		}
	}
	
	/**
	 * The current puzzle hears only about changes into the moving state, once per change the
	 * listener reports.
	 */
	private void checkPlayerState(){
		if(playerStateListener.isStateChanged()){
			if(player.getState() == Player.STATE_MOVING){
				puzzleManager.getCurrPuzzle().onPlayerMoved(player);
			}
		}
	}
	
	/**
	 * Caches the model's puzzle manager and stars observer, so setting another model replaces
	 * both.
	 */
	public void setCosmosModel(CosmosModel cosmosModel){
		this.cosmosModel = cosmosModel;
		this.puzzleManager = cosmosModel.getPuzzleManager();
		this.starsObserver = cosmosModel.getStarsObserver();
	}
	
	/**
	 * Registers the player with the listener so checkPlayerState sees its state changes.
	 */
	public void setPlayerManager(PlayerManager playerManager){
		this.playerManager = playerManager;
		this.player = playerManager.getPlayer();
		playerStateListener.setStatedObject(player);
	}
	
	public void setTimerManager(TimerManager timerManager){
		this.timerManager = timerManager;
	}

	/**
	 * With false no listener is created and shakes have no effect.
	 */
	public void doPuzzleResetOnShake(boolean isAllowed){
		if(isAllowed){
			shakeListener = new ShakeListener(Context.getInstance().getActivity());
			shakeListener.setOnShakeListener(new ShakeListener.OnShakeListener(){
				@Override
				public void onShake(){
					resetPuzzle = true;
				}
			});
		}
	}
	
	/**
	 * Detaches any shake listener before the model drops its observers.
	 */
	public void onFinish(){
		if(shakeListener != null){
			// detach the listener so it is not executed anymore
			shakeListener.deattach();
			shakeListener = null;
		}
		
		cosmosModel.onFinish();
	}
}
