/*
 * Holds the url that UpdateHelper's dialog opens on confirm.
 */
package com.belvotro.jaina.data;

public class UpdateBean {
	private String url;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
