package com.example.yhbj.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * The horizontally scrolling strip that holds the news channel tabs; NewsTabFragment scrolls it
 * to centre the selected tab.
 */
public class ColumnHorizontalScrollView extends HorizontalScrollView {

    /**
     * The two-argument constructor is the one XML layout inflation calls. Removing it breaks
     * inflating this view.
     */
    public ColumnHorizontalScrollView(Context context) {
        super(context);
    }

    public ColumnHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
