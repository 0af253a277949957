/*
 * Mutable, serializable holder of nine string fields, each read and written only through a
 * matching getter and setter. The accessors do no validation, trimming or conversion, so every
 * field stays null until it is set and keeps exactly the text it was given.
 */
package com.belvotro.jaina.data;

import java.io.Serializable;

/**
 * 星座运势实体
 */
public class Astro implements Serializable {
	/**
	 * Each snake_case field is mirrored exactly by its accessor names, for example lucky_color by
	 * getLucky_color and setLucky_color.
	 */
	private String content;
	private String lucky_color;
	private String love_status;
	private String name;
	private String lucky_day;
	private String avert_astro;
	/**
	 * Both time fields are kept as plain strings; nothing here parses, orders or compares
	 * start_time against end_time.
	 */
	private String end_time;
	private String start_time;
	private String lucky_astro;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getLucky_color() {
		return lucky_color;
	}

	public void setLucky_color(String lucky_color) {
		this.lucky_color = lucky_color;
	}

	public String getLove_status() {
		return love_status;
	}

	public void setLove_status(String love_status) {
		this.love_status = love_status;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLucky_day() {
		return lucky_day;
	}

	public void setLucky_day(String lucky_day) {
		this.lucky_day = lucky_day;
	}

	public String getAvert_astro() {
		return avert_astro;
	}

	public void setAvert_astro(String avert_astro) {
		this.avert_astro = avert_astro;
	}

	public String getEnd_time() {
		return end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	public String getStart_time() {
		return start_time;
	}

	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}

	public String getLucky_astro() {
		return lucky_astro;
	}

	public void setLucky_astro(String lucky_astro) {
		this.lucky_astro = lucky_astro;
	}

}
