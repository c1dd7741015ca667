/*
 * Holds the signed-in account's profile as plain fields with getters and setters, with no logic
 * between them. The int fields read 0 and the String fields read null until set. Nothing checks
 * codes or ranges, so any value a caller supplies is kept as it is.
 */
package com.example.yhbj.entity;

/**
 * 账号个人信息
 * */
public class User {

	private String CertID;
	private String DeptName;
	private String LoginName;
	private String MenuRight;
	/**
	 * MidecType, RoleId, SystemLevel, UnitType and UserType are ints held with no range check; 0
	 * is also what an unset one returns.
	 */
	private int MidecType;
	private String OpenSystem;
	private String PersonMobile;
	private int RoleId;
	private String ScoreStandard;
	private int SystemLevel;
	private String TitleName;
	/**
	 * UnitCode and UnitId are separate strings, so setting one leaves the other unchanged.
	 */
	private String UnitCode;
	private String UnitId;
	private String UnitName;
	private int UnitType;
	/**
	 * UserId and LoginName are independent strings; nothing here derives one from the other.
	 */
	private String UserId;
	private String UserName;
	private int UserType;
	private String PersonHeadAddress;//头像
	/**
	 * This is the only field in the class with a lower-case underscored name, so its accessors are
	 * getHospital_level and setHospital_level.
	 */
	private int hospital_level;

	public String getPersonHeadAddress() {
		return PersonHeadAddress;
	}
	/**
	 * Assigns without this because the parameter name differs from the field only in case; the
	 * same holds for the other capitalized setters.
	 */
	public void setPersonHeadAddress(String personHeadAddress) {
		PersonHeadAddress = personHeadAddress;
	}
	public String getCertID() {
		return CertID;
	}
	public void setCertID(String certID) {
		CertID = certID;
	}
	public String getDeptName() {
		return DeptName;
	}
	public void setDeptName(String deptName) {
		DeptName = deptName;
	}
	public String getLoginName() {
		return LoginName;
	}
	public void setLoginName(String loginName) {
		LoginName = loginName;
	}
	public String getMenuRight() {
		return MenuRight;
	}
	public void setMenuRight(String menuRight) {
		MenuRight = menuRight;
	}
	public int getMidecType() {
		return MidecType;
	}
	public void setMidecType(int midecType) {
		MidecType = midecType;
	}
	public String getOpenSystem() {
		return OpenSystem;
	}
	public void setOpenSystem(String openSystem) {
		OpenSystem = openSystem;
	}
	public String getPersonMobile() {
		return PersonMobile;
	}
	public void setPersonMobile(String personMobile) {
		PersonMobile = personMobile;
	}
	public int getRoleId() {
		return RoleId;
	}
	public void setRoleId(int roleId) {
		RoleId = roleId;
	}
	public String getScoreStandard() {
		return ScoreStandard;
	}
	public void setScoreStandard(String scoreStandard) {
		ScoreStandard = scoreStandard;
	}
	public int getSystemLevel() {
		return SystemLevel;
	}
	public void setSystemLevel(int systemLevel) {
		SystemLevel = systemLevel;
	}
	public String getTitleName() {
		return TitleName;
	}
	public void setTitleName(String titleName) {
		TitleName = titleName;
	}
	public String getUnitCode() {
		return UnitCode;
	}
	public void setUnitCode(String unitCode) {
		UnitCode = unitCode;
	}
	public String getUnitId() {
		return UnitId;
	}
	public void setUnitId(String unitId) {
		UnitId = unitId;
	}
	public String getUnitName() {
		return UnitName;
	}
	public void setUnitName(String unitName) {
		UnitName = unitName;
	}
	public int getUnitType() {
		return UnitType;
	}
	public void setUnitType(int unitType) {
		UnitType = unitType;
	}
	public String getUserId() {
		return UserId;
	}
	public void setUserId(String userId) {
		UserId = userId;
	}
	public String getUserName() {
		return UserName;
	}
	public void setUserName(String userName) {
		UserName = userName;
	}
	public int getUserType() {
		return UserType;
	}
	public void setUserType(int userType) {
		UserType = userType;
	}
	public int getHospital_level() {
		return hospital_level;
	}
	public void setHospital_level(int hospital_level) {
		this.hospital_level = hospital_level;
	}
	
}
