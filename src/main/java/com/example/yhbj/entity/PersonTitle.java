/*
 * A title record with no setters or constructor, so its three string fields can only be filled by
 * reflection, as Gson parsing does.
 */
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
	public String getTitle_name() {
		return title_name;
	}
	public String getTitle_level() {
		return title_level;
	}
}
