/* Stand-in for the 360 game SDK, which cannot be had here: the callback its screens answer through. */
package com.qihoo.gamecenter.sdk.common;

public interface IDispatcherCallback
{
  void onFinished(String data);
}
