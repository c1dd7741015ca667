/*
 * Pairs a single CreditTotal with a list of them. The setters store the given references as they
 * are, so a caller and this object share the same list. Unlike CreditTotal, it does not implement
 * Serializable.
 */
package com.example.yhbj.entity;

import java.util.List;

public class CreditTotals {
   private CreditTotal creditTotal;
   private List <CreditTotal> creditTotals;
	
	public CreditTotal getCreditTotal() {
	   return creditTotal;
	}
	public void setCreditTotal(CreditTotal creditTotal) {
		this.creditTotal = creditTotal;
	}
	public List<CreditTotal> getCreditTotals() {
		return creditTotals;
	}
	public void setCreditTotals(List<CreditTotal> creditTotals) {
		this.creditTotals = creditTotals;
	}
	
}
