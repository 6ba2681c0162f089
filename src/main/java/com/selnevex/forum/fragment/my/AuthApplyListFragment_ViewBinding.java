/*
 * Binds the list and empty layout of AuthApplyListFragment to its public fields and clears them
 * again on unbind. The constructor looks up each view by id and type, failing if one is missing.
 * unbind nulls both fields and works only once.
 */
package com.selnevex.forum.fragment.my;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.selnevex.forum.R;

import butterknife.internal.Utils;

public class AuthApplyListFragment_ViewBinding implements Unbinder {
    public AuthApplyListFragment target;

    @UiThread
    public AuthApplyListFragment_ViewBinding(AuthApplyListFragment target, View source) {
        this.target = target;

        target.rv_content = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rv_content'", RecyclerView.class);
        target.ll_empty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'll_empty'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AuthApplyListFragment target = this.target;
        // target is nulled just after this check, so any second call to unbind throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rv_content = null;
        target.ll_empty = null;
    }
}
