/*
 * Keeps a header container and a list background at their current vertical positions across layout
 * passes once the first layout has settled. Both children are found by id lazily on each pass
 * until they are found. Until the background's top equals the header's height, or when there is no
 * background, layout runs normally. After that, each pass records both tops, runs the normal
 * layout, then shifts each child back by however far the layout moved it. This way, offsets
 * applied to them between passes survive.
 */
package mca.pbj.FAB.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import mca.pbj.R;

public class RootLayout extends FrameLayout {
	private View mHeaderContainer;
	private View mListViewBackground;
	
	private boolean mInitialized = false;

	public RootLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public RootLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RootLayout(Context context) {
		super(context);
	}
	
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		if (mHeaderContainer == null) {
			mHeaderContainer = findViewById(R.id.fab__header_container);
		}
		if (mListViewBackground == null) {
		    mListViewBackground = findViewById(R.id.fab__listview_background);
		}
		// Without a header container there is nothing to pin, so every pass is a plain FrameLayout
		// layout.
		if (mHeaderContainer == null) {
			super.onLayout(changed, left, top, right, bottom);
		} else {
			if (!mInitialized) {
				super.onLayout(changed, left, top, right, bottom);
				// Initialisation ends only when the background sits directly below the header, for
				// example a 300-pixel header with the background top at 300.
				if (mListViewBackground == null || mListViewBackground.getTop() == mHeaderContainer.getHeight()) {
					mInitialized = true;
				}
			} else {
				int headerTopPrevious = mHeaderContainer.getTop();
				int listViewBackgroundTopPrevious = mListViewBackground != null ? mListViewBackground.getTop() : 0;
				
				super.onLayout(changed, left, top, right, bottom);
				
				int headerTopCurrent = mHeaderContainer.getTop();
                if (headerTopCurrent != headerTopPrevious) {
                    // Example: header top -120 before layout and 0 after, so offsetting by -120 -
                    // 0 puts it back at -120.
                    mHeaderContainer.offsetTopAndBottom(headerTopPrevious - headerTopCurrent);
                }
                int listViewBackgroundTopCurrent = mListViewBackground != null ? mListViewBackground.getTop() : 0;
                // With no background both values are 0, so this branch is never taken and the null
                // reference is never used.
                if (listViewBackgroundTopCurrent != listViewBackgroundTopPrevious) {
                	mListViewBackground.offsetTopAndBottom(listViewBackgroundTopPrevious - listViewBackgroundTopCurrent);
                }
			}
		}
	}
}
