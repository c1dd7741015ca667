/*
 * Maps a news category to the table named NewsCategory through the @TableName and @Column
 * annotations, with each field tagged by a column name equal to its own name. The numeric fields
 * are Integer rather than int, so an unset value stays null instead of 0.
 */
package com.example.yhbj.entity;

import com.example.yhbj.dao.annontation.Column;
import com.example.yhbj.dao.annontation.TableName;

@TableName("NewsCategory")
public class NewsCategory {
	@Column("key")
	private String key;
	@Column("sort")
	private Integer sort;
	@Column("value")
	private String value;
	@Column("type")
	private String type;
	@Column("isFixed")
	private Integer isFixed;	
	@Column("position")
	private Integer position;
	/**
	 * isFourFixed is a String, although isFixed is an Integer; each is set and read on its own.
	 */
	@Column("isFourFixed")
	private String isFourFixed;
	

	public String getIsFourFixed() {
		return isFourFixed;
	}

	public void setIsFourFixed(String isFourFixed) {
		this.isFourFixed = isFourFixed;
	}

	public Integer getPosition() {
		return position;
	}

	public void setPosition(Integer position) {
		this.position = position;
	}

	/**
	 * Leaves every field null.
	 */
	public NewsCategory() {
		super();
	}

	/**
	 * Sets six fields but not isFourFixed, which stays null until setIsFourFixed is called.
	 */
	public NewsCategory(String key, Integer sort, String value, String type,
			Integer isFixed, Integer position) {
		super();
		this.key = key;
		this.sort = sort;
		this.value = value;
		this.type = type;
		this.isFixed = isFixed;
		this.position = position;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public Integer getSort() {
		return sort;
	}

	public void setSort(Integer sort) {
		this.sort = sort;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public Integer getIsFixed() {
		return isFixed;
	}

	public void setIsFixed(Integer isFixed) {
		this.isFixed = isFixed;
	}

}
