package eu.talrirex.android.g2d.scene;

import eu.talrirex.android.g2d.core.GameView;
import eu.talrirex.android.g2d.scene.renderconfig.GameRendererConfigManager;
import eu.talrirex.android.g2d.scene.renderconfig.RenderConfig;
import eu.talrirex.android.g2d.util.FixedList;
import eu.talrirex.android.g2d.util.math.Vector2f;

import javax.microedition.khronos.opengles.GL10;

/**
 * Base scene element: local transform, visibility, up to five controllers and three render config
 * slots. The slots are indexed by RenderConfig.getType(), so types must lie in 0..2.
 */
public abstract class Planar {

    private static final int MAX_CONTROLLERS = 5;
    private final static String LOG_TAG = Planar.class.getSimpleName();

    /**
     * Volatile so that a change made on one thread is seen by the thread that draws and updates.
     */
    protected volatile boolean _isVisible = true;
    protected volatile boolean _skipFrame;

    private Vector2f _localTranslate = new Vector2f();
    private Vector2f _localScale = new Vector2f(1, 1);
    private float _localRotate;
    private float _zOrder;
    private String _name;

    protected Node _parent;

    protected RenderConfig[] _renderConfigs = new RenderConfig[RenderConfig.RC_TOTAL_COUNT];
    protected boolean[] _renderConfigsExplicit = new boolean[RenderConfig.RC_TOTAL_COUNT];
    /**
     * Every slot starts at 1 from the constructor; updateRenderConfig gives the meaning of each
     * value.
     */
    protected int[] _renderConfigInheritance = new int[RenderConfig.RC_TOTAL_COUNT];

    FixedList<NodeController> _controllers;

    /**
     * If this flag is set to true, {@link android.opengl.GLES10#glLoadIdentity()} will be called
     * before this Planar draws itself which will perform a translation, scale and rotations. Can
     * be used for example for a Background Node.
     *
     * Warning: there might be performance loss when set to true, so it is recommended that it
     * should only be set to true when absolutely necessary.
     */
    private boolean _loadIdentity;

    protected Planar(String name) {
        _name = name;
        resetRenderConfigInheritance(RenderConfig.INHERIT_DEFAULT);
    }

    protected Planar() {
        this(null);
    }

    public void setVisible(boolean visible)
    {
        _isVisible = visible;
    }

    public boolean isVisible()
    {
        return _isVisible;
    }

    public final void draw(GameView gameView)
    {
        if (isVisible()) {
            // Controllers run before the skip check. On a skipped frame they still get
            // onBeforeDraw, but nothing is drawn and onAfterDraw is not called. The skip flag
            // clears itself after one frame.
            onBeforeDraw(gameView);

            if (_skipFrame) {
                _skipFrame = false;
                return;
            }

            final boolean isTranslated = !_localTranslate.equals(Vector2f.ZERO);
            final boolean isScaled = !_localScale.equals(Vector2f.ONE);
            final boolean isRotated = _localRotate != 0;

            // The matrix is pushed only when something changes it and popped after onDraw.
            // Children drawn inside onDraw therefore inherit this transform, while siblings do
            // not.
            final boolean needsPushPop = isTranslated || isScaled || isRotated || _loadIdentity;

            final GL10 gl10 = gameView.getGL();

            if (needsPushPop) {
                gl10.glPushMatrix();
            }

            if (_loadIdentity) {
                gl10.glLoadIdentity();
            }

            // Fixed-function GL applies the last call first to vertices, so each vertex is rotated
            // about z, then scaled, then translated. Reordering these calls changes the result.
            if (isTranslated) {
                gl10.glTranslatef(_localTranslate.x, _localTranslate.y, 0);
            }

            if (isScaled) {
                gl10.glScalef(_localScale.x, _localScale.y, 0);
            }

            if (isRotated) {
                gl10.glRotatef(_localRotate, 0, 0, 1);
            }

            // apply all render configs
            GameRendererConfigManager.applyConfigs(_renderConfigs);

            // Runs with this node's transforms and render configs in effect; Node draws its
            // children here.
            onDraw(gameView);

            if (needsPushPop) {
                gl10.glPopMatrix();
            }

            // Called after the pop, so controllers' onAfterDraw runs in the parent's matrix.
            onAfterDraw(gameView);
        }
    }

