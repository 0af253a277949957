package com.belvotro.jaina;

import com.belvotro.jaina.interfaces.IUrlGenerator;

public class UrlGenerator implements IUrlGenerator {

	private static final String DEFAULT_BASE_URL = "http://www.wallpaper-api.example/napi/";

	/**
	 * The system property "jaina.api" points the app at another server, such as stubs/'s.
	 */
	public static final String BASE_URL_PROPERTY = "jaina.api";

	@Override
	public String generatUrl(int taskId) {
		String BASE_URL = System.getProperty(BASE_URL_PROPERTY, DEFAULT_BASE_URL);
		String url = null;
		switch (taskId) {
		case 600:
			url = BASE_URL+"settings/?";
			break;
		case 602:
			url = BASE_URL+"categories/?";
			break;
		case 601:
			url = BASE_URL+"app/wallpaper/list/?";
			break;
		case 603:
			url = BASE_URL+"misc/index/astro/?";
			break;
		case 604:
			url = BASE_URL + "ad/banner/?";
			break;
		case 605:
			url = BASE_URL + "app/wallpaper/list/?";
			
			break;
		case 606:
			url = BASE_URL+"blog/detail/?";
			break;
		case 607:
			url = BASE_URL + "version/?"; 
			break;
		default:
			break;
		}

		return url;
	}

}
