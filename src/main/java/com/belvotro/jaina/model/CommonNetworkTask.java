/*
 * AppTask subclass built from a request code, URL, tag, Handler and parameter map, all passed to
 * the AppTask constructor; it also holds its own Handler, a TaskHandler and a what code, starting
 * at null, null and -1.
 */
package com.belvotro.jaina.model;

import android.os.Handler;

import com.belvotro.jaina.constant.RequestType;
import com.belvotro.jaina.core.AppTask;
import com.belvotro.jaina.model.parser.BaseParser;

import java.util.Map;

public class CommonNetworkTask extends AppTask {
  private Handler handler = null;
  private TaskHandler mTaskHandler = null;
  private int whatCode = -1;

  public CommonNetworkTask(int reqCode, String url, String tag, Handler handler,
      Map<String, String> paramsMap) {
    super(reqCode, url, tag, handler, paramsMap);
  }

  @Override
  public void execute() {

  }

  @Override
  public void setRequestMethod(RequestType method) {

  }

  @Override
  public void setParser(BaseParser parser) {

  }

  @Override
  public void cancel() {

  }
}
