/*
 * Pairs one credit level with the list of Detail items under it; both are set through plain
 * setters, and details stays null until one is given.
 */
package com.example.yhbj.entity;

import java.util.List;

/**
 * 学分详细情况分组：一个学分级别及其下的项目
 * */
public class CreditDetail {

	private int score_level;
	private List<Detail> details;

	public int getScore_level() {
		return score_level;
	}
	public void setScore_level(int score_level) {
		this.score_level = score_level;
	}
	public List<Detail> getDetails() {
		return details;
	}
	public void setDetails(List<Detail> details) {
		this.details = details;
	}
}
