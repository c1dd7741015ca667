/*
 * Pairs a numeric year with a display name; Year reads 0 and YearName reads null until their
 * setters run.
 */
package com.example.yhbj.entity;

/**
 * 学习记录年份
 * */
public class PXRecordYear {

	private int Year;
	private String YearName;
	
	public String getYearName() {
		return YearName;
	}
	public void setYearName(String yearName) {
		YearName = yearName;
	}
	public int getYear() {
		return Year;
	}
	public void setYear(int year) {
		Year = year;
	}
}
