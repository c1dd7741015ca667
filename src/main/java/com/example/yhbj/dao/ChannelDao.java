package com.example.yhbj.dao;

import com.example.yhbj.entity.NewsCategory;

/**
 * DAO for NewsCategory rows with an extra existence check.
 */
public interface ChannelDao extends DAO<NewsCategory>{
	/**
	 * 判断数据库中是否存在此条数据
	 * @param selection 条件
	 * @param selectionArgs 参数
	 * @return
	 */
	public boolean getTab(String selection, String[] selectionArgs);
}
