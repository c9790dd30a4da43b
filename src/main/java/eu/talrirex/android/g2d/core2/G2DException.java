/*
 * Unchecked exception for the core2 package, with empty, message and wrapped-exception
 * constructors.
 */
package eu.talrirex.android.g2d.core2;

import android.util.AndroidRuntimeException;

/**
 * Part of exception management.
 */
public class G2DException extends AndroidRuntimeException
{

  public G2DException()
  {
    super();
  }

  public G2DException(String s)
  {
    super(s);
  }

  public G2DException(Exception e)
  {
    super(e);
  }

}
