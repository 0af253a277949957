package com.belvotro.jaina.data;

/**
 * One photo of a list reply: BlockDetailBean's source_link and photo, with the blog id.
 */
public class ObjectListBean extends BlockDetailBean {
	private String id;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
