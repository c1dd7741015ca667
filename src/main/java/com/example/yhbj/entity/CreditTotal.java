/*
 * Serializable holder for one credit summary row: two order ids, a period and a score as doubles,
 * and names for the score's child and level categories. It has no logic; each field has a getter
 * and a setter that assigns it directly, without checks.
 */
package com.example.yhbj.entity;

import java.io.Serializable;

public class CreditTotal implements Serializable{
	/**
	 * Both id fields start with a capital letter, so their setters assign them without "this".
	 */
	private int MorderID;
	private int SorderID;
	private double period;
	private double score;
	private String scoreChildName;
	private String scoreLevelName;
	public int getMorderID() {
		return MorderID;
	}
	public void setMorderID(int morderID) {
		MorderID = morderID;
	}
	
	public int getSorderID() {
		return SorderID;
	}
	public void setSorderID(int sorderID) {
		SorderID = sorderID;
	}
	public double getPeriod() {
		return period;
	}
	public void setPeriod(double period) {
		this.period = period;
	}
	public double getScore() {
		return score;
	}
	public void setScore(double score) {
		this.score = score;
	}
	public String getScoreChildName() {
		return scoreChildName;
	}
	public void setScoreChildName(String scoreChildName) {
		this.scoreChildName = scoreChildName;
	}
	public String getScoreLevelName() {
		return scoreLevelName;
	}
	public void setScoreLevelName(String scoreLevelName) {
		this.scoreLevelName = scoreLevelName;
	}
	
	
}
