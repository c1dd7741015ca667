package com.example.yhbj.entity;

/**
 * 职称：title_level 为空的是职称级别，其余的 title_level 为所属级别的 title_id
 * */
public class PersonTitle {

	private String title_id;
	private String title_name;
	private String title_level;

	public String getTitle_id() {
		return title_id;
	}
	public void setTitle_id(String title_id) {
		this.title_id = title_id;
	}
	public String getTitle_name() {
		return title_name;
	}
	public void setTitle_name(String title_name) {
		this.title_name = title_name;
	}
	public String getTitle_level() {
		return title_level;
	}
	public void setTitle_level(String title_level) {
		this.title_level = title_level;
	}
}
