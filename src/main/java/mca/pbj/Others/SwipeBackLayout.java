/*
 * Wraps one child, the activity content, and moves it with a ViewDragHelper when a touch starts at
 * the enabled edge. DragCallback captures the child only for edge touches and clamps its movement
 * to that edge's direction. It tracks how far the child has moved as a fraction of its size and
 * tells the listeners; reaching the full size finishes the activity. On release the helper
 * animates the child either to rest or fully off screen, driven frame by frame by mSettle.
 * setEdgeTrackingEnabled must be called before any drag can start, because mEdgeFlags starts at 0.
 */
package mca.pbj.Others;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds an activity's content and lets it be dragged away from the enabled edge. Released past
 * the threshold the content leaves the screen and the activity finishes; otherwise it settles
 * back.
 */
public class SwipeBackLayout extends FrameLayout {

    public static final int EDGE_LEFT = ViewDragHelper.EDGE_LEFT;
    public static final int EDGE_RIGHT = ViewDragHelper.EDGE_RIGHT;
    public static final int EDGE_BOTTOM = ViewDragHelper.EDGE_BOTTOM;

    /**
     * Fraction of the child's size; on a 1920-pixel-high view, 0.3 means a 576-pixel drag.
     */
    private static final float THRESHOLD = 0.3f;

    public interface SwipeListener {
        void onScrollStateChange(int state, float scrollPercent);

        void onEdgeTouch(int edgeFlag);

        void onScrollOverThreshold();
    }

    private final ViewDragHelper mDragHelper;
    private final List<SwipeListener> mListeners = new ArrayList<>();
    /**
     * Bit flags from ViewDragHelper; release checks the bottom edge first, and clamping checks
     * left before right.
     */
    private int mEdgeFlags;
    private float mScrollPercent;
    /**
     * Set once per drag so listeners hear onScrollOverThreshold only the first time it is crossed;
     * reset when a new drag is captured.
     */
    private boolean mOverThreshold;
    /**
     * The child's offset from the last drag callback, reapplied in onLayout.
     */
    private int mContentLeft;
    private int mContentTop;

    public SwipeBackLayout(Context context) {
        super(context);
        mDragHelper = ViewDragHelper.create(this, new DragCallback());
    }

    public void setEdgeTrackingEnabled(int edgeFlags) {
        mEdgeFlags = edgeFlags;
        mDragHelper.setEdgeTrackingEnabled(edgeFlags);
    }

    public void addSwipeListener(SwipeListener listener) {
        mListeners.add(listener);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Lets the helper decide when to take the gesture away from the content, which it does
        // once it captures a drag from the edge.
        return mDragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mDragHelper.processTouchEvent(event);
        // Returns true so the layout keeps receiving the rest of the gesture after the down event.
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // A layout pass during a drag keeps the content where the drag left it.
        if (getChildCount() > 0) {
            // super.onLayout puts the child back at its normal place, so the offsets are added
            // again; for example mContentTop -400 keeps the content 400 pixels up.
            getChildAt(0).offsetLeftAndRight(mContentLeft);
            getChildAt(0).offsetTopAndBottom(mContentTop);
        }
    }

    private final Runnable mSettle = new Runnable() {
        @Override
        public void run() {
            // continueSettling moves the child one step and returns true while the animation runs,
            // so the runnable reposts itself each frame until it ends.
            if (mDragHelper.continueSettling(false)) {
                ViewCompat.postOnAnimation(SwipeBackLayout.this, this);
            }
        }
    };

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Only the first child can be captured, and only if the pointer went down at an
            // enabled edge; a touch elsewhere is left to the content's own views.
            boolean edge = child == getChildAt(0) && mDragHelper.isEdgeTouched(mEdgeFlags, pointerId);
            if (edge) {
                for (SwipeListener listener : mListeners) {
                    listener.onEdgeTouch(mEdgeFlags);
                }
                mOverThreshold = false;
            }
            return edge;
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            // A nonzero range lets the helper treat horizontal motion as a drag; 0 turns that axis
            // off.
            return (mEdgeFlags & (EDGE_LEFT | EDGE_RIGHT)) != 0 ? child.getWidth() : 0;
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            return (mEdgeFlags & EDGE_BOTTOM) != 0 ? child.getHeight() : 0;
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // Left edge: the content moves right, between 0 and its width. Right edge: between
            // minus its width and 0. For example, with width 1080 and EDGE_RIGHT, a left of -1500
            // clamps to -1080.
            if ((mEdgeFlags & EDGE_LEFT) != 0) {
                return Math.min(child.getWidth(), Math.max(left, 0));
            } else if ((mEdgeFlags & EDGE_RIGHT) != 0) {
                return Math.min(0, Math.max(left, -child.getWidth()));
            }
            return 0;
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            // The bottom edge drags the content upward, so top ranges from minus the height up to
            // 0.
            return (mEdgeFlags & EDGE_BOTTOM) != 0 ? Math.min(0, Math.max(top, -child.getHeight())) : 0;
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            mContentLeft = left;
            mContentTop = top;
            // Uses the vertical fraction whenever top is nonzero, otherwise the horizontal one;
            // for example top -576 on a 1920-pixel view gives 0.3.
            mScrollPercent = top != 0 ? Math.abs((float) top / changedView.getHeight())
                    : Math.abs((float) left / changedView.getWidth());
            for (SwipeListener listener : mListeners) {
                listener.onScrollStateChange(mDragHelper.getViewDragState(), mScrollPercent);
            }
            // Fires at 0.3 or more; the release test below needs strictly more than 0.3 to send
            // the content off screen.
            if (mScrollPercent >= THRESHOLD && !mOverThreshold) {
                mOverThreshold = true;
                for (SwipeListener listener : mListeners) {
                    listener.onScrollOverThreshold();
                }
            }
            Activity activity = (Activity) getContext();
            // A full-size offset finishes the activity with no exit animation, since the content
            // has already left the screen; isFinishing prevents a second finish from later
            // callbacks.
            if (mScrollPercent >= 1 && !activity.isFinishing()) {
                activity.finish();
                activity.overridePendingTransition(0, 0);
            }
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            // Defaults to the rest position 0,0; only a drag past the threshold changes the
            // target.
            int left = 0;
            int top = 0;
            if (mScrollPercent > THRESHOLD) {
                if ((mEdgeFlags & EDGE_BOTTOM) != 0) {
                    top = -releasedChild.getHeight();
                } else {
                    // Moves off screen toward the enabled side: plus the width for the left edge,
                    // minus the width otherwise.
                    left = (mEdgeFlags & EDGE_LEFT) != 0 ? releasedChild.getWidth() : -releasedChild.getWidth();
                }
            }
            // settleCapturedViewAt returns true while there is distance left to animate. mSettle
            // then drives the motion, and reaching the full offset triggers finish in
            // onViewPositionChanged.
            if (mDragHelper.settleCapturedViewAt(left, top)) {
                ViewCompat.postOnAnimation(SwipeBackLayout.this, mSettle);
            }
        }

        @Override
        public void onViewDragStateChanged(int state) {
            // Forwards drag-state changes (idle, dragging, settling) together with the last
            // fraction.
            for (SwipeListener listener : mListeners) {
                listener.onScrollStateChange(state, mScrollPercent);
            }
        }
    }
}
