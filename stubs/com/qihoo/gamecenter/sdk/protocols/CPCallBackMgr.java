/* Stand-in for the 360 game SDK, which cannot be had here: how the SDK calls the game back. */
package com.qihoo.gamecenter.sdk.protocols;

import android.content.Context;

public class CPCallBackMgr
{
  public interface MatrixCallBack
  {
    void execute(Context context, int functionCode, String data);
  }
}
