/*
 * Binds the whole JSON string with fastjson to a SettingsBean and stores it under settings; a null
 * string or map leaves the map unchanged.
 */
package com.belvotro.jaina.model.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.belvotro.jaina.data.SettingsBean;

import java.util.Map;

public class SettingsParser extends ParserDecorator {

  public SettingsParser(BaseParser parser) {
    super(parser);
  }

  @Override 
  public void parseData(Map<String, Object> map, String jsonString) throws JSONException {
    if (jsonString == null || map == null) {
      return;
    }
    SettingsBean bean = JSON.parseObject(jsonString, SettingsBean.class);
    map.put("settings", bean);
  }

}
