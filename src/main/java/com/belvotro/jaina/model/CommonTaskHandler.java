/*
 * Fetches a response string and turns it into a map. doRequest builds the URL from the fields set
 * through setExtraInfo, performs the GET through the inherited HttpRequestHelper and decodes the
 * bytes as UTF-8. retrieveData then runs the parser given to setParser over that string.
 */
package com.belvotro.jaina.model;

import com.alibaba.fastjson.JSONException;
import com.belvotro.jaina.constant.NetworkException;
import com.belvotro.jaina.constant.RequestType;
import com.belvotro.jaina.uitl.P;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class CommonTaskHandler extends TaskHandler {
  private boolean needExtra = false;

  public CommonTaskHandler(RequestType method, boolean needExtra) {
    super(method, needExtra);
  }

  @Override
  public Map<String, Object> retrieveData(String jsonString) {
    // A JSONException from the parser makes the method return null instead of a partly filled map,
    // so callers can tell a parse failure from an empty result.
    Map<String, Object> map = null;
    try {
      P.log(this, "jsonString: " + jsonString);
      map = new HashMap<String, Object>();
      parser.parseData(map, jsonString);
    } catch (JSONException e) {
      e.printStackTrace();
      map = null;
    }
    return map;
  }

  @Override
  public String doRequest() throws NetworkException {
    String result = null;
    String requestUrl = getRequestUrl();
    P.log(this, "requestUrl: " + requestUrl);
    byte[] resp = null;
    if (requestType == RequestType.GET) {
      resp = mRequestHelper.performGet(requestUrl, null);
    } else if (requestType == RequestType.POST) {
    }
    
    // A null byte array from the helper leaves result null, so callers must handle a null return.
    if (resp != null) {
      try {
        result = new String(resp, "utf-8");
      } catch (UnsupportedEncodingException e) {
        e.printStackTrace();
      }
    }
    return result;
  }

}
