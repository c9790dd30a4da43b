package eu.talrirex.android.g2d.scene;

import eu.talrirex.android.g2d.core.GameView;

/**
 * Hook attached to a Planar through addController, which also sets the owner. The owner calls
 * onBeforeDraw in insertion order and onAfterDraw in reverse. It calls update only while it is
 * visible. On a skipped frame onBeforeDraw still runs but onAfterDraw does not.
 */
public abstract class NodeController<T extends Planar>
{
	private boolean _isEnabled = true;
	protected Planar _owner;

	public NodeController()
	{
		// EMPTY
	}
	
	/**
	 * <p>Tells whether this component is enabled.
	 * {@link eu.talrirex.android.g2d.scene.NodeController#update(Planar)}
	 * , {@link eu.talrirex.android.g2d.scene.NodeController#onBeforeDraw(Planar, GameView)}
	 * and {@link eu.talrirex.android.g2d.scene.NodeController#onAfterDraw(Planar, GameView)} won't be
	 * called when this is set to false.</p>
	 * 
	 * @return  True when this component is enabled.
	 */
	public boolean isEnabled()
	{
		return _isEnabled;
	}

	/**
	 * Sets the enable status for this component.
	 * 
	 * @param   enabled		True when it should be enabled.
	 * 
	 * @see 	{@link eu.talrirex.android.g2d.scene.NodeController#isEnabled()}
	 */
	public void setEnabled(boolean enabled)
	{
		_isEnabled = enabled;
	}

	public Planar getOwner() {
		return _owner;
	}

	public void setOwner(Planar owner) {
		_owner = owner;
	}

	/**
	 * This abstract method will be called before {@link Planar#onDraw(GameView)}.
	 * 
	 * @param   owner		Host of this Controller.
	 * 
	 * @see 	{@link eu.talrirex.android.g2d.scene.NodeController#onAfterDraw(Planar, GameView)}
	 * @see		{@link Planar#onDraw(GameView)}
	 */
	public abstract void onBeforeDraw(T owner, GameView gameView);

	/**
	 * This abstract method will be called after {@link Planar#onDraw(GameView)}.
	 *
	 * @param   owner		Host of this Controller.
	 *
	 * @see 	{@link eu.talrirex.android.g2d.scene.NodeController#onBeforeDraw(Planar, GameView)}
	 * @see		{@link Planar#onDraw(GameView)}
	 *
	 */
	public abstract void onAfterDraw(T owner, GameView gameView);

	/**
	 * This abstract method will be called during {@link Planar#update()}.
	 *  
	 * @param   owner		Host of this Controller.
	 * 
	 * @see 	{@link eu.talrirex.android.g2d.scene.NodeController#onAfterDraw(Planar, GameView)}
	 * @see		{@link Planar#onDraw(GameView)}
	 * 
	 */
	public abstract void update(T owner);

}
