/*
 * Stand-in for it.feio.android.simplegallery.views.GalleryViewPager (it.feio.android:simplegallery
 * is not served): the ViewPager that pages the gallery's pictures. A zoomed TouchImageView keeps a
 * horizontal drag until its picture's edge is reached, through canScrollHorizontally, which
 * ViewPager asks before it takes the drag for paging.
 */
package it.feio.android.simplegallery.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

public class GalleryViewPager extends ViewPager {

    public GalleryViewPager(Context context) {
        super(context);
    }

    public GalleryViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
