/*
 * An abstract drawable scene node that keeps its own translation, rotation and scale, a visibility
 * flag, a one-frame skip flag, render configs indexed by type with an inheritance mode per type,
 * and a lazily created list of up to five controllers. draw runs the enabled controllers' before
 * hooks, then, unless the frame is skipped, pushes the GL matrix only when some transform or an
 * identity reset is needed, applies the render configs, calls the subclass onDraw and pops the
 * matrix. After that it runs the after hooks in reverse order. Unset config types resolve to the
 * nearest ancestor's config; updateRenderConfig chooses by inheritance mode whether that value
 * replaces the local slot before handing it to the subclass applyRenderConfig. update passes
 * elapsed time to the enabled controllers, but only while the node is visible.
 */
package eu.talrirex.android.g2d.scene2;

import eu.talrirex.android.g2d.core2.G2DView;
import eu.talrirex.android.g2d.scene2.render.GameRendererConfigManager;
import eu.talrirex.android.g2d.scene2.render.RenderConfig;
import eu.talrirex.android.g2d.util.FixedList;
import eu.talrirex.android.g2d.util.math.Vector2f;

import javax.microedition.khronos.opengles.GL10;

/**
 * 2D描画ノード
 *
 */
public abstract class Planar {

    // ////////////////////////////////////////////////////////////////// //
    // ////////////////////////////////////////////////////////////////// //
    // Constants
    //

    /** コントローラーの最大値 */
    private static final int MAX_CONTROLLERS = 5;

    /** LOG_TAG */
    private static final String LOG_TAG = Planar.class.getSimpleName();

    // ////////////////////////////////////////////////////////////////// //
    // ////////////////////////////////////////////////////////////////// //
    // Variables
    //

    /** Zオーダー */
    private float _zOrder;

    /** 親ノード */
    protected Node _parent;

    /** 表示フラグ */
    protected volatile boolean _isVisible = true;

    /** 次フレームのスキップフラグ */
    protected volatile boolean _skipFrame;

    /** Translation情報 */
    private Vector2f _localTranslate = new Vector2f();

    /** 座標変換を初期化するかどうか */
    private boolean _loadIdentity;

    /** Scale情報 */
    private Vector2f _localScale = new Vector2f(1, 1);

    /** 回転角度 */
    private float _localRotate;

    /** 表示に関する{@link RenderConfig} */
    protected RenderConfig[] _renderConfigs = new RenderConfig[RenderConfig.RC_TOTAL_COUNT];

    /** _renderConfigsが明示的に設定されたかどうか */
    protected boolean[] _renderConfigsExplicit = new boolean[RenderConfig.RC_TOTAL_COUNT];

    /** 描画設定の継承モード */
    protected int[] _renderConfigInheritance = new int[RenderConfig.RC_TOTAL_COUNT];

    /** コントローラー */
    FixedList<NodeController> _controllers;

    /**
     * Read by getName, getPath and toString; it may be null, and StringBuilder and string
     * concatenation then print "null".
     */
    private String mName;

    // ////////////////////////////////////////////////////////////////// //
    // ////////////////////////////////////////////////////////////////// //
    // Constructors
    //

    /**
     * 名前を指定するコンストラクタ
     */
    protected Planar(String name) {
        mName = name;
        // Every config type starts in INHERIT_DEFAULT; all three config arrays are sized
        // RC_TOTAL_COUNT and indexed by a config's type.
        resetRenderConfigInheritance(RenderConfig.INHERIT_DEFAULT);
    }

    protected Planar() {
        this(null);
    }

    // ////////////////////////////////////////////////////////////////// //
    // ////////////////////////////////////////////////////////////////// //
    // Special Methods
    //

    /**
     * isVisibleのセッター
     *
     * @param visible
     *            表示状態かどうか
     */
    public void setVisible(boolean visible) {
        // Both this flag and the skip flag are volatile, so a value written from another thread is
        // seen by the next draw.
        _isVisible = visible;
    }

    /**
     * @return 表示状態かどうか
     */
    public boolean isVisible() {
        return _isVisible;
    }

