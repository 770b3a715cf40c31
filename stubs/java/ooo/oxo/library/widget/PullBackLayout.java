// Stand-in for PullBackLayout (ooo.oxo.library.widget, published outside the registries served
// here): a FrameLayout whose child follows a vertical drag. It reports the start of a pull, its
// progress (distance / height), and on release its completion past a tenth of the height, or
// else its cancelling, moving the child back.
package ooo.oxo.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.FrameLayout;

public class PullBackLayout extends FrameLayout {

    public interface Callback {
        void onPullStart();

        void onPull(float progress);

        void onPullCancel();

        void onPullComplete();
    }

    /** Share of the height past which a released pull completes. */
    private static final float COMPLETE_AT = 0.1f;

    private final int touchSlop;
    private Callback callback;
    private float downX;
    private float downY;
    private boolean pulling;

    public PullBackLayout(Context context) {
        this(context, null);
    }

    public PullBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /** Takes the gesture from the child once it is a vertical drag past the touch slop. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return track(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        track(ev);
        return true;
    }

    /** Follows the first pointer; true while a pull is under way. */
    private boolean track(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (!pulling && Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(ev.getX() - downX)) {
                    pulling = true;
                    ViewParent parent = getParent();
                    if (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                    if (callback != null) {
                        callback.onPullStart();
                    }
                }
                if (pulling) {
                    for (int i = 0; i < getChildCount(); i++) {
                        getChildAt(i).setTranslationY(dy);
                    }
                    if (callback != null) {
                        callback.onPull(progress(dy));
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pulling) {
                    pulling = false;
                    boolean complete = ev.getActionMasked() == MotionEvent.ACTION_UP
                            && progress(ev.getY() - downY) > COMPLETE_AT;
                    if (complete) {
                        if (callback != null) {
                            callback.onPullComplete();
                        }
                    } else {
                        for (int i = 0; i < getChildCount(); i++) {
                            View child = getChildAt(i);
                            child.animate().translationY(0).setDuration(200).start();
                        }
                        if (callback != null) {
                            callback.onPullCancel();
                        }
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return pulling;
    }

    private float progress(float dy) {
        int height = getHeight();
        return (height <= 0) ? 0f : Math.min(1f, Math.abs(dy) / height);
    }
}
