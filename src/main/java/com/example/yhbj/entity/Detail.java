/*
 * Serializable record of one project entry. It holds text identifiers and names, a study date, a
 * certificate number, integer codes for check state, hold type, knowledge, score level, project
 * type and child score type, and double period and score values. Its accessors read and write
 * fields directly, with no validation.
 */
package com.example.yhbj.entity;

import java.io.Serializable;

public class Detail implements Serializable{
	private String proj_id;
	private String proj_no;
	private String proj_name;
	private String role_name;
	private String study_date;
	/**
	 * HoldTypeName, KnowledgeName and ProjectType are text fields beside the integer codes
	 * hold_type, knowledge_id and proj_type. Nothing here keeps a name in step with its code, so a
	 * caller changing a code must set the matching name as well.
	 */
	private String HoldTypeName;
	private String KnowledgeName;
	private String ProjectType;
	private String certificate_number;
	private int nper;
	/**
	 * check_state is an int here but a String in MyCredit, so the two values cannot be assigned to
	 * each other directly.
	 */
	private int check_state;
	private int hold_type;
	private int knowledge_id;
	private int score_level;
	private int proj_type;
	public int getProj_type() {
		return proj_type;
	}
	public void setProj_type(int proj_type) {
		this.proj_type = proj_type;
	}
	public String getProjID() {
		return proj_id;
	}
	public void setProjID(String projID) {
	}
	public String getHoldTypeName() {
		return HoldTypeName;
	}
	public void setHoldTypeName(String holdTypeName) {
		HoldTypeName = holdTypeName;
	}
	public String getKnowledgeName() {
		return KnowledgeName;
	}
	public void setKnowledgeName(String knowledgeName) {
		KnowledgeName = knowledgeName;
	}
	
	public String getProjectType() {
		return ProjectType;
	}
	public void setProjectType(String projectType) {
		ProjectType = projectType;
	}
	public String getCertificate_number() {
		return certificate_number;
	}
	public void setCertificate_number(String certificate_number) {
		this.certificate_number = certificate_number;
	}
	public int getCheck_state() {
		return check_state;
	}
	public void setCheck_state(int check_state) {
		this.check_state = check_state;
	}
	public int getHold_type() {
		return hold_type;
	}
	public void setHold_type(int hold_type) {
		this.hold_type = hold_type;
	}
	public int getKnowledge_id() {
		return knowledge_id;
	}
	public void setKnowledge_id(int knowledge_id) {
		this.knowledge_id = knowledge_id;
	}
	public int getNper() {
		return nper;
	}
	public void setNper(int nper) {
		this.nper = nper;
	}
	public double getPeriod() {
		return period;
	}
	public void setPeriod(double period) {
		this.period = period;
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
	public String getRole_name() {
		return role_name;
	}
	public void setRole_name(String role_name) {
		this.role_name = role_name;
	}
	public double getScore() {
		return score;
	}
	public void setScore(double score) {
		this.score = score;
	}
	public int getScore_level() {
		return score_level;
	}
	public void setScore_level(int score_level) {
		this.score_level = score_level;
	}
	public int getScore_type_child() {
		return score_type_child;
	}
	public void setScore_type_child(int score_type_child) {
		this.score_type_child = score_type_child;
	}
	public String getStudy_date() {
		return study_date;
	}
	public void setStudy_date(String study_date) {
		this.study_date = study_date;
	}
	/**
	 * These fields are declared after the accessors that use them. Java allows this, because field
	 * order in a class does not limit access from its methods.
	 */
	private double period;
	private double score;
	private int score_type_child;
}