    /**
     * 描画します。
     *
     * @param gameView
     *            グラフィックコンテキスト
     */
    public final void draw(G2DView gameView) {
        // A hidden node also skips its controller hooks, so neither onBeforeDraw nor onAfterDraw
        // runs while it is invisible.
        if (!isVisible()) {
            return;
        }
        // Before hooks run ahead of the skip check, so controllers still see a skipped frame, but
        // onAfterDraw does not run for that frame.
        onBeforeDraw(gameView);

        // The flag is cleared as it is consumed, so one call to skipFrame skips exactly one draw
        // and leaves the GL matrix untouched.
        if (_skipFrame) {
            // スキップフラグがたっている場合はスキップ
            _skipFrame = false;
            return;
        }
        boolean doTranslate = !_localTranslate.equals(Vector2f.ZERO);
        boolean doScale = !_localScale.equals(Vector2f.ONE);
        boolean doRotate = _localRotate != 0.0f;
        // Push and pop are avoided when nothing changes the matrix: translation (0,0), scale
        // (1,1), rotation 0 and no identity reset draw straight into the parent's matrix.
        boolean doPushMatrix = (doTranslate || doScale || doRotate || _loadIdentity);
        GL10 gl = gameView.getGl();

        if (doPushMatrix) {
            gl.glPushMatrix();
        }

        // Resetting after the push drops every transform inherited from the parents, so this node
        // is placed in absolute coordinates; the pop later restores the parent's matrix.
        if(_loadIdentity) {
            gl.glLoadIdentity();
        }

        // In GL the last transform issued applies to vertices first, so vertices are scaled, then
        // rotated about the local origin, then translated.
        if (doTranslate) {
            gl.glTranslatef(_localTranslate.x, _localTranslate.y, 0);
        }

        if (doRotate) {
            // The angle is in degrees, about the z axis.
            gl.glRotatef(_localRotate, 0, 0, 1);
        }

        if (doScale) {
            gl.glScalef(_localScale.x, _localScale.y, 0);
        }
        // 独自の描画プロパティを適用する
        GameRendererConfigManager.applyConfigs(_renderConfigs);
        // 描画に関する動的処理を実行
        onDraw(gameView);

        // The pop comes before onAfterDraw, so the after hooks run in the parent's matrix.
        if (doPushMatrix) {
            gl.glPopMatrix();
        }
        onAfterDraw(gameView);
    }

    /**
     * 自ノードを描くメソッドです。継承先で実装してください。
     *
     * @param gameView
     *            グラフィックコンテキスト
     */
    public abstract void onDraw(G2DView gameView);

    /**
     * Translationのセットを行います。
     */
    public Planar setTranslation(float x, float y) {
        // Returns this so calls can be chained.
        _localTranslate.x = x;
        _localTranslate.y = y;
        return this;
    }

    public void setTranslationX(float x) {
        _localTranslate.x = x;
    }

    public void setTranslationY(float y) {
        _localTranslate.y = y;
    }

    public boolean isLoadIdentity() {
        return _loadIdentity;
    }

    public void setLoadIdentity(boolean loadIdentity) {
        _loadIdentity = loadIdentity;
    }

    /**
     * Translationのセットを行います。
     */
    public Planar setTranslation(Vector2f translate) {
        _localTranslate.set(translate);
        return this;
    }

    /**
     * Translationを取得します。
     */
    public Vector2f getTranslation() {
        // Returns the live vector, not a copy, so changing its x or y moves the node on the next
        // draw.
        return _localTranslate;
    }

    public float getTranslationX() {
        return _localTranslate.x;
    }

    public float getTranslationY() {
        return _localTranslate.y;
    }

    /**
     * 全て一定倍のScalingを行います。
     */
    public Planar setScale(float scale) {
        // A value of 1 returns the scale to (1,1), which removes the scale step from draw.
        _localScale.set(scale, scale);
        return this;
    }

    /**
     * X方向にのみScalingをします。
     */
    public Planar setScaleX(float scale) {
        _localScale.x = scale;
        return this;
    }

    /**
     * Y方向にのみScalingをします。
     */
    public Planar setScaleY(float scale) {
        _localScale.y = scale;
        return this;
    }

