/* Stand-in for the 360 game SDK, which cannot be had here: what its plugin dispatcher calls on a plugin. */
package com.qihoo.gamecenter.sdk.common;

import android.content.Context;
import android.content.Intent;

public class PluginDispatcher
{
  public interface Task
  {
    void startCheck(Context context, Intent intent, IDispatcherCallback callback);
  }
}
