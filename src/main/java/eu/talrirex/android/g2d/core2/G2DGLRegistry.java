/*
 * Keeps a GL context listener for the view: losing the GL context finishes the current activity,
 * and creating one does nothing. Both flush methods report zero.
 */
package eu.talrirex.android.g2d.core2;

/**
 * OpenGL Objects and resources registry.
 */
public class G2DGLRegistry
{
  private static final String LOG_TAG = G2DGLRegistry.class.getSimpleName();

  private G2DView.GLContextListener mGLContextListener = new G2DView.GLContextListener()
  {
    @Override
    public void onGLContextCreated()
    {

    }

    @Override
    public void onGLContextLost()
    {
      // Reaches the activity through the Context singleton rather than a held reference.
      Context.getInstance().getActivity().finish();
    }
  };

  public int flushTextures()
  {
    return 0;
  }

  public int flushVBOs()
  {
    return 0;
  }

  public G2DView.GLContextListener getGLContextListener()
  {
    return mGLContextListener;
  }

}
