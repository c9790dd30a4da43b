package eu.talrirex.android.g2d.scene;

public class RootNode extends Node
{

	public RootNode()
	{
		super();
	}

	/**
	 * Always throws. getRenderConfigFromParents reads the _parent field directly, so inheritance
	 * lookups end here without calling this.
	 */
	@Override
	public Node getParent()
	{
		// This is never supposed to be called
		throw new G2DSceneException("Root Node does not have parent");
	}

}
