/*
 * Generic SQLite data access driven by reflection: an entity names its table with @TableName, maps
 * fields to columns with @Column and marks its key with @ID, and a concrete subclass fixes T by
 * extending DAOImpl<Entity>. Writes turn annotated fields into ContentValues through
 * fillContentValues, and reads build a fresh T per cursor row with getInstance and fill it with
 * fillInstance. The constructor opens one database handle and every public operation closes it in
 * its finally block, so each instance serves one operation. Errors are caught and come back as
 * false, 0, null or an empty list instead of being thrown.
 */
package com.example.yhbj.dao.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.example.yhbj.dao.DAO;
import com.example.yhbj.dao.SQLHelper;
import com.example.yhbj.dao.annontation.Column;
import com.example.yhbj.dao.annontation.ID;
import com.example.yhbj.dao.annontation.TableName;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @ClassName: DAOImpl
 * @Description: 对DAO的实现
 * 
 */

public abstract class DAOImpl<T> implements DAO<T> {

	protected Context context;
	/**
	 * Opened once in the constructor and closed by whichever operation runs first; ChannelDaoImpl
	 * uses it directly and closes it the same way.
	 */
	protected SQLiteDatabase database;

	public DAOImpl(Context context) {
		this.context = context;
		// Opens an existing database file at a fixed path in the app's files directory;
		// OPEN_READWRITE has no create flag, so the file must already exist or this constructor
		// throws.
		database = SQLiteDatabase.openDatabase("/data/data/com.example.yhbj.cme/files/"
				+ SQLHelper.DB_NAME, null, SQLiteDatabase.OPEN_READWRITE);
	}

