/*
 * Shows one star as three stacked child sprites (full, exploding, empty) and plays a one-way
 * change from full to empty. dim() acts only on its first call: it clears mActive and enables a
 * controller that was added disabled. On the next draw that controller hides the full sprite,
 * shows the explosion and starts its animation. After each later draw it checks whether the
 * animation has ended, then swaps in the empty sprite and disables itself, so the star stays
 * empty.
 */
package eu.talrirex.android.steam.states.game.puzzle.stars;

import eu.talrirex.android.g2d.core2.G2DView;
import eu.talrirex.android.g2d.scene2.Node;
import eu.talrirex.android.g2d.scene2.NodeController;
import eu.talrirex.android.g2d.scene2.shapes.Sprite;
import eu.talrirex.android.g2d.scene2.shapes.SpriteAnimated;
import eu.talrirex.android.steam.resources.Res;

class StarNode extends Node {

	private static final int EXPLODE_TIME = 400;
	
	private boolean mActive = true;
	private final Sprite mStarFullSprite;
	private final Sprite mStarEmptySprite;
	private final SpriteAnimated mStarExplodeSprite;
	private final SpriteAnimated.Animation mStarExplodeAnimation;
	private final DimController mStarController;

	public StarNode(String id, float size) {
		super(id,5);
		
		mStarFullSprite = new Sprite("StarF", Res.atlas.GAME_ELEMENTS.getContent(),"star_full", 0, 0, size, size);
		mStarEmptySprite = new Sprite("StarE", Res.atlas.GAME_ELEMENTS.getContent(),"star_empty",0,0,size,size);
		mStarExplodeSprite = new SpriteAnimated("StarExpl",Res.atlas.GAME_ELEMENTS.getContent(),"star_explode", 0, 0, size, size,2,2,4);
		// The animation object is built once here; the controller replays it when the star is
		// dimmed.
		mStarExplodeAnimation = mStarExplodeSprite.createAnimation(0, 3, EXPLODE_TIME, false);

		mStarFullSprite.setVisible(true);
		mStarEmptySprite.setVisible(false);
		mStarExplodeSprite.setVisible(false);

		addChild(mStarFullSprite);
		addChild(mStarEmptySprite);
		addChild(mStarExplodeSprite);
		
		mStarController = new DimController();
		// Starting disabled keeps the draw hooks idle, so the full star stays shown until dim() is
		// called.
		mStarController.setEnabled(false);
		addController(mStarController);
	}
	
	public void dim() {
		if (mActive) {
			mStarController.setEnabled(true);
			mActive = false;
		}
	}
	
	class DimController extends NodeController<StarNode> {
		
		@Override
		public void update(StarNode planar,long updateTime) {
		}
		
		@Override
		public void onBeforeDraw(StarNode planar,G2DView view) {
			
			// The full sprite's visibility acts as the flag, so the switch runs only on the first
			// draw after dimming.
			if (mStarFullSprite.isVisible()) {
				mStarFullSprite.setVisible(false);
				mStarExplodeSprite.setVisible(true);				
				mStarExplodeSprite.animate(mStarExplodeAnimation);
			}
			
		}

		@Override
		public void onAfterDraw(StarNode planar,G2DView view) {
			
			// explosion finished: show the empty star
			if (!mStarFullSprite.isVisible() && !mStarExplodeAnimation.isAnimating()) {
				mStarExplodeSprite.setVisible(false);
				mStarEmptySprite.setVisible(true);
				// Disabling stops both hooks, which leaves the empty star showing for good.
				setEnabled(false);
			}
			
		}
		
	}
	
	
}
