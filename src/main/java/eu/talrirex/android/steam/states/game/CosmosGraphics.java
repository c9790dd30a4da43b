/*
 * Builds, wires and later tears down the scene graph for the puzzle game screen. Calls must come
 * in order: setCosmosModel (and setJoystick if a joystick is wanted), then initialize, which
 * derives brick size and the puzzle origin from the screen and the first puzzle. Then
 * initialiseGraphicsResources loads the asset pack and initialiseGraphics builds every layer
 * through CosmosGraphicsLayers, attaching controllers that read the model's puzzle manager, timer
 * and observers. BrickConstants.BRICK_SIZE and PIXEL_SIZE are static values written here and read
 * by later layout code. onReleaseGraphics queues scene release on the GL thread and drops the
 * references, and onReleaseGraphicsResources releases the pack.
 */
package eu.talrirex.android.steam.states.game;

import eu.talrirex.android.addons.input.joystick.floating.FloatingJoystick;
import eu.talrirex.android.addons.scene.drawables.FPSCounter;
import eu.talrirex.android.g2d.core2.Context;
import eu.talrirex.android.g2d.core2.G2DInput;
import eu.talrirex.android.g2d.core2.G2DView;
import eu.talrirex.android.g2d.resource.ResourceManager;
import eu.talrirex.android.g2d.scene2.Node;
import eu.talrirex.android.g2d.scene2.NodeController;
import eu.talrirex.android.g2d.scene2.Planar;
import eu.talrirex.android.g2d.scene2.render.BlendRenderConfig;
import eu.talrirex.android.g2d.scene2.render.ColorRenderConfig;
import eu.talrirex.android.g2d.scene2.render.RenderConfig;
import eu.talrirex.android.g2d.scene2.render.TextureRenderConfig;
import eu.talrirex.android.g2d.scene2.shapes.Sprite;
import eu.talrirex.android.g2d.scene2.shapes.Text;
import eu.talrirex.android.g2d.texture.Font2;
import eu.talrirex.android.g2d.texture.TextureAtlas2;
import eu.talrirex.android.g2d.texture.TextureAtlas2.Fragment;
import eu.talrirex.android.steam.MainGame;
import eu.talrirex.android.steam.gfx.backgrounds.back1.Background1;
import eu.talrirex.android.steam.gfx.controllers.AbstractPlanarController.OnTransitionFisnishListener;
import eu.talrirex.android.steam.gfx.controllers.FadeController;
import eu.talrirex.android.steam.gfx.controllers.PlanarTransitionsController;
import eu.talrirex.android.steam.gfx.controllers.PlanarTransitionsController.ColorRGBA;
import eu.talrirex.android.steam.gfx.controllers.PlanarTransitionsController.ColorTransition;
import eu.talrirex.android.steam.gfx.controllers.PlanarTransitionsController.Position2d;
import eu.talrirex.android.steam.gfx.controllers.PlanarTransitionsController.PositionTransition;
import eu.talrirex.android.steam.gfx.controllers.PlanarTransitionsController.Scale2d;
import eu.talrirex.android.steam.gfx.controllers.PlanarTransitionsController.ScaleTransition;
import eu.talrirex.android.steam.gfx.controllers.PlanarsTransitionsController;
import eu.talrirex.android.steam.levels.Level;
import eu.talrirex.android.steam.resources.Res;
import eu.talrirex.android.steam.shapes.Dialog;
import eu.talrirex.android.steam.shapes.DialogFrame;
import eu.talrirex.android.steam.shapes.FramedText;
import eu.talrirex.android.steam.shapes.MultilineText;
import eu.talrirex.android.steam.states.game.links.OnScreenLinks;
import eu.talrirex.android.steam.states.game.menu.InGameMenuNode;
import eu.talrirex.android.steam.states.game.player.PlayerNodeController;
import eu.talrirex.android.steam.states.game.player.PlayerSprite;
import eu.talrirex.android.steam.states.game.puzzle.Puzzle;
import eu.talrirex.android.steam.states.game.puzzle.PuzzleCounterController;
import eu.talrirex.android.steam.states.game.puzzle.PuzzleManager;
import eu.talrirex.android.steam.states.game.puzzle.PuzzleNodeController;
import eu.talrirex.android.steam.states.game.puzzle.PuzzleNodeManager;
import eu.talrirex.android.steam.states.game.puzzle.brick.BrickConstants;
import eu.talrirex.android.steam.states.game.puzzle.brick.BrickSelectionController;
import eu.talrirex.android.steam.states.game.puzzle.brick.BrickSelectionGrid;
import eu.talrirex.android.steam.states.game.puzzle.grid.GridNodeController;
import eu.talrirex.android.steam.states.game.puzzle.grid.GridNodeManager;
import eu.talrirex.android.steam.states.game.puzzle.help.PuzzleHelpController;
import eu.talrirex.android.steam.states.game.puzzle.help.PuzzleHelpDialog;
import eu.talrirex.android.steam.states.game.puzzle.help.PuzzleUnsolvedHelpDialog;
import eu.talrirex.android.steam.states.game.puzzle.help.TimeHelpController;
import eu.talrirex.android.steam.states.game.puzzle.help.TimeUpHelpDialog;
import eu.talrirex.android.steam.states.game.puzzle.observer.BricksTotalNode;
import eu.talrirex.android.steam.states.game.puzzle.observer.BricksTotalNodeController;
import eu.talrirex.android.steam.states.game.puzzle.stars.StarsNode;
import eu.talrirex.android.steam.states.game.puzzle.stars.StarsNodeController;
import eu.talrirex.android.steam.states.game.puzzle.timer.TimerNodeController;
import eu.talrirex.android.steam.states.game.util.LevelInfo;

