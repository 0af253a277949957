/*
 * Binds the whole JSON object to a VersionCheckBean, logs the URL of its update version and stores
 * the bean under version_check_bean; a null input leaves the map unchanged.
 */
package com.belvotro.jaina.model.parser;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.belvotro.jaina.data.VersionCheckBean;
import com.belvotro.jaina.uitl.DTUtils;
import com.belvotro.jaina.uitl.P;

import java.util.Map;

public class CheckUpdateParser extends ParserDecorator {

  public CheckUpdateParser(BaseParser parser) {
    super(parser);
  }

  @Override
  public void parseData(Map<String, Object> map, String jsonString) throws JSONException {
    if(map==null || jsonString==null){
      return;
    }
    
    JSONObject jo = DTUtils.parseObject(jsonString);
    
    VersionCheckBean bean = JSONObject.parseObject(jo.toString(), VersionCheckBean.class);
    // The response must carry an update version, because its URL is read here unconditionally.
    P.log(this, bean.getUpdate_version().getUrl());
    map.put("version_check_bean", bean);
  }

}