    public Planar setTranslation(float x, float y)
    {
        _localTranslate.x = x;
        _localTranslate.y = y;
        return this;
    }

    /**
     * Set specifically X value, instead of using {@link #setTranslation(Vector2f)} or {@link #setTranslation(float, float)}.
     * This method should prevent generating too many temporary Vector objects when new X and Y is really needed.
     *
     * @param x
     */
    public void setTranslationX(float x) {
        _localTranslate.x = x;
    }

    /**
     * Set specifically Y value, instead of using {@link #setTranslation(Vector2f)} or {@link #setTranslation(float, float)}.
     * This method should prevent generating too many temporary Vector objects when new X and Y is really needed.
     *
     * @param y
     */
    public void setTranslationY(float y) {
        _localTranslate.y = y;
    }

    /**
     * {@see {@link Planar#_loadIdentity}
     *
     * @return  whether this Planar will call {@link android.opengl.GLES10#glLoadIdentity()} before
     * drawing itself.
     */
    public boolean isLoadIdentity() {
        return _loadIdentity;
    }

    public void setLoadIdentity(boolean loadIdentity) {
        _loadIdentity = loadIdentity;
    }

    public Planar setTranslation(Vector2f translate)
    {
        _localTranslate.set(translate);
        return this;
    }

    /**
     * Returns the live vector; changing its fields moves this Planar.
     */
    public Vector2f getTranslation()
    {
        return _localTranslate;
    }

    public float getTranslationX() {
        return _localTranslate.x;
    }

    public float getTranslationY() {
        return _localTranslate.y;
    }

    /**
     * A value of 1 makes the scale equal ONE, so draw skips the scale call entirely.
     */
    public Planar setScale(float value)
    {
        _localScale.set(value, value);
        return this;
    }

    public Planar setScaleX(float x)
    {
        _localScale.x = x;
        return this;
    }

    public Planar setScaleY(float y)
    {
        _localScale.y = y;
        return this;
    }

    /**
     * Returns rotation angle in degree.
     * TODO this method could be improved to returns relative angle to its parents
     * @return
     */
    public float getRotate()
    {
        return _localRotate;
    }

    /**
     * Sets rotation angle in degree.
     * @param rotateDegree
     */
    public void setRotate(float rotateDegree)
    {
        _localRotate = rotateDegree;
    }

    public String getName()
    {
        return _name;
    }

    public void setName(String name)
    {
        _name = name;
    }

    public void setZOrder(float z)
    {
        _zOrder = z;
    }

    public float getZOrder()
    {
        return _zOrder;
    }

    public Node getParent()
    {
        return _parent;
    }

    public void setParent(Node parent)
    {
        _parent = parent;
    }

    public abstract void onDraw(GameView gameView);

    /**
     * This method performs resource cleansing, such as unloading Bitmap.
     */
    public abstract void release();

    public void onBeforeDraw(GameView gameView)
    {
        if (_controllers != null)
        {
            for (int i = 0, count = _controllers.size(); i < count; i++)
            {
                NodeController controller = _controllers.get(i);
                if (controller.isEnabled())
                {
                    controller.onBeforeDraw(this, gameView);
                }
            }
        }
    }

    public void onAfterDraw(GameView gameView)
    {
        if (_controllers != null)
        {
            // Reverse order, so the first controller to run before drawing is the last to run
            // after it.
            for (int i = _controllers.size() - 1; i >= 0; i--)
            {
                NodeController controller = _controllers.get(i);
                if (controller.isEnabled())
                {
                    controller.onAfterDraw(this, gameView);
                }
            }
        }
    }

    public void addController(NodeController controller)
    {
        // At most five controllers per Planar.
        if (_controllers == null)
            _controllers = new FixedList<NodeController>(MAX_CONTROLLERS);
        _controllers.add(controller);
        controller.setOwner(this);
    }

    public NodeController removeController(int index)
    {
        return _controllers != null ? _controllers.remove(index) : null;
    }

    public NodeController removeLastController()
    {
        if (_controllers != null && _controllers.size() > 0)
        {
            return _controllers.removeLast();
        }
        return null;
    }

