/*
 * Shows a paged, pull-to-refresh list of asset balance records. init finds the views by id, sets
 * up the RecyclerView with MyAssetBalanceAdapter, loads page 1 and installs the listeners.
 * loadData fetches the current page through AssetService; a non-empty reply replaces the adapter
 * data (page 1) or extends it, then advances page, while an empty reply clears hasMore.
 * Pull-to-refresh resets page and hasMore. An idle scroll at the last item loads the next page
 * while hasMore holds. RefreshHandler, handed to the adapter, calls loadData when it receives a
 * message whose what is 1103.
 */
package com.selnevex.forum.fragment.my;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.selnevex.forum.R;
import com.selnevex.forum.base.BaseFragment;
import com.selnevex.forum.entity.my.MyAssetBalanceEntity;
import com.selnevex.forum.fragment.adapter.MyAssetBalanceAdapter;
import com.qianfanyun.skinlibrary.helper.ConfigHelper;

import app.base.net.callback.BaseCallback;
import app.base.net.service.AssetService;
import shared.net.request.HttpRequest;

import java.lang.ref.WeakReference;

public class MyAssetBalanceFragment extends BaseFragment {

    public RecyclerView                     recyclerView;
    public SwipeRefreshLayout               swipeRefreshLayout;
    public MyAssetBalanceAdapter            adapter;
    public LinearLayoutManager              layoutManager;
    public AssetService<MyAssetBalanceEntity> loader;
    /**
     * Passed to the adapter in init and set to null in onDestroy.
     */
    public RefreshHandler handler = new RefreshHandler(this);
    /**
     * Next page to request; it rises only after a successful non-empty page and is reset to 1 by
     * pull-to-refresh, for example page 1 with items leads to a request for page 2.
     */
    public int                       page = 1;
    /**
     * Cleared by an empty page and set again by pull-to-refresh; scrolling to the bottom loads
     * more only while it is set.
     */
    public boolean                          hasMore = true;


    @Override
    public void init() {
        // Views are looked up directly here, so the layout must contain both ids.
        recyclerView        = getContentView().findViewById(R.id.recyclerView);
        swipeRefreshLayout  = getContentView().findViewById(R.id.swiperefreshlayout);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        layoutManager = new LinearLayoutManager(context);
        adapter = new MyAssetBalanceAdapter(context,handler);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // The request is sent before the loading view is shown.
        loadData();
        if(loadingView!=null){
            loadingView.showLoading(false);
        }
        initListeners();
    }

    public final void loadData() {
        // Created on the first load and reused by every later one.
        if(loader==null){
            loader = new AssetService<>();
        }
        // Snapshot of page that the reply is compared against in onSuccess.
        final int requestPage = page;
        loader.getBalanceList( page, 2, new BaseCallback<MyAssetBalanceEntity>() {
            @Override
            public void onSuccess(MyAssetBalanceEntity entity) {
                super.onSuccess(entity);
                    // A reply for a page that is no longer the next one (a refresh or another
                    // load of that page came in between) is dropped.
                    if (requestPage != page) {
                        return;
                    }
                    if(entity.getRet()!=0){
                        // When there is no loading view, a failed reply is shown through footer
                        // state 1106 instead.
                        if(loadingView!=null){
                            loadingView.showFailed(false,entity.getRet());
                            loadingView.setOnFailedClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    loadData();
                                }
                            });
                        }else{
                            adapter.setFooterState(1106);
                        }
                    }else{
                        // Dismissed on every ret-0 reply, including an empty page.
                        if(loadingView!=null){
                            loadingView.dismissLoadingView();
                        }
                        if (entity.getData()!=null&&entity.getData().size()>0) {
                            // Page 1 replaces the rows and later pages append, so after refresh
                            // the first page of 10 items replaces everything and page becomes 2.
                            if (page == 1) {
                                adapter.setData(entity.getData());
                            } else {
                                adapter.addData(entity.getData());
                            }
                            adapter.setFooterState(1104);
                            page++;
                        }else {
                            // page is not advanced on an empty reply, so a later load asks for the
                            // same page again.
                            adapter.setFooterState(1105);
                            hasMore = false;
                            // A count of one item whose type is 1203 is treated as a footer-only
                            // list, meaning no records exist.
                            if(loadingView!=null&&adapter.getItemCount()==1&&adapter.getItemViewType(0)== MyAssetBalanceAdapter.TYPE_FOOTER) {
                                loadingView.showEmpty(ConfigHelper.getEmptyDrawable(context), "还没有任何记录哦～",false);
                            }
                        }
                    }
                }

            @Override
            public void onBefore(HttpRequest request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Stops the refresh spinner after every request, whether it succeeded or failed.
                if(swipeRefreshLayout!=null&&swipeRefreshLayout.isRefreshing()){
                    swipeRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onError(HttpRequest request, Exception e, int id) {
                if(loadingView!=null){
                    loadingView.showFailed(false,id);
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadData();
                        }
                    });
                }else{
                    // Footer state 1106 stands in for the failure view when no loading view
                    // exists.
                    adapter.setFooterState(1106);
                }
            }
        });
    }


    public final void initListeners(){
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting page makes the next reply take the setData branch, and resetting
                // hasMore lets scroll loading resume.
                page = 1;
                hasMore = true;
                loadData();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            // Last visible adapter position, refreshed on every scroll event.
            public int    lastVisiblePosition;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // With 21 items and position 20 last visible, 20 + 1 equals 21, so a load starts,
                // but only if hasMore is still set.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition + 1 == adapter.getItemCount() && MyAssetBalanceFragment.this.hasMore) {
                        // The footer is switched to 1103 before the request is sent.
                        adapter.setFooterState(1103);
                    loadData();
                }

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Recorded on every scroll so onScrollStateChanged sees the position at the moment
                // scrolling stops.
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The handler field is cleared once the fragment is destroyed.
        handler = null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my_asset_balance;
    }

    /**
     * The no-argument Handler constructor binds it to the looper of the thread that creates the
     * fragment, so loadData runs on that thread.
     */
    public class RefreshHandler extends Handler{

        public WeakReference<MyAssetBalanceFragment> fragmentRef;

        public RefreshHandler(MyAssetBalanceFragment fragment){
            super();
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only messages with what 1103 start a load; other messages are ignored.
            if(fragmentRef!=null&&msg.what== 1103){
                loadData();
            }
        }
    }
}