public class CosmosGraphics {

	private final String EXTRA_TIME_TEXT_PREFIX = "";
	/**
	 * Text placed after the signed extra-time number, with EXTRA_TIME_TEXT_PREFIX before it, when
	 * the extra-time label is built in initialiseGraphics.
	 */
	private final String EXTRA_TIME_TEXT_SUFFIX = " s.";
	
	private final float EXTRA_TIMER_TEXT_SIZE = 12f;
	private final float TOP_PANEL_TEXT_SIZE = 7f;
	/**
	 * Border width shared by the timer frame, the puzzle counter frame and every dialog frame
	 * built in getDialog.
	 */
	private final float FRAME_BORDER = 5f;
	
	private final Context mContext;
	/**
	 * Length of one engine loop tick, read once in the constructor; every animation duration and
	 * delay in this class is a multiple of it.
	 */
	private final int mTickLengh;
	private final G2DInput mInput;
	private final G2DView mView;
	/**
	 * Root of all game layers; it is attached to the state node in initialiseGraphics and emptied
	 * of children and controllers in onReleaseGraphics.
	 */
	private Node mGameNode;

	/**
	 * PUZZLE_COLS, PUZZLE_ROWS and PUZZLE_WIDTH are filled only by initialize and then reused for
	 * fade times, the grid and the touch selection grid, so initialize must run first.
	 */
	private int PUZZLE_COLS;
	private int PUZZLE_ROWS;
	private float PUZZLE_WIDTH;

	private CosmosModel cosmosModel;
	private CosmosGraphicsLayers layerManager;
	private InGameMenuNode inGameMenuNode;
	private FloatingJoystick joystick;
	
	/**
	 * Centre of the top-left brick in screen units (y grows upward); the puzzle, grid and player
	 * layers are translated here so their local origin sits on that brick.
	 */
	private float puzzlePosX;
	private float puzzlePosY;
	
	public CosmosGraphics() {
		mContext = Context.getInstance();
		mTickLengh = mContext.getEngine().getLoopTickLengh();
		mInput = mContext.getEngine().getInput();
		mView = mContext.getView();
		
		mGameNode = new Node("Cosmos Game Node");
	}
	
	/**
	 * Requires setCosmosModel first and at least one puzzle, since only puzzles[0] is read and its
	 * size is used to lay out all puzzles. Example: a puzzle area of 120 high with 8 rows gives
	 * BRICK_SIZE 15 and PIXEL_SIZE about 0.4545; with 10 columns PUZZLE_WIDTH is 150; on a 240
	 * wide screen puzzlePosX = 120 - 75 + 7.5 = 52.5.
	 */
	public void initialize() {
		float screenWidth = mView.getScreen().getWidth();
		float screenHeight = mView.getScreen().getHeight();
		
		// Vertical space left for the puzzle after removing the top and bottom panels; bricks are
		// sized so the rows fill it exactly.
		float PUZZLE_HEIGHT = screenHeight - BrickConstants.PUZZLE_TOP_PANEL_HEIGHT - BrickConstants.PUZZLE_BOT_PANEL_HEIGHT;

		Puzzle[] puzzles = this.cosmosModel.getPuzzleManager().getPuzzles();

		PUZZLE_COLS = puzzles[0].getColsTotal();
		PUZZLE_ROWS = puzzles[0].getRowsTotal();

		// These static assignments are seen by every class reading BrickConstants, so they must be
		// set before initialiseGraphics creates grids, players and selection grids.
		BrickConstants.BRICK_SIZE = PUZZLE_HEIGHT / PUZZLE_ROWS;
		BrickConstants.PIXEL_SIZE = BrickConstants.BRICK_SIZE / 33.0f;
		
		PUZZLE_WIDTH = PUZZLE_COLS * BrickConstants.BRICK_SIZE;

		puzzlePosX = ((screenWidth / 2) - (PUZZLE_WIDTH / 2))
				+ (BrickConstants.BRICK_SIZE / 2);
		// Top edge of the puzzle area minus half a brick, i.e. the vertical centre of the first
		// row.
		puzzlePosY = screenHeight - BrickConstants.PUZZLE_TOP_PANEL_HEIGHT - (BrickConstants.BRICK_SIZE / 2);
	}
	
	/** Must be called before initialiseGraphics */
	public void initialiseGraphicsResources(ResourceManager res) {
		res.addAndLoad(Res.PACK_GFX_GAME);
	}

