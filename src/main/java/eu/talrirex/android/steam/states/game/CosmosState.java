/*
 * Runs one gameplay session of the puzzle game as a BaseState. The constructor builds each
 * collaborator once and attaches the puzzle move validator and the default puzzle modifiers.
 * setLevel must be called before onInitModel, which reads the level's puzzles from the active
 * planet's resource and wires the puzzle manager, timer, player, model, graphics and CosmosManager
 * together. Input is either a floating joystick plus keyboard or taps on the brick grid, and both
 * feed the shared InputControllerStateAggregator given to the player manager. Each frame only
 * drives CosmosManager, and the release methods remove listeners, holders and stored items so the
 * same objects can be initialised again.
 */
package eu.talrirex.android.steam.states.game;

import eu.talrirex.android.addons.input.joystick.floating.FloatingJoystick;
import eu.talrirex.android.g2d.core2.Context;
import eu.talrirex.android.g2d.core2.G2DView;
import eu.talrirex.android.g2d.game.BaseState;
import eu.talrirex.android.g2d.game.Game;
import eu.talrirex.android.g2d.resource.ResourceManager;
import eu.talrirex.android.g2d.scene2.Node;
import eu.talrirex.android.steam.MainGame;
import eu.talrirex.android.steam.levels.Level;
import eu.talrirex.android.steam.resources.Res;
import eu.talrirex.android.steam.states.game.input.InputControllerStateAggregator;
import eu.talrirex.android.steam.states.game.input.StatedBufferedInput;
import eu.talrirex.android.steam.states.game.input.StatedJoystickInput;
import eu.talrirex.android.steam.states.game.input.StatedKeyboardInput;
import eu.talrirex.android.steam.states.game.input.TouchListener;
import eu.talrirex.android.steam.states.game.player.Player;
import eu.talrirex.android.steam.states.game.player.PlayerManager;
import eu.talrirex.android.steam.states.game.player.validators.PlayerMoveValidator;
import eu.talrirex.android.steam.states.game.puzzle.Puzzle;
import eu.talrirex.android.steam.states.game.puzzle.PuzzleManager;
import eu.talrirex.android.steam.states.game.puzzle.PuzzlePlayerMoveValidator;
import eu.talrirex.android.steam.states.game.puzzle.brick.BrickConstants;
import eu.talrirex.android.steam.states.game.puzzle.brick.item.BrickItemStorage;
import eu.talrirex.android.steam.states.game.puzzle.reader.PuzzleReader;
import eu.talrirex.android.steam.states.game.puzzle.reader.modifier.HorizontalPuzzleInverter;
import eu.talrirex.android.steam.states.game.puzzle.reader.modifier.PuzzleColorModifier;
import eu.talrirex.android.steam.states.game.puzzle.reader.modifier.RandomPuzzleModifier;
import eu.talrirex.android.steam.states.game.puzzle.reader.modifier.VerticalPuzzleInverter;
import eu.talrirex.android.steam.states.game.puzzle.reader.store.FilePuzzleStore;
import eu.talrirex.android.steam.states.game.puzzle.timer.Timer;
import eu.talrirex.android.steam.states.game.puzzle.timer.TimerManager;
import eu.talrirex.android.steam.storages.GamePreferences;

public class CosmosState extends BaseState {
    public static final String STATE_NAME = "Steam City v0.5";

    /**
     * Sensitivity handed to StatedJoystickInput when joystick control is chosen.
     */
    private final float JOYSTICK_SENSITIVY = 0.65f;
    private final CosmosGraphics mGraphics;
    private final CosmosModel cosmosModel;
    private final CosmosManager cosmosManager;
    private final PuzzleManager puzzleManager;
    private final Player player;
    private final PlayerManager playerManager;
    private final BrickItemStorage brickItemStorage;
    private final Timer timer;
    private final TimerManager timerManager;
    private final InputControllerStateAggregator inputsAggregator;
    private final FilePuzzleStore puzzleStore;
    private final PuzzleReader puzzleReader;
    private final StatedKeyboardInput statedKeyboardInput;
    private final StatedJoystickInput statedJoystickInput;
    private StatedBufferedInput statedBufferedInput;

    private Level level;

