package eu.talrirex.android.steam.states.outro;

import eu.talrirex.android.g2d.core2.Context;
import eu.talrirex.android.g2d.core2.G2DView;
import eu.talrirex.android.g2d.game.BaseState;
import eu.talrirex.android.g2d.game.Game;
import eu.talrirex.android.g2d.resource.ResourceManager;
import eu.talrirex.android.g2d.scene2.Node;

/**
 * The outro state does some background transition action and waits for the user's input to go back to the menu state.
 */
public class OutroState extends BaseState {
	/**
	 * Name of this state.
	 */
	public static String NAME = "Outro State";

	/**
	 * Declared before mGraphics, so it is already set when field initialisation passes it to
	 * OutroGraphics.
	 */
	private final OutroModel mModel = new OutroModel();
	private final OutroGraphics mGraphics = new OutroGraphics(mModel);

	public OutroState() {
	}

	/**
	 * Resource init phase.
	 */
	@Override
	protected void onInitResources(ResourceManager resourceManager) {
		mGraphics.onInitRes(resourceManager);
	}

	/**
	 * Model init phase.
	 */
	@Override
	protected void onInitModel(Game game) {
	}

	/**
	 * Load scene graph.
	 */
	@Override
	protected void onInitSceneGraph(Node stateNode, G2DView view) {
		mGraphics.onInitGraphics(view, stateNode);
	}

	/**
	 * Free scene graph.
	 */
	@Override
	protected void onReleaseSceneGraph(Node stateNode, G2DView view) {
		mGraphics.onReleaseGraphics(stateNode, view);
	}

	/**
	 * Model release phase.
	 */
	@Override
	protected void onReleaseModel(Game game) {
		// Removes every input listener on the shared input manager, not only the ones this state
		// added.
		Context.getInstance().getEngine().getInput().getManager().removeAllInputListeners();
	}

	/**
	 * Resource release phase.
	 */
	@Override
	protected void onReleaseResources(ResourceManager resourceManager) {
		mGraphics.onReleaseRes(resourceManager);
	}

	/**
	 * The model is updated each frame; this is where a requested return to the main menu happens.
	 */
	@Override
	public void update(long updateTime) {
		mModel.update();
	}

	@Override
	public String getName() {
		return NAME;
	}
}
