/*
 * Holds a photo's path, which CommonImageAdapter turns into a sized image URL.
 */
package com.belvotro.jaina.data;

import java.io.Serializable;

public class Photo implements Serializable {
	private String path;

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}
}