	/**
	 * Precondition: initialize has run and the game pack is loaded. Layers are added through
	 * layerManager in a fixed sequence; several later steps (grid root, on-screen links, dialogs)
	 * depend on layers created earlier in this method.
	 */
	public void initialiseGraphics(Node stateNode, G2DView view) {
		stateNode.addChild(mGameNode);
		
		Font2 font1 = Res.font.GAME_FONT.getContent();
		
		TextureAtlas2 gameBackgroundAtlas = Res.atlas.GAME_BACKGROUND.getContent();
		TextureAtlas2 gameElementsAtlas = Res.atlas.GAME_ELEMENTS.getContent();
		TextureAtlas2 gameCharacterAtlas = Res.atlas.GAME_CHARACTER.getContent();

		layerManager = new CosmosGraphicsLayers(mGameNode);

		PuzzleManager puzzleManager = this.cosmosModel.getPuzzleManager();
		Puzzle[] puzzles = puzzleManager.getPuzzles();

		float screenWidth = view.getScreen().getWidth();
		float screenHeight = view.getScreen().getHeight();
		
		//fade times
		int GRID_FADE_TIME = PUZZLE_COLS * 3 * mTickLengh;
		// Fade and slide durations scale with the column count: 10 columns give 30 ticks.
		int PUZZLE_FADE_TIME = GRID_FADE_TIME;
		
		int BACKGROUND_SLIDE_TIME = PUZZLE_COLS * 3 * mTickLengh;
		// Each background slide moves a third of the puzzle width, e.g. 50 for a 150 wide puzzle.
		float BACKGROUND_SLIDE_LENGTH = PUZZLE_WIDTH / 3;
		
		//Background
		Background1 bg = addBackground();
		layerManager.addBackground(bg);
		
		// text 123 go / solved / failed
		PlanarsTransitionsController text123GoController = addText123Go(20f);
		// All three overlay texts are centred on screen; the countdown is started later by the
		// dialog exit listener, while the solved and failed controllers are handed to the puzzle
		// node controller.
		Planar text123GoPlanar = layerManager.addGameTextSprite(text123GoController);
		text123GoPlanar.setTranslation(screenWidth / 2, screenHeight / 2);

		PlanarTransitionsController textSolvedController = addTextSolved(20f); 
		Planar textSolvedPlanar = layerManager.addGameTextSprite(textSolvedController);
		textSolvedPlanar.setTranslation(screenWidth / 2, screenHeight / 2);
		
		PlanarTransitionsController textFailedController = addTextFailed(20f); 
		Planar textFailedPlanar = layerManager.addGameTextSprite(textFailedController);
		textFailedPlanar.setTranslation(screenWidth / 2, screenHeight / 2);

		//Puzzle Fade
		ColorRenderConfig pzlFadeColorConfig = new ColorRenderConfig(0,0,0,0);
		FadeController pzlFadeUpController = new FadeController(pzlFadeColorConfig, 0, 1f);
		FadeController pzlFadeDownController = new FadeController(pzlFadeColorConfig, 1f, 0f);
		
		PuzzleNodeManager puzzleNodeManager = new PuzzleNodeManager();
		// Fade controllers and durations are given to the manager before createAllPuzzles builds
		// the puzzle nodes.
		puzzleNodeManager.setFadeUpController(pzlFadeUpController, PUZZLE_FADE_TIME);
		puzzleNodeManager.setFadeDownController(pzlFadeDownController, PUZZLE_FADE_TIME);
		puzzleNodeManager.createAllPuzzles(puzzles);

		PuzzleNodeController puzzleNodeController = new PuzzleNodeController(
				puzzleNodeManager);
		puzzleNodeController.setTextControllers(textSolvedController, textFailedController);
		
		puzzleNodeController.setBackground(bg, BACKGROUND_SLIDE_LENGTH, BACKGROUND_SLIDE_TIME);
		
		puzzleNodeController.setPuzzleManager(puzzleManager);
		
		Node puzzleLayer = layerManager.addPuzzles(puzzleNodeController);
		// Attaching both fade controllers to the puzzle layer lets them update with it; they
		// change pzlFadeColorConfig, which becomes that layer's render config below.
		puzzleLayer.addController(pzlFadeUpController);
		puzzleLayer.addController(pzlFadeDownController);
		
		puzzleLayer.setRenderConfig(pzlFadeColorConfig);
		puzzleLayer.setTranslation(puzzlePosX, puzzlePosY);

		//Show fade up transition
		puzzleNodeManager.showFadeUpTransition(puzzleManager.getCurrPuzzleId());	
		
		// player
		float playerSize = BrickConstants.BRICK_SIZE * 1.3f;
		PlayerSprite playerSprite = new PlayerSprite(
				gameCharacterAtlas.getFragment("player"), 0, 0,
				playerSize, playerSize, 5, 6, 30);

		PlayerNodeController playerNodeController = new PlayerNodeController(
				this.cosmosModel, playerSprite);
		Node playerNode = layerManager.addPlayer(playerNodeController);
		// The player node uses the character atlas, overriding the elements atlas set later on the
		// game root.
		playerNode.setRenderConfig(new TextureRenderConfig(gameCharacterAtlas));
		playerNode.setTranslation(puzzlePosX, puzzlePosY + playerSize/3);

		// grid node		
		ColorRenderConfig gridFadeColorConfig = new ColorRenderConfig(0,0,0,0);
		FadeController gridFadeUpController = new FadeController(gridFadeColorConfig, 0, 1f);
		FadeController gridFadeDownController = new FadeController(gridFadeColorConfig, 1f, 0f);
		
		GridNodeManager gridNodeManager = new GridNodeManager();
		gridNodeManager.setFadeUpRenderController(gridFadeUpController, GRID_FADE_TIME);
		gridNodeManager.setFadeDownRenderController(gridFadeDownController, GRID_FADE_TIME);

		gridNodeManager.createGrid(screenWidth,
									PUZZLE_ROWS,
									PUZZLE_COLS,
									BrickConstants.BRICK_SIZE,
									gameElementsAtlas.getFragment("grid"));
		
		GridNodeController gridNodeController = new GridNodeController();
		gridNodeController.setGridNodeManager(gridNodeManager);
		gridNodeController.setPuzzleManager(puzzleManager);
		Node gridLayer = layerManager.addGrid(gridNodeController, gridFadeUpController, gridFadeDownController, gridFadeColorConfig);
		// Must follow addGrid and addPuzzles so the main puzzle layer already exists when it is
		// given as the grid root.
		gridNodeController.setGridRootNode(layerManager.getMainPuzzleLayer());
		
		gridLayer.setTranslation(puzzlePosX, puzzlePosY);

		// INSTRUCTIONS bricks to clear
		float brickToClearPosX = screenWidth * 0.6f;

		// One counter node per brick colour, in red, green, blue, yellow order; the controller
		// feeds them from the model's bricks-total observer.
		BricksTotalNode[] bricksToClearbricksTotalNodes = new BricksTotalNode[4];
		bricksToClearbricksTotalNodes[0] = new BricksTotalNode(
				gameElementsAtlas.getFragment(BrickConstants
						.getColorFragmentName(BrickConstants.COLOR_RED)),
				10.0f, font1, TOP_PANEL_TEXT_SIZE);
		bricksToClearbricksTotalNodes[1] = new BricksTotalNode(
				gameElementsAtlas.getFragment(BrickConstants
						.getColorFragmentName(BrickConstants.COLOR_GREEN)),
				10.0f, font1, TOP_PANEL_TEXT_SIZE);
		bricksToClearbricksTotalNodes[2] = new BricksTotalNode(
				gameElementsAtlas.getFragment(BrickConstants
						.getColorFragmentName(BrickConstants.COLOR_BLUE)),
				10.0f, font1, TOP_PANEL_TEXT_SIZE);
		bricksToClearbricksTotalNodes[3] = new BricksTotalNode(
				gameElementsAtlas
						.getFragment(BrickConstants
								.getColorFragmentName(BrickConstants.COLOR_YELLOW)),
				10.0f, font1, TOP_PANEL_TEXT_SIZE);
		
		BricksTotalNodeController bricksTotalNodeController = new BricksTotalNodeController(
				this.cosmosModel.getBricksTotalObserver(),
				bricksToClearbricksTotalNodes);

		Planar bricksToClearPlanar = layerManager
				.addBricksToClear(bricksTotalNodeController);
		bricksToClearPlanar.setTranslation(brickToClearPosX, 0);

		// UI: TOP_PANEL: Stars
		StarsNode starsNode = new StarsNode("Stars");
		StarsNodeController starsNodeController = new StarsNodeController(starsNode, cosmosModel.getStarsObserver());
		
		// Placed 40 units from the left within the top panel; the panel itself is moved on and off
		// screen below.
		starsNode.setTranslation(40, 0);
		layerManager.getTopPanel().addChild(starsNode);
		layerManager.getTopPanel().addController(starsNodeController);

		// extra time text & anim
		int extraTime = puzzleManager.getLevel().getExtraTime();
		PlanarTransitionsController extraTimeTextController = null;
		if(extraTime != 0){
			ColorRenderConfig extraTimeRC = new ColorRenderConfig(1f,0f,0f,1f);
			
			// Positive values get an explicit plus sign; negative ones already carry a minus from
			// the int conversion, so 5 gives "+5" and -3 gives "-3" between prefix and suffix.
			String extraTimeTextStr = EXTRA_TIME_TEXT_PREFIX + (extraTime > 0 ? "+" : "") + extraTime + EXTRA_TIME_TEXT_SUFFIX;
			Text extraTimeText = new Text(font1, EXTRA_TIMER_TEXT_SIZE,
					0.05f, extraTimeTextStr);
			extraTimeText.setRenderConfig(extraTimeRC);
			extraTimeText.setAlign(Text.ALIGN_CENTER);
			
			extraTimeTextController = new PlanarTransitionsController(extraTimeText, true, true);
			// Each run fades the label from opaque red to fully transparent while it grows from
			// 0.8 to 2 times its size.
			extraTimeTextController.addTransitions(
					new ColorTransition(
						new ColorRGBA(1,0,0,1f),
						new ColorRGBA(0,0,0,0),
						extraTimeRC
					),
					new ScaleTransition(
							new Scale2d(0.8f, 0.8f),
							new Scale2d(2f, 2f))
					);
			Planar extraTimeTextPlanar = layerManager.addExtraTimeText(extraTimeText);
			// Sits 35 units from the left, at the lower edge of the top panel.
			extraTimeTextPlanar.setTranslation(35, screenHeight - BrickConstants.PUZZLE_TOP_PANEL_HEIGHT);
		}

		// TIMER
		TimerNodeController timerNodeController = new TimerNodeController();
		// The Text is built over the timer controller's own character buffer, capped at
		// MAX_TEXT_LENGTH characters.
		Text timerText = new Text(font1, TOP_PANEL_TEXT_SIZE,
				0.05f, timerNodeController.getTimerTextChars(), TimerNodeController.MAX_TEXT_LENGTH);
		timerText.setAlign(Text.ALIGN_LEFT);
		// Links the possibly null extra-time animation, the model's timer and the timer text.
		timerNodeController.initialize(extraTimeTextController, this.cosmosModel.getTimer(), timerText);
		
		FramedText framedTimerText = new FramedText(
				timerText, 
				gameElementsAtlas.getFragment("frame_text"),
				3f, 
				1f,
				FRAME_BORDER,
				40,
				40);

		Planar timerPlanar = layerManager.addTimer(framedTimerText, timerNodeController);
		timerPlanar.setTranslation(4f, 0);
		
		// puzzle number
		PuzzleCounterController pzlCounterController = new PuzzleCounterController();
		Text pzlCounterText = new Text(font1, TOP_PANEL_TEXT_SIZE, 0.05f, pzlCounterController.getCounterTextChars(), 5);
		pzlCounterText.setAlign(Text.ALIGN_CENTER);
		pzlCounterController.initialize(puzzleManager, pzlCounterText);
		
		FramedText pzlCounterFramedText = new FramedText(
				pzlCounterText, 
				gameElementsAtlas.getFragment("frame_text"),
				3f, 
				1f,
				FRAME_BORDER,
				40,
				40);
		
		Planar puzzleCounterPlanar = layerManager.addPuzzleCounter(pzlCounterFramedText, pzlCounterController);
		// Right-aligns the counter: its centre sits half a frame width plus 2 from the right edge,
		// e.g. 240 - 2 - 20 = 218 for a 40 wide frame.
		puzzleCounterPlanar.setTranslation(screenWidth - 2f - (pzlCounterFramedText.getFrame().getWidth() / 2f), 0);
		
		// UI: TOP_PANEL SHOW (hidden before)
		Node topPanelNode = layerManager.getTopPanel();
		// Starts the top panel just above the visible screen; with a screen height of 160 it sits
		// at about 166.83 and the show transition moves it down to about 154.17.
		topPanelNode.setTranslation(0, screenHeight + 5.8333335f + 1f);

		PlanarTransitionsController showTopPanelController = new PlanarTransitionsController(topPanelNode);
		showTopPanelController.addTransition(
				new PositionTransition(
						new Position2d(0, topPanelNode.getTranslationY()),
						new Position2d(0 , screenHeight - 5.8333335f)
						));

		// UI: hide top panel controller
		puzzleNodeController.setHideTopPanelController(
				new PlanarTransitionsController(layerManager.getTopPanel()).addTransition(
						new PositionTransition(
								new Position2d(0, screenHeight - 5.8333335f),
								new Position2d(0 , topPanelNode.getTranslationY())
								)));
		
		// ON SCREEN LINKS
		addOnScreenLinks();

		// GAME MENU
		addGameMenu(font1, bg, gameBackgroundAtlas, stateNode);

		// CONTROL JOYSTICK or TOUCH
		if(joystick != null) {
			addJoystickControl(view);
		}else {
			addTouchBrickControl(gameElementsAtlas.getFragment("brick_selected"),
								 gameElementsAtlas.getFragment("brick_selected_active"));
		}
		
		//DIALOG
		String[][] instructions = this.cosmosModel.getPuzzleManager().getLevel().getInstructions();
		// onExit starts the top panel (16 ticks) and countdown (32 ticks) and runs the model; a
		// null dialog means no instructions were shown, so both animations wait 30 ticks instead
		// of 0.
		Dialog.DialogActionsListener dialogListener = new Dialog.DialogActionsListener() {
			public void onExit(Dialog dialog) {
				long delay = dialog == null ? mTickLengh * 30 : 0;
				showTopPanelController.start(mTickLengh * 16, delay);
				text123GoController.start(mTickLengh * 32, delay);
				cosmosModel.start();
			}
			public void onHide() {
				Res.sounds.MENU_CLICK.play();
			}
		};
		
		Dialog dialog = getDialog(instructions, screenWidth, font1);
		
		// Without instructions the model starts at once, the current puzzle jumps to its
		// start-game animation state, and onExit(null) runs the delayed animations.
		if(dialog == null) {
			cosmosModel.start();
			cosmosModel.getPuzzleManager().getCurrPuzzle().changeState(Puzzle.STATE_ANIMATION_START_GAME, 54); //play already without instructions
			
			dialogListener.onExit(null);
		}else {
			dialog.setDialogActionListener(dialogListener);
			dialog.show(250, 150);
		}
		
		//help dialogs		
		addHelpDialog(font1, puzzleNodeController, playerNodeController, gridNodeController);
		
		// set render configs for atlases		
		RenderConfig backgroundTextures = new TextureRenderConfig(gameBackgroundAtlas);
		layerManager.getInstructionsLayer().setRenderConfig(backgroundTextures);
		layerManager.getBackgroundLayer().setRenderConfig(backgroundTextures);
		
		mGameNode.setRenderConfig(new TextureRenderConfig(gameElementsAtlas));
		mGameNode.setRenderConfig(new BlendRenderConfig().setEnabled(true));
		
		mGameNode.setVisible(true);
		// Called last, after every render config in the tree has been set.
		mGameNode.updateRenderConfigs();
	}
	
