/*
 * Wraps each subclass layout in a FrameLayout with a full-size LoadingView stacked on top.
 * ButterKnife fields are bound against the content layout, and init and then initData run, all
 * within onCreateView. Subclasses supply only the layout id; the binding is released in
 * onDestroyView.
 */
package com.selnevex.forum.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.selnevex.forum.wedgit.LoadingView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * 加载 getLayoutId() 的布局，其上覆盖一层 LoadingView，绑定视图后依次调用 init() 与 initData()
 */
public abstract class BaseFragment extends Fragment {
    public Context context;
    public LoadingView loadingView;
    private View contentView;
    private Unbinder unbinder;

    public abstract int getLayoutId();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        FrameLayout root = new FrameLayout(context);
        // Inflated with root as parent so it gets the right layout params, but not attached, so it
        // can be added first and sit beneath the loading view.
        contentView = inflater.inflate(getLayoutId(), root, false);
        root.addView(contentView);
        loadingView = new LoadingView(context);
        root.addView(loadingView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Binding targets the content layout, not the root, so every bound id must live in the
        // getLayoutId layout.
        unbinder = ButterKnife.bind(this, contentView);
        // Both calls run before onCreateView returns, so getView() is still null inside init and
        // initData; use getContentView() there instead.
        init();
        initData();
        return root;
    }

    public View getContentView() {
        return contentView;
    }

    public void init() {
    }

    public void initData() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields so the fragment keeps no references to the destroyed views.
        unbinder.unbind();
    }
}
