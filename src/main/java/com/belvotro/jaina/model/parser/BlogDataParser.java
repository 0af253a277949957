/*
 * Handles a paged list response. From a JSON object it stores the more flag as an int, the
 * next_start string, and the object_list array mapped to ObjectListBean under object_list_bean. A
 * null input or a null parse result leaves the map unchanged.
 */
package com.belvotro.jaina.model.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.belvotro.jaina.data.ObjectListBean;
import com.belvotro.jaina.uitl.DTUtils;
import com.belvotro.jaina.uitl.P;

import java.util.List;
import java.util.Map;

public class BlogDataParser extends ParserDecorator {

  public BlogDataParser(BaseParser parser) {
    super(parser);
  }

  @Override
  public void parseData(Map<String, Object> map, String jsonString) throws JSONException {
    if (jsonString == null || map == null) {
      return;
    }

    JSONObject json = DTUtils.parseObject(jsonString);
    if (json == null) {
      return;
    }
    // fastjson's getIntValue gives 0 when more is absent.
    map.put("more", json.getIntValue("more"));
    String next_start = json.getString("next_start");
    map.put("next_start", next_start);
    JSONArray arr = json.getJSONArray("object_list");
    List<ObjectListBean> listBeans = JSON.parseArray(arr.toString(), ObjectListBean.class);
    map.put("object_list_bean", listBeans);
    for (ObjectListBean bean : listBeans) {
      // Each bean must have a photo, since its path is read for the log line.
      P.log(this, "fastJson parse: " + bean.getPhoto().getPath());
    }
  }

}