	/**
	 * Does nothing unless the level enables help dialogs. The engine's current state must be a
	 * CosmosState or the cast throws. Two puzzle help dialogs are keyed to puzzle states and one
	 * time-up dialog to the timer, each listing the node controllers it is given; their
	 * controllers are attached to the game root.
	 */
	private void addHelpDialog(Font2 font, PuzzleNodeController puzzleNodeController,
			PlayerNodeController playerNodeController, GridNodeController gridNodeController){
		
		Level level = cosmosModel.getPuzzleManager().getLevel();
		
		if(level.isShowHelpDialogsEnabled()){
			CosmosState s = (CosmosState) mContext.getEngine().getState();
			CosmosModel model = s.getCosmosModel();
			
			float w = mView.getScreen().getWidth();
			
			PuzzleHelpDialog noMoreMoves = new PuzzleHelpDialog(Puzzle.STATE_ANIMATION_NO_MORE_MOVES_TELEPORT_IN,
									model,
									getDialog(Res.strings.HELP_TEXT_NO_MORE_MOVES, w, font),
									new NodeController[]{puzzleNodeController, playerNodeController});
			
			PuzzleHelpDialog puzzleUnsolved = new PuzzleUnsolvedHelpDialog(Puzzle.STATE_ANIMATION_PUZZLE_SOLVED,
									model,
									getDialog(Res.strings.HELP_TEXT_PUZZLE_UNSOLVED, w, font),
									new NodeController[]{puzzleNodeController, gridNodeController});
			
			PuzzleHelpDialog[] helpDialogs = {noMoreMoves, puzzleUnsolved};
			
			mGameNode.addController(
					new PuzzleHelpController(cosmosModel.getPuzzleManager(), helpDialogs)
			);
			
			TimeUpHelpDialog timeUpDialog = new TimeUpHelpDialog(
					model, getDialog(Res.strings.HELP_TEXT_TIME_UP, w, font),
					new NodeController[]{puzzleNodeController, gridNodeController});
			
			mGameNode.addController(new TimeHelpController(cosmosModel.getTimer(), timeUpDialog));
		}		
	}

