/*
 * Lists the authenticated items of one auth type and lets the user toggle each item's show flag.
 * Setup follows the same path as the application list: the type comes from the "auth_type"
 * argument, initLazyView wires an AuthenticatedAdapter and calls loadData, and refresh calls it
 * again. A successful load also hooks the adapter's show-click to updateShowStatus.
 * updateShowStatus sends the item's group id through a second UserService and writes the returned
 * value into that row's is_show. authLoader serves only the list request and showLoader only the
 * show toggle.
 */
package com.selnevex.forum.fragment.my;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selnevex.forum.R;
import com.selnevex.forum.activity.adapter.AuthenticatedAdapter;
import com.selnevex.forum.base.BaseLazyFragment;
import com.selnevex.forum.entity.BaseIntEntity;
import com.selnevex.forum.entity.my.AuthEntity;
import com.selnevex.forum.entity.my.AuthListEntity;

import app.base.net.callback.BaseCallback;
import app.base.net.service.UserService;
import shared.net.request.HttpRequest;

import java.util.Collections;
import java.util.List;

public class AuthenticatedFragment extends BaseLazyFragment {

    public RecyclerView            rv_content;
    public LinearLayout            ll_empty;
    /**
     * Text of the empty view, set once in initLazyView and not changed by later loads.
     */
    public TextView                text_loadingview_empty;
    public UserService<AuthEntity> authLoader;
    public UserService<BaseIntEntity> showLoader;

    public AuthenticatedAdapter adapter;

    /**
     * Sent with every list request; stays 0 when no "auth_type" argument was given.
     */
    public int authType;

    public static AuthenticatedFragment newInstance(int authType) {
        AuthenticatedFragment fragment = new AuthenticatedFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("auth_type", authType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        // Reuses the application list's layout, which must also hold text_loadingview_empty for
        // the binding to succeed.
        return R.layout.fragment_auth_apply_list;
    }

    @Override
    public void init() {

    }

    @Override
    public void initLazyView() {
        // Without arguments the previous authType value is kept, which is 0 for a new fragment.
        if (getArguments() != null) {
            authType = getArguments().getInt("auth_type");
        }
        adapter = new AuthenticatedAdapter(context);
        rv_content.setLayoutManager(new LinearLayoutManager(context));
        rv_content.setAdapter(adapter);
        rv_content.setHasFixedSize(true);
        authLoader = new UserService<>();
        showLoader = new UserService<>();
        if (loadingView != null) {
            loadingView.showLoading(false);
        }
        ll_empty.setVisibility(View.GONE);
        // Sets the empty view's label before the first load, since the empty view can appear after
        // any reply.
        text_loadingview_empty.setText("空空如也");
        loadData();
    }

    @Override
    public void refresh() {
        super.refresh();
        loadData();
    }

    /**
     * Each call sends a new request, and each successful reply replaces the adapter's
     * instructions, rows and show-click listener.
     */
    public final void loadData() {
        authLoader.getAuthList(authType, new BaseCallback<AuthEntity>() {
            @Override
            public void onSuccess(AuthEntity entity) {
                super.onSuccess(entity);
                // Dismissed before ret is checked, so a nonzero ret then swaps in the failure
                // view.
                if (loadingView != null && loadingView.isShown())
                    loadingView.dismissLoadingView();
                if (entity.getRet() == 0) {
                    if (entity.getData() != null) {
                        List<AuthListEntity> list = entity.getData().getList();
                        String instructions = entity.getData().getInstructions();
                        adapter.setInstructions(instructions);
                        if (list != null && list.size() > 0) {
                            rv_content.setVisibility(View.VISIBLE);
                            ll_empty.setVisibility(View.GONE);
                            adapter.setData(list);
                        } else {
                            // An empty reply clears old rows; if instructions such as "abc" exist
                            // the list stays visible, and if they are null or "" only the empty
                            // view shows.
                            adapter.setData(Collections.<AuthListEntity>emptyList());
                            if (TextUtils.isEmpty(instructions)) {
                                ll_empty.setVisibility(View.VISIBLE);
                                rv_content.setVisibility(View.GONE);
                            } else {
                                ll_empty.setVisibility(View.GONE);
                                rv_content.setVisibility(View.VISIBLE);
                            }
                        }
                        // The listener is set again after every successful load, so a click always
                        // indexes into the latest list. A null or empty list empties the adapter
                        // too, and the adapter fires no clicks for positions not in its data.
                        adapter.setOnShowClickListener(new AuthenticatedAdapter.OnShowClickListener() {
                            @Override
                            public void onShowClick(int i) {
                                // list is the one captured from this reply, so i is read against
                                // that reply's items.
                                AuthListEntity entity = list.get(i);
                                updateShowStatus(entity,i);
                            }
                        });
                    } else {
                        // With no data only the empty view is shown, and the show-click listener
                        // from the previous load stays in place.
                        ll_empty.setVisibility(View.VISIBLE);
                    }
                } else {
                    // With a nonzero ret the failure view shows it, and a click reruns loadData.
                    if (loadingView != null) {
                        loadingView.showFailed(false, entity.getRet());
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
                if (loadingView != null) {
                    // The callback's id argument is passed as the failure code.
                    loadingView.showFailed(false, id);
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

    /**
     * 切换指定认证项的显示状态
     */
    public final void updateShowStatus(AuthListEntity entity, int i){
        // Only the item's group id is sent; the new flag comes back from the server, not from the
        // current is_show.
        showLoader.switchAuthShow(entity.getGroup_id(), new BaseCallback<BaseIntEntity>(){
            @Override
            public void onSuccess(BaseIntEntity baseEntity) {
                super.onSuccess(baseEntity);
                // Only ret 0 updates the row; any other ret leaves it unchanged and shows nothing.
                if(baseEntity.getRet()==0){
                    if(adapter!=null){
                        // The returned value becomes is_show at the clicked position, and the
                        // whole list is redrawn rather than that single row.
                        adapter.getData().get(i).setIs_show(baseEntity.getData());
                        adapter.notifyDataSetChanged();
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
                // Errors go only to the base callback; the row keeps its old show flag.
                super.onError(request, e, id);
            }
        });
    }


}
