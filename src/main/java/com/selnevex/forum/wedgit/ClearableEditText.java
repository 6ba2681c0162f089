/*
 * An EditText that treats a finger lift over its right compound drawable as a clear request and
 * reports it to a listener instead of normal touch handling; the text is not cleared here.
 */
package com.selnevex.forum.wedgit;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 右侧带清除图标的输入框，点击图标时通知 OnClickClearListener
 */
public class ClearableEditText extends EditText {
    private OnClickClearListener onClickClearListener;

    public interface OnClickClearListener {
        void onClickClear();
    }

    public ClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnClickClearListener(OnClickClearListener listener) {
        onClickClearListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Index 2 of getCompoundDrawables is the right-hand drawable.
        Drawable clearIcon = getCompoundDrawables()[2];
        // The hit area is measured from the right edge, e.g. width 300, right padding 10 and a
        // 24-pixel icon accept x of 266 or more.
        if (clearIcon != null && onClickClearListener != null && event.getAction() == MotionEvent.ACTION_UP
                && event.getX() >= getWidth() - getPaddingRight() - clearIcon.getIntrinsicWidth()) {
            onClickClearListener.onClickClear();
            // Returning true consumes the event so the field doesn't also handle it.
            return true;
        }
        return super.onTouchEvent(event);
    }
}
