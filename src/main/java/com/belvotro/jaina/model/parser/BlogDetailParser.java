/*
 * Takes the photo and sender objects from a JSON object, maps them with fastjson to Photo and
 * Sender beans, stores them under photo and sender, and logs the sender's username.
 */
package com.belvotro.jaina.model.parser;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.belvotro.jaina.data.Photo;
import com.belvotro.jaina.data.Sender;
import com.belvotro.jaina.uitl.DTUtils;
import com.belvotro.jaina.uitl.P;

import java.util.Map;

public class BlogDetailParser extends ParserDecorator {

  public BlogDetailParser(BaseParser parser) {
    super(parser);
  }

  @Override
  public void parseData(Map<String, Object> map, String jsonString) throws JSONException {
    if (jsonString == null || map == null) {
      return;
    }

    // The response must parse and must contain both nested objects, since each is converted
    // without a null check.
    JSONObject jo = DTUtils.parseObject(jsonString);

    JSONObject jPhoto = jo.getJSONObject("photo");
    JSONObject jSender = jo.getJSONObject("sender");
    Photo photo = JSONObject.parseObject(jPhoto.toString(), Photo.class);
    Sender sender = JSONObject.parseObject(jSender.toString(), Sender.class);
    map.put("photo", photo);
    map.put("sender", sender);
    
    P.log(this, "SENDER: "+sender.getUsername());
  }
}
