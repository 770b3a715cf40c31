/*
 * Draws a row of page titles for a ViewPager, splitting the view's width into one equal cell per
 * adapter page, and moves the pager to a page when its title is tapped. Nothing shows until
 * setViewPager is called: before then, or while the pager has no adapter or no pages, getCount
 * gives 0, so onDraw draws nothing and onTouchEvent declines the touch. Page changes reach the
 * view only through mPageListener, which just invalidates. Each onDraw then rereads the current
 * item and every title from the pager, and notifyDataSetChanged triggers the same redraw after the
 * titles change.
 */
package mca.pbj.Others;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Strip of a ViewPager's page titles, one equal cell per page across the width. The current page
 * is drawn bold in yellow and underlined; a tap on a title selects its page.
 */
public class TitlePageIndicator extends View {

    private static final int COLOR_TEXT = Color.parseColor("#9e9e9e");
    private static final int COLOR_SELECTED = Color.parseColor("#ebd01f");

    /**
     * One Paint is shared by every title: onDraw sets its colour, typeface and size per cell, and
     * puts the size back after each title.
     */
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * mDensity turns the dp margins and the underline height into pixels; mTextSize is 14 sp in
     * pixels and is the size each title starts from.
     */
    private final float mDensity;
    private final float mTextSize;
    private ViewPager mViewPager;

    /**
     * Only the selected page changes what is drawn, so scroll offsets and scroll states are not
     * handled.
     */
    private final ViewPager.OnPageChangeListener mPageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            invalidate();
        }
    };

    public TitlePageIndicator(Context context) {
        this(context, null);
    }

    public TitlePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = getResources().getDisplayMetrics().density;
        mTextSize = 14 * getResources().getDisplayMetrics().scaledDensity;
        mPaint.setTextSize(mTextSize);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setViewPager(ViewPager viewPager) {
        // The listener comes off the previous pager first, so a replaced pager no longer triggers
        // redraws of this view.
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(mPageListener);
        }
        mViewPager = viewPager;
        viewPager.addOnPageChangeListener(mPageListener);
        invalidate();
    }

    public void notifyDataSetChanged() {
        invalidate();
    }

    private int getCount() {
        // A missing pager or adapter counts as zero pages, which the draw and touch code treat as
        // nothing to show.
        PagerAdapter adapter = mViewPager == null ? null : mViewPager.getAdapter();
        return adapter == null ? 0 : adapter.getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is one line of text at the base size plus 24 dp, plus the vertical padding;
        // the width takes whatever the parent allows.
        int height = (int) (mPaint.descent() - mPaint.ascent() + 24 * mDensity)
                + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getCount();
        if (count == 0) {
            return;
        }
        // For example, a width of 1080 px with 5 pages gives 216 px cells, and title i is centred
        // at 216 * i + 108.
        float cell = (float) getWidth() / count;
        // Ascent is negative, so (height - descent - ascent) / 2 places the text's vertical middle
        // at the view's middle.
        float baseline = (getHeight() - mPaint.descent() - mPaint.ascent()) / 2;
        int current = mViewPager.getCurrentItem();
        for (int i = 0; i < count; i++) {
            CharSequence title = mViewPager.getAdapter().getPageTitle(i);
            boolean selected = i == current;
            mPaint.setColor(selected ? COLOR_SELECTED : COLOR_TEXT);
            mPaint.setTypeface(selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            String text = title == null ? "" : title.toString();
            // A title wider than its cell is drawn smaller, so it is not cut at the cell's edges.
            float room = cell - 8 * mDensity;
            // The room is the cell minus 4 dp on each side. Text width scales linearly with size,
            // so a title measuring 250 px in 200 px of room is redrawn at 200/250, or 80%, of
            // mTextSize.
            if (mPaint.measureText(text) > room) {
                mPaint.setTextSize(mTextSize * room / mPaint.measureText(text));
            }
            canvas.drawText(text, cell * i + cell / 2, baseline, mPaint);
            // Restoring the base size means the next title is measured at 14 sp again, not at the
            // shrunken size.
            mPaint.setTextSize(mTextSize);
            if (selected) {
                // A 3 dp bar along the bottom of the selected cell, in the selected colour that is
                // still set on the paint.
                canvas.drawRect(cell * i, getHeight() - 3 * mDensity, cell * (i + 1), getHeight(), mPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int count = getCount();
        if (count == 0) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // x * count / width maps the tap to its cell: x = 500 on 1080 px with 5 pages gives 2.
            // The clamp keeps a tap at the right edge, or outside the view, within 0 to count - 1.
            int index = (int) (event.getX() * count / getWidth());
            mViewPager.setCurrentItem(Math.max(0, Math.min(count - 1, index)));
        }
        // Returning true for every action, including ACTION_DOWN, keeps the rest of the gesture
        // coming here, so the ACTION_UP arrives.
        return true;
    }
}
