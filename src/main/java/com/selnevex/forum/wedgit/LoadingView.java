/*
 * An overlay frame with a centred progress bar and a centred message, shown as loading, failed
 * with tap-to-retry, or empty with an icon. Every public show method goes through show, which
 * resets background, spinner, text, icon and click listener together so nothing carries over from
 * the previous state. It starts hidden and dismissLoadingView hides it again.
 */
package com.selnevex.forum.wedgit;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 覆盖在页面上的加载中、加载失败（点击重试）与空数据视图
 */
public class LoadingView extends FrameLayout {
    private final ProgressBar progressBar;
    private final TextView messageView;
    private OnClickListener onFailedClickListener;

    public LoadingView(Context context) {
        super(context);
        progressBar = new ProgressBar(context);
        messageView = new TextView(context);
        messageView.setGravity(Gravity.CENTER);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        addView(messageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Being clickable lets the overlay take taps so they don't reach the views under it.
        setClickable(true);
        setVisibility(GONE);
    }

    private void show(boolean transparent, boolean loading, String message, Drawable icon, OnClickListener listener) {
        // A non-transparent overlay uses white to cover the page below.
        setBackgroundColor(transparent ? Color.TRANSPARENT : Color.WHITE);
        progressBar.setVisibility(loading ? VISIBLE : GONE);
        messageView.setText(message);
        messageView.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
        // A null listener removes any retry handler left from an earlier failed state.
        messageView.setOnClickListener(listener);
        setVisibility(VISIBLE);
    }

    public void showLoading(boolean transparent) {
        show(transparent, true, "", null, null);
    }

    public void showFailed(final boolean transparent, int code) {
        // Tapping switches back to loading first, then calls the failed-click listener, which is
        // read at tap time so it may be set after showFailed.
        show(transparent, false, "加载失败（" + code + "），点击重试", null, v -> {
            showLoading(transparent);
            if (onFailedClickListener != null) {
                onFailedClickListener.onClick(v);
            }
        });
    }

    public void showEmpty(Drawable drawable, String message, boolean transparent) {
        show(transparent, false, message, drawable, null);
    }

    public void dismissLoadingView() {
        setVisibility(GONE);
    }

    public void setOnFailedClickListener(OnClickListener listener) {
        onFailedClickListener = listener;
    }
}
