/*
 * Callbacks for one asynchronous HTTP request, one per outcome; each gets the status code,
 * response headers and raw body bytes, failure outcomes also get the Throwable, and an unavailable
 * network gets only a Context.
 */
package com.belvotro.jaina.interfaces;

import android.content.Context;

import org.apache.http.Header;

public abstract class DTApiReponseHandler {
  public abstract void onSuccess(int statusCode, Header[] headers, byte[] respBody);
  public abstract void onStatusCodeNotRight(int statusCode, Header[] headers, byte[] respBody);

  public abstract void onFailure(int statusCode, Header[] headers, byte[] respBody, Throwable error);
  public abstract void onRequestFailed(int statusCode, Header[] headers, byte[] respBody,Throwable error);
  
  public abstract void onNetworkNotAvailiable(Context context);
}
