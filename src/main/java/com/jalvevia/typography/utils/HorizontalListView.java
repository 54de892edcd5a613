package com.jalvevia.typography.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * One horizontally scrolling row of the adapter's items; a tap on an item goes to the
 * OnItemClickListener with its position.
 */
public class HorizontalListView extends Gallery {

    /**
     * The two-argument constructor is the one layout inflation calls.
     */
    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
