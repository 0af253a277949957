/*
 * Holds a category's id, name, pic and wallpaper0 as plain strings with paired accessors. Each
 * field stays null until its setter runs, and no value is checked or derived.
 */
package com.belvotro.jaina.data;

public class CategoryBean {
	private String id;
	private String name;
	private String pic;
	private String wallpaper0;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getWallpaper0() {
		return wallpaper0;
	}

	public void setWallpaper0(String wallpaper0) {
		this.wallpaper0 = wallpaper0;
	}
}
