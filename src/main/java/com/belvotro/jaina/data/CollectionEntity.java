/*
 * Serializable triple of strings that PersistentHelper writes to and reads from the key_uri, info
 * and detail_id columns of its table.
 */
package com.belvotro.jaina.data;

import java.io.Serializable;

public class CollectionEntity implements Serializable {
	private String key_uri;
	private String info;
	private String detail_id;

	/**
	 * The argument order is key, info, id, and getKey and getId read key_uri and detail_id.
	 */
	public CollectionEntity(String key, String info, String id) {
		super();
		this.key_uri = key;
		this.info = info;
		this.detail_id = id;
	}

	public String getKey() {
		return key_uri;
	}

	public void setKey(String key) {
		this.key_uri = key;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public String getId() {
		return detail_id;
	}

	public void setId(String id) {
		this.detail_id = id;
	}

}
