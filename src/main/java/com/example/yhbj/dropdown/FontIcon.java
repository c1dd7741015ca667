/*
 * A TextView whose constructors all switch its typeface to the icon.ttf font from the app assets,
 * so characters set as text draw as that font's glyphs. The color setters only forward to
 * setTextColor.
 */
package com.example.yhbj.dropdown;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class FontIcon extends TextView{
	
	public FontIcon(Context context) {
		super(context);
		init();
	}

	public FontIcon(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public FontIcon(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}
	
	/**
	 * Called from every constructor; if icon.ttf is missing from the assets,
	 * Typeface.createFromAsset throws and the view cannot be built.
	 */
	public void init(){
		/*设置字体*/
		Typeface iconfont = Typeface.createFromAsset(getContext().getAssets(), "icon.ttf");
		setTypeface(iconfont);
	}
	
	public void setFontIconColor(int color){
		setTextColor(color);
	}
	public void setFontIconColor(ColorStateList color){
		setTextColor(color);
	}
	

}