    /**
     * 回転角度を取得します。
     */
    public float getRotate() {
        return _localRotate;
    }

    /**
     * 回転角度を設定します。
     *
     * @param rotateDegree
     *            回転デグリー
     */
    public void setRotate(float rotateDegree) {
        // A value of 0 removes the rotation step from draw.
        _localRotate = rotateDegree;
    }

    /**
     * このオブジェクトの名前を取得します<br>
     *
     * @return 名前
     */
    public String getName() {
        return mName;
    }

    /**
     * このオブジェクトの名前をセットします<br>
     *
     * @param name
     *            名前
     */
    public void setName(String name) {
        mName = name;
    }

    /**
     * Zオーダーの設定を行います。<br>
     * ※描画優先度として、この値を利用します。<br>
     * 画面最奥(Z=0)～画面最前(Z=1.0f)とする位置指定値を想定しています。
     *
     * @param z
     *            Zオーダー
     */
    public void setZOrder(float z) {
        // Only stored here; draw does not read it.
        this._zOrder = z;
    }

    /**
     * Zオーダーを取得します。<br>
     * ※描画優先度として、この値を利用します。<br>
     * 画面奥(Z=0)～画面最前(Z=1.0f)とする位置指定値を想定しています。
     *
     * @return Zオーダー
     */
    public float getZOrder() {
        return _zOrder;
    }

    public Node getParent() {
        return _parent;
    }

    public void setParent(Node parent) {
        // Only sets the link, which getRenderConfigFromParents and getPath walk upward.
        _parent = parent;
    }

    /**
     * 事前動作処理
     */
    public void onBeforeDraw(G2DView view) {
        if (_controllers != null) {
            int count = _controllers.size();
            // Controllers run in insertion order and disabled ones are passed over.
            for (int i = 0; i < count; i++) {
                NodeController controller = _controllers.get(i);
                if (controller.isEnabled()) {
                    controller.onBeforeDraw(this, view);
                }
            }
        }
    }

    /**
     * 事後動作処理
     */
    public void onAfterDraw(G2DView view) {
        if (_controllers != null) {
            // Reverse order nests the hooks: with controllers A then B, draw runs A.before,
            // B.before, onDraw, B.after, A.after.
            for (int i = _controllers.size() - 1; i >= 0; i--) {
                NodeController controller = _controllers.get(i);
                if (controller.isEnabled()) {
                    controller.onAfterDraw(this, view);
                }
            }
        }
    }

    /**
     * コントローラーを追加します。 最大 {@link #MAX_CONTROLLERS} 個のコントローラーまで登録できます
     *
     * @param controller
     *            追加するコントローラー
     */
    public void addController(NodeController controller) {
        // Created on first add, so a node without controllers keeps null, and every loop over the
        // list checks for it.
        if (_controllers == null) {
            _controllers = new FixedList<NodeController>(MAX_CONTROLLERS);
        }
        _controllers.add(controller);
        controller.setOwner(this);
    }

    /**
     * 指定したインデックス位置のコントローラーを削除します
     *
     * @param index
     *            コントローラーのインデックス番号
     * @return 削除したコントローラー
     */
    public NodeController removeController(int index) {
        // Returns null when no controller has ever been added.
        return _controllers == null ? null : _controllers.remove(index);
    }

    /**
     * 最後尾のコントローラーをアンリンクします
     *
     * @return 削除したコントローラー
     */
    public NodeController removeLastController() {
        // Returns null on an empty or absent list instead of calling removeLast.
        return _controllers != null && _controllers.size() > 0 ? _controllers.removeLast() : null;
    }

    /**
     * すべてのコントローラーを更新します。
     *
     * @param updateTime
     *            更新時間
     */
    protected void update(long updateTime) {
        // Hidden nodes do not advance their controllers, so their updates pause while invisible.
        if (!_isVisible) {
            return;
        }
        if (_controllers != null) {
            int count = _controllers.size();
            for (int i = 0; i < count; i++) {
                NodeController controller = _controllers.get(i);
                if (controller.isEnabled()) {
                    controller.update(this, updateTime);
                }
            }
        }
    }

