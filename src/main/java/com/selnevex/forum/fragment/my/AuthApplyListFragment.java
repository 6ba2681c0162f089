/*
 * Shows the authentication applications of one auth type in a RecyclerView, with an empty view as
 * a fallback. newInstance stores the type under "auth_type", and initLazyView reads it back, wires
 * the adapter, shows the loading view and calls loadData; refresh calls loadData again. loadData
 * asks UserService.getAuthList for that type. It then fills the adapter and switches between list
 * and empty view, or shows a failure view whose click repeats the same load. rv_content and
 * ll_empty are filled by the view binding and are used from initLazyView on.
 */
package com.selnevex.forum.fragment.my;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selnevex.forum.R;
import com.selnevex.forum.activity.adapter.AuthListAdapter;
import com.selnevex.forum.base.BaseLazyFragment;
import com.selnevex.forum.entity.my.AuthEntity;
import com.selnevex.forum.entity.my.AuthListEntity;

import app.base.net.callback.BaseCallback;
import app.base.net.service.UserService;
import shared.core.log.LogUtil;
import shared.net.request.HttpRequest;

import java.util.Collections;
import java.util.List;

public class AuthApplyListFragment extends BaseLazyFragment {

    public RecyclerView          rv_content;
    public LinearLayout          ll_empty;
    public AuthListAdapter adapter;
    public UserService<AuthEntity> loader;

    /**
     * Sent with every list request; stays 0 when the fragment has no arguments or no "auth_type"
     * key.
     */
    public int authType;

    /**
     * The key written here must match the one read in initLazyView, or the type falls back to 0.
     */
    public static AuthApplyListFragment newInstance(int authType) {
        AuthApplyListFragment fragment = new AuthApplyListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("auth_type", authType);
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    public int getLayoutId() {
        return R.layout.fragment_auth_apply_list;
    }

    @Override
    public void init() {

    }

    @Override
    public void initLazyView() {
        // Without arguments the previous authType value is kept, which is 0 for a new fragment.
        if(getArguments()!=null){
            authType = getArguments().getInt("auth_type");
        }
        adapter = new AuthListAdapter(context);
        rv_content.setLayoutManager(new LinearLayoutManager(context));
        rv_content.setAdapter(adapter);
        rv_content.setHasFixedSize(true);
        loader = new UserService<>();
        // The loading view is optional; when present it stays up until the first reply.
        if(loadingView!=null){
            loadingView.showLoading(false);
        }
        // Hidden up front so the empty view does not show before any reply has arrived.
        ll_empty.setVisibility(View.GONE);
        loadData();
    }

    @Override
    public void refresh() {
        super.refresh();
        loadData();
    }

    /**
     * Called from initLazyView, refresh and each failure-view retry; every call sends a new
     * request, and its reply overwrites the adapter's instructions and rows.
     */
    public final void loadData() {
        loader.getAuthList(authType, new BaseCallback<AuthEntity>() {
            @Override
            public void onSuccess(AuthEntity entity) {
                super.onSuccess(entity);
                // Dismissed before ret is checked, so a reply with a nonzero ret replaces it with
                // the failure view below.
                if(loadingView!=null&&loadingView.isShown())
                loadingView.dismissLoadingView();
                // Only ret 0 is treated as success; for example, ret 0 with three items makes the
                // list visible, hides the empty view and gives the adapter those three items.
                if(entity.getRet()==0){
                    if(entity.getData()!=null) {
                        String instructions = entity.getData().getInstructions();
                        List<AuthListEntity> list = entity.getData().getList();
                        if (entity.getData().getList() == null) {
                            LogUtil.debug("AuthApplyListFragment", "entity.getData().getAuth()==null");
                        } else {
                            LogUtil.debug("AuthApplyListFragment", "entity.getData().getAuth()不为null");
                        }
                        // Instructions reach the adapter before its rows, whether or not the list
                        // is empty.
                        adapter.setInstructions(instructions);
                        if (list != null && list.size() > 0) {
                            rv_content.setVisibility(View.VISIBLE);
                            ll_empty.setVisibility(View.GONE);
                            adapter.setData(list);
                        } else {
                            // Clearing the rows stops a refresh that returns nothing from leaving
                            // the previous rows on screen.
                            adapter.setData(Collections.<AuthListEntity>emptyList());
                            // With no rows and instructions "abc" the list stays visible and the
                            // empty view stays hidden; with null or "" instructions the empty view
                            // replaces the list.
                            if (TextUtils.isEmpty(instructions)) {
                                ll_empty.setVisibility(View.VISIBLE);
                                rv_content.setVisibility(View.GONE);
                            } else {
                                ll_empty.setVisibility(View.GONE);
                                rv_content.setVisibility(View.VISIBLE);
                            }
                        }
                    }else{
                        // With no data only the empty view is shown; rv_content keeps whatever
                        // visibility it had.
                        ll_empty.setVisibility(View.VISIBLE);
                    }
                }else{
                    // With a nonzero ret the failure view shows that ret, and a click on it runs
                    // loadData again.
                    if(loadingView!=null){
                        loadingView.showFailed(false,entity.getRet());
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadData();
                            }
                        });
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
            }

            @Override
            public void onError(HttpRequest request, Exception e, int id) {
                super.onError(request, e, id);
                if(loadingView!=null){
                    // The callback's id argument is what the failure view receives as its code.
                    loadingView.showFailed(false,id);
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadData();
                        }
                    });
                }
            }
        });
    }

}
