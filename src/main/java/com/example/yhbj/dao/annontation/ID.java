/*
 * Runtime field annotation marking an entity's key; DAOImpl leaves autoincrement keys out of
 * written values and uses the key for update-by-Id.
 */
package com.example.yhbj.dao.annontation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 
 * @ClassName: ID 
 * @Description: 标注主键，及对应主键是否需要自增长
 *
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ID {
	public boolean autoincrement();
}
