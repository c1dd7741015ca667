/*
 * Plain holder for a person's credit record. It holds an auditing unit and a check state, and a
 * cost whose payment status and method are each kept both as an int code and as a name. It also
 * has a standard year, unit, department and title names, a total score and period, three class
 * amounts, two standards values with two not-pass reasons, and a certificate number. It has only
 * getters and setters that assign directly and, unlike CreditTotal and Detail, it does not
 * implement Serializable.
 */
package com.example.yhbj.entity;

public class MyCredit {
	 private String  audit_unit;
	 private String  check_state;
	 /**
	  * Cost, HasPayName, PayWay, HasPay, PayWayName, AllScore and AllPeriod start with a capital
	  * letter, so their setters assign them without "this", while the lowercase fields use "this".
	  */
	 private double Cost;
	 private String HasPayName;
	 /**
	  * PayWay and HasPay hold int codes, and PayWayName and HasPayName hold names for them. No
	  * setter updates the other field of its pair, so a caller changing a code must also set its
	  * name.
	  */
	 private int PayWay;
	 private int HasPay;
	 private String PayWayName;
	 private int standard_year;
	 private String unit_name;
	 private String dept_name;
	 private String title_name;
	 private double AllScore;
	 private double AllPeriod;
	 private double class1;
	 private double class2;
	 private double class3;
	 /**
	  * is_standards and is_standards2 are Strings, not booleans, and this class never reads them
	  * or links them to the not-pass reasons.
	  */
	 private String is_standards;
	 private String is_standards2;
	 private String notpass_reson;
	 private String notpass_reson2;
	 private String certificate_number;
	 
	 
	public String getAudit_unit() {
		return audit_unit;
	}
	public void setAudit_unit(String audit_unit) {
		this.audit_unit = audit_unit;
	}
	public String getCheck_state() {
		return check_state;
	}
	public void setCheck_state(String check_state) {
		this.check_state = check_state;
	}
	public double getCost() {
		return Cost;
	}
	public void setCost(double cost) {
		Cost = cost;
	}
	public String getHasPayName() {
		return HasPayName;
	}
	public void setHasPayName(String hasPayName) {
		HasPayName = hasPayName;
	}
	public int getPayWay() {
		return PayWay;
	}
	public void setPayWay(int payWay) {
		PayWay = payWay;
	}
	public int getHasPay() {
		return HasPay;
	}
	public void setHasPay(int hasPay) {
		HasPay = hasPay;
	}
	public String getPayWayName() {
		return PayWayName;
	}
	public void setPayWayName(String payWayName) {
		PayWayName = payWayName;
	}
	public int getStandard_year() {
		return standard_year;
	}
	public void setStandard_year(int standard_year) {
		this.standard_year = standard_year;
	}
	public String getUnit_name() {
		return unit_name;
	}
	public void setUnit_name(String unit_name) {
		this.unit_name = unit_name;
	}
	public String getDept_name() {
		return dept_name;
	}
	public void setDept_name(String dept_name) {
		this.dept_name = dept_name;
	}
	public String getTitle_name() {
		return title_name;
	}
	public void setTitle_name(String title_name) {
		this.title_name = title_name;
	}
	public double getAllScore() {
		return AllScore;
	}
	public void setAllScore(double allScore) {
		AllScore = allScore;
	}
	public double getAllPeriod() {
		return AllPeriod;
	}
	public void setAllPeriod(double allPeriod) {
		AllPeriod = allPeriod;
	}
	public double getClass1() {
		return class1;
	}
	public void setClass1(double class1) {
		this.class1 = class1;
	}
	public double getClass2() {
		return class2;
	}
	public void setClass2(double class2) {
		this.class2 = class2;
	}
	public double getClass3() {
		return class3;
	}
	public void setClass3(double class3) {
		this.class3 = class3;
	}
	public String getIs_standards() {
		return is_standards;
	}
	public void setIs_standards(String is_standards) {
		this.is_standards = is_standards;
	}
	public String getIs_standards2() {
		return is_standards2;
	}
	public void setIs_standards2(String is_standards2) {
		this.is_standards2 = is_standards2;
	}
	public String getNotpass_reson() {
		return notpass_reson;
	}
	public void setNotpass_reson(String notpass_reson) {
		this.notpass_reson = notpass_reson;
	}
	public String getNotpass_reson2() {
		return notpass_reson2;
	}
	public void setNotpass_reson2(String notpass_reson2) {
		this.notpass_reson2 = notpass_reson2;
	}
	public String getCertificate_number() {
		return certificate_number;
	}
	public void setCertificate_number(String certificate_number) {
		this.certificate_number = certificate_number;
	}
	 
	 

}
