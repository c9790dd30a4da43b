/*
 * Runs two splash screens in sequence while the main resources load: a white panel with a logo
 * fades out, and then the title sprite fades in under its controller. Two flags record the two
 * independent completions: the resources finishing loading and the title screen finishing. Both
 * callbacks call nextState, which switches to the main menu only once both flags are set,
 * whichever arrives first. The pre-boot pack is loaded during splash creation so that the logo and
 * title textures exist before their sprites are built.
 */
package eu.talrirex.android.steam.states.bootstrap;

import javax.microedition.khronos.opengles.GL10;

import eu.talrirex.android.g2d.game.BootstrapState;
import eu.talrirex.android.g2d.resource.ResourceManager;
import eu.talrirex.android.g2d.scene2.Node;
import eu.talrirex.android.g2d.scene2.render.BlendRenderConfig;
import eu.talrirex.android.g2d.scene2.render.ColorRenderConfig;
import eu.talrirex.android.g2d.scene2.render.TextureRenderConfig;
import eu.talrirex.android.g2d.scene2.shapes.Rect;
import eu.talrirex.android.g2d.scene2.shapes.Sprite;
import eu.talrirex.android.g2d.texture.TextureAtlas2;
import eu.talrirex.android.steam.MainGame;
import eu.talrirex.android.steam.gfx.controllers.FadeController;
import eu.talrirex.android.steam.resources.Res;
import eu.talrirex.android.steam.states.bootstrap.control.LogoScreenController;
import eu.talrirex.android.steam.states.bootstrap.control.TitleScreenController;

/**
 * Bootstrapping state
 */
public class BootState extends BootstrapState {

    // -------------------------------------------------------------------------
    // Constants
    // -------------------------------------------------------------------------

    public static final String NAME = "Bootstrap state";

    // -------------------------------------------------------------------------
    // Attributes
    // -------------------------------------------------------------------------

    private boolean mResLoaded;
    /**
     * Both flags start false; each is set only by its own callback.
     */
    private boolean mScreenFinished;

    // -------------------------------------------------------------------------
    // Constructors
    // -------------------------------------------------------------------------

    public BootState() {
    }

    // -------------------------------------------------------------------------
    // BootstrapState interaction
    // -------------------------------------------------------------------------

