package eu.talrirex.android.g2d.scene2;

import eu.talrirex.android.g2d.core2.G2DView;
import eu.talrirex.android.g2d.scene2.render.RenderConfig;

import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

/**
 * 頂点バッファで図形を描画する{@link Planar}です。<br>
 */
public abstract class Shape extends Planar {

	// ////////////////////////////////////////////////////////////////// //
	// ////////////////////////////////////////////////////////////////// //
	// Constants
	//

	/** TAG */
	private static final String LOG_TAG = Shape.class.getSimpleName();

	// ////////////////////////////////////////////////////////////////// //
	// ////////////////////////////////////////////////////////////////// //
	// Variables
	//
	/** vbo id */
	protected int _vboId;

	/** 頂点データのバッファー */
	protected FloatBuffer _vertexBuffer;

	/** 頂点数 */
	protected int _vertexSize;

	/** 頂点インデックスのバッファー */
	protected ShortBuffer _indexBuffer;

	/** 頂点インデックスのバッファーの要素サイズ */
	protected int _indexSize;

	/** カラーインタリーブが有効になっているかどうか */
	protected boolean _colorIncluded;

	/** テクスチャインタリーブが有効になっているかどうか */
	protected boolean _texIncluded;

	/** vboバッファーを更新すべきかどうか */
	protected boolean _dirtyBuffers;

	/** 一時使用のハンドラーバッファ(GC避け) */
	private int[] _tempHandlerBuf = new int[1];

	// ////////////////////////////////////////////////////////////////// //
	// ////////////////////////////////////////////////////////////////// //
	// Constructors
	//

	/**
	 * 頂点バッファで図形を描画する{@link Planar}を生成します。<br>
	 */
	public Shape(String name) {
		super(name);
	}

	/**
	 * 頂点バッファで図形を描画する{@link Planar}を生成します。<br>
	 */
	public Shape() {
		this(null);
	}

	// ////////////////////////////////////////////////////////////////// //
	// ////////////////////////////////////////////////////////////////// //
	// Special Methods
	//

	@Override
	public abstract void onDraw(G2DView gv);

	/**
	 * {@link #onDraw(G2DView)}の前段処理
	 *
	 * @param gv
	 */
	protected void preDraw(G2DView gv) {
		// Upload pending vertex data first so the pointers below refer to the current contents.
		GL10 gl = gv.getGl();
		// 配列データの状態をチェック
		if (_dirtyBuffers) {
			// 最新の頂点データをVBOへ転送する
			initializeVBO(gv);
			// フラグをオフにしておく
			setDirtyBuffers(false);
		}

		// VERTEX_SIZE
		int stride = (3
				+ (_colorIncluded ? 4 : 0) // 色も求められてたら 4 RGBA
				+ (_texIncluded ? 2 : 0)) // テクスチャも必要なら 2 UV
				* 4; // SIZEOF(FLOAT)
		// Per-vertex floats are interleaved as xyz[RGBA][UV]. With both extras, stride = (3+4+2)*4
		// = 36 bytes. Only this VBO path sets pointers here.
		if (_vboId != 0) {
			// =============================================================
			// VBOがバインドされていたらそれらを使う!!!
			// =============================================================
			GL11 gl11 = (GL11) gl;
			gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, _vboId);
			gl11.glVertexPointer(3, GL10.GL_FLOAT, stride, 0);
			if (_colorIncluded) {
				// Color begins after the 3 position floats: 3*4 = 12 bytes.
				gl11.glColorPointer(4, GL10.GL_FLOAT, stride, 12);
			}
			if (_texIncluded) {
				// Texture coordinates begin at 28 bytes with color and at 12 without it.
				gl11.glTexCoordPointer(2, GL10.GL_FLOAT, stride,
						(3 + (_colorIncluded ? 4 : 0)) * 4);
			}
		}

