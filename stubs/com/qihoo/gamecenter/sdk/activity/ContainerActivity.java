/* Stand-in for the 360 game SDK, which cannot be had here: the activity that holds its screens. This one shows nothing: started
 * with a callback_id (the bind screen), it answers that callback as done and finishes. */
package com.qihoo.gamecenter.sdk.activity;

import android.app.Activity;
import android.os.Bundle;

import com.qihoo.gamecenter.sdk.common.CallbackRegistry;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;

public class ContainerActivity extends Activity
{
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    IDispatcherCallback callback = CallbackRegistry.take(getIntent().getIntExtra("callback_id", 0));
    if (callback != null)
      callback.onFinished("{\"errno\":0,\"errmsg\":\"ok\"}");
    finish();
  }
}
