/*
 * Runs one HTTP request through the object returned by AsyncHttpHelper.getInstance and delivers
 * the parsed result to an Android Handler. Call setRequestMethod before execute: execute
 * dispatches on the stored RequestType and does nothing while it is null. setParser chooses how
 * the response body becomes a map. On a successful GET the body is decoded as UTF-8 and given to
 * the parser, and the filled map is posted as a Message.
 */
package com.belvotro.jaina.model;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.belvotro.jaina.AsyncHttpHelper;
import com.belvotro.jaina.constant.RequestType;
import com.belvotro.jaina.core.AppTask;
import com.belvotro.jaina.interfaces.DTApiReponseHandler;
import com.belvotro.jaina.model.parser.BaseParser;
import com.belvotro.jaina.uitl.P;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;

public class CommonTask extends AppTask {
  private RequestType method;
  private BaseParser parser;
  
  /**
   * Charset used in onSuccess to turn the response bytes into the string the parser reads.
   */
  private static final String DEFAULT_CHARSET = "UTF-8";

  public CommonTask(int reqCode, String url, String tag, Handler handler,
      Map<String, String> paramsMap) {
    super(reqCode, url, tag, handler, paramsMap);
  }

  @Override
  public void execute() {
    if (method == RequestType.GET) {
      doGet();
    } else if (method == RequestType.POST) {
      doPost();
    }
  }

  private void doGet() {
    // With a null url no request is made, so the handler gets no message.
    if(url!=null){
      // The url and the inherited request-parameter map go to the helper together with an
      // anonymous callback object.
      AsyncHttpHelper.getInstance().doGet(url, map, new DTApiReponseHandler() {

        @Override
        public void onStatusCodeNotRight(int statusCode, Header[] headers, byte[] respBody) {
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] respBody) {
          String content;
          try {
            content = new String(respBody,DEFAULT_CHARSET);
            P.log(this, "response: "+content);

            // A fresh map per response; inside the callback this local shadows the inherited
            // request-parameter field also named map.
            Map<String, Object> map = new HashMap<String, Object>();

            // Without a parser the message is still sent, carrying an empty map.
            if (parser != null) {
              parser.parseData(map, content);
            } 

            // Message.obtain takes a Message from Android's shared pool instead of allocating a
            // new one.
            Message msg = Message.obtain();
            msg.obj = map;
            // msg.what is the task's reqCode, so the receiving handler switches on that code.
            msg.what = CommonTask.this.reqCode;
            // CommonTask.this is needed because inside the anonymous callback this is the
            // DTApiReponseHandler instance, which is also why the log line above is tagged with
            // the callback.
            CommonTask.this.handler.sendMessage(msg);
          } catch (Exception e) {
            e.printStackTrace();
          }
        }

        @Override
        public void onRequestFailed(int statusCode, Header[] headers, byte[] respBody,
            Throwable error) {
        }

        @Override
        public void onNetworkNotAvailiable(Context context) {
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] respBody, Throwable error) {
        }
      });
    }
  }

  private void doPost() {

  }

  @Override
  public void cancel() {

  }

  @Override
  public void setParser(BaseParser parser) {
    this.parser = parser;
  }

  @Override
  public void setRequestMethod(RequestType method) {
    this.method = method;
  }

}
