/*
 * Runtime class annotation naming an entity's table; DAOImpl reads it from a fresh entity instance
 * for each query, insert, update and delete.
 */
package com.example.yhbj.dao.annontation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 
 * @ClassName: TableName 
 * @Description: 标注类型Bean对应的数据表的名字
 *
 */

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface TableName {	
	public String value() ;
}
