package com.example.yhbj.dao;

import java.io.Serializable;
import java.util.List;

/**
 * Generic table access; every implementation method in DAOImpl closes the shared database after
 * its call.
 */
public interface DAO<T> {
	/**
	 * 实现插入
	 * 
	 * @param entity
	 *            待插入的Bean
	 * @return 插入是否成功
	 */
	public boolean insert(T entity);

	/**
	 * 实现数据更新
	 * 
	 * @param entity
	 *            待更新的Bean
	 * @return 更新是否成功
	 */
	public boolean update(T entity);

	/**
	 * 使用除主键外的其他字段作为条件来更新该实体
	 * 
	 * @param entity
	 *            需要更新的实体，包含了要用来更新的数据
	 * @param wherecolumn
	 *            较主键更新时的where后第一个字段
	 * @param whereparma
	 *            较主键更新时的where后第一个字段对应的数据
	 */
	public boolean update(T entity, String wherecolumn, String whereparma);

	/**
	 * 使用除主键外的其他字段作为条件来更新该实体
	 * 
	 * @param entity
	 *            需要更新的实体，包含了要用来更新的数据
	 * @param whereClause
	 *            较主键更新时的where后面的条件，可以使用?来传递参数
	 * @param whereArgs
	 *            较主键更新时的where后面的条件对应的参数列表
	 */
	public boolean update(T entity, String whereClause, String[] whereArgs);

	/**
	 * 根据主键进行数据删除
	 * 
	 * @param id
	 *            待删除的记录对应的主键
	 * @return 删除操作是否成功
	 */
	public boolean deleteById(Serializable id, String wherecolumn);

	/**
	 * 根据条件进行数据删除
	 * 
	 * @param whereClause
	 *            删除是where后面的条件，可以使用?来传递参数
	 * @param whereArgs
	 *            删除是where后面的条件对应的参数列表
	 * 
	 * @return 删除操作是否成功
	 */
	public boolean delete( String whereClause, String[] whereArgs);

	/**
	 * <span style="white-space:pre"> 根据主键查询对象，注意：1.对象必须存在无参的构造函数</span><br>
	 * 2.将主键的成员变量命名为“ID”
	 * 
	 * @param id
	 *            主键的值
	 * @return 与主键匹配的对象
	 */
	public T getById(Serializable id);

	/**
	 * <span style="white-space:pre"> 根据主键查询对象，注意：1.对象必须存在无参的构造函数</span><br>
	 * 2.将主键的成员变量命名为“ID”
	 * 
	 * @param id
	 *            主键的值
	 * @return 与主键匹配的对象
	 */
	public T getById(String wherecolumn, Serializable id);

	/**
	 * 获取表中数据的总条数
	 * 
	 * @return
	 */
	public int getCount();
	/**
	 * Returns the first row matching the selection, or null when none match.
	 */
	public  T getByObject( String selection,  String[] selectionArgs);
	/**
	 * 将数据表中的所有数据作为结果返回
	 * 
	 * @return 数据表对应的所有实体的列表
	 */
	public List<T> findAll();

	/**
	 * 根据指定的条件作为限制，获取部分数据
	 * 
	 * @param selection
	 *            条件，可以使用?传递参数
	 * @param selectionArgs
	 *            条件对应的参数列表
	 * @return 满足条件的实体对象列表
	 */
	public List<T> findPart(String selection, String[] selectionArgs);
	/**
	 * 实现条件查询
	 * 
	 * @param columns
	 *            查询字段：如果需要查询所有字段，则此字段设置成null
	 * @param selection
	 *            查询的条件：如果不需要进行条件查询，设置成null
	 * @param selectionArgs
	 *            查询条件对应的参数列表
	 * @param groupBy
	 *            分组属性：如果不需要进行分组查询，设置成null
	 * @param having
	 *            分组过滤：分组后的过滤条件，如果之前不存在group by，此字段可以忽略
	 * @param orderBy
	 *            排序字段：如果不需要排序，可以设置成null
	 * @return 符合条件的对象序列
	 */
	public List<T> findPart(String[] columns, String selection,
			String[] selectionArgs, String groupBy, String having,
			String orderBy);
}