	/**
	 * Add OnScreenLinks Controls
	 */
	private void addOnScreenLinks() {
		// The link overlay is both a child of the main puzzle layer, so it is drawn, and an input
		// listener, so it receives touches; priority 15 is set before registration.
		OnScreenLinks onScreenLinks = new OnScreenLinks();
		
		onScreenLinks.setPriority(15);
		
		layerManager.getMainPuzzleLayer().addChild(onScreenLinks);
		mInput.getManager().addInputListener(onScreenLinks);
		
		onScreenLinks.setListener(new OnScreenLinks.LinkListener() {
			// Reloads the current puzzle in place, passing false.
			public void onReset() {
				cosmosModel.getPuzzleManager().getCurrPuzzle().reloadPuzzle(false);
			}
			public void onMenu() {
				// inGameMenuNode is assigned later in addGameMenu; this callback only runs on
				// input after initialiseGraphics has finished.
				inGameMenuNode.show();
			}
		});
	}

	/**
	 * Add Background for Game State
	 */
	private Background1 addBackground(){
		TextureAtlas2 gameBackgroundAtlas = Res.atlas.GAME_BACKGROUND.getContent();
		
		// Builds the background from one back fragment, five cloud fragments (two of cloud_1,
		// three of cloud_2) and two wind fragments, with 70 and -5 as the remaining arguments.
		return new Background1(
				gameBackgroundAtlas.getFragment("back"),
				new TextureAtlas2.Fragment[]{
						gameBackgroundAtlas.getFragment("cloud_1"),
						gameBackgroundAtlas.getFragment("cloud_1"),

						gameBackgroundAtlas.getFragment("cloud_2"),
						gameBackgroundAtlas.getFragment("cloud_2"),
						gameBackgroundAtlas.getFragment("cloud_2")},
				new TextureAtlas2.Fragment[]{
						gameBackgroundAtlas.getFragment("wind_1"),
						gameBackgroundAtlas.getFragment("wind_2")},
				70f, -5f);
	}

