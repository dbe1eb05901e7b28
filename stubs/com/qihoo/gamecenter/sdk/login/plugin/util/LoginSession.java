/* Stand-in for the 360 game SDK, which cannot be had here: the signed-in session. */
package com.qihoo.gamecenter.sdk.login.plugin.util;

public class LoginSession
{
  private static String accessToken;

  public static String getAccessToken()
  {
    return accessToken;
  }

  public static void setAccessToken(String token)
  {
    accessToken = token;
  }
}
