/*
 * Adapts a string ArrayAdapter to the DropdownAdapter contract, so a plain array or list of
 * strings can back a dropdown. Each constructor passes its arguments unchanged to the matching
 * ArrayAdapter constructor.
 */
package com.example.yhbj.dropdown;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

public class ArrayDropdownAdapter extends ArrayAdapter<String> implements DropdownAdapter{

	public ArrayDropdownAdapter(Context context, int resource) {
		super(context, resource);
	}

	public ArrayDropdownAdapter(Context context, int resource,
			int textViewResourceId) {
		super(context, resource, textViewResourceId);
	}

	public ArrayDropdownAdapter(Context context, int resource, String[] objects) {
		super(context, resource, objects);
	}

	public ArrayDropdownAdapter(Context context, int resource,
			int textViewResourceId, String[] objects) {
		super(context, resource, textViewResourceId, objects);
	}

	public ArrayDropdownAdapter(Context context, int resource,
			List<String> objects) {
		super(context, resource, objects);
	}

	public ArrayDropdownAdapter(Context context, int resource,
			int textViewResourceId, List<String> objects) {
		super(context, resource, textViewResourceId, objects);
	}

	
	/**
	 * Returns the item at the given position as its title, so a row's title and its item are the
	 * same string; a position outside the adapter's items fails in getItem.
	 */
	@Override
	public String getTitleString(int position) {
		return getItem(position);
	}

}
