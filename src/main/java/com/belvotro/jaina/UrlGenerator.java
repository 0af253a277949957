/*
 * Maps a request id to its endpoint URL: a base address, read from the "jaina.api" system property
 * with a built-in default, plus a fixed path ending in "?" for query parameters to follow. An
 * unknown id yields null.
 */
package com.belvotro.jaina;

import com.belvotro.jaina.constant.ReqCode;
import com.belvotro.jaina.interfaces.IUrlGenerator;

public class UrlGenerator implements IUrlGenerator {

	private static final String DEFAULT_BASE_URL = "http://www.wallpaper-api.example/napi/";

	/**
	 * The system property "jaina.api" points the app at another server, such as stubs/'s.
	 */
	public static final String BASE_URL_PROPERTY = "jaina.api";

	@Override
	public String generatUrl(int taskId) {
		// Read on every call, so a newly set property takes effect on the next request.
		String BASE_URL = System.getProperty(BASE_URL_PROPERTY, DEFAULT_BASE_URL);
		String url = null;
		switch (taskId) {
		case ReqCode.REQ_NET_SIGININ:
			url = BASE_URL+"settings/?";
			break;
		case ReqCode.REQ_NET_CATEGORY:
			url = BASE_URL+"categories/?";
			break;
		case ReqCode.REQ_NET_BLOG_HOT:
			url = BASE_URL+"app/wallpaper/list/?";
			break;
		case ReqCode.REQ_NET_CONSTELLATION:
			url = BASE_URL+"misc/index/astro/?";
			break;
		case ReqCode.REQ_NET_AD:
			url = BASE_URL + "ad/banner/?";
			break;
		case ReqCode.REQ_NET_WALLPAPER_LIST:
			url = BASE_URL + "app/wallpaper/list/?";
			
			break;
		case ReqCode.REQ_NET_BLOG_DETAIL:
			url = BASE_URL+"blog/detail/?";
			break;
		case ReqCode.REQ_NET_UPDATE:
			url = BASE_URL + "version/?"; 
			break;
		default:
			break;
		}

		return url;
	}

}