    /**
     * 描画設定を明示的に設定します。
     *
     * @param renderConfig
     *            描画設定
     * @return 以前に設定されていた描画設定
     */
    public RenderConfig setRenderConfig(RenderConfig renderConfig) {
        // Stores the config without applying it; it takes effect on the next draw or
        // updateRenderConfigs.
        return setRenderConfig(renderConfig, false);
    }

    /**
     * 描画設定を明示的に設定します。
     *
     * @param renderConfig
     *            描画設定
     * @param update
     *            即時適用する場合はtrue
     * @return 以前に設定されていた描画設定
     */
    public RenderConfig setRenderConfig(RenderConfig renderConfig, boolean update) {
        RenderConfig old;
        // A null argument changes nothing and returns null; removeRenderConfig is the way to clear
        // a slot.
        if (renderConfig == null) {
            old = null;
        } else {
            // The slot is chosen by the config's own type, and marking it explicit stops
            // INHERIT_KEEP_OLD_UNLESS_NULL from overwriting it later.
            int type = renderConfig.getType();
            old = _renderConfigs[type];
            _renderConfigs[type] = renderConfig;
            _renderConfigsExplicit[type] = true;
            if (update) {
                applyRenderConfig(type, renderConfig);
            }
        }
        return old;
    }

    /**
     * 指定した種別の{@link RenderConfig}を解除します。
     *
     * @param type
     *            種別
     * @param update
     *            即時更新する場合はtrue
     * @return 解除した{@link RenderConfig}、未設定の場合はnull
     */
    public RenderConfig removeRenderConfig(int type, boolean update) {
        RenderConfig old;
        // Clearing also drops the explicit mark; with update true, the nearest ancestor's config,
        // possibly null, is applied in its place.
        old = _renderConfigs[type];
        _renderConfigs[type] = null;
        _renderConfigsExplicit[type] = false;
        if (update) {
            // 上位から継承した上で適用
            applyRenderConfig(type, getRenderConfigFromParents(type));
        }
        return old;
    }

    /**
     * 指定した種別の{@link RenderConfig}を解除します。<br>
     * ただし、上位ノードの設定で上書きされます。<br>
     * 明示的に明示的に無効にする場合は{@link #setRenderConfig(RenderConfig)} ～<br>
     * {@link #setRenderConfig(RenderConfig, boolean)}を使用してください。
     *
     * @param type
     *            種別
     * @return 解除した{@link RenderConfig}、未設定の場合はnull
     */
    public RenderConfig removeRenderConfig(int type) {
        return removeRenderConfig(type, false);
    }

    /**
     * {@link RenderConfig}をまとめて更新します。元に戻すのは用意ではないので、注意して利用すること
     */
    public void updateRenderConfigs() {
        int size = _renderConfigs.length;
        for (int i = 0; i < size; i++) {
            RenderConfig rc = _renderConfigs[i];
            if (rc == null) {
                // An empty slot takes the nearest ancestor's config; a filled slot passes its own
                // config, which leaves it unchanged even when it is overwritten.
                rc = getRenderConfigFromParents(i);
            }
            updateRenderConfig(i, rc);
        }
    }

    /**
     * 指定した{@link RenderConfig}を、継承設定を考慮して強制更新します。
     *
     * @param type
     *            RenderConfigのtype
     * @param renderConfig
     *            RenderConfig
     */
    protected void updateRenderConfig(int type, RenderConfig renderConfig) {
        // TODO そもそも継承の概念自体いらないのでは...？
        boolean doUpdate = false;
        int localInherit = _renderConfigInheritance[type];
        // INHERIT_FROM_PARENT always overwrites; INHERIT_KEEP_OLD_UNLESS_NULL overwrites only a
        // slot that was not set explicitly or is empty; any other mode keeps the slot. For
        // example, an explicit non-null slot in keep-old mode keeps its own config.
        doUpdate = localInherit == RenderConfig.INHERIT_FROM_PARENT || (localInherit == RenderConfig.INHERIT_KEEP_OLD_UNLESS_NULL && (!_renderConfigsExplicit[type] || _renderConfigs[type] == null));
        // An overwritten slot keeps the inherited config but is not marked explicit, and children
        // that inherit from this node now find it here.
        if (doUpdate) {
            // プロパティを上書き
            _renderConfigs[type] = renderConfig;
        }
        // 適用
        applyRenderConfig(type, _renderConfigs[type]);
    }

