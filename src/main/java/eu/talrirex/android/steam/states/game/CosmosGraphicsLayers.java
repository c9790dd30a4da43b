/*
 * Builds a fixed tree of layer nodes under one parent and files each game element into its layer,
 * attaching the controllers that drive it. The constructor creates background, top panel (with a
 * bricks-to-clear subnode), main puzzle layer (holding grid, puzzle and player layers), text and
 * instructions layers, in that order. Callers add content through the add methods, which return
 * the layer or planar that now holds it. Dialogs go on the parent itself rather than on any layer.
 */
package eu.talrirex.android.steam.states.game;

import eu.talrirex.android.g2d.scene2.Node;
import eu.talrirex.android.g2d.scene2.Planar;
import eu.talrirex.android.g2d.scene2.render.ColorRenderConfig;
import eu.talrirex.android.g2d.scene2.shapes.Text;
import eu.talrirex.android.steam.gfx.controllers.AbstractPlanarController;
import eu.talrirex.android.steam.gfx.controllers.FadeController;
import eu.talrirex.android.steam.gfx.controllers.PlanarsTransitionsController;
import eu.talrirex.android.steam.shapes.Dialog;
import eu.talrirex.android.steam.shapes.FramedText;
import eu.talrirex.android.steam.states.game.player.PlayerNodeController;
import eu.talrirex.android.steam.states.game.puzzle.PuzzleCounterController;
import eu.talrirex.android.steam.states.game.puzzle.PuzzleNodeController;
import eu.talrirex.android.steam.states.game.puzzle.brick.BrickSelectionController;
import eu.talrirex.android.steam.states.game.puzzle.grid.GridNodeController;
import eu.talrirex.android.steam.states.game.puzzle.grid.GridNodeManager;
import eu.talrirex.android.steam.states.game.puzzle.observer.BricksTotalNodeController;
import eu.talrirex.android.steam.states.game.puzzle.timer.TimerNodeController;

public class CosmosGraphicsLayers{
	
	private final Node backgroundLayer;
	private final Node topPanel;
	private final Node bricksToClear;
	private final Node mainPuzzleLayer;
	private final Node gridLayer;
	private final Node puzzleLayer;
	private final Node playerLayer;
	private final Node textLayer;
	private final Node instructionsLayer;
	private final Node rootNode;
	
	/**
	 * The grid, puzzle and player layers are nested under mainPuzzleLayer and bricksToClear under
	 * topPanel, so each is a child of a layer rather than of the parent; the parent itself is kept
	 * as rootNode.
	 */
	public CosmosGraphicsLayers(Node layersParentNode){
		backgroundLayer = layersParentNode.newNode();
		topPanel = layersParentNode.newNode();
		bricksToClear = topPanel.newNode();
		mainPuzzleLayer = layersParentNode.newNode();
		gridLayer = mainPuzzleLayer.newNode();
		puzzleLayer = mainPuzzleLayer.newNode();
		playerLayer = mainPuzzleLayer.newNode();
		textLayer = layersParentNode.newNode();
		instructionsLayer = layersParentNode.newNode();
		rootNode = layersParentNode;
	}
	

	/**
	 * Adds all four grids of the manager to the grid layer and puts the grid controller on the
	 * layer, but only the inner grid gets the render config and both fade controllers; the grid
	 * layer is returned.
	 */
	public Node addGrid(GridNodeController gridController, FadeController fadeUpController,
			FadeController fadeDownController, ColorRenderConfig rc){
		
		GridNodeManager gridManager = gridController.getGridNodeManager(); 
		gridLayer.addChild(gridManager.getOutherLeftGrid());
		gridLayer.addChild(gridManager.getOutherRightGrid());
		// Only the inner grid's planar is kept, since it alone is coloured and faded.
		Planar bg = gridLayer.addChild(gridManager.getInnerGrid());
		gridLayer.addChild(gridManager.getOffscreenGrid());
		
		gridLayer.addController(gridController);
		bg.setRenderConfig(rc);
		bg.addController(fadeUpController);
		bg.addController(fadeDownController);
		return gridLayer;
	}
	
