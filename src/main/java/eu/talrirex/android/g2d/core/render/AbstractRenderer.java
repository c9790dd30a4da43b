/*
 * Base GLSurfaceView renderer that sets the fixed-function GL ES 1 state. When the surface is
 * created, it sets the clear color from the game options, smooth shading, no lighting and
 * dithering. When the size changes, it sets a full viewport and leaves an identity projection
 * matrix current for subclasses. Each frame clears the buffers, resets the modelview matrix,
 * enables vertex arrays and then hands over to draw.
 */
package eu.talrirex.android.g2d.core.render;

import android.opengl.GLSurfaceView;
import android.util.Log;

import eu.talrirex.android.g2d.core.GameEngine;
import eu.talrirex.android.g2d.core.GameEngineOptions;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public abstract class AbstractRenderer implements GLSurfaceView.Renderer
{
  public AbstractRenderer()
  {
  }

  @Override
  public void onSurfaceCreated(GL10 gl, EGLConfig eglConfig)
  {
    Log.d("Game AbstractRenderer", "onSurfaceCreated !!!!!!!!!!!!!!!!!");
    GameEngineOptions options = GameEngine.getInstance().getGameOptions();

    gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_FASTEST);
    gl.glClearColor(options.getBackgroundColorR(), options.getBackgroundColorG(), options.getBackgroundColorB(), 1);
    gl.glShadeModel(GL10.GL_SMOOTH);
    gl.glDisable(GL10.GL_LIGHTING);
    gl.glEnable(GL10.GL_DITHER);
  }

  @Override
  public void onSurfaceChanged(GL10 gl, int w, int h)
  {
    Log.d("Game AbstractRenderer", "onSurfaceChanged !!!!!!!!!!!!!!!!!");
    gl.glDisable(GL10.GL_DEPTH_TEST);

    gl.glViewport(0, 0, w, h);
    gl.glMatrixMode(GL10.GL_PROJECTION);
    // The projection matrix stays the current mode with identity loaded, so a subclass that calls
    // super first can multiply its own projection straight onto it.
    gl.glLoadIdentity();
  }

  @Override
  public void onDrawFrame(GL10 gl) {
    gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);

    gl.glMatrixMode(GL10.GL_MODELVIEW);
    gl.glLoadIdentity();

    // Vertex arrays are on before draw runs, so subclasses only supply the pointers.
    gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);

    draw(gl);
  }

  protected abstract void draw(GL10 gl);
}
