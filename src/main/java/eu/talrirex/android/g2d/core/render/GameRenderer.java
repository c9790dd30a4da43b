/*
 * Connects the renderer lifecycle to a GameView and Game. On surface creation it marks the view
 * not ready and gives it the GL handle and render thread. On a size change it sets up the screen
 * in world units with a fixed height of 100, applies an orthographic projection, and only then
 * marks the view ready. Each frame lets the game graphics prepare, then draws the view.
 */
package eu.talrirex.android.g2d.core.render;

import eu.talrirex.android.g2d.core.Game;
import eu.talrirex.android.g2d.core.GameGraphics;
import eu.talrirex.android.g2d.core.GameView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GameRenderer extends AbstractRenderer
{
  private Game _game;
  private final GameView _view;

  public GameRenderer(Game game, GameView view)
  {
    _game = game;
    _view = view;
  }

  @Override
  public void onSurfaceCreated(GL10 gl, EGLConfig eglConfig)
  {
    super.onSurfaceCreated(gl, eglConfig);
    _view.setReady(false);
    _view.setGl(gl);
    _view.setRenderThread(Thread.currentThread());
  }

  @Override
  public void onSurfaceChanged(GL10 gl, int w, int h)
  {
    super.onSurfaceChanged(gl, w, h);

    // Height is fixed at 100 world units and width follows the aspect ratio: 1920x1080 gives a
    // ratio of about 1.778, so the width is about 177.8.
    float ratio = (float) w / h;
    float width = ratio * 100;
    float height = 100;

    _view.initScreen(width, height, w, h);

    // Builds on the identity projection left by super: (0,0) maps to bottom-left and (width,100)
    // to top-right, with z limited to -100..100.
    gl.glOrthof(0.0f, width, 0, height, -100.0f, 100.0f);
    _view.setReady(true);
  }

  @Override
  protected void draw(GL10 gl)
  {
    GameGraphics graphics = _game.getGraphics();
    if (graphics != null)
    {
      graphics.onBeforeRenderFrame(_view);
    }
    
    _view.draw();
  }
}
