package eu.talrirex.android.g2d.core2;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * GLSurfaceView that knows its render thread and tells its renderer when the GL context is lost.
 */
public class GLSurfaceView extends android.opengl.GLSurfaceView
{
  /**
   * Renderer that also hears when the GL context is lost.
   */
  public interface Renderer extends android.opengl.GLSurfaceView.Renderer
  {
    void onSurfaceLost();
  }

  private volatile Thread mRenderThread;

  public GLSurfaceView(android.content.Context context)
  {
    super(context);
    // Kept over a pause where the device allows it, so only a real loss creates the context again.
    setPreserveEGLContextOnPause(true);
  }

  /**
   * Sets the renderer; the thread that calls it becomes the render thread.
   *
   * @param renderer  renderer
   */
  public void setRenderer(final Renderer renderer)
  {
    super.setRenderer(new android.opengl.GLSurfaceView.Renderer()
    {
      @Override
      public void onSurfaceCreated(GL10 gl, EGLConfig config)
      {
        // A context created again means the previous one was lost.
        if (mRenderThread != null)
        {
          renderer.onSurfaceLost();
        }
        mRenderThread = Thread.currentThread();
        renderer.onSurfaceCreated(gl, config);
      }

      @Override
      public void onSurfaceChanged(GL10 gl, int width, int height)
      {
        renderer.onSurfaceChanged(gl, width, height);
      }

      @Override
      public void onDrawFrame(GL10 gl)
      {
        renderer.onDrawFrame(gl);
      }
    });
  }

  /**
   * Tells if the thread is the one that renders this view.
   *
   * @param thread  thread
   * @return true for the render thread
   */
  public boolean isRenderThread(Thread thread)
  {
    return thread == mRenderThread;
  }
}
