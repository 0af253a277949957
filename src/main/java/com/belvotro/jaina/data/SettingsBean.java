/*
 * Serializable holder of four settings, each stored as a string rather than a boolean, so callers
 * compare the text themselves. The accessors pass values through unchanged, and each field is null
 * until set.
 */
package com.belvotro.jaina.data;

import java.io.Serializable;

public class SettingsBean implements Serializable {
	/**
	 * Field names are upper case and the accessor names repeat them verbatim, as in
	 * getWEBVIEW_JS_PLUGIN.
	 */
	private String WEBVIEW_JS_PLUGIN;
	private String IS_RECOMMEND_APPS_ENABLED;
	private String UMFEEDBACK_ENABLE;
	private String IS_WEBVIEW_TAOBAO_REDIRECT;

	public String getIS_WEBVIEW_TAOBAO_REDIRECT() {
		return IS_WEBVIEW_TAOBAO_REDIRECT;
	}

	/**
	 * The parameter's lowercase first letter makes it a different identifier from the field, which
	 * is why the assignment needs no this.
	 */
	public void setIS_WEBVIEW_TAOBAO_REDIRECT(String iS_WEBVIEW_TAOBAO_REDIRECT) {
		IS_WEBVIEW_TAOBAO_REDIRECT = iS_WEBVIEW_TAOBAO_REDIRECT;
	}

	public String getWEBVIEW_JS_PLUGIN() {
		return WEBVIEW_JS_PLUGIN;
	}

	public void setWEBVIEW_JS_PLUGIN(String webview_js_plugin) {
		WEBVIEW_JS_PLUGIN = webview_js_plugin;
	}

	public String getIS_RECOMMEND_APPS_ENABLED() {
		return IS_RECOMMEND_APPS_ENABLED;
	}

	public void setIS_RECOMMEND_APPS_ENABLED(String iS_RECOMMEND_APPS_ENABLED) {
		IS_RECOMMEND_APPS_ENABLED = iS_RECOMMEND_APPS_ENABLED;
	}

	public String getUMFEEDBACK_ENABLE() {
		return UMFEEDBACK_ENABLE;
	}

	public void setUMFEEDBACK_ENABLE(String uMFEEDBACK_ENABLE) {
		UMFEEDBACK_ENABLE = uMFEEDBACK_ENABLE;
	}

}
