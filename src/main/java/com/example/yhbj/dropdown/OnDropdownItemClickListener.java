/*
 * Subtype of AdapterView.OnItemClickListener that adds no methods of its own.
 */
package com.example.yhbj.dropdown;

import android.widget.AdapterView;

public interface OnDropdownItemClickListener extends AdapterView.OnItemClickListener{
	
}
