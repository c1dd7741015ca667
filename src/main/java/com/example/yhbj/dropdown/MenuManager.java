package com.example.yhbj.dropdown;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Groups dropdown menus so that only one of a group is open at a time.
 */
public class MenuManager {

	/**
	 * All menus share one unmodifiable list; a menu grouped again joins the new list, while older
	 * lists still hold it.
	 */
	public static void group(DropdownMenu... menus) {
		List<DropdownMenu> group = Collections.unmodifiableList(Arrays.asList(menus));
		for (DropdownMenu menu : menus) {
			menu.setGroup(group);
		}
	}
}
