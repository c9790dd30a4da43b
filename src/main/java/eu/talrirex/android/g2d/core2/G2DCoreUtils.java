package eu.talrirex.android.g2d.core2;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * General utilities.
 */
public class G2DCoreUtils
{
  /**
   * Retrieves versionName given in Android manifest.
   *
   * @param activity  current activity
   * @return versionName
   */
  public static String getAppVersion(Activity activity)
  {
    // Returned unchanged when the package cannot be found.
    String ver = "undef";

    try
    {
      PackageInfo pi = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
      ver = pi.versionName;
    }
    catch (PackageManager.NameNotFoundException e)
    {
    }

    return ver;
  }
}
