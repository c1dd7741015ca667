/*
 * SQLite schema constants: the database file name that DAOImpl opens from the app's files
 * directory, the schema version, the Id column name matched by DAOImpl's key-based update and
 * getById, and the NewsCategory table with its columns.
 */
package com.example.yhbj.dao;

public class SQLHelper {
	// 数据库名字
	public static final String DB_NAME = "cme.db";

	// 当前数据库的版本
	public static final int VERSION = 1;
	//公共列
	public static final String Id="Id";
	
	//NewsCategory列
	public static final String NewsCategory_Type="type";
	public static final String NewsCategory_key="key";
	public static final String NewsCategory_value="value";
	public static final String NewsCategory_isFixed="isFixed";
	public static final String NewsCategory_sort="sort";
	public static final String NewsCategory_isFourFixed="isFourFixed";
	public static final String NewsCategory_position="position";
	//NewsCategory表
	public static final String TABLE_NEWSCATEGORY="NewsCategory";

}
