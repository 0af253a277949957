/*
 * Serializable pair of a link string and a Photo, held by reference; serializing it also requires
 * the Photo it holds to be serializable.
 */
package com.belvotro.jaina.data;

import java.io.Serializable;

public class BlockDetailBean implements Serializable {
	private String source_link;
	private Photo photo;

	public String getSource_link() {
		return source_link;
	}

	public void setSource_link(String source_link) {
		this.source_link = source_link;
	}

	public Photo getPhoto() {
		return photo;
	}

	public void setPhoto(Photo photo) {
		this.photo = photo;
	}

}
