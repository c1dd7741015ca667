/*
 * Holds one news item for display: audit state, title, web address, photo, a row id, an
 * information id kept as text, an integer info type id, a subview string and a date. Its getters
 * and setters assign fields directly, with no parsing or checks.
 */
package com.example.yhbj.entity;

public class News {
	private String AuditState;
	private String Title;
	private String WebAddress;
	private String photo;
	/**
	 * rowId is an int but information_id is a String, so the two ids cannot be swapped for each
	 * other. An unset rowId reads as 0, while an unset information_id reads as null.
	 */
	private int rowId;
	private String information_id;
	private int info_type_Id;
	private String subview;
	/**
	 * The date stays an unparsed String, so any sorting or formatting by time must parse it first.
	 */
	private String date;
	public String getAuditState() {
		return AuditState;
	}
	public void setAuditState(String auditState) {
		AuditState = auditState;
	}
	public int getRowId() {
		return rowId;
	}
	public void setRowId(int rowId) {
		this.rowId = rowId;
	}
	public String getInformation_id() {
		return information_id;
	}
	public void setInformation_id(String information_id) {
		this.information_id = information_id;
	}
	public int getInfo_type_Id() {
		return info_type_Id;
	}
	public void setInfo_type_Id(int info_type_Id) {
		this.info_type_Id = info_type_Id;
	}
	
	public String getSubview() {
		return subview;
	}
	public void setSubview(String subview) {
		this.subview = subview;
	}
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		Title = title;
	}
	public String getWebAddress() {
		return WebAddress;
	}
	public void setWebAddress(String webAddress) {
		WebAddress = webAddress;
	}
	public String getPhoto() {
		return photo;
	}
	public void setPhoto(String photo) {
		this.photo = photo;
	}
	
	 
}
