/*
 * Reads the categories array from a JSON object and maps it to a list of CategoryBean stored under
 * categories, logging the count and each bean's picture. A null input or a null object from
 * DTUtils.parseObject leaves the map unchanged.
 */
package com.belvotro.jaina.model.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.belvotro.jaina.data.CategoryBean;
import com.belvotro.jaina.uitl.DTUtils;
import com.belvotro.jaina.uitl.P;

import java.util.List;
import java.util.Map;

public class CategoryParser extends ParserDecorator {

  public CategoryParser(BaseParser parser) {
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
    // The categories key must be present, because its array is converted without a null check.
    JSONArray arr = json.getJSONArray("categories");
    List<CategoryBean> categoryBeanList = JSON.parseArray(arr.toString(), CategoryBean.class);
    map.put("categories", categoryBeanList);
    P.log(this, "categoryBeanList " + categoryBeanList.size());

    for (CategoryBean b : categoryBeanList) {
      P.log(this, "b.getName " + b.getPic());
    }
  }
}