    @Override
    protected void onCreateSplashScreen(ResourceManager res, Node node) {
        // Sets (ONE, ONE_MINUS_SRC_ALPHA) blending on the whole scene root, the usual
        // premultiplied-alpha blend.
        this.getView().getSceneRoot().setRenderConfig(new BlendRenderConfig()
                .setFunctions(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA)
                .setEnabled(true));

        // -- Variables
        float w = this.getView().getScreen().getWidth();
        float h = this.getView().getScreen().getHeight();

        // -- Add resource
        res.addAndLoad(Res.PACK_PRE_BOOT);

        // -- Create OpenG logo node
        Node logoNode = new Node("Logo Node", 2);
        // A full-screen rectangle centred on the screen, used as the white backdrop behind the
        // logo.
        Rect whiteBack = new Rect("White BG", w / 2.0f, h / 2.0f, w, h);
        Sprite logoSprite = new Sprite("OpenG Logo", w / 2.0f, h / 2.0f, 30, 60);
        logoSprite.setRenderConfig(new TextureRenderConfig(Res.texture.OPENG_LOGO.getContent()));
        logoSprite.setRenderConfig(new BlendRenderConfig(BlendRenderConfig.FUNC_ONE, BlendRenderConfig.FUNC_ONE_MINUS_SRC_ALPHA)
                .setEnabled(true));
        logoNode.addChild(whiteBack);
        logoNode.addChild(logoSprite);

        // -- Setup screen controller and renderConfig (fade out)
        ColorRenderConfig logoCrc = new ColorRenderConfig(1.0f, 1.0f, 1.0f, 1.0f);
        // The logo node's colour starts as opaque white, and logoFadeOut drives it from 1 to 0, so
        // the backdrop and the logo fade together as children of the same node.
        logoNode.setRenderConfig(logoCrc);
        final FadeController logoFadeOut = new FadeController(logoCrc, 1.0f, 0.0f);
        logoNode.addController(logoFadeOut);
        LogoScreenController logoControl = new LogoScreenController(logoFadeOut);
        logoNode.addController(logoControl);
        // The logo screen starts at once, while the title screen waits for the logo fade to stop.
        logoControl.startScreen();

        // -- Create title screen node and title screen node controller
        final TitleScreenController titleControl;
        TextureAtlas2.Fragment titleTex = Res.atlas.TITLE.getContent().getFragment(Res.sprite.TITLE_SCREEN);
        // The sprite fills the screen height, and its width is that height times the fragment's
        // ratio.
        Sprite titleSprite = new Sprite("Title", titleTex, w / 2.0f, h / 2.0f, h * titleTex.getRatio(), h);
        {
            // -- Setup screen controller and renderConfig
            ColorRenderConfig titleCrc = new ColorRenderConfig(0.0f, 0.0f, 0.0f, 0.0f);
            titleSprite.setRenderConfig(new TextureRenderConfig(Res.atlas.TITLE.getContent()));
            titleSprite.setRenderConfig(titleCrc);
            FadeController titleFadeIn = new FadeController(titleCrc, 0.0f, 1.0f);
            titleSprite.addController(titleFadeIn);
            titleControl = new TitleScreenController(titleFadeIn);
            titleSprite.addController(titleControl);
        }

        // -- Create logo screen control callback (called when logo screen finished)
        logoFadeOut.setListener(new FadeController.Listener() {
            @Override
            public void onStop() {
                titleControl.startScreen();
            }
        });

        // -- Create title screen control callback (called when title screen finished)
        titleControl.setListener(new TitleScreenController.Listener() {
            @Override
            public void onStop() {
                // -- Mark screen finished
                mScreenFinished = true;

                // -- Next state
                nextState();
            }
        });

        // -- Attach nodes in order of rendering (logo in front)
        node.addChild(titleSprite);
        // The logo node's full-screen white backdrop hides the title until the logo fade
        // completes.
        node.addChild(logoNode);
    }

    @Override
    protected void onLoadResources() {
        // -- Load the next resources
        loadAssets();
    }

    @Override
    protected void onResourcesLoaded() {
        // The menu music starts as soon as loading finishes, which can happen while the title
        // screen is still showing.
        Res.music.MUSIC_MENU.play();
        mResLoaded = true;
        nextState();
    }

    /**
     * Load another resources
     */
    private void loadAssets() {
        MainGame mainGame = (MainGame) this.getGame();
        ResourceManager res = this.getResourceManager();

        // -- Initialize game preferences
        mainGame.getGamePreferences().initialize();

        // -- Load resource packs
        res.addAndLoad(Res.PACK_GFX_ON_BOOT);
        res.addAndLoad(Res.PACK_SFX_ON_BOOT);
    }

    @Override
    public String getName() {
        return NAME;
    }

    // -------------------------------------------------------------------------
    // BootstrapState interaction
    // -------------------------------------------------------------------------

    @Override
    protected void onReleaseResources(ResourceManager resourceManager) {
        // Only the splash textures are released here; the packs loaded in loadAssets are not.
        Res.texture.OPENG_LOGO.release();
        Res.atlas.TITLE.release();
    }

    /**
     * Change to the next state
     */
    private void nextState() {
        // Whichever callback arrives second performs the change; the earlier call finds one flag
        // still false and does nothing.
        if (mResLoaded && mScreenFinished) {
            MainGame game = (MainGame) this.getGame();
            this.getGame().changeState(game.getMainMenuState(), game.getFadeOutTransition(),
                    game.getFadeInTransition());
        }
    }
}
