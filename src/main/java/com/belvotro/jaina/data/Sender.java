/*
 * Serializable bean holding only a sender's username, set and read through accessors.
 */
package com.belvotro.jaina.data;

import java.io.Serializable;

public class Sender implements Serializable {
	private String username;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}
}
