/*
 * Plain holder of six string fields and one nested UpdateBean, with plain accessors and no logic.
 * Unlike the other beans here it does not implement Serializable, so Java serialization of it
 * fails.
 */
package com.belvotro.jaina.data;

public class VersionCheckBean {
	private String user_agent;
	private String app_dev;
	private String app_lan;
	private String app_name;
	private String app_os;
	private String app_v;
	private UpdateBean update_version;

	public UpdateBean getUpdate_version() {
		return update_version;
	}

	/**
	 * The parameter name differs from the field, so update_version is assigned without this; the
	 * UpdateBean is held by reference.
	 */
	public void setUpdate_version(UpdateBean updateBean) {
		update_version = updateBean;
	}

	public String getApp_dev() {
		return app_dev;
	}

	public void setApp_dev(String app_dev) {
		this.app_dev = app_dev;
	}

	public String getApp_lan() {
		return app_lan;
	}

	public void setApp_lan(String app_lan) {
		this.app_lan = app_lan;
	}

	public String getApp_name() {
		return app_name;
	}

	public void setApp_name(String app_name) {
		this.app_name = app_name;
	}

	public String getApp_os() {
		return app_os;
	}

	public void setApp_os(String app_os) {
		this.app_os = app_os;
	}

	public String getApp_v() {
		return app_v;
	}

	public void setApp_v(String app_v) {
		this.app_v = app_v;
	}

	public String getUser_agent() {
		return user_agent;
	}

	public void setUser_agent(String user_agent) {
		this.user_agent = user_agent;
	}

}