	/**
	 * Add Text FAILED
	 * @param textFailedHeight
	 */
	private PlanarTransitionsController addTextFailed(float textFailedHeight){
		TextureAtlas2.Fragment textFailedFragment = Res.atlas.GAME_BACKGROUND.getContent().getFragment("text_failed");
		// Width keeps the fragment's aspect ratio: a ratio of 4 at height 20 gives an 80 wide
		// sprite.
		Sprite textFailedSprite = new Sprite("textFailed", textFailedFragment, 0, 0, textFailedFragment.getRatio() * textFailedHeight, textFailedHeight);

		PlanarTransitionsController textFailedController = new PlanarTransitionsController(textFailedSprite, true, true);
		
		ColorRenderConfig textFailedRC = new ColorRenderConfig(1f,1f,1f,1f);
		textFailedSprite.setRenderConfig(textFailedRC);
		
		// Fades from opaque white to fully transparent while growing from 0.8 to 3 times its size.
		textFailedController.addTransitions(
				new ColorTransition(
					new ColorRGBA(1,1,1,1f),
					new ColorRGBA(0,0,0,0),
					textFailedRC
				),
				new ScaleTransition(
						new Scale2d(0.8f, 0.8f),
						new Scale2d(3f, 3f)));
		
		return textFailedController;
	}
	
	/**
	 * Add Text SOLVED
	 */
	private PlanarTransitionsController addTextSolved(float textSolvedHeight){
		TextureAtlas2.Fragment textSolvedFragment = Res.atlas.GAME_BACKGROUND.getContent().getFragment("text_solved");
		Sprite textSolvedSprite = new Sprite("textSolved", textSolvedFragment, 0, 0, textSolvedHeight * textSolvedFragment.getRatio(), textSolvedHeight);

		PlanarTransitionsController textSolvedController = new PlanarTransitionsController(textSolvedSprite, true, true);
		
		ColorRenderConfig textSolvedRC = new ColorRenderConfig(1f,1f,1f,1f);
		textSolvedSprite.setRenderConfig(textSolvedRC);
		
		// Same fade as the failed text, but the scale starts smaller, at 0.4, before growing to 3.
		textSolvedController.addTransitions(
				new ColorTransition(
					new ColorRGBA(1,1,1,1f),
					new ColorRGBA(0,0,0,0),
					textSolvedRC
				),
				new ScaleTransition(
						new Scale2d(0.4f, 0.4f),
						new Scale2d(3f, 3f)));
		
		return textSolvedController;
	}

