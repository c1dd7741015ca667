/*
 * Holds one credit check result: a name, a pass flag and a case text.
 */
package com.example.yhbj.entity;

public class CreditVerify {
  private String Name;
  /**
   * Starts as false until setIsPass is called; the getter is named isPass.
   */
  private boolean isPass;
  private String verifyCase;
	
	public String getName() {
		return Name;
	}
	public boolean isPass() {
		return isPass;
	}
	public void setIsPass(boolean isPass) {
		this.isPass = isPass;
	}
	public String getVerifyCase() {
		return verifyCase;
	}
	public void setVerifyCase(String verifyCase) {
		this.verifyCase = verifyCase;
	}
	public void setName(String name) {
		Name = name;
	}
	
}
