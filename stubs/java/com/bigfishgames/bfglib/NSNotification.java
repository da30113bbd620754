// Stand-in for the publisher SDK (com.bigfishgames.bfglib): a notification with a name and an object.
package com.bigfishgames.bfglib;

public class NSNotification
{
  final String mName;
  private final Object mObject;

  public NSNotification(String name, Object object)
  {
    mName = name;
    mObject = object;
  }

  public Object getObject()
  {
    return mObject;
  }
}
