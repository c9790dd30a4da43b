package eu.talrirex.android.g2d.core2;

import eu.talrirex.android.g2d.input.DefaultAndroidInputController;
import eu.talrirex.android.g2d.input.DefaultInputManager;
import eu.talrirex.android.g2d.input.InputManager;

/**
 * Public interface for the input component.
 */
public class G2DInput
{
  public static final String LOG_TAG = G2DLoader.class.getSimpleName();

  private final Context mContext;
  private InputManager mInputManager;

  public G2DInput(Context context)
  {
    mContext = context;
  }

  /**
   * Gives current input manager instance. If none defined creates default.
   *
   * @return input manager instance
   */
  public synchronized InputManager getManager()
  {
    // Created lazily on first use. setManager attaches it to the view's surface, so the view must
    // exist by then.
    if (mInputManager == null)
    {
      // set default input manager
      setManager(new DefaultInputManager(new DefaultAndroidInputController(true, false)));
    }

    return mInputManager;
  }

  /**
   * Sets the {@link InputManager} instance to be used.
   *
   * @param manager new input manager
   */
  public synchronized void setManager(final InputManager manager)
  {
    // Stored before attach, so a null manager fails at attach with the field cleared, and the next
    // getManager installs the default.
    mInputManager = manager;
    mInputManager.attach(mContext.getView().getSurface());
  }

}
