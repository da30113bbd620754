// Stand-in for the publisher SDK (com.bigfishgames.bfglib): delivers a posted notification to
// each observer of its name by calling the observer's public method named by its selector.
package com.bigfishgames.bfglib;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class NSNotificationCenter
{
  private static final NSNotificationCenter sDefault = new NSNotificationCenter();

  private final List<Object[]> mObservers = new ArrayList<Object[]>(); // {observer, selector, name}

  public static NSNotificationCenter defaultCenter()
  {
    return sDefault;
  }

  public void addObserver(Object observer, String selector, String name, Object sender)
  {
    mObservers.add(new Object[] { observer, selector, name });
  }

  public void removeObserver(Object observer)
  {
    mObservers.removeIf(entry -> entry[0] == observer);
  }

  public void postNotification(NSNotification notification)
  {
    for ( Object[] entry : new ArrayList<Object[]>(mObservers) )
    {
      if ( !entry[2].equals(notification.mName) )
        continue;
      try
      {
        Method method = entry[0].getClass().getMethod((String) entry[1], NSNotification.class);
        method.invoke(entry[0], notification);
      }
      catch (NoSuchMethodException e)
      {
        // a selector that names no method reaches nobody
      }
      catch (ReflectiveOperationException e)
      {
        throw new RuntimeException(e);
      }
    }
  }
}
