/*
 * Reads a JSON object holding an astro object and the arrays item_blogs and wallpaper_blogs. It
 * stores them under the same keys as an Astro bean and two ObjectListBean lists. A null map or
 * string, or a null object from DTUtils.parseObject, leaves the map unchanged.
 */
package com.belvotro.jaina.model.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.belvotro.jaina.data.Astro;
import com.belvotro.jaina.data.ObjectListBean;
import com.belvotro.jaina.uitl.DTUtils;

import java.util.List;
import java.util.Map;

public class AstroParser extends ParserDecorator {

  public AstroParser(BaseParser parser) {
    super(parser);
  }

  @Override
  public void parseData(Map<String, Object> map, String jsonString) throws JSONException {
    if (map == null || jsonString == null) {
      return;
    }

    JSONObject json = DTUtils.parseObject(jsonString);
    if (json == null) {
      return;
    }

    // All three keys must be present, because each is re-serialised without a null check.
    JSONObject astroObj = json.getJSONObject("astro");
    Astro astro = JSON.parseObject(astroObj.toString(), Astro.class);
    map.put("astro", astro);

    JSONArray itemArr = json.getJSONArray("item_blogs");
    JSONArray wpArr = json.getJSONArray("wallpaper_blogs");

    List<ObjectListBean> itemList = JSON.parseArray(itemArr.toString(), ObjectListBean.class);
    List<ObjectListBean> wpList = JSON.parseArray(wpArr.toString(), ObjectListBean.class);

    map.put("item_blogs", itemList);
    map.put("wallpaper_blogs", wpList);
  }

}