	/**
	 * Add Text 123 GO
	 */
	private PlanarsTransitionsController addText123Go(float text123GoHeight) {
		TextureAtlas2 gameBackgroundAtlas = Res.atlas.GAME_BACKGROUND.getContent();
		
		Fragment text1Fragment = gameBackgroundAtlas.getFragment("text_1");
		Fragment text2Fragment = gameBackgroundAtlas.getFragment("text_2");
		Fragment text3Fragment = gameBackgroundAtlas.getFragment("text_3");
		Fragment textGoFragment = gameBackgroundAtlas.getFragment("text_go");
		Sprite text1Sprite = new Sprite("text1", text1Fragment,
				0, 0, text1Fragment.getRatio() * text123GoHeight, text123GoHeight);
		Sprite text2Sprite = new Sprite("text2", text2Fragment,
				0, 0, text123GoHeight * text2Fragment.getRatio() , text123GoHeight);
		Sprite text3Sprite = new Sprite("text3", text3Fragment,
				0, 0, text123GoHeight * text3Fragment.getRatio() , text123GoHeight);
		Sprite textGoSprite = new Sprite("textGo", textGoFragment,
				0, 0, text123GoHeight * textGoFragment.getRatio(), text123GoHeight);
	
		// One controller runs the same transitions over the four sprites in the order given; the
		// colour config is shared on the planars node, so all four use it.
		PlanarsTransitionsController text123GoController = new PlanarsTransitionsController(
				new Planar[]{text1Sprite, text2Sprite, text3Sprite, textGoSprite}, 
				true, true);
		
		ColorRenderConfig text123GoColorConfig = new ColorRenderConfig(0,0,0,0);
		
		text123GoController.addTransitions(
			new ColorTransition(
					new ColorRGBA(0.9f,0.9f,0.9f,0.9f),
					new ColorRGBA(0,0,0,0),
					text123GoColorConfig
			),
			new ScaleTransition(
				new Scale2d(0.1f, 0.1f),
				new Scale2d(3.5f, 3.5f)));
		
		text123GoController.setOnTransitionFisnishListener(new OnTransitionFisnishListener() {
			public void onFinish(Planar planar) {
				// Plays the start sound when the transition of the "3" sprite finishes.
				if(planar.equals(text3Sprite)) Res.sounds.PLAYER_START.play();
			}
		});
		
		text123GoController.getPlanarsNode().setRenderConfig(text123GoColorConfig);
		return text123GoController;
	}
	
	/**
	 * Add Debugging Panel with some system information
	 */
	@SuppressWarnings("unused")
	private void addDebugInfoPanel(Font2 font) {
		Text fpsText = new FPSCounter(font);
		Text levelInfoText = new LevelInfo(font, cosmosModel.getPuzzleManager());

		layerManager.addText(fpsText);
		layerManager.addText(levelInfoText);
	}
	
	/**
	 * Add in GAME MENU
	 */
	private void addGameMenu(Font2 font, final Background1 bg, TextureAtlas2 gameBackgroundAtlas, Node stateNode){
		// The menu reads the model and background atlas; its listener pauses the game by stopping
		// the model and hiding both the game root and the background, and resumes by reversing
		// both.
		inGameMenuNode = new InGameMenuNode(
				cosmosModel,
				gameBackgroundAtlas, 
				"blick", font);
		
		inGameMenuNode.setListener(new InGameMenuNode.Listener() {
			public void OnMainMenu() {
				// Leaving for the main menu goes through the engine's state change with the game's
				// fade-out and fade-in transitions.
				MainGame game = ((MainGame) mContext.getGame());
				mContext.getEngine().changeState(
						game.getMainMenuState(),
						game.getFadeOutTransition(),
						game.getFadeInTransition());
			}
			public void OnContinue() {
				cosmosModel.start();
				
				mGameNode.setVisible(true);
				bg.setVisible(true);
			}
			public void OnActivate() {
				cosmosModel.stop();
				
				mGameNode.setVisible(false);
				bg.setVisible(false);
			}
		});

		// Sets every component of the menu's colour config to 0.6.
		inGameMenuNode.getColorRenderConfig().setAll(0.6f);
		
		bg.addController(inGameMenuNode.getRipScreenController());
		// Inserted at index 1 among the state node's children rather than appended, which fixes
		// its draw position relative to the other children.
		stateNode.addChild(1, inGameMenuNode);
		
		// Registered for input so the menu can react to touches even while the game root is
		// hidden.
		mInput.getManager().addInputListener(inGameMenuNode);
	}

