/* Stand-in for the 360 game SDK, which cannot be had here: keeps the callbacks that a started screen answers by its callback_id. */
package com.qihoo.gamecenter.sdk.common;

import java.util.HashMap;
import java.util.Map;

public class CallbackRegistry
{
  private static final Map<Integer, IDispatcherCallback> callbacks = new HashMap<Integer, IDispatcherCallback>();
  private static int nextId = 1;

  public static synchronized int register(IDispatcherCallback callback)
  {
    callbacks.put(nextId, callback);
    return nextId++;
  }

  public static synchronized IDispatcherCallback take(int id)
  {
    return callbacks.remove(id);
  }
}
