/* Stand-in for the 360 game SDK, which cannot be had here: its HTTP GET. The request's DES key goes with it in the
 * "deskey" header, so that the server can answer encrypted. */
package com.qihoo.gamecenter.sdk.login.plugin.net;

import android.content.Context;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpHelper
{
  /** The body, or null when the request fails. */
  public static String get(Context context, String url, String desKey)
  {
    HttpURLConnection connection = null;
    try {
      connection = (HttpURLConnection) new URL(url).openConnection();
      connection.setRequestProperty("deskey", desKey);
      if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
        return null;
      InputStream in = connection.getInputStream();
      return new String(in.readAllBytes(), "UTF-8");
    } catch (Exception e) {
      return null;
    } finally {
      if (connection != null)
        connection.disconnect();
    }
  }
}
