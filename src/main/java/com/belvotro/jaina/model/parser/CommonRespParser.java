/*
 * Outer decorator that unwraps a response envelope: it stores the integer status under status.
 * When status is 1 and data is a JSON object or array, it hands data, re-serialised as a string,
 * to the wrapped parser, which fills the same map.
 */
package com.belvotro.jaina.model.parser;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.belvotro.jaina.uitl.DTUtils;

import java.util.Map;

public class CommonRespParser extends ParserDecorator {

  public CommonRespParser(ParserDecorator parser) {
    super(parser);
  }

  @Override
  public void parseData(Map<String, Object> map, String jsonString) throws JSONException {
    if (map == null || jsonString == null) {
      return;
    }
    JSONObject json = DTUtils.parseObject(jsonString);
    // Unboxing to int requires status to be present in the envelope.
    int status = json.getInteger("status");
    String dataString = null;
    map.put("status", status);

    // only a status of 1 is passed on to the wrapped parser
    if (json.get("data") instanceof JSONObject) {
      JSONObject jo = json.getJSONObject("data");
      dataString = jo.toString();
      if (status == 1) {
        mParser.parseData(map, dataString);
      }
    } else if (json.get("data") instanceof JSONArray) {
      JSONArray arr = json.getJSONArray("data");
      dataString = arr.toString();
      if (status == 1) {
        mParser.parseData(map, dataString);        
      }
    }
  }
}
