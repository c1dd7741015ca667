/*
 * Holds one study-attendance record for a person as plain fields with getters and setters, with no
 * parsing, validation or logic. Dates stay as the strings they were set with. period and score are
 * doubles that read 0.0 until set, so an unset value can't be told from a real zero.
 */
package com.example.yhbj.entity;

/**
 * 参加学习情况
 * */
public class PXRecord {

	private String cert_id;//编号
	private String com_person_id;//人员ID
	private double period;//学时
	private String pos_time;//登记学分日期
	private String proj_id;//会议编号
	private String proj_name;//项目名称
	/**
	 * proj_no is stored apart from proj_id, and neither setter touches the other.
	 */
	private String proj_no;
	private double score;//学分
	private String study_date;//学习日期
	private String punch_state;//签到状态
	/**
	 * The capitalized fields are assigned without this because each setter's parameter differs
	 * from its field only in case, so it doesn't shadow the field.
	 */
	private String ProjectType;//学时性质
	private String ScoreLevel;//学分层次
	private String ScoreTypeChild;//学分类型
	/**
	 * Only the state value is kept here; its display name sits in StateName, and setting one never
	 * updates the other.
	 */
	private String pos_state;//登记学分状态
	/**
	 * Stored as given, like the other date strings; nothing checks its format.
	 */
	private    String audit_date;

	
	public String getPos_state() {
		return pos_state;
	}
	public void setPos_state(String pos_state) {
		this.pos_state = pos_state;
	}
	public String getAudit_date() {
		return audit_date;
	}
	public void setAudit_date(String audit_date) {
		this.audit_date = audit_date;
	}

	
	public String getProjectType() {
		return ProjectType;
	}
	public void setProjectType(String projectType) {
		ProjectType = projectType;
	}
	public String getScoreLevel() {
		return ScoreLevel;
	}
	public void setScoreLevel(String scoreLevel) {
		ScoreLevel = scoreLevel;
	}
	public String getScoreTypeChild() {
		return ScoreTypeChild;
	}
	public void setScoreTypeChild(String scoreTypeChild) {
		ScoreTypeChild = scoreTypeChild;
	}
	public String getCert_id() {
		return cert_id;
	}
	public void setCert_id(String cert_id) {
		this.cert_id = cert_id;
	}
	public String getCom_person_id() {
		return com_person_id;
	}
	public void setCom_person_id(String com_person_id) {
		this.com_person_id = com_person_id;
	}
	public double getPeriod() {
		return period;
	}
	public void setPeriod(double period) {
		this.period = period;
	}
	public String getPos_time() {
		return pos_time;
	}
	public void setPos_time(String pos_time) {
		this.pos_time = pos_time;
	}
	public String getProj_id() {
		return proj_id;
	}
	public void setProj_id(String proj_id) {
		this.proj_id = proj_id;
	}
	public String getProj_name() {
		return proj_name;
	}
	public void setProj_name(String proj_name) {
		this.proj_name = proj_name;
	}
	public String getProj_no() {
		return proj_no;
	}
	public void setProj_no(String proj_no) {
		this.proj_no = proj_no;
	}
	public double getScore() {
		return score;
	}
	public void setScore(double score) {
		this.score = score;
	}
	public String getStudy_date() {
		return study_date;
	}
	public void setStudy_date(String study_date) {
		this.study_date = study_date;
	}
	public String getPunch_state() {
		return punch_state;
	}
	public void setPunch_state(String punch_state) {
		this.punch_state = punch_state;
	}
	private String StateName;//登记学分状态名称
	
	public String getStateName() {
		return StateName;
	}
	public void setStateName(String stateName) {
		StateName = stateName;
	}
	
	
}
