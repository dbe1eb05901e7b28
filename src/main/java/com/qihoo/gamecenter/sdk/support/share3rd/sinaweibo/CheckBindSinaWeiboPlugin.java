/*
 * Asks a server whether the current login has an account bound, and when it does not, opens a
 * container activity that lets the user bind one, reporting through an IDispatcherCallback.
 * startCheck runs an AsyncTask. In the background, fetchBindToken builds a request with a fresh
 * key, fetches it and decrypts the reply with that same key. On the main thread, handleResult
 * parses the JSON. It either forwards a result to the caller, or calls launchBindActivity with a
 * wrapper callback that replaces the activity's answer with a result built by buildBindResult.
 */
package com.qihoo.gamecenter.sdk.support.share3rd.sinaweibo;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.qihoo.gamecenter.sdk.common.CallbackRegistry;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.common.PluginDispatcher;
import com.qihoo.gamecenter.sdk.common.util.AppInfoUtil;
import com.qihoo.gamecenter.sdk.login.plugin.net.HttpHelper;
import com.qihoo.gamecenter.sdk.login.plugin.util.LoginSession;
import com.qihoo.gamecenter.sdk.login.plugin.util.RequestUtil;
import com.qihoo.gamecenter.sdk.support.share3rd.task.ShareTaskRunner;
import com.qihoo.gamecenter.sdk.support.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CheckBindSinaWeiboPlugin
  implements PluginDispatcher.Task
{
  Context context;
  String desKey;
  /**
   * Combined with the plugin context's own package name to build the activity's component.
   */
  private String activityClassName = "com.qihoo.gamecenter.sdk.activity.ContainerActivity";

  public CheckBindSinaWeiboPlugin(Context context) {
    this.context = context;
  }

  @Override
  public void startCheck(Context callerContext, final Intent intent, final IDispatcherCallback callback)
  {
    LogUtil.debug("Plugin.CheckBindSinaWeiboTask", "begin CheckBindSinaWeiboTask... ");
    new AsyncTask<Void, Void, String>()
    {
      @Override
      protected String doInBackground(Void... params) {
        ShareTaskRunner.Task task = new ShareTaskRunner.Task()
        {
          @Override
          public String run()
          {
            return fetchBindToken(intent);
          }
        };
        // The request runs through ShareTaskRunner with the plugin's context. Whatever it returns,
        // including null, becomes the result passed to onPostExecute.
        return ShareTaskRunner.run(CheckBindSinaWeiboPlugin.this.context, task);
      }

      @Override
      protected void onPostExecute(String result) {
        handleResult(result);
      }

      private String fetchBindToken(Intent requestIntent) {
        List<RequestUtil.Param> params = new ArrayList<RequestUtil.Param>();
        String appId = AppInfoUtil.getAppId(CheckBindSinaWeiboPlugin.this.context);
        String nonce = RequestUtil.createNonce();
        String accessToken = LoginSession.getAccessToken();
        params.add(new RequestUtil.Param("appid", appId));
        params.add(new RequestUtil.Param("nonce", nonce));
        List<RequestUtil.Param> tokenParams = new ArrayList<RequestUtil.Param>();
        tokenParams.add(new RequestUtil.Param("access_token", accessToken));
        String sdkVersion = RequestUtil.getSdkVersion();
        tokenParams.add(new RequestUtil.Param("sdkver", sdkVersion));
        // A new key is made for each request and used by buildUrl, HttpHelper.get and decrypt
        // alike, so all three must stay paired with one key.
        desKey = RequestUtil.createDesKey();
        String url = RequestUtil.buildUrl("http://api.example/11/sinaweibo/gettoken?", params, tokenParams, tokenParams, desKey);
        LogUtil.debug("Plugin.CheckBindSinaWeiboTask", "appid=" + appId);
        LogUtil.debug("Plugin.CheckBindSinaWeiboTask", "nonce=" + nonce);
        // The token and key are logged only as masked or null, while the other parameters and the
        // URL are logged as is.
        LogUtil.debug("Plugin.CheckBindSinaWeiboTask", "access_token=" + (accessToken == null ? "null" : "***"));
        LogUtil.debug("Plugin.CheckBindSinaWeiboTask", "sdkver = ", sdkVersion);
        LogUtil.debug("Plugin.CheckBindSinaWeiboTask", "DesKey=" + (desKey == null ? "null" : "***"));
        LogUtil.debug("Plugin.CheckBindSinaWeiboTask", "url=" + url);
        String response = HttpHelper.get(CheckBindSinaWeiboPlugin.this.context, url, desKey);
        String result = RequestUtil.decrypt(response, desKey);
        LogUtil.debug("Plugin.CheckBindSinaWeiboTask", "result=" + result);
        return result;
      }

      protected void handleResult(String result)
      {
        LogUtil.debug("Plugin.CheckBindSinaWeiboTask", "CheckBindSinaWeiboTask  result is " + result);
        // Without a callback the result is logged and dropped.
        if (callback == null) {
          return;
        }
        if (result == null) {
          // A null result, from the runner or from decryption, is turned into an error JSON with
          // code 400 before it reaches the caller.
          LogUtil.debug("Plugin.CheckBindSinaWeiboTask", "CheckBindSinaWeiboTask check result is " + RequestUtil.errorJson(400, "http request exception"));
          callback.onFinished(RequestUtil.errorJson(400, "http request exception"));
        } else {
          LogUtil.debug("Plugin.CheckBindSinaWeiboTask", "CheckBindSinaWeiboTask  Json is " + result);
          try {
            JSONObject json = new JSONObject(result);
            int errno = json.getInt("errno");
            // A nonzero errno forwards the raw decrypted text unchanged. The catch below does the
            // same when the text is not JSON or lacks errno, data or status.
            if (errno == 0) {
              JSONObject data = json.getJSONObject("data");
              int status = data.getInt("status");
              // Status 1 is answered at once, with bindurl removed from data before the JSON is
              // returned.
              if (1 == status) {
                if (data.has("bindurl")) {
                  data.remove("bindurl");
                }
                LogUtil.debug("Plugin.CheckBindSinaWeiboTask", "CheckBindSinaWeiboTask  result is " + json.toString());
                callback.onFinished(json.toString());
              } else if (-11 == status) {
                IDispatcherCallback boundCallback = new IDispatcherCallback()
                {
                  @Override
                  public void onFinished(String bindResult) {
                    callback.onFinished(buildBindResult(true));
                  }
                };
                launchBindActivity(intent, data, boundCallback);
              } else {
                IDispatcherCallback unboundCallback = new IDispatcherCallback()
                {
                  @Override
                  public void onFinished(String bindResult) {
                    callback.onFinished(buildBindResult(false));
                  }
                };
                launchBindActivity(intent, data, unboundCallback);
              }
            }
            else {
              LogUtil.debug("Plugin.CheckBindSinaWeiboTask", "CheckBindSinaWeiboTask  result is " + result);
              callback.onFinished(result);
            }
          }
          catch (Exception exception) {
            LogUtil.debug("Plugin.CheckBindSinaWeiboTask", "CheckBindSinaWeiboTask  result is " + result);
            callback.onFinished(result);
          }
        }
      }
    }
    .execute();
  }

  private void launchBindActivity(Intent intent, JSONObject data, IDispatcherCallback callback) {
    String bindUrl;
    try {
      // A missing bindurl is logged, and the activity still starts with an empty URL.
      bindUrl = data.getString("bindurl");
    }
    catch (Exception exception) {
      LogUtil.error("Plugin.CheckBindSinaWeiboTask", "", exception);
      bindUrl = "";
    }
    LogUtil.debug("Plugin.CheckBindSinaWeiboTask", "CheckBindSinaWeiboTask  BindUrl is " + bindUrl);
    Intent bindIntent = new Intent();
    bindIntent.setClassName(context.getPackageName(), activityClassName);
    bindIntent.putExtra("weibo_bind_url", bindUrl);
    bindIntent.putExtra("function_code", 2071);
    // The orientation flag is copied from the caller's intent and is false when that extra is
    // absent.
    bindIntent.putExtra("screen_orientation", intent.getBooleanExtra("screen_orientation", false));
    bindIntent.putExtra("is_in_sdk_call", true);
    // The activity gets only this registry id, which it must use to find the wrapper callback and
    // call it back.
    bindIntent.putExtra("callback_id", CallbackRegistry.register(callback));
    context.startActivity(bindIntent);
  }

  /**
   * Returns null if building the JSON throws. The wrapper callbacks pass that null straight to the
   * caller.
   */
  final String buildBindResult(boolean bound)
  {
    try
    {
      JSONObject json = new JSONObject();
      json.put("errno", 0);
      json.put("errmsg", "ok");
      JSONObject data = new JSONObject();
      if (bound) {
        data.put("status", 1);
      }
      json.put("data", data);
      LogUtil.debug("Plugin.CheckBindSinaWeiboTask", "GenBindResString result=" + json.toString());
      return json.toString();
    } catch (Exception exception) {
      LogUtil.error("Plugin.CheckBindSinaWeiboTask", "gen bind res error!", exception);
      exception.printStackTrace();
    }
    return null;
  }
}
