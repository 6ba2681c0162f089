/*
 * Binds AuthenticatedFragment's list, empty layout and empty-text view by id and type to its
 * public fields, and nulls them on unbind. All three ids must exist in the view passed in, or the
 * constructor fails. unbind works once, and a second call throws IllegalStateException.
 */
package com.selnevex.forum.fragment.my;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.selnevex.forum.R;

import butterknife.internal.Utils;

public class AuthenticatedFragment_ViewBinding implements Unbinder {
    public AuthenticatedFragment target;

    @UiThread
    public AuthenticatedFragment_ViewBinding(AuthenticatedFragment target, View source) {
        this.target = target;

        target.rv_content = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rv_content'", RecyclerView.class);
        target.ll_empty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'll_empty'", LinearLayout.class);
        target.text_loadingview_empty = Utils.findRequiredViewAsType(source, R.id.text_loadingview_empty, "field 'text_loadingview_empty'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AuthenticatedFragment target = this.target;
        // target is cleared right after this check, so the check fails on every later call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rv_content = null;
        target.ll_empty = null;
        target.text_loadingview_empty = null;
    }
}
