/*
 * doRequest issues a GET to the URL from getRequestUrl, keeps that URL in mUrl and the raw bytes
 * in mResultArray, and returns the body decoded as UTF-8 after logging it; retrieveData returns
 * null, so this handler produces no map.
 */
package com.belvotro.jaina.model;

import com.belvotro.jaina.constant.NetworkException;
import com.belvotro.jaina.constant.RequestType;
import com.belvotro.jaina.uitl.P;

import java.io.UnsupportedEncodingException;
import java.util.Map;

public class SigninTaskHandler extends TaskHandler {

  public SigninTaskHandler(RequestType method, boolean needExtra) {
    super(method, needExtra);
  }

  @Override
  public String doRequest() throws NetworkException {
    String result = null;
    mUrl = new StringBuilder(getRequestUrl());
    P.log(this, "Request url: "+mUrl.toString());
    mResultArray = mRequestHelper.performGet(mUrl.toString(), null);
    try {
      result = new String(mResultArray, "utf-8");
      P.log(this, "SigninResponse:  "+result);
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    }
    return result;
  }

  @Override
  public Map<String, Object> retrieveData(String jsonString) {
    return null;
  }

}
