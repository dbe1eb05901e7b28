/* Stand-in for the 360 game SDK, which cannot be had here: its entry point. Sign-in and billing are not rebuilt:
 * each request is answered at once by its function_code. Sign-in (257, 258) answers a new access
 * token, pay (1025) answers unpaid, the exit dialog (2050) answers stay. Only a test's own call to
 * setNextAnswer gives the next request another answer. */
package com.qihoo.gamecenter.sdk.matrix;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.common.util.AppInfoUtil;
import com.qihoo.gamecenter.sdk.login.plugin.util.LoginSession;
import com.qihoo.gamecenter.sdk.protocols.CPCallBackMgr;

import java.util.UUID;

public class Matrix
{
  /** The application the SDK was initialised in. */
  public static Application application;
  private static CPCallBackMgr.MatrixCallBack matrixCallBack;
  private static String nextAnswer;

  public static void initInApplication(Application app)
  {
    application = app;
  }

  public static void setActivity(Activity activity, CPCallBackMgr.MatrixCallBack callBack, boolean flag)
  {
    matrixCallBack = callBack;
  }

  public static String getAppKey(Context context)
  {
    return AppInfoUtil.getMetaData(context, "QHOPENSDK_APPKEY");
  }

  public static void execute(Context context, Intent intent, IDispatcherCallback callback)
  {
    callback.onFinished(answer(intent));
  }

  public static void invokeActivity(Context context, Intent intent, IDispatcherCallback callback)
  {
    context.startActivity(intent);
    callback.onFinished(answer(intent));
  }

  /** What the SDK's own screens do, as on an account switch (258): call the game back. */
  public static void notifyCallBack(Context context, int functionCode, String data)
  {
    matrixCallBack.execute(context, functionCode, data);
  }

  /** For tests: the answer of the next request. */
  public static void setNextAnswer(String answer)
  {
    nextAnswer = answer;
  }

  private static String answer(Intent intent)
  {
    String answer = nextAnswer;
    nextAnswer = null;
    if (answer != null)
      return answer;
    switch (intent.getIntExtra("function_code", 0)) {
      case 257:
      case 258:
        String token = UUID.randomUUID().toString().replace("-", "");
        LoginSession.setAccessToken(token);
        return "{\"errno\":0,\"data\":{\"access_token\":\"" + token + "\"}}";
      case 1025:
        return "{\"error_code\":1,\"error_msg\":\"unpaid\"}";
      case 2050:
        return "{\"which\":0,\"label\":\"stay\"}";
      default:
        return "{\"errno\":-1}";
    }
  }
}