    /**
     * 指定した種別の{@link RenderConfig}を親ノードから取得します。
     *
     * @param renderConfigType
     *            設定する種別
     * @return RenderConfig またはnull
     */
    protected RenderConfig getRenderConfigFromParents(int renderConfigType) {
        RenderConfig renderConfigFromParent = null;
        if (_parent != null) {
            // The nearest ancestor with a non-null slot wins, and recursion climbs one level per
            // call; null comes back when no ancestor up to the root has one.
            renderConfigFromParent = _parent._renderConfigs[renderConfigType];
            if (renderConfigFromParent == null) {
                renderConfigFromParent = _parent.getRenderConfigFromParents(renderConfigType);
            }
        }
        return renderConfigFromParent;
    }

    /**
     * 指定した種別の{@link RenderConfig}を取得します。
     *
     * @param type
     *            取得する種別
     * @return RenderConfig またはnull
     */
    public RenderConfig getRenderConfig(int type) {
        // Returns this node's own slot only, never an inherited config.
        return _renderConfigs == null ? null : _renderConfigs[type];
    }

    /**
     * 指定した種別の描画設定を適用します。
     *
     * @param renderConfigType
     *            描画設定の種別
     * @param renderConfig
     *            適用する描画設定
     */
    protected abstract void applyRenderConfig(int renderConfigType, RenderConfig renderConfig);

    /**
     * 描画設定の継承モードを初期化します。
     *
     * @param defaultInheritance
     */
    private void resetRenderConfigInheritance(int defaultInheritance) {
        int size = _renderConfigInheritance.length;
        for (int i = 0; i < size; i++) {
            _renderConfigInheritance[i] = defaultInheritance;
        }
    }

    /**
     * 設定値の継承モードを設定します<br>
     * デフォルトは 1
     *
     * @param renderConfigType
     *            設定値のタイプ
     * @param inheritance
     *            継承モード
     */
    public void setRenderConfigInheritance(int renderConfigType, int inheritance) {
        // renderConfigType must be below RC_TOTAL_COUNT, or the array access throws
        // ArrayIndexOutOfBoundsException.
        _renderConfigInheritance[renderConfigType] = inheritance;
    }

    /**
     * 直下の次フレームのみスキップするフラグの変更を行います。
     *
     * @param skipFrame
     *            スキップするかどうか
     */
    public void skipFrame(boolean skipFrame) {
        _skipFrame = skipFrame;
    }

    /**
     * 直下の次フレームのみスキップするフラグを立てます。
     */
    public void skipFrame() {
        skipFrame(true);
    }

    /**
     * ルートノードからこのノードまでのパスを " -> " 区切りの文字列で取得します
     *
     * @return ノードのパス
     */
    public String getPath() {
        StringBuilder builder = new StringBuilder(255);
        builder.append(getName()).append("(").append(getClass().getSimpleName()).append(")");
        for (Planar parent = getParent(); parent != null; parent = parent.getParent()) {
            // Each insert at index 0 prepends, so the pieces go in reverse order: ") -> ", class,
            // "(", name. For a node b of class X under the root, "b(X)" becomes "ROOT(RootNode) ->
            // b(X)".
            builder.insert(0, ") -> ").insert(0, parent.getClass().getSimpleName()).insert(0, "(")
                    .insert(0, parent.getName());

        }
        return builder.toString();
    }

    /**
     * リソース解放処理です。 ※継承先にてリソース解放を実装してください
     */
    public abstract void release(G2DView view);

    /*
     * (非 Javadoc)
     * 
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        // The path already ends with this node, so its name appears twice, as in "b(X) |
        // PATH:ROOT(RootNode) -> b(X)".
        return getName() + "(" + getClass().getSimpleName() + ") | PATH:" + getPath();
    }

}
