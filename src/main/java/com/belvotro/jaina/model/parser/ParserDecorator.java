/*
 * Base of the parser chain: each decorator keeps the parser it wraps in package-visible mParser,
 * so subclasses such as CommonRespParser can delegate to it, and must implement parseData.
 */
package com.belvotro.jaina.model.parser;

import com.alibaba.fastjson.JSONException;
import com.belvotro.jaina.constant.RespCode;

import java.util.Map;

public abstract class ParserDecorator extends BaseParser implements RespCode{

  BaseParser mParser = null;

  public ParserDecorator(BaseParser parser) {
    this.mParser = parser;
  }
  
  @Override
  public abstract void parseData(Map<String, Object> map, String jsonString) throws JSONException ; 
}
