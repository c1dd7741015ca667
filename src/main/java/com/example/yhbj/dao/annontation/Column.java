package com.example.yhbj.dao.annontation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 
 * @ClassName: Column 
 * @Description: 标注一个成员变量对应数据库中的一个列
 *
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {
	// 指定数据表中对应的字段名
	public String value();
}
