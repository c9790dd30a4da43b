/*
 * Builds a fixed about screen: a background sprite, a running particle effect, and left-aligned
 * rows of description text followed by a smaller license block, laid out from the top of the
 * screen downwards. The graphics pack is loaded and released in the resource hooks, and the back
 * listener is added and removed in the model hooks, so input reaches it only between those calls.
 * Scene teardown is queued onto the GL thread. update is empty because all motion comes from the
 * particle system started during scene setup.
 */
package eu.talrirex.android.steam.states.about;

import android.app.Activity;

import eu.talrirex.android.g2d.core2.Context;
import eu.talrirex.android.g2d.core2.G2DCoreUtils;
import eu.talrirex.android.g2d.core2.G2DView;
import eu.talrirex.android.g2d.effects.particles.ParticleSystem;
import eu.talrirex.android.g2d.game.BaseState;
import eu.talrirex.android.g2d.game.Game;
import eu.talrirex.android.g2d.resource.ResourceManager;
import eu.talrirex.android.g2d.scene2.Node;
import eu.talrirex.android.g2d.scene2.render.TextureRenderConfig;
import eu.talrirex.android.g2d.scene2.shapes.Sprite;
import eu.talrirex.android.g2d.scene2.shapes.Text;
import eu.talrirex.android.g2d.texture.Font2;
import eu.talrirex.android.g2d.texture.TextureAtlas2;
import eu.talrirex.android.steam.R;
import eu.talrirex.android.steam.gfx.particles.FuzzEmitter;
import eu.talrirex.android.steam.resources.Res;
import eu.talrirex.android.steam.shapes.BackgroundFactory;
import eu.talrirex.android.steam.states.about.actions.BackOnInputAction;

public class AboutState extends BaseState {

    public static String NAME = "About state";

    /**
     * These strings are resolved once, when the class is initialised, from the activity that
     * Context holds, so that activity must already exist the first time AboutState is touched.
     */
    private static Activity sActivity = Context.getInstance().getActivity();
    /**
     * Empty entries act as blank spacer rows: they still move the layout cursor down, but no Text
     * is created for them.
     */
    private static String[] DESCRIPTION_TEXT = {
            sActivity.getString(R.string.aboutTitleLite),
            sActivity.getString(R.string.aboutVersion, G2DCoreUtils.getAppVersion(sActivity)),
            sActivity.getString(R.string.aboutCopyright),
            sActivity.getString(R.string.aboutRights),
            "",
            sActivity.getString(R.string.aboutFollow),
            sActivity.getString(R.string.aboutEmail),
            "",
            sActivity.getString(R.string.aboutExtra_line1),
            sActivity.getString(R.string.aboutExtra_line2),
            sActivity.getString(R.string.aboutExtra_line3),
            ""
    };

    private static String[] LICENSE_TEXT = {
            sActivity.getString(R.string.aboutBunnyLicense)
    };

    private static float FONT_SIZE = 6.0f;
    private static float FONT_SIZE_LIC = 5.0f;
    private static float FONT_PADDING = 0.0f;
    private static float FONT_LINE_HEIGHT = 1.0f;

    private final BackOnInputAction mBackKeyListener = new BackOnInputAction();

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    protected void onInitResources(ResourceManager resourceManager) {
        resourceManager.addAndLoad(Res.PACK_GFX_ABOUT);
    }

    @Override
    protected void onInitModel(Game game) {
        getInput().getManager().addInputListener(mBackKeyListener);
    }

    @Override
    protected void onInitSceneGraph(Node node, G2DView view) {
        final float h = view.getScreen().getHeight();
        final Font2 font1 = Res.font.DEFAULT.getContent();
        final TextureAtlas2 textureAtlas = Res.atlas.ABOUT.getContent();

        Sprite bg = BackgroundFactory.createBackground("BG", textureAtlas.getFragment(Res.sprite.about.BACKGROUND));
        node.addChild(bg);

        ParticleSystem ps = new ParticleSystem("Particles", 20, new FuzzEmitter(textureAtlas.getFragment(Res.sprite.about.FUZZ)));
        node.addChild(ps);
        // The particle system is started here because update does nothing to drive it.
        ps.start();

        Node textNode = new Node("Texts", 10);
        node.addChild(textNode);

        int size = DESCRIPTION_TEXT.length;
        // Each description row is 6 units tall, and the cursor starts one row below the top and
        // drops again before each row, so with h = 100 the first line sits at 88, then 82, 76, and
        // so on.
        float height = FONT_LINE_HEIGHT * FONT_SIZE;
        float from = h - height;

        for (int i = 0; i < size; i++) {
            from -= height;
            if (DESCRIPTION_TEXT[i].length() > 0) {
                Text text = new Text(font1, FONT_SIZE, FONT_PADDING, DESCRIPTION_TEXT[i]);
                text.setAlign(Text.ALIGN_LEFT);
                // The row height doubles as the left margin, so the text starts 6 units in from
                // the left edge.
                text.setTranslation(height, from);
                textNode.addChild(text);
            }
        }

        int sizeLic = LICENSE_TEXT.length;
        float heightLic = FONT_LINE_HEIGHT * FONT_SIZE_LIC;

        for (int i = 0; i < sizeLic; i++) {
            // The license rows carry on from where the description cursor stopped, stepping 5
            // units each while keeping the same 6-unit left margin.
            from -= heightLic;
            if (LICENSE_TEXT[i].length() > 0) {
                Text text = new Text(font1, FONT_SIZE_LIC, FONT_PADDING, LICENSE_TEXT[i]);
                text.setAlign(Text.ALIGN_LEFT);
                text.setTranslation(height, from);
                textNode.addChild(text);
            }
        }

        // The text subtree draws with the font's texture, while the rest of the state node uses
        // the about atlas.
        textNode.setRenderConfig(new TextureRenderConfig(font1.getTexture()));
        node.setRenderConfig(new TextureRenderConfig(textureAtlas));
    }

    @Override
    protected void onReleaseSceneGraph(final Node stateNode, final G2DView view) {
        // Releasing runs on the GL thread through the view's queue, and children are detached only
        // after their release call.
        view.queueGlAction(new Runnable() {
            @Override
            public void run() {
                stateNode.release(view);
                stateNode.removeAllChilds();
            }
        });
    }

    @Override
    public void update(long updateTime) {

    }

    @Override
    protected void onReleaseModel(Game game) {
        getInput().getManager().removeInputListener(mBackKeyListener);
    }

    @Override
    protected void onReleaseResources(ResourceManager resourceManager) {
        resourceManager.release(Res.PACK_GFX_ABOUT);
    }
}
