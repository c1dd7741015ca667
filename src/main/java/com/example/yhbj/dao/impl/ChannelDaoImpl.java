/*
 * Adds an existence check for NewsCategory rows to the reflection-based DAO. getTab counts the
 * rows matching the caller's selection and returns true when at least one exists. A query error
 * counts as no match, and the shared database is closed afterwards.
 */
package com.example.yhbj.dao.impl;

import android.content.Context;
import android.database.Cursor;

import com.example.yhbj.dao.ChannelDao;
import com.example.yhbj.dao.SQLHelper;
import com.example.yhbj.entity.NewsCategory;

public class ChannelDaoImpl extends DAOImpl<NewsCategory> implements
		ChannelDao {

	public ChannelDaoImpl(Context context) {
		super(context);
	}

	@Override
	public boolean getTab(String selection, String[] selectionArgs) {

		Cursor cursor = null;
		int count =0;
		try {
			// 查询key是否存在
			cursor = database.query(false, SQLHelper.TABLE_NEWSCATEGORY, null, selection,selectionArgs, null, null, null,null);
			count = cursor.getCount();
		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (database != null) {
				database.close();

			}
		}
		if (count == 0) {
			return false;
		} else {
			return true;
		}

	}

}