		// 頂点の送信を有効にする
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);

		// カラーの送信を行う場合
		if (_colorIncluded) { // 浮動小数版
			// Only the vertex and color arrays are enabled here, and postDraw disables the same
			// two.
			gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
		}
	}

	/**
	 * {@link #onDraw(G2DView)}の後段処理
	 *
	 * @param gv
	 */
	protected void postDraw(G2DView gv) {
		GL10 gl = gv.getGl();
		// 頂点の転送をOFFにします
		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
		if (_vboId != 0) {
			GL11 gl11 = (GL11) gl;
			// Unbinding makes later pointer calls take client memory instead of offsets into this
			// buffer.
			gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, 0);
		}

		if (_colorIncluded) {
			gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
		}
	}

	/**
	 * Shape ignores render configs.
	 */
	@Override
	protected void applyRenderConfig(int renderConfigType, RenderConfig renderConfig) {
	};

	@Override
	public void release(G2DView view) {
		// Only the GL buffer is deleted; the Java buffers are kept and uploaded again on the next
		// draw.
		releaseVBO(view);
		setDirtyBuffers(true);
	}

	/**
	 * VBO有効時の利用のためにバッファをVBOにコンバートします
	 *
	 * @param gameView
	 *            ゲームビュー
	 */
	private int initializeVBO(G2DView gameView) {
		// Without vertex data the VBO is deleted, and preDraw then sets no pointers.
		if (_vertexBuffer == null) {
			// 頂点バッファー未セットの場合解除
			releaseVBO(gameView);
		} else if (gameView.isGL11()) {
			FloatBuffer floatBuffer = _vertexBuffer;
			// VBOオブジェクトIDが0の場合は新規作成
			// (最初の呼び出し、解放された時)

			// VERTEX_SIZE
			int stride = (3
					+ (_colorIncluded ? 4 : 0) // 色も求められてたら 4 RGBA
					+ (_texIncluded ? 2 : 0)) // テクスチャも必要なら 2 UV
					* 4; // SIZEOF(FLOAT)
			// For example, 4 vertices at a 36-byte stride give 144 bytes.
			int allSize = _vertexSize * stride;

			GL11 gl11 = (GL11) gameView.getGl();
			if (_vboId == 0) {
				// VBOの初期割当する
				gl11.glGenBuffers(1, _tempHandlerBuf, 0);
				// GL never returns 0 as a buffer name, which is why 0 means "no VBO" here.
				_vboId = _tempHandlerBuf[0];
				gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, _vboId);
				// The store is first sized at limit()*4 bytes; each update specifies it again with
				// allSize bytes, so new data of any size fits.
				gl11.glBufferData(GL11.GL_ARRAY_BUFFER, floatBuffer.limit() * 4, floatBuffer,
						GL11.GL_STATIC_DRAW);
			} else {
				// 頂点情報の更新する
				gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, _vboId);
				gl11.glBufferData(GL11.GL_ARRAY_BUFFER, allSize, floatBuffer, GL11.GL_STATIC_DRAW);
			}
		}
		return _vboId;
	}

	/**
	 * VBOを削除します
	 *
	 * @param gameView
	 *            ゲームビュー
	 */
	private void releaseVBO(G2DView gameView) {
		if (_vboId != 0) {
			GL11 gl11 = (GL11) gameView.getGl();
			// The reused one-element array avoids an allocation on each call.
			_tempHandlerBuf[0] = _vboId;
			gl11.glDeleteBuffers(1, _tempHandlerBuf, 0);
			// Resetting to 0 makes a second release do nothing and lets the next upload create a
			// new buffer.
			_vboId = 0;
		}
	}

	/** 頂点・テクスチャーやカラーデータのアクセサー */
	// ////////////////////////////////////////////////////////////////// //
	// ////////////////////////////////////////////////////////////////// //

	/**
	 * 頂点バッファをVBOへ再転送する必要があるかどうかを返します。
	 *
	 * @return ダーティーフラグがONの場合はtrue
	 */
	protected boolean isDirtyBuffers() {
		return _dirtyBuffers;
	}

	/**
	 * 表示用の情報を更新する場合のフラグ管理用
	 */
	protected void setDirtyBuffers(boolean isDirty) {
		this._dirtyBuffers = isDirty;
	}

	/**
	 * 設定された頂点バッファを取得します。
	 *
	 * @return 頂点バッファ
	 */
	public FloatBuffer getVertexBuffer() {
		return _vertexBuffer;
	}

	/**
	 * 表示データとして登録されている頂点数を取得します
	 *
	 * @return 頂点数
	 */
	public int getVertexSize() {
		return _vertexSize;
	}

	/**
	 * 色、テクスチャ情報を入れない場合の頂点バッファの設定を行います。 ※毎回内部的に getVertexBuffer().rewind() されます。
	 *
	 * @param vertexBuffer
	 *            表示データとして登録する頂点バッファ
	 * @param vertexSize
	 *            登録するバッファに含まれる頂点
	 */
	protected void setVertexData(FloatBuffer vertexBuffer, int vertexSize) {
		setVertexData(vertexBuffer, vertexSize, false, false);
	}

	/**
	 * 頂点とカラー、テクスチャ情報の頂点バッファの設定を行います。 ※必要ならばカラー単位、テクスチャ座標単位でのインターリーブとなります。
	 * ※毎回内部的に getVertexBuffer().rewind() されます。
	 *
	 * @param vertexBuffer
	 *            表示データとして登録する頂点バッファ
	 * @param vertexSize
	 *            登録するバッファに含まれる頂点数
	 * @param colorIncluded
	 *            カラー情報(RGBA)を含む(vertexSize * 4の値の個数格納されていること が前提。)
	 * @param texIncluded
	 *            テクスチャ座標(ST)を含む(vertexSize * 2の値の個数格納されていること が前提。)
	 */
	protected void setVertexData(FloatBuffer vertexBuffer, int vertexSize, boolean colorIncluded,
			boolean texIncluded) {
		// ---------------------------------------------------------
		this._vertexBuffer = vertexBuffer;
		((Buffer) _vertexBuffer).rewind();
		// This is a vertex count, not a float count.
		this._vertexSize = vertexSize;
		// ---------------------------------------------------------
		this._colorIncluded = colorIncluded;
		// The upload waits until the next preDraw, which has the GL context.
		this._texIncluded = texIncluded;
		// ---------------------------------------------------------
		// 配列が所持する最新状態をダーティーにする
		setDirtyBuffers(true);
	}

}
