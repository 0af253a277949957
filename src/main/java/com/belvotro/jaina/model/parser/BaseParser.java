package com.belvotro.jaina.model.parser;

import com.alibaba.fastjson.JSONException;

import java.util.Map;

/**
 * Innermost parser of a decorator chain. Each ParserDecorator wraps one of these.
 */
public class BaseParser {

  public void parseData(Map<String, Object> map, String jsonString) throws JSONException {
    // do nothing. wait for n decorators
    return;
  }
}