    public CosmosState() {
        mGraphics = new CosmosGraphics();
        cosmosModel = new CosmosModel();
        cosmosManager = new CosmosManager();
        puzzleManager = new PuzzleManager();
        player = new Player();
        playerManager = new PlayerManager();
        brickItemStorage = new BrickItemStorage();
        // The timer is built with the engine's configured frames per second.
        timer = new Timer(Context.getInstance().getOptions().getFps());
        timerManager = new TimerManager();
        // Capacity 2 covers the largest setup added here: joystick mode adds the joystick and
        // keyboard holders, while touch mode adds only the buffered holder.
        inputsAggregator = new InputControllerStateAggregator(2);
        puzzleStore = new FilePuzzleStore();
        puzzleReader = new PuzzleReader();
        statedKeyboardInput = new StatedKeyboardInput();
        statedJoystickInput = new StatedJoystickInput();
        statedBufferedInput = new StatedBufferedInput();

        // add player pre move validator to ensure that this is currently legal move
        PlayerMoveValidator playerPuzzleMoveValidator = new PuzzlePlayerMoveValidator(puzzleManager);
        // The validator holds the puzzle manager, so each player move is checked against the
        // puzzle that manager currently holds.
        playerManager.addPlayerMoveValidator(playerPuzzleMoveValidator);

        // Set the default puzzle modifiers
        setDefaultPuzzleModifiers(puzzleReader);
    }


    @Override
    protected void onInitResources(ResourceManager resourceManager) {
        mGraphics.initialiseGraphicsResources(resourceManager);
    }

    @Override
    protected void onInitModel(Game game) {
        // Get the main game
        MainGame mainGame = (MainGame) getGame();

        // Open the puzzle store of the active planet
        puzzleStore.setContext(Context.getInstance().getActivity());
        // The active planet's resource id chooses which puzzle data the store reads.
        puzzleStore.setResource(mainGame.getPlanetManager().getActivePlanet().getResourceId());

        // Read the puzzles of the level through the store
        puzzleReader.setStore(puzzleStore);
        // The reader is a reused field, so filters from an earlier onInitModel call are cleared
        // before this level's filters are added.
        puzzleReader.removeFilters();
        puzzleReader.addFilters(level.getFilters());
        // Depends on setLevel having been called; the returned puzzles have passed through the
        // modifiers registered in the constructor.
        Puzzle[] puzzles = puzzleReader.getPuzzles(level);

        puzzleManager.setPuzzles(puzzles);
        puzzleManager.setLevel(level);

        // Init timer
        timer.reset();
        timerManager.setTimer(timer);

        // Init player
        player.setBrickItemStorage(brickItemStorage);
        // init playermanager
        playerManager.setPlayer(player);
        playerManager.setInputsAggregator(inputsAggregator);

        // init cosmos model
        cosmosModel.setPuzzleManager(puzzleManager);
        cosmosModel.setPlayer(player);
        cosmosModel.setTimer(timer);
        // Runs after the puzzle manager, player and timer setters so the model starts from all
        // three.
        cosmosModel.initialize();
        puzzleStore.closeResource();

        mGraphics.setCosmosModel(cosmosModel);
        // Graphics are initialised only after they receive the initialised model.
        mGraphics.initialize();

        // init cosmos manager
        cosmosManager.setCosmosModel(cosmosModel);
        cosmosManager.setPlayerManager(playerManager);
        cosmosManager.setTimerManager(timerManager);
        // The manager gets the model, player manager and timer manager before initialize, and from
        // then on update() drives it each frame.
        cosmosManager.initialize();

        GamePreferences.MenuOptionsPreferences prefs = mainGame.getGamePreferences().getMenuOptionsPreferences();

        // Init input controls according user's settings
        if(prefs.isPlayerControlledByJoystick()) {
            // The joystick comes from MainGame rather than being created here.
            addVirtualJoystickControl(mainGame.getJoystick());
        }
        else {
            // Runs after graphics and model initialisation because it reads the puzzle position
            // from the graphics and the current puzzle from the puzzle manager.
            addTouchBrickControl();
        }
        // Check if ResetOnShake setting is true
        addShakeToReset(prefs.isResetOnShake());


        // Close any resource
        puzzleStore.closeResource();
    }

    @Override
    protected void onInitSceneGraph(Node stateNode, G2DView view) {
        // Scene building is delegated entirely to CosmosGraphics.
        mGraphics.initialiseGraphics(stateNode, view);
    }

    @Override
    protected void onReleaseSceneGraph(Node stateNode, G2DView view) {
        mGraphics.onReleaseGraphics(stateNode, view);
    }

    @Override
    protected void onReleaseModel(Game game) {
        // Removes the keyboard, joystick or touch listeners registered during onInitModel.
        getInput().getManager().removeAllInputListeners();
        // Clearing the holders keeps the aggregator within its capacity of 2 when the state is
        // initialised again.
        inputsAggregator.removeAllStateHolders();
        brickItemStorage.removeAllItems();
        cosmosManager.onFinish();
    }

