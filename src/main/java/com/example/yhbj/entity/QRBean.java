/*
 * Bundles the eight string values of one attendance upload behind getters and setters; every field
 * stays null until its setter is called.
 */
package com.example.yhbj.entity;

/**
 * 考勤上传数据；Gson 按字段名写成 JSON
 * */
public class QRBean {

	private String personID;
	/**
	 * Latitude and longitude are kept as text, so their format and precision are whatever the
	 * caller sets.
	 */
	private String latitude;
	private String longitude;
	private String twoDimension;
	private String versionId;
	private String address;
	/**
	 * With Gson's default settings a field still null is left out of the JSON rather than written
	 * as null.
	 */
	private String clear_text;
	private String secret_text;

	public String getPersonID() {
		return personID;
	}
	public void setPersonID(String personID) {
		this.personID = personID;
	}
	public String getLatitude() {
		return latitude;
	}
	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}
	public String getLongitude() {
		return longitude;
	}
	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
	public String getTwoDimension() {
		return twoDimension;
	}
	public void setTwoDimension(String twoDimension) {
		this.twoDimension = twoDimension;
	}
	public String getVersionId() {
		return versionId;
	}
	public void setVersionId(String versionId) {
		this.versionId = versionId;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getClear_text() {
		return clear_text;
	}
	public void setClear_text(String clear_text) {
		this.clear_text = clear_text;
	}
	public String getSecret_text() {
		return secret_text;
	}
	public void setSecret_text(String secret_text) {
		this.secret_text = secret_text;
	}
}
