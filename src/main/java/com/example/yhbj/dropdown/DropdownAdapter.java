/*
 * Extends ListAdapter with a title string for each position.
 */
package com.example.yhbj.dropdown;

import android.widget.ListAdapter;

public interface DropdownAdapter extends ListAdapter{
	
	public String getTitleString(int position);

}
