/*
 * Draws two text labels, "menu" right-aligned just left of screen center and "reset" just right of
 * it, and turns presses on them into LinkListener callbacks. initialise measures both texts to set
 * the touchable horizontal span. A press in the band from y 0 up to 12 within that span calls
 * onMenu left of center and onReset at or right of it.
 */
package eu.talrirex.android.steam.states.game.links;

import eu.talrirex.android.g2d.core2.G2DView;
import eu.talrirex.android.g2d.input.InputKey;
import eu.talrirex.android.g2d.input.InputListener;
import eu.talrirex.android.g2d.input.InputTouch;
import eu.talrirex.android.g2d.scene2.NodeInit;
import eu.talrirex.android.g2d.scene2.render.ColorRenderConfig;
import eu.talrirex.android.g2d.scene2.shapes.Text;
import eu.talrirex.android.steam.resources.Res;

public class OnScreenLinks extends NodeInit implements InputListener {
	private static final String STR_RESET = "reset";
	private static final String STR_MENU = "menu";

	public interface LinkListener {
		void onReset();

		void onMenu();
	}

	private static final float FONT_SIZE = 16.0f;


	private float mAreaX1;
	private float mAreaX2;
	private float mAreaY1 = 0f;
	private float mAreaY2 = 12f;
	private float mAreaXc;
	private LinkListener mListener;
	private int mPriority = 10;

	public OnScreenLinks() {
		super("OnScreenLinks", 2);
	}

	@Override
	protected void initialise(G2DView view) {
		setLoadIdentity(true);
		// Each label sits 5 units from the center. On a 480-wide screen, the right edge of menu is
		// at 235 and the left edge of reset is at 245.
		mAreaXc = view.getScreen().getWidth() / 2f;
		Text menuSprite = new Text(Res.font.GAME_FONT.getContent(), FONT_SIZE, 0, STR_MENU);
		menuSprite.setAlign(Text.ALIGN_RIGHT);
		menuSprite.setTranslation(mAreaXc - 5, 7f);
		this.addChild(menuSprite);
		// Because menu is right-aligned, the left bound of the hit area is found by subtracting
		// the measured text length from the label's anchor.
		mAreaX1 = mAreaXc - 5 - menuSprite.getTextLengthX();

		Text resetSprite = new Text(Res.font.GAME_FONT.getContent(), FONT_SIZE, 0, STR_RESET);
		resetSprite.setTranslation(mAreaXc + 5, 7f);
		this.addChild(resetSprite);
		mAreaX2 = mAreaXc + 5 + resetSprite.getTextLengthX();

		this.setRenderConfig(new ColorRenderConfig(0.45098039f, 0.53725490f, 0.69019608f, 0.85f));
		updateRenderConfigs();
	}

	@Override
	public boolean processKeyEvent(InputKey input) {
		return false;
	}

	@Override
	public boolean processTouchEvent(InputTouch input) {
		if (input.p1.action == InputTouch.ACTION_PRESSED) {
			float y = input.p1.y;
			if (y >= mAreaY1 && y < mAreaY2) {
				float x = input.p1.x;
				if (x >= mAreaX1 && x <= mAreaX2) {
					// The 10-unit gap between the labels is still inside the span and is split at
					// the center. So a press between center-5 and center counts as menu.
					if (x < mAreaXc) {
						if (mListener != null) {
							mListener.onMenu();
						}
					} else {
						if (mListener != null) {
							mListener.onReset();
						}
					}
					// The press is consumed even when no listener is set.
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public int getPriority() {
		return mPriority;
	}

	public void setPriority(int priority) {
		mPriority = priority;
	}

	public LinkListener getListener() {
		return mListener;
	}

	public void setListener(LinkListener listener) {
		mListener = listener;
	}
}