    @Override
    protected void onReleaseResources(ResourceManager resourceManager) {
        mGraphics.onReleaseGraphicsResources(resourceManager);
    }

    @Override
    public void update(long updateTime) {
        // updateTime is not used; CosmosManager advances once per call.
        cosmosManager.update();
    }


    @Override
    public String getName() {
        return STATE_NAME;
    }


    private void initialize() {
    }


    // Extras
    private void addShakeToReset(boolean active) {
        // Only forwards the preference flag; CosmosManager acts on it.
        cosmosManager.doPuzzleResetOnShake(active);
    }


    // control either by touch or by gamepad
    // in both cases we need to know the position of the main brick
    // and we need to give the gamePad to the mGraphics
    // in case of the touch then we need the puzzle to get the number of bricks
    private void addVirtualJoystickControl(FloatingJoystick joystick) {

        mGraphics.setJoystick(joystick);

        // The same joystick drives both the graphics and the stated input, so its position and the
        // key states come from one source.
        statedJoystickInput.setJoystick(joystick);
        statedJoystickInput.setSensitivity(JOYSTICK_SENSITIVY);
        // The keyboard holder is a reused field, so key states from a previous session are cleared
        // before it is registered again.
        statedKeyboardInput.resetKeyStates();
        inputsAggregator.addInputStateHolder(statedJoystickInput);
        // With both holders added, the aggregator reports a key as down when either the joystick
        // or the keyboard has it down.
        inputsAggregator.addInputStateHolder(statedKeyboardInput);
        // add keyboard input for debugging on desktops
        Context.getInstance().getEngine().getInput().getManager().addInputListener(statedKeyboardInput);
        // Add joystick input
        Context.getInstance().getEngine().getInput().getManager().addInputListener(joystick.getGameInputListener());
    }


    private void addTouchBrickControl() {
        // Clears any joystick handed to the graphics in an earlier joystick session.
        mGraphics.setJoystick(null);

        // Shifts from the puzzle position to the grid edge by half a brick; with position 100 and
        // a brick size of 40, the left edge is 80. The Y value below is shifted by the same amount
        // in the opposite direction.
        float puzzlePosX = mGraphics.getPuzzlePosX() - BrickConstants.BRICK_SIZE / 2.0f; // left-top position
        float puzzlePosY = mGraphics.getPuzzlePosY() + BrickConstants.BRICK_SIZE / 2.0f; // left-top position
        Puzzle puzzle = puzzleManager.getCurrPuzzle();
        TouchListener touchListener = new TouchListener();

        // The buffered input has to be bound to the model before the touch listener can deliver
        // cells to it.
        statedBufferedInput.initialize(cosmosModel);

        // The grid origin, rows, columns and brick size let the touch listener turn a touch into a
        // cell, which it passes to statedBufferedInput.
        touchListener.initialize(puzzlePosX, puzzlePosY, puzzle.getRowsTotal(), puzzle.getColsTotal(), BrickConstants.BRICK_SIZE, statedBufferedInput);
        Context.getInstance().getEngine().getInput().getManager().addInputListener(touchListener);

        // In touch mode this is the only holder, so simulated key presses from tapped cells are
        // the only movement input.
        inputsAggregator.addInputStateHolder(statedBufferedInput);
    }


    @Override
    public void onStart() {
        initialize();
        // Music starts on every onStart call.
        Res.music.MUSIC_GAME.play();
    }


    /**
     * Has to be called before onInitModel, which reads the level's filters and puzzles.
     */
    public void setLevel(Level level) {
        this.level = level;
    }

    /**
     * Initialize the puzzle reader with default
     * puzzle modifiers.
     */
    private void setDefaultPuzzleModifiers(PuzzleReader puzzleReader){
        // Add modifiers
        RandomPuzzleModifier directionInverters = new RandomPuzzleModifier()
                .addModifier(new VerticalPuzzleInverter())
                .addModifier(new HorizontalPuzzleInverter());

        // Registered after the direction inverters, so the reader receives the two modifiers in
        // that order.
        PuzzleColorModifier colorInverter = new PuzzleColorModifier();

        puzzleReader.addModifier(directionInverters)
                    .addModifier(colorInverter);
    }

    public CosmosModel getCosmosModel() {
        return cosmosModel;
    }

    public CosmosGraphics getGraphics() {
        return mGraphics;
    }

    /**
     * Returns the same instance the touch listener feeds, so other code can read the selected
     * brick queue.
     */
    public StatedBufferedInput getStatedBufferedInput(){
        return statedBufferedInput;
    }
}
