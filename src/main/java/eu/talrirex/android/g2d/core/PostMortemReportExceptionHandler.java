/*
 * Installed as a thread's uncaught exception handler, it turns a crash into a plain-text report
 * and offers it for sending by email. On a crash, submit builds the report (exception, cause
 * chain, device and app details), writes it to a private file, and posts this object to the UI
 * thread; the crash then passes to the handler that was the default when this object was built.
 * The send path reads the report back from the file, builds an ACTION_SEND intent, and deletes the
 * file only when some activity can take that intent. A report that could not be sent stays on
 * disk, so a later call of sendDebugReportToAuthor() tries again.
 */
package eu.talrirex.android.g2d.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PostMortemReportExceptionHandler implements Thread.UncaughtExceptionHandler, Runnable
{
  public static final String ExceptionReportFilename = "g2d_crash.trace";

  /**
   * Recipient placed in the intent's EXTRA_EMAIL array.
   */
  private static final String MSG_SENDTO         = "crash-reports@mail.example";
  private static final String MSG_SUBJECT_TAG    = "Exception Report";
  private static final String MSG_BODY           = "The application has crashed. Please help us to fix the " +
                                                   "problem by sending this email. No personal information is " +
                                                   "being sent (you can check by reading the rest of the email).";

  private Activity mApp = null;
  /**
   * Taken when the object is constructed, so it is whatever default was installed before this
   * handler; the crash is chained to it.
   */
  private Thread.UncaughtExceptionHandler mDefaultUEH = Thread.getDefaultUncaughtExceptionHandler();

  public PostMortemReportExceptionHandler(Activity aApp)
  {
    mApp = aApp;
  }

  @Override
  public void uncaughtException(Thread t, Throwable e) 
  {
    submit(e);
    mDefaultUEH.uncaughtException(t, e);
  }


  public String getDebugReport(Throwable aException)
  {
    // A pattern ending in a decimal point always shows the separator, so frame 1 prints as "1."
    // followed by a tab and the frame.
    NumberFormat theFormatter = new DecimalFormat("#0.");
    String theErrReport = "";
    theErrReport += mApp.getPackageName() + " generated the following exception:\n";
    theErrReport += aException.toString() + "\n\n";


    StackTraceElement[] theStackTrace = aException.getStackTrace();
    // A top-level exception with no frames gets no stack trace section at all.
    if (theStackTrace.length > 0)
    {
      theErrReport += "--------- Stack trace ---------\n";
      for (int i = 0; i < theStackTrace.length; i++)
                        theErrReport += theFormatter.format(i+1) + "\t" + theStackTrace[i].toString() + "\n";
      theErrReport += "-------------------------------\n\n";
    }

    // Each cause in the getCause chain gets a header, its toString and numbered frames; unlike the
    // top level, the section is written even when a cause has no frames.
    Throwable theCause = aException;
    while (true)
    {
      theCause = theCause.getCause();
      if (theCause == null)
        break;

      theErrReport += "----------- Cause -----------\n";
      theErrReport += theCause.toString() + "\n\n";
      theStackTrace = theCause.getStackTrace();
      for (int i = 0; i < theStackTrace.length; i++)
           theErrReport += theFormatter.format(i+1) + "\t" + theStackTrace[i].toString() + "\n";

      theErrReport += "-----------------------------\n\n";
    }

    // --------------------------------------------------------------------------
    //  GET PACKAGE INFO
    //  --------------------------------------------------------------------------
    PackageManager pm = mApp.getPackageManager();
    PackageInfo pi;
    try
    {
        pi = pm.getPackageInfo(mApp.getPackageName(), 0);
    } 
    catch (PackageManager.NameNotFoundException e)
    {
      // When the package lookup fails, a blank PackageInfo is used so the App line can still be
      // written.
      pi = new PackageInfo();
      pi.versionName = "unknown";
      pi.versionCode = 0x45;
    }

    Date theDate = new Date();
    // Gives year.month.day_hour.minute.second followed by the time zone name.
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd_HH.mm.ss_zzz");

    theErrReport += "-------- Environment --------\n";
    theErrReport += "Time\t=" + sdf.format(theDate) + "\n";
    theErrReport += "Device\t=" + Build.FINGERPRINT + "\n";

    try
    {
      // MANUFACTURER is read through reflection; any failure only drops the Make line from the
      // report.
      Field theMfrField = Build.class.getField("MANUFACTURER");
      theErrReport += "Make\t=" + theMfrField.get(null) + "\n";
    } 
    catch (SecurityException e) { }
    catch (NoSuchFieldException e) { }
    catch (IllegalArgumentException e) { }
    catch (IllegalAccessException e) { }

    theErrReport += "Model\t=" + Build.MODEL + "\n";
    theErrReport += "Product\t=" + Build.PRODUCT + "\n";
    theErrReport += "App\t\t=" + mApp.getPackageName() + ", version " + pi.versionName + " (build " + pi.versionCode + ")\n";
    // getDisplayName() names the app's configured locale in the device's default language.
    theErrReport += "Locale=" + mApp.getResources().getConfiguration().locale.getDisplayName() + "\n";
    theErrReport += "-----------------------------\n\n";

    theErrReport += "END REPORT.";
    return theErrReport;
  }

  protected void saveDebugReport(String aReport)
  {
    FileOutputStream theFile;
    try
    {
      // MODE_PRIVATE replaces any earlier report, so the file only ever holds the latest crash;
      // write errors are ignored.
      theFile = mApp.openFileOutput(ExceptionReportFilename, Context.MODE_PRIVATE);
      theFile.write(aReport.getBytes());
      theFile.close();
    } 
    catch (IOException e) { }
  }

  public void sendDebugReportToAuthor()
  {
    // Rebuilding line by line turns every line ending into '\n' and leaves a trailing newline.
    StringBuilder theTrace = new StringBuilder();
    // A missing file means no crash was recorded, and nothing happens. The reader is closed on
    // leaving the try.
    try (BufferedReader theReader = new BufferedReader(new InputStreamReader(mApp.openFileInput(ExceptionReportFilename))))
    {

      String theLine;
      while ((theLine = theReader.readLine()) != null)
             theTrace.append(theLine).append('\n');

      // The text passed here is never null, so the file is deleted only when an activity can take
      // the email intent.
      if (sendDebugReportToAuthor(theTrace.toString()))
          mApp.deleteFile(ExceptionReportFilename);
    } 
    catch (FileNotFoundException e) { }
    catch (IOException e) { }
  }

  public Boolean sendDebugReportToAuthor(String aReport)
  {
    // Whether the report was handed over (or there was nothing to send)
    Boolean isReportBeingSent = true;

    // We check if there is any error report to send
    if (aReport != null)
    {
      Intent theIntent = new Intent(Intent.ACTION_SEND);
      // The subject is the activity title followed by the report tag.
      String theSubject = mApp.getTitle() + " " + MSG_SUBJECT_TAG ;

      String theBody = "\n" + MSG_BODY + "\n\n" + aReport + "\n\n";
      theIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { MSG_SENDTO });
      theIntent.putExtra(Intent.EXTRA_TEXT, theBody); 
      theIntent.putExtra(Intent.EXTRA_SUBJECT, theSubject); 
      // The message/rfc822 type limits the matching activities to apps that handle email messages.
      theIntent.setType("message/rfc822");

      // Before being able to send the message, we check if the device is capable of sending the message
      Boolean hasSendRecipients = mApp.getPackageManager().queryIntentActivities(theIntent, 0).size() > 0;
      if (hasSendRecipients) 
      {
        // Called from run(), which submit posts to the UI thread.
        mApp.startActivity(theIntent);
        // Report being sent as it has a recipient
        isReportBeingSent = true;
      }
      else
      {
        // Report not being sent as it has no recipient
        isReportBeingSent = false;
      }
    }
    return isReportBeingSent;
  }

  /**
   * Reads the report back from the file instead of taking it from memory, so the same path also
   * sends a report left behind by an earlier attempt.
   */
  @Override
  public void run()
  {
    sendDebugReportToAuthor();
  }

  /**
   * Processes an exceptional situation.
   * @param e exception which has happened
   */
  public void submit(Throwable e)
  {
    // The report must be saved before run() is posted, because run() reads the file and not this
    // string.
    String theErrReport = getDebugReport(e);
    saveDebugReport(theErrReport);
    mApp.runOnUiThread(this);
  }
}