    public void update()
    {
        // Invisible planars skip controller updates, and Node also stops updating its children
        // then.
        if (_isVisible)
        {
            if (_controllers != null)
            {
                for (int i = 0, count = _controllers.size(); i < count; i++)
                {
                    NodeController controller = _controllers.get(i);
                    if (controller.isEnabled())
                    {
                        controller.update(this);
                    }
                }
            }
        }
    }

    /**
     * Sets new configuration without applying it immediately; it takes effect during the next
     * draw call.
     *
     * @param renderConfig
     * @return the previously set {@link RenderConfig} of the same type, or null.
     */
    public RenderConfig setRenderConfig(RenderConfig renderConfig) {
        return setRenderConfig(renderConfig, false);
    }

    public RenderConfig setRenderConfig(RenderConfig renderConfig, boolean updateRenderConfig) {
        // Null is ignored: the current config stays and null is returned.
        if (renderConfig == null) {
            return null;
        }
        int type = renderConfig.getType();
        RenderConfig old = _renderConfigs[type];
        _renderConfigs[type] = renderConfig;
        // Marked explicit so that a config passed down by a parent will not replace it while
        // inheritance is 1.
        _renderConfigsExplicit[type] = true;
        if (updateRenderConfig) {
            applyRenderConfig(type, renderConfig);
        }
        return old;
    }

    public RenderConfig removeRenderConfig(int type, boolean updateRenderConfig) {
        RenderConfig old = _renderConfigs[type];
        _renderConfigs[type] = null;
        // With updateRenderConfig true, the nearest ancestor's config is applied instead, or null
        // if no ancestor has one.
        _renderConfigsExplicit[type] = false;
        if (updateRenderConfig) {
            applyRenderConfig(type, getRenderConfigFromParents(type));
        }
        return old;
    }

    public RenderConfig removeRenderConfig(int type) {
        return removeRenderConfig(type, false);
    }

    public void updateRenderConfigs() {
        for (int i = 0, size = _renderConfigs.length; i < size; i++) {
            RenderConfig rc = _renderConfigs[i];
            if (rc == null) {
                // Only an empty slot falls back to the nearest ancestor's config. An own config,
                // explicit or earlier inherited, is passed down as is.
                rc = getRenderConfigFromParents(i);
            }
            updateRenderConfig(i, rc);
        }

    }

    protected void updateRenderConfig(int type, RenderConfig renderConfig) {
        // Inheritance 2 always takes the given config, 1 only when no explicit config is set
        final int localInherit = _renderConfigInheritance[type];
        boolean assignable = false;
        switch (localInherit) {
            case RenderConfig.INHERIT_FROM_PARENT:
                assignable = true;
                break;
            case RenderConfig.INHERIT_KEEP_OLD_UNLESS_NULL:
                assignable =  !_renderConfigsExplicit[type] || _renderConfigs[type] == null;
                break;
            default:
        }
        if (assignable) {
            _renderConfigs[type] = renderConfig;
        }

        // Applied even when nothing was assigned, so subclasses always receive the current
        // effective config.
        applyRenderConfig(type, _renderConfigs[type]);
    }

    protected RenderConfig getRenderConfigFromParents(int renderConfigType) {
        // Walks up until an ancestor has a config in this slot. Returns null when none does,
        // including at the root.
        RenderConfig renderConfig = null;
        if (_parent != null) {
            renderConfig = _parent._renderConfigs[renderConfigType];
            if (renderConfig == null) {
                renderConfig = _parent.getRenderConfigFromParents(renderConfigType);
            }
        }
        return renderConfig;
    }

    protected abstract void applyRenderConfig(int renderConfigType, RenderConfig renderConfig);

    public RenderConfig getRenderConfig(int type) {
        // A type outside 0..2 throws ArrayIndexOutOfBoundsException.
        return _renderConfigs == null ? null : _renderConfigs[type];
    }

    private void resetRenderConfigInheritance(int renderConfigInheritanceType) {
        int size = _renderConfigInheritance.length;
        for (int i = 0; i < size; i++) {
            _renderConfigInheritance[i] = renderConfigInheritanceType;
        }
    }

    public void setRenderConfigInheritance(int renderConfigType, int renderConfigInheritanceType) {
        _renderConfigInheritance[renderConfigType] = renderConfigInheritanceType;
    }

    public void skipFrame(boolean skipFrame) {
        _skipFrame = skipFrame;
    }

    public void skipFrame() {
        skipFrame(true);
    }
}
