/*
 * Contract for building an AppTask from a request code, URL, tag, request-parameter map and an
 * Android Handler.
 */
package com.belvotro.jaina.interfaces;

import android.os.Handler;

import com.belvotro.jaina.core.AppTask;

import java.util.Map;

public interface ITaskFactory {
  public AppTask createTask(int reqCode, String url, String tag, Map<String,String> paramsMap, Handler handler);
}
