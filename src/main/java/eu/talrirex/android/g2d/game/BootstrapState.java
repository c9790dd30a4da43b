/*
 * A bootstrap state that registers the engine's resource loaders, shows a splash screen, and has
 * the subclass load resources on the engine's loader. Texture, font, sound and music loaders are
 * registered during initialisation. The scene gets an invisible planar whose first onBeforeDraw
 * builds the splash screen and shows it, so that building happens inside drawing. The first update
 * queues onLoadResources on the G2DLoader, blocks until the loader is idle, then calls
 * onResourcesLoaded once. Releasing the scene graph is queued as a GL action.
 */
package eu.talrirex.android.g2d.game;

import eu.talrirex.android.g2d.core2.Context;
import eu.talrirex.android.g2d.core2.G2DLoader;
import eu.talrirex.android.g2d.core2.G2DView;
import eu.talrirex.android.g2d.resource.FontResourceLoader;
import eu.talrirex.android.g2d.resource.MusicResourceLoader;
import eu.talrirex.android.g2d.resource.Resource;
import eu.talrirex.android.g2d.resource.ResourceManager;
import eu.talrirex.android.g2d.resource.SoundResourceLoader;
import eu.talrirex.android.g2d.resource.TextureResourceLoader;
import eu.talrirex.android.g2d.scene2.Node;
import eu.talrirex.android.g2d.scene2.Planar;
import eu.talrirex.android.g2d.scene2.render.RenderConfig;

/**
 * A State showing a splash screen while all resources are loaded via the
 * {@link G2DLoader}.
 */
public abstract class BootstrapState extends BaseState {

    private static final String LOG_TAG = BootstrapState.class.getSimpleName();
    private final Node splashScreenNode = new Node("SplashScreen", 10);
    /**
     * Set after the first completed load so that later updates skip loading.
     */
    private boolean mResourcesLoaded;

    @Override
    protected void onInitResources(ResourceManager res) {
        // One loader instance serves all three image resource types.
        TextureResourceLoader loader = new TextureResourceLoader();
        res.registerLoader(Resource.TYPE_IMAGE_TEXTURE, loader);
        res.registerLoader(Resource.TYPE_IMAGE_ATLAS, loader);
        res.registerLoader(Resource.TYPE_IMAGE_BUFFER, loader);

        FontResourceLoader loaderFont = new FontResourceLoader();
        res.registerLoader(Resource.TYPE_FONT_MAPPING, loaderFont);
        res.registerLoader(Resource.TYPE_FONT_TEXTURED, loaderFont);
        res.registerLoader(Resource.TYPE_FONT_ON_ATLAS, loaderFont);

        // The sound effect and music loaders are bound to the sound manager and music player from
        // getSound().
        SoundResourceLoader soundLoader = new SoundResourceLoader(getSound().getSoundsManager());
        res.registerLoader(Resource.TYPE_SOUND_FX, soundLoader);

        MusicResourceLoader musicLoader = new MusicResourceLoader(getSound().getMusicPlayer());
        res.registerLoader(Resource.TYPE_SOUND_MUSIC, musicLoader);
    }

    @Override
    protected void onInitModel(Game game) {
    }

    @Override
    protected void onInitSceneGraph(Node stateNode, G2DView view) {

        Planar loaderPlanar = new Planar() {

            // Guards splash creation so it runs only on this planar's first draw pass.
            private boolean loaded;

            @Override
            public void onBeforeDraw(G2DView view) {
                super.onBeforeDraw(view);
                if (!loaded) {
                    onCreateSplashScreen(BootstrapState.this.getResourceManager(), splashScreenNode);
                    splashScreenNode.setVisible(true);
                    loaded = true;
                }
            }

            @Override
            public void onDraw(G2DView gameView) {

            }

            @Override
            protected void applyRenderConfig(int type, RenderConfig rc) {

            }

            @Override
            public void release(G2DView view) {

            }
        };

        stateNode.addChild(loaderPlanar);

        // Hidden until onCreateSplashScreen has filled it during the planar's first draw.
        splashScreenNode.setVisible(false);
        stateNode.addChild(splashScreenNode);
    }

    @Override
    protected void onReleaseSceneGraph(final Node stateNode, final G2DView view) {
        // Releasing and detaching the children run later through the view's GL action queue, not
        // under the scene lock held by onRelease.
        view.queueGlAction(new Runnable() {
            @Override
            public void run() {
                stateNode.release(view);
                stateNode.removeAllChilds();
            }
        });
    }

    @Override
    protected void onReleaseModel(Game game) {
    }

    @Override
    public void update(long updateTime) {
        if (!mResourcesLoaded) {
            // Load all resources through the engine's loader
            G2DLoader loader = getEngine().getLoader();
            loader.addLoad(new G2DLoader.Loadable() {
                @Override
                public void doLoad(Context context) {
                    onLoadResources();
                }
            });

            // Blocks this update until the loader has run the queued load, so onResourcesLoaded
            // runs after onLoadResources has finished.
            getContext().getLocks().waitForLoaderIdle();
            onResourcesLoaded();
            mResourcesLoaded = true;
        }
    }

    protected abstract void onLoadResources();

    protected abstract void onResourcesLoaded();

    protected abstract void onCreateSplashScreen(ResourceManager res, Node splashScreenNode);
}
