/*
 * Holds an ad's pic, desc and target as plain strings, each null until its setter runs; nothing
 * checks or derives them.
 */
package com.belvotro.jaina.data;

public class AdBean {
	private String pic;
	private String desc;
	private String target;

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getTarget() {
		return target;
	}

	public void setTarget(String target) {
		this.target = target;
	}
}
