package com.example.yhbj.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The news channel pager. LazyViewPager.SimpleOnPageChangeListener is ViewPager's own, inherited
 * as a member class.
 */
public class LazyViewPager extends ViewPager {

    /**
     * Both constructors are kept so the pager can be built in code or inflated from XML.
     */
    public LazyViewPager(Context context) {
        super(context);
    }

    public LazyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
