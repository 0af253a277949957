/*
 * Expects the payload to be a JSON array and maps it with fastjson into a list of AdBean stored
 * under the key ad, logging each target. A null map or string, a null result from
 * DTUtils.parseArray, or an empty array leaves the map unchanged.
 */
package com.belvotro.jaina.model.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.belvotro.jaina.data.AdBean;
import com.belvotro.jaina.uitl.DTUtils;
import com.belvotro.jaina.uitl.P;

import java.util.List;
import java.util.Map;

public class AdParser extends ParserDecorator {

  public AdParser(BaseParser parser) {
    super(parser);
  }

  @Override
  public void parseData(Map<String, Object> map, String jsonString) throws JSONException {
    if (map == null || jsonString == null) {
      return;
    }
    
    JSONArray arr = DTUtils.parseArray(jsonString);
    if(arr==null || arr.isEmpty()){
      return;
    }
    List<AdBean> list = JSON.parseArray(arr.toString(), AdBean.class);
    map.put("ad", list);
    for(AdBean bean : list){
      P.log(this, "bean.target: "+bean.getTarget());
    }
  }

}
