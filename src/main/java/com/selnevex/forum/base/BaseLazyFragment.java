/*
 * Runs initLazyView once per created view, at the first resume or show change at which the view
 * exists and the fragment is not hidden.
 */
package com.selnevex.forum.base;

/**
 * 第一次可见时才调用 initLazyView()
 */
public abstract class BaseLazyFragment extends BaseFragment {
    private boolean lazyViewCreated;

    public abstract void initLazyView();

    /**
     * 再次点击当前标签时由 MainTabActivity 调用
     */
    public void refresh() {
    }

    @Override
    public void onResume() {
        super.onResume();
        initLazyViewIfVisible();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        initLazyViewIfVisible();
    }

    private void initLazyViewIfVisible() {
        // A fragment added hidden is skipped here and picked up later by onHiddenChanged(false).
        if (!lazyViewCreated && !isHidden() && getView() != null) {
            lazyViewCreated = true;
            initLazyView();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Reset so a recreated view runs initLazyView again.
        lazyViewCreated = false;
    }
}
