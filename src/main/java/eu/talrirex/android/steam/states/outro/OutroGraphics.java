/*
 * Builds and tears down the outro screen's scene graph, following the owning state's lifecycle:
 * onInitRes before onInitGraphics, and onReleaseGraphics before onReleaseRes. Initialisation adds
 * a layered background and a centred dialog whose transition drives its scale and rotation. The
 * dialog's exit callback only flags the shared OutroModel, which performs the state change on its
 * next update. On release, node release and child removal are queued as a GL action on the view,
 * and then the outro resource pack is freed.
 */
package eu.talrirex.android.steam.states.outro;

import eu.talrirex.android.g2d.core2.G2DView;
import eu.talrirex.android.g2d.resource.ResourceManager;
import eu.talrirex.android.g2d.scene2.Node;
import eu.talrirex.android.g2d.scene2.render.BlendRenderConfig;
import eu.talrirex.android.g2d.scene2.render.TextureRenderConfig;
import eu.talrirex.android.g2d.scene2.shapes.Text;
import eu.talrirex.android.g2d.texture.Font2;
import eu.talrirex.android.g2d.texture.TextureAtlas2;
import eu.talrirex.android.steam.gfx.backgrounds.back1.Background1;
import eu.talrirex.android.steam.resources.Res;
import eu.talrirex.android.steam.shapes.Dialog;
import eu.talrirex.android.steam.shapes.DialogFrame;
import eu.talrirex.android.steam.shapes.MultilineText;

/**
 * The outro screen's {@link Node}-based graphics.
 */
public class OutroGraphics {

	private static final float FONT_SIZE_BIG = 12;
	private static final float FONT_SIZE_SMALL = 9;

	private static final String TXT_TITLE = "Outro state!";

	/**
	 * Shared with OutroState: the dialog's exit callback writes to it, and the state's update call
	 * reads it.
	 */
	private OutroModel mModel;

	public OutroGraphics(OutroModel model) {
		mModel = model;
	}

	/**
	 * Resource init phase.
	 */
	public void onInitRes(ResourceManager res) {
		// Loads the outro pack immediately; onReleaseRes releases the same pack, so the two calls
		// must stay paired.
		res.addAndLoad(Res.PACK_GFX_OUTRO);
	}

	/**
	 * Init phase.
	 */
	public void onInitGraphics(G2DView view, Node rootNode) {

		Font2 font1 = Res.font.GAME_FONT.getContent();

		Background1 bg = getBackground();
		rootNode.addChild(bg).setRenderConfig(new TextureRenderConfig(Res.atlas.GAME_BACKGROUND.getContent()));

		Dialog dialog = getOutroDialog(font1, view);
		rootNode.addChild(dialog);
		dialog.show(0, 300L, 300L);
		// Scale 0 makes the dialog start collapsed; the transition listener then sets the scale
		// from the interpolation value.
		dialog.setScale(0);

		// The font texture and enabled blending are set on the root after the children are added,
		// and updateRenderConfigs is called only once both are set.
		rootNode.setRenderConfig(new TextureRenderConfig(font1.getTexture()));
		rootNode.setRenderConfig(new BlendRenderConfig().setEnabled(true));
		rootNode.updateRenderConfigs();
	}

	/** Prepare the outro dialog. */
	private Dialog getOutroDialog(Font2 font, G2DView view) {
		final float screenWidth = view.getScreen().getWidth();
		final float screenHeight = view.getScreen().getHeight();
		// The frame is 90% of the screen width and 85% of its height; on an 800x480 screen that
		// gives 720x408.
		final float width = screenWidth * 0.90f;
		final float height = screenHeight * 0.85f;

		Text txtStatistics = new Text(font, FONT_SIZE_BIG, 0.1f, TXT_TITLE);

		DialogFrame frame = new DialogFrame(Res.atlas.GAME_ELEMENTS.getContent().getFragment("frame_gradient"), width, height, 5);
		// Centres the title horizontally by shifting it left by half its text length, and raises
		// it to half the frame height minus the big font size. With height 408 that is 204 - 12 =
		// 192.
		frame.addPlanar(txtStatistics, 0)
				.setTranslation(txtStatistics.getTextLengthX() / -2f, height / 2f - FONT_SIZE_BIG);

		frame.updateRenderConfigs();

		// The dialog has no multiline body; the null is cast so Java can choose the matching
		// constructor overload.
		Dialog dialog = new Dialog((MultilineText) null, frame, 8);
		dialog.setTranslation(screenWidth / 2f, screenHeight / 2f);
		dialog.setDialogActionListener(new Dialog.DialogActionsListener() {
			@Override
			public void onExit(Dialog dialog) {
				// This only sets a flag; the main menu switch happens in OutroModel.update on the
				// next update tick.
				mModel.goToNextState();
			}

			@Override
			public void onHide() {
				Res.sounds.MENU_CLICK.play();
			}
		});
		dialog.setTransitionListener(new Dialog.TransitionListener() {
			@Override
			public void onTransition(float interpolation, Dialog dialog) {
				dialog.setScale(interpolation);
				// At interpolation 0.5 the dialog is at half scale and rotated 180 degrees; at 1
				// it reaches full size after one full turn.
				dialog.setRotate(360 * interpolation);
			}
		});
		return dialog;
	}

	private Background1 getBackground() {
		TextureAtlas2 gameBackgroundAtlas = Res.atlas.GAME_BACKGROUND.getContent();
		// The back fragment is followed by five cloud fragments (cloud_1 twice, cloud_2 three
		// times) and two wind fragments, all taken from the game background atlas.
		return new Background1(gameBackgroundAtlas.getFragment("back"),
				new TextureAtlas2.Fragment[]{gameBackgroundAtlas.getFragment("cloud_1"),
						gameBackgroundAtlas.getFragment("cloud_1"),
						gameBackgroundAtlas.getFragment("cloud_2"),
						gameBackgroundAtlas.getFragment("cloud_2"),
						gameBackgroundAtlas.getFragment("cloud_2")
				},
				new TextureAtlas2.Fragment[]{gameBackgroundAtlas.getFragment("wind_1"),
						gameBackgroundAtlas.getFragment("wind_2")
				},
				70, -5
		);
	}

	/**
	 * Called when {@link OutroState#onReleaseSceneGraph(Node, G2DView)} is invoked.
	 */
	public void onReleaseGraphics(Node stateNode, G2DView view) {
		// Release and child removal run together inside one queued GL action on the view, not on
		// the caller's thread; release runs before the children are detached.
		view.queueGlAction(new Runnable() {
			@Override
			public void run() {
				stateNode.release(view);
				stateNode.removeAllChilds();
			}
		});
	}

	/**
	 * Called when {@link OutroState#onReleaseResources(ResourceManager)} is invoked.
	 */
	public void onReleaseRes(ResourceManager res) {
		res.release(Res.PACK_GFX_OUTRO);
	}
}
