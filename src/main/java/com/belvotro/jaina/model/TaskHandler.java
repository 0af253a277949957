/*
 * Base for request handlers that build a request URL from a request code and fetch it over HTTP.
 * The constructor creates one HttpRequestHelper whose parameters carry the app's user-agent
 * string. Call setExtraInfo before getRequestUrl or doRequest, because the URL switch reads the
 * reqCode, params and map set there. Subclasses implement doRequest to fetch and retrieveData to
 * parse with the parser from setParser; shutDown closes the helper's connection.
 */
package com.belvotro.jaina.model;

import com.belvotro.jaina.MyApplication;
import com.belvotro.jaina.constant.AppRequest;
import com.belvotro.jaina.constant.NetworkException;
import com.belvotro.jaina.constant.RequestType;
import com.belvotro.jaina.helper.HttpRequestHelper;
import com.belvotro.jaina.model.parser.BaseParser;
import com.belvotro.jaina.uitl.P;

import java.util.Map;

import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

public abstract class TaskHandler {
  protected Map<String, String> map = null;
  protected AppRequest reqCode = null;
  protected String tag = null;
  protected String params = null;
  protected RequestType requestType = null;
  protected StringBuilder mUrl = null;
  protected BaseParser parser = null;
  protected HttpRequestHelper mRequestHelper = null;
  protected byte[] mResultArray = null;
  private boolean needExtra = false;
  /**
   * Built once when the class loads, from the app version code and device version held in
   * MyApplication.
   */
  private static final String JAINA_UA = "Jaina "+ MyApplication.APP_VERSION_CODE+" (Android; Android os "
      + MyApplication.DEVICE_VERSION + "; zh_CN)";

  public TaskHandler(RequestType method, boolean needExtra) {
    this.needExtra = needExtra;
    this.requestType = method;
    HttpParams params = new BasicHttpParams();
    HttpProtocolParams.setUserAgent(params, JAINA_UA);
    // Each handler instance owns its own helper, which shutDown releases.
    mRequestHelper = new HttpRequestHelper(params);
  }

  public String prepareData() {
    return null;
  }

  public void setExtraInfo(AppRequest reqCode, String tag, String params,
      Map<String, String> map) {
    this.reqCode = reqCode;
    this.tag = tag;
    this.params = params;
    this.map = map;
  }

  public void setParser(BaseParser parser) {
    this.parser = parser;
  }

  /**
   * Appends a per-code path to a fixed host, then the query pairs for that code; each pair ends in
   * &, so the URL may end in ? or &. For example, REQ_NET_CONSTELLATION with params leo gives the
   * path /napi/misc/index/astro/?astro=leo&.
   */
  public String getRequestUrl() {
    P.log(this, "JAINA_UA: "+JAINA_UA);
    StringBuilder sb = new StringBuilder();
    sb.append("https://www.wallpaper-api.example");
    switch (reqCode) {
    case REQ_NET_SIGININ:
      sb.append("/napi/settings/?");
      break;
    case REQ_NET_CONSTELLATION:
      sb.append("/napi/misc/index/astro/?");
      if (params != null && !params.equals("")) {
        sb.append("astro=");
        sb.append(params);
        sb.append("&");
      }
      break;
    case REQ_NET_BLOG_HOT:
    //feed流
      sb.append("/napi/app/wallpaper/list/?");
      // This pair is written with a leading &, so params 20 gives ?&start=20&.
      if (params != null && !params.equals("")) {
        sb.append("&start=");
        sb.append(params);
        sb.append("&");
      }
      break;
    case REQ_NET_CATEGORY:
      sb.append("/napi/categories/?");
      break;
    case REQ_NET_AD:
      sb.append("/napi/ad/banner/?");
      // params is appended as it stands, so the caller must pass an already formatted query
      // string.
      if (params != null && !params.equals("")) {
        sb.append(params);
      }
      break;
    case REQ_NET_WALLPAPER_LIST:
      sb.append("/napi/app/wallpaper/list/?");
      // Only this case reads the map from setExtraInfo; either key may be missing and is then left
      // out, so cate_key 5 alone gives ?cate_key=5&.
      if (map != null) {
        String id = map.get("cate_key");
        String next_start = map.get("next_start");
        if (id != null) {
          sb.append("cate_key=");
          sb.append(id);
          sb.append("&");
        }
        if(next_start!=null){
          sb.append("start=");
          sb.append(next_start);
          sb.append("&");
        }
      }
      break;
    case REQ_NET_BLOG_DETAIL:
      sb.append("/napi/blog/detail/?");
      if (params != null && !params.equals("")) {
        sb.append("blog_id=");
        sb.append(params);
        sb.append("&");
      }
      break;
    case REQ_NET_UPDATE:
      sb.append("/napi/version/?");
      break;
    // An unlisted code yields just the host with no path.
    default:
      break;
    }
    return sb.toString();
  }

  public abstract Map<String, Object> retrieveData(String jsonString);

  public abstract String doRequest() throws NetworkException;

  /**
   * Nulling the helper turns a second shutDown call into a no-op.
   */
  public void shutDown() {
    if (mRequestHelper != null) {
      mRequestHelper.closeConnection();
      mRequestHelper = null;
    }
  }
}