	/**
	 * The controller goes on the puzzle layer while the returned value is the grid's planar as
	 * added there.
	 */
	public Planar addBrickSelectionGrid(BrickSelectionController grid){
		puzzleLayer.addController(grid);
		return puzzleLayer.addChild(grid.getGrid());
	}
	
	/**
	 * Puzzle nodes are added in array order; an empty array adds none but still attaches the
	 * controller.
	 */
	public Node addPuzzles(PuzzleNodeController puzzleNodeController){
		Node[] nodes = puzzleNodeController.getPuzzleNodes();
		
		for(int i = 0, j = nodes.length; i < j; i++){
			puzzleLayer.addChild(nodes[i]);
		}
		puzzleLayer.addController(puzzleNodeController);
		return puzzleLayer;
	}
	
	/**
	 * Same pattern as addPuzzles, but on the bricksToClear subnode inside the top panel.
	 */
	public Planar addBricksToClear(BricksTotalNodeController btnc){
		Node[] nodes = btnc.getBricksToClearNodes();
		
		for(int i = 0, j = nodes.length; i < j; i++){
			bricksToClear.addChild(nodes[i]);
		}
		bricksToClear.addController(btnc);
		return bricksToClear;
	}
	
	/**
	 * The controller drives only the inner text of the framed text, while the whole frame goes in
	 * the top panel.
	 */
	public Planar addPuzzleCounter(FramedText screenObject, PuzzleCounterController controller){
		screenObject.getText().addController(controller);
		return addToTopPanel(screenObject);
	}
	
	public Planar addTimer(FramedText screenObject, TimerNodeController controller){
		screenObject.getText().addController(controller);
		return addToTopPanel(screenObject);
	}
	
	public Planar addToTopPanel(Node node){
		return topPanel.addChild(node);
	}
	
	/**
	 * Extra-time text shares the text layer with addText.
	 */
	public Planar addExtraTimeText(Text text){
		return textLayer.addChild(text);
	}
	
	/**
	 * Both overloads fill the instructions layer: this one with a single controller's planar, the
	 * other with the node holding a transitions controller's planars.
	 */
	public Planar addGameTextSprite(AbstractPlanarController noteSprite){
		return instructionsLayer.addChild(noteSprite.getPlanar());
	}
	
	public Planar addGameTextSprite(PlanarsTransitionsController controller){
		return instructionsLayer.addChild(controller.getPlanarsNode());
	}
	
	
	/**
	 * The joystick goes straight on mainPuzzleLayer, after the grid, puzzle and player layers in
	 * child order.
	 */
	public Planar addJoystick(Node joystick){
		return mainPuzzleLayer.addChild(joystick);
	}
	
	public Planar addText(Text text){
		return textLayer.addChild(text);
	}
	
	public Node addPlayer(PlayerNodeController controller){
		playerLayer.addChild(controller.getPlayerSprite());
		playerLayer.addController(controller);
		return playerLayer;
	}
	
	public Planar addBackground(Node background){
		return backgroundLayer.addChild(background);
	}

	/**
	 * Dialogs are added to the parent node after every layer created in the constructor.
	 */
	public Planar addDialog(Dialog dialog){
		return rootNode.addChild(dialog);
	}
	
	public Node getRootNode(){
		return rootNode;
	}

	public Node getMainPuzzleLayer(){
		return mainPuzzleLayer;
	}
	
	public Node getInstructionsLayer(){
		return instructionsLayer;
	}

	public Node getBackgroundLayer(){
		return backgroundLayer;
	}

	public Node getPuzzleLayer(){
		return puzzleLayer;
	}
	
	public Node getTopPanel(){
		return topPanel;
	}
}