	/**
	 * Get dialog from instruction
	 * @param content
	 * @param screenWidth
	 * @param font
	 * @return the dialog, or null if there is no content
	 */
	private Dialog getDialog(String[][] content, float screenWidth, Font2 font){
		// Returns null for null content. Otherwise each inner array becomes one MultilineText, and
		// a gradient frame 4 narrower than the screen and 49 tall holds them with a character
		// sprite. The dialog starts at scale 0 and its transition listener sets the scale to the
		// interpolation value, so it grows as it opens. It is added to the dialog layer and
		// centred horizontally.
		Dialog dialog = null;
		
		if(content != null){
			TextureAtlas2 gameElementsAtlas = Res.atlas.GAME_ELEMENTS.getContent();
			
			int totalInstructions = content.length;
			
			MultilineText[] dTexts = new MultilineText[totalInstructions];
			MultilineText dText;

			float textScale = 0.05f;

			for(int i = 0; i < totalInstructions; i++){
				dText = new MultilineText(content[i], font, 6.0f, textScale);
				dTexts[i] = dText;
			}

			DialogFrame dFrame = new DialogFrame(gameElementsAtlas.getFragment("frame_gradient"), screenWidth - 4f, 49f, FRAME_BORDER);
			// With a frame height of 49 the sprite's y is -24.5 + 27.5 + 0.2 = 3.2 relative to the
			// frame centre.
			dFrame.addPlanar(new Sprite("Squirrel", gameElementsAtlas.getFragment("rinky"), 23f, (dFrame.getFrame().getHeight()/-2) + 27.5f + 0.2f, 50f, 55f), 0);

			dialog = new Dialog(dTexts, dFrame, 52.5f);
			dialog.showFadedBg(0.5f, 0.5f, 0.5f, 0.65f);
			dialog.setScale(0f);

			dialog.setTransitionListener(new Dialog.TransitionListener() {
				public void onTransition(float interpolation, Dialog dialog) {
					dialog.setScale(interpolation);
				}
			});

			// Raises the dialog so its bottom sits 2 above the origin: a frame 49 tall gives y =
			// 26.5.
			layerManager.addDialog(dialog).setTranslation(screenWidth/2, dFrame.getFrame().getHeight()/2 + 2);
		}
		
		return dialog;
	}
	

	/**
	 * Add Brick Touch Selection
	 */
	private void addTouchBrickControl(Fragment selBrickFragment, Fragment lastBrickFragment){
		// Builds a selection grid of PUZZLE_ROWS by PUZZLE_COLS cells, each one brick in size,
		// driven by the game state's buffered input.
		BrickSelectionGrid brickSelectionGrid = new BrickSelectionGrid(
				"BrickSelection",
				selBrickFragment,
				lastBrickFragment,
				BrickConstants.BRICK_SIZE, BrickConstants.BRICK_SIZE,
				PUZZLE_ROWS, PUZZLE_COLS);
		BrickSelectionController brickSelectionController = new BrickSelectionController(brickSelectionGrid, 
				((MainGame) mContext.getGame()).getGameState().getStatedBufferedInput());
		
		Planar brickSelectionGridPlanar = layerManager.addBrickSelectionGrid(brickSelectionController);
		// Shifts the grid by half its size minus half a brick so its top-left cell centre lands on
		// the layer origin; a 150 wide grid with 15 bricks gives x = 67.5.
		brickSelectionGridPlanar.setTranslation(
				(brickSelectionGrid.getWidth() / 2)
				- (BrickConstants.BRICK_SIZE / 2), 
				(brickSelectionGrid.getHeight() / -2) 
				+ (BrickConstants.BRICK_SIZE / 2));
	}

	/**
	 * Add Joystick Control
	 */
	private void addJoystickControl(G2DView view){
		// Uses the joystick set through setJoystick; its graphics start hidden and are added to
		// the joystick layer.
		joystick.initializeGraphics(view,
				Res.atlas.GAME_ELEMENTS.getContent(),
				"joystick_back",
				"joystick_knob",
				"button");
		joystick.getJoystickGraphicsNode().setVisible(false);
		
		layerManager.addJoystick(joystick.getJoystickGraphicsNode());
	}

	/**
	 * Scene and menu release runs later on the GL thread through queueGlAction. The menu is copied
	 * to a final local because the field is set to null at the end of this method, before the
	 * queued action runs. Joystick reset happens at once on the calling thread. After this,
	 * setCosmosModel and initialize must run again before the graphics can be rebuilt.
	 */
	public void onReleaseGraphics(final Node rootNode, final G2DView view) {
		final InGameMenuNode fGameMenu = this.inGameMenuNode;
		
		view.queueGlAction(new Runnable(){
			public void run() {
				rootNode.release(view);
				fGameMenu.release(view);
				
				fGameMenu.removeAllChilds();
				
				rootNode.removeAllChilds();
				
				mGameNode.removeAllChilds();
				while(mGameNode.removeLastController() != null);
			}
		});
		
		
		if(joystick != null) {
			joystick.reset();
			
			joystick.getJoystickGraphicsNode().removeLastController();
		}
		
		layerManager = null;
		cosmosModel = null;
		inGameMenuNode = null;
	}
	
	public void onReleaseGraphicsResources(ResourceManager rm) {
		// Releases the pack loaded by initialiseGraphicsResources.
		rm.release(Res.PACK_GFX_GAME);
	}
	
	public void setCosmosModel(CosmosModel cosmosModel) {
		// Must be set before initialize, which reads the model's puzzles.
		this.cosmosModel = cosmosModel;
	}
	
	public void setJoystick(FloatingJoystick joystick) {
		// Set before initialiseGraphics to choose joystick input over touch selection;
		// onReleaseGraphics resets it but keeps the reference.
		this.joystick = joystick;
	}
	
	public FloatingJoystick getJoystick() {
		return joystick;
	}

	public float getPuzzlePosX() {
		// Valid only after initialize has run; before that it is 0.
		return puzzlePosX;
	}
	
	public float getPuzzlePosY() {
		return puzzlePosY;
	}
}
