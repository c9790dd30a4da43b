/*
 * Holds the shared locks for view and model access. One ReentrantLock guards the view and has
 * three conditions bound to it (ready, uninitialized, initialized); a thread must hold
 * getLockOnView() to await or signal any of them. The model has its own read-write lock. The
 * constructor is package-private, so only core code can create an instance.
 */
package eu.talrirex.android.g2d.core;

import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class Synchronization
{
  ReentrantLock        _lockOnView;
  Condition            _condViewIsReady;
  Condition            _condViewIsUninitialized;
  Condition            _condViewIsInitialized;
  /**
   * Lets many readers of the model in at once, while a writer holds it alone.
   */
  ReentrantReadWriteLock _lockOnModel;
  
  Synchronization()
  {
    _lockOnView              = new ReentrantLock(); 
    _condViewIsReady         = _lockOnView.newCondition();
    _condViewIsUninitialized = _lockOnView.newCondition();
    _condViewIsInitialized   = _lockOnView.newCondition();
    
    _lockOnModel             = new ReentrantReadWriteLock();
  }
  
  public ReentrantLock getLockOnView()
  {
    return _lockOnView;
  }

  public Condition getCondViewIsReady()
  {
    return _condViewIsReady;
  }
  
  public Condition getCondViewIsUninitialized()
  {
    return _condViewIsUninitialized;
  }
  
  public Condition getCondViewIsInitialized()
  {
    return _condViewIsInitialized;
  }

  public ReentrantReadWriteLock getLockOnModel()
  {
    return _lockOnModel;
  }
}
