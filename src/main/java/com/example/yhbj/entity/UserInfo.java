/*
 * Holds a person's detail record as plain fields with getters and setters. It is Serializable and
 * every field is a String or an int, so default Java serialization writes all of them. Dates such
 * as birthday and add_time stay strings, and the int codes read 0 until set.
 */
package com.example.yhbj.entity;

import java.io.Serializable;

/**
 * 个人详情
 * */
public class UserInfo implements Serializable{

	/**
	 * The capitalized fields are assigned without this in their setters because each parameter
	 * differs from its field only in case.
	 */
	private String DeptName;
	private String EducationName;
	/**
	 * Organization_state, clause, hospital_duty, mducation, note_state and person_type are ints
	 * kept with no range check; 0 is both the unset value and a value a caller may set.
	 */
	private int Organization_state;
	private String TitleLevel;
	private String TitleName;
	private String Title_id;
	private String UnitName;
	private String add_time;
	/**
	 * Kept as the string that was set; nothing here parses or checks it as a date.
	 */
	private String birthday;
	/**
	 * cert_id and com_person_id are separate strings, and neither setter touches the other.
	 */
	private String cert_id;
	private int clause;
	private String com_person_id;
	private String dept_id;
	private int hospital_duty;
	private int mducation;
	private String mobile;
	private int note_state;
	private String person_name;
	private int person_type;
	/**
	 * sex is a free String, not an int code like person_type, so no set of allowed values is
	 * enforced.
	 */
	private String sex;
	/**
	 * Stored as given; nothing checks whether it is empty or well formed.
	 */
	private String photo;

	public String getPhoto() {
		return photo;
	}
	public void setPhoto(String photo) {
		this.photo = photo;
	}
	public String getDeptName() {
		return DeptName;
	}
	public void setDeptName(String deptName) {
		DeptName = deptName;
	}
	public String getEducationName() {
		return EducationName;
	}
	public void setEducationName(String educationName) {
		EducationName = educationName;
	}
	public int getOrganization_state() {
		return Organization_state;
	}
	public void setOrganization_state(int organization_state) {
		Organization_state = organization_state;
	}
	public String getTitleLevel() {
		return TitleLevel;
	}
	public void setTitleLevel(String titleLevel) {
		TitleLevel = titleLevel;
	}
	public String getTitleName() {
		return TitleName;
	}
	public void setTitleName(String titleName) {
		TitleName = titleName;
	}
	public String getTitle_id() {
		return Title_id;
	}
	public void setTitle_id(String title_id) {
		Title_id = title_id;
	}
	public String getUnitName() {
		return UnitName;
	}
	public void setUnitName(String unitName) {
		UnitName = unitName;
	}
	public String getAdd_time() {
		return add_time;
	}
	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}
	public String getBirthday() {
		return birthday;
	}
	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}
	public String getCert_id() {
		return cert_id;
	}
	public void setCert_id(String cert_id) {
		this.cert_id = cert_id;
	}
	public int getClause() {
		return clause;
	}
	public void setClause(int clause) {
		this.clause = clause;
	}
	public String getCom_person_id() {
		return com_person_id;
	}
	public void setCom_person_id(String com_person_id) {
		this.com_person_id = com_person_id;
	}
	public String getDept_id() {
		return dept_id;
	}
	public void setDept_id(String dept_id) {
		this.dept_id = dept_id;
	}
	public int getHospital_duty() {
		return hospital_duty;
	}
	public void setHospital_duty(int hospital_duty) {
		this.hospital_duty = hospital_duty;
	}
	public int getMducation() {
		return mducation;
	}
	public void setMducation(int mducation) {
		this.mducation = mducation;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public int getNote_state() {
		return note_state;
	}
	public void setNote_state(int note_state) {
		this.note_state = note_state;
	}
	public String getPerson_name() {
		return person_name;
	}
	public void setPerson_name(String person_name) {
		this.person_name = person_name;
	}
	public int getPerson_type() {
		return person_type;
	}
	public void setPerson_type(int person_type) {
		this.person_type = person_type;
	}
	public String getSex() {
		return sex;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	
}