	@Override
	public boolean deleteById(Serializable id, String wherecolumn) {
		boolean flg = false;

		try {
			int count;
			try {
				// wherecolumn is concatenated into the SQL as "<wherecolumn>=?" and must be a real
				// column name, while id.toString() is bound as the argument; e.g. wherecolumn
				// "key" and id 5 give key=? with argument "5".
				count = database.delete(getTableName(), wherecolumn + "=?",
						new String[] { id.toString() });
			} catch (IllegalStateException ie) {
				ie.printStackTrace();
				return false;
			} catch (SQLException e) {
				e.printStackTrace();
				return false;
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
			// delete returns the number of rows removed, so no matching row gives false, the same
			// as an error.
			if (count > 0) {
				flg = true;
			}
		} finally {
			if (database != null) {
				database.close();
			}
		}

		return flg;
	}

	@Override
	public boolean delete(String whereClause, String[] whereArgs) {

		boolean flg = false;

		try {
			int count;
			try {
				// A null whereClause deletes every row of the table, and the result is then true
				// whenever the table had rows.
				count = database.delete(getTableName(), whereClause, whereArgs);
			} catch (IllegalStateException ie) {
				ie.printStackTrace();
				return false;
			} catch (SQLException e) {
				e.printStackTrace();
				return false;
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
			if (count > 0) {
				flg = true;
			}
		} finally {
			if (database != null) {
				database.close();
			}
		}

		return flg;
	}

	public List<T> findBySql(String sql, String[] selectionArgs) {
		Cursor cursor = null;
		List<T> result = new ArrayList<>();
		try {
			cursor = database.rawQuery(sql, selectionArgs);
			while (cursor.moveToNext()) {
				T instance = getInstance();
				fillInstance(cursor, instance);
				result.add(instance);
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (database != null) {
				database.close();
			}
		}
		return result;
	}

	@Override
	public List<T> findAll() {
		Cursor cursor = null;
		List<T> result = new ArrayList<>();
		try {
			// Reads every column of every row; if a failure occurs partway, the rows already built
			// are still returned, so the list may be empty or partial.
			cursor = database.query(getTableName(), null, null, null, null,
					null, null);
			while (cursor.moveToNext()) {
				T instance = getInstance();
				fillInstance(cursor, instance);
				result.add(instance);
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (database != null) {
				database.close();
			}
		}
		return result;
	}

	@Override
	public List<T> findPart(String selection, String[] selectionArgs) {
		Cursor cursor = null;
		List<T> result = new ArrayList<>();
		try {
			// A null selection returns all rows; each ? in selection is bound in order from
			// selectionArgs.
			cursor = database.query(getTableName(), null, selection,
					selectionArgs, null, null, null);
			while (cursor.moveToNext()) {
				T instance = getInstance();
				fillInstance(cursor, instance);
				result.add(instance);
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (database != null) {
				database.close();
			}
		}
		return result;
	}

	@Override
	public List<T> findPart(String[] columns, String selection,
			String[] selectionArgs, String groupBy, String having,
			String orderBy) {
		Cursor cursor = null;
		List<T> result = new ArrayList<>();
		try {
			// fillInstance looks fields up by column name, so fields whose columns are not among
			// the selected columns get no value from this query.
			cursor = database.query(getTableName(), columns, selection,
					selectionArgs, groupBy, having, orderBy);
			while (cursor.moveToNext()) {
				T instance = getInstance();
				fillInstance(cursor, instance);
				result.add(instance);
			}

		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (database != null) {
				database.close();
			}
		}
		return result;
	}

	protected void fillInstance(Cursor cursor, T instance) {
		Class<?> cls = instance.getClass();
		Field[] fields = cls.getDeclaredFields();
		for (Field field : fields) {
			field.setAccessible(true);
			Column annotation = field.getAnnotation(Column.class);
			if (annotation != null) {
				int columnIndex = cursor.getColumnIndex(annotation.value());
				try {
					// 判断当前成员变量的类型
					String type = field.getType().getSimpleName();
					if ("String".equals(type)) {
						field.set(instance, cursor.getString(columnIndex));
					}
					if ("int".equals(type) || "Integer".equals(type)) {
						field.set(instance, cursor.getInt(columnIndex));

					}

					if ("long".equals(type) || "Long".equals(type)) {
						field.set(instance, cursor.getLong(columnIndex));
					}
				} catch (Exception e) {

				}
			}
		}

	}

	@Override
	public boolean insert(T entity) {
		ContentValues values = new ContentValues();
		// Every written value is the field's toString text, keyed by its @Column name.
		fillContentValues(entity, values);
		boolean flag = false;
		try {
			long query = 0;
			try {
				query = database.insert(getTableName(), null, values);
			} catch (SQLException e) {
				e.printStackTrace();
				return false;
			} catch (IllegalStateException ie) {
				ie.printStackTrace();
				return false;
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}

			// insert returns the new row id, or -1 when it fails, so any other value counts as
			// success.
			if (query != -1) {
				flag = true;
			}
		} finally {
			if (database != null) {
				database.close();
			}
		}
		return flag;
	}

	private void fillContentValues(T entity, ContentValues values) {
		Class<?> cls = entity.getClass();
		Field[] fields = cls.getDeclaredFields();

		for (Field field : fields) {
			field.setAccessible(true);
			Column annotation = field.getAnnotation(Column.class);
			if (annotation != null) {
				String key = annotation.value();
				// 是否为主键
				ID id = field.getAnnotation(ID.class);
				if (id != null) {
					// An autoincrement key is left out, so SQLite assigns it on insert and update
					// never rewrites it; a key set by hand is written like any other column.
					if (!id.autoincrement()) {
						String value = "";
						try {
							value = field.get(entity).toString();
						} catch (Exception e) {
						}
						values.put(key, value);

					}
				} else {
					// A null field makes toString throw and the exception is swallowed, so the
					// column is omitted rather than set to SQL NULL; on update it keeps its stored
					// value.
					try {
						String value = field.get(entity).toString();
						values.put(key, value);
					} catch (Exception e) {
					}
				}

			}
		}

	}

	@Override
	public boolean update(T entity) {
		ContentValues values = new ContentValues();
		fillContentValues(entity, values);
		boolean flag = false;
		try {
			int query = 0;
			try {
				// Matches rows on the literal column Id, bound to the text of the entity's @ID
				// field from getIDValue, so this overload suits only tables whose key column is
				// named Id.
				query = database.update(getTableName(), values, "Id=?",
						new String[] { getIDValue(entity) });
			} catch (IllegalStateException ie) {
				ie.printStackTrace();
				return false;
			} catch (SQLException e) {
				e.printStackTrace();
				return false;
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}

			// update returns the number of rows changed, so no matching row is reported as false.
			if (query > 0) {
				flag = true;

			}
		} finally {
			if (database != null) {
				database.close();
			}
		}
		return flag;
	}

	@Override
	public boolean update(T entity, String wherecolumn, String whereparma) {

		ContentValues values = new ContentValues();
		fillContentValues(entity, values);
		boolean flag = false;
		try {
			int query = 0;
			try {
				// As in deleteById, wherecolumn is spliced into the SQL and whereparma is bound as
				// its only argument.
				query = database.update(getTableName(), values, wherecolumn
						+ "=?", new String[] { whereparma });
			} catch (IllegalStateException ie) {
				ie.printStackTrace();
				return false;
			} catch (SQLException e) {
				e.printStackTrace();
				return false;
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}

			if (query > 0) {
				flag = true;

			}
		} finally {
			if (database != null) {
				database.close();
			}
		}
		return flag;
	}

	@Override
	public boolean update(T entity, String whereClause, String[] whereArgs) {

		ContentValues values = new ContentValues();
		fillContentValues(entity, values);
		boolean flag = false;
		try {
			int query = 0;
			try {
				// The caller writes the whole WHERE clause with ? placeholders; a null clause
				// updates every row.
				query = database.update(getTableName(), values, whereClause,
						whereArgs);
			} catch (IllegalStateException ie) {
				ie.printStackTrace();
				return false;
			} catch (SQLException e) {
				e.printStackTrace();
				return false;
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}

			if (query > 0) {
				flag = true;

			}
		} finally {
			if (database != null) {
				database.close();
			}
		}
		return flag;
	}

	private String getIDValue(T entity) {
		Class<?> cls = entity.getClass();
		Field[] fields = cls.getDeclaredFields();
		for (Field field : fields) {
			field.setAccessible(true);
			ID id = field.getAnnotation(ID.class);
			if (id != null) {
				try {
					return field.get(entity).toString();
				} catch (Exception e) {
				}
			}
		}
		return null;
	}

	private String getTableName() {

		// 从实体类的TableName注解获取表名
		TableName tableName = getInstance().getClass().getAnnotation(
				TableName.class);
		if (tableName != null) {
			return tableName.value();
		}
		return "";
	}

	/**
	 * Resolves T from the runtime class's generic superclass. For ChannelDaoImpl, which extends
	 * DAOImpl<NewsCategory>, the first type argument is NewsCategory, and a new one is built with
	 * its no-argument constructor. A class that extends ChannelDaoImpl, or a raw subclass, sees a
	 * non-parameterized superclass and gets null, and so does an entity without an accessible
	 * no-argument constructor.
	 */
	@SuppressWarnings("unchecked")
	public T getInstance() {
		Type superclass = super.getClass().getGenericSuperclass();
		if (superclass == null) {
			return null;
		}
		if (!(superclass instanceof ParameterizedType)) {
			return null;
		}
		Class<T> entityClass = (Class<T>) ((ParameterizedType) superclass)
				.getActualTypeArguments()[0];
		try {
			return entityClass.newInstance();

		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Exposes the shared handle, which is already closed once any operation on this instance has
	 * run.
	 */
	public SQLiteDatabase getDb() {
		return database;
	}

	@Override
	public T getById(Serializable id) {

		Cursor cursor = null;
		List<T> result = new ArrayList<>();
		try {
			// Matches the literal column Id against the key's text; all matches are built, but
			// only the first is returned, and null is returned when none match or the query fails.
			cursor = database.query(getTableName(), null, "Id=?",
					new String[] { id + "" }, null, null, null);
			while (cursor.moveToNext()) {
				T instance = getInstance();
				fillInstance(cursor, instance);
				result.add(instance);
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (database != null) {
				database.close();
			}
		}
		if (result.size() > 0) {
			return result.get(0);
		}
		return null;
	}

	@Override
	public T getById(String wherecolumn, Serializable id) {
		Cursor cursor = null;
		List<T> result = new ArrayList<>();
		try {
			// Same as the Id lookup but on a given column concatenated into the SQL; e.g.
			// wherecolumn "key" with id 5 queries key=? with "5".
			cursor = database.query(getTableName(), null, wherecolumn + "=?",
					new String[] { id + "" }, null, null, null);
			while (cursor.moveToNext()) {
				T instance = getInstance();
				fillInstance(cursor, instance);
				result.add(instance);
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (database != null) {
				database.close();
			}
		}
		if (result.size() > 0) {
			return result.get(0);
		}
		return null;
	}

	/**
	 * Returns the first row matching an arbitrary selection, or null; every match is still read
	 * and built before the first one is taken.
	 */
	@Override
	public T getByObject(String selection, String[] selectionArgs) {
		Cursor cursor = null;
		List<T> result = new ArrayList<>();
		try {
			cursor = database.query(getTableName(), null, selection,
					selectionArgs, null, null, null);
			while (cursor.moveToNext()) {
				T instance = getInstance();
				fillInstance(cursor, instance);
				result.add(instance);
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (database != null) {
				database.close();
			}
		}
		if (result.size() > 0) {
			return result.get(0);
		}
		return null;
	}

	@Override
	public int getCount() {
		int count = 0;
		Cursor cursor = null;
		try {
			// The table name is concatenated into the SQL, and the single count(*) value is read
			// from the first row; count stays 0 if the query fails.
			cursor = database.rawQuery(
					"select count(*) from " + getTableName(), null);
			if (cursor.moveToNext()) {
				count = cursor.getInt(0);
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (database != null) {
				database.close();
			}
		}

		return count;
	}

}
