/* Stand-in for the 360 game SDK, which cannot be had here: builds its requests to the 360 server. Params go in the query;
 * the token params go DES-encrypted with the request's key as "data", and the answer comes back
 * encrypted with that key. The stand-in does not sign (signParams). */
package com.qihoo.gamecenter.sdk.login.plugin.util;

import android.net.Uri;
import android.util.Base64;

import java.security.SecureRandom;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

public class RequestUtil
{
  private static final String KEY_CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
  private static final SecureRandom random = new SecureRandom();

  public static class Param
  {
    final String name;
    final String value;

    public Param(String name, String value)
    {
      this.name = name;
      this.value = value == null ? "" : value;
    }
  }

  public static String createNonce()
  {
    return Long.toHexString(random.nextLong());
  }

  public static String getSdkVersion()
  {
    return "1.0.0";
  }

  public static String createDesKey()
  {
    StringBuilder key = new StringBuilder();
    for (int i = 0; i < 8; i++)
      key.append(KEY_CHARS.charAt(random.nextInt(KEY_CHARS.length())));
    return key.toString();
  }

  public static String buildUrl(String url, List<Param> params, List<Param> signParams, List<Param> encryptParams, String desKey)
  {
    return url + query(params) + "&data=" + Uri.encode(encrypt(query(encryptParams), desKey));
  }

  private static String query(List<Param> params)
  {
    StringBuilder query = new StringBuilder();
    for (Param param : params) {
      query.append(query.length() == 0 ? "" : "&").append(param.name).append('=').append(Uri.encode(param.value));
    }
    return query.toString();
  }

  public static String encrypt(String data, String desKey)
  {
    try {
      return Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE, desKey).doFinal(data.getBytes("UTF-8")), Base64.NO_WRAP);
    } catch (Exception e) {
      return null;
    }
  }

  public static String decrypt(String data, String desKey)
  {
    if (data == null)
      return null;
    try {
      return new String(cipher(Cipher.DECRYPT_MODE, desKey).doFinal(Base64.decode(data, Base64.DEFAULT)), "UTF-8");
    } catch (Exception e) {
      return null;
    }
  }

  private static Cipher cipher(int mode, String desKey) throws Exception
  {
    Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
    cipher.init(mode, new SecretKeySpec(desKey.getBytes("UTF-8"), "DES"));
    return cipher;
  }

  public static String errorJson(int code, String msg)
  {
    try {
      return new JSONObject().put("errno", code).put("errmsg", msg).toString();
    } catch (Exception e) {
      return null;
    }
  }
}
