/*
 * Hosts three tab fragments in one container. Each fragment is created the first time its tab is
 * selected; after that it is only hidden and shown, so its state survives tab switches. Clicks on
 * the tabs and on the two entry buttons all arrive at onClick. Tab clicks go through selectTab,
 * which tracks the visible index in currentTab and marks only the matching tab view as selected.
 * Tapping the tab that is already shown asks a lazy fragment to refresh instead of switching.
 */
package com.selnevex.forum;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.selnevex.forum.activity.LoginActivity;
import com.selnevex.forum.activity.My.PayForPrivilegesActivity;
import com.selnevex.forum.base.BaseLazyFragment;
import com.selnevex.forum.fragment.my.AuthApplyListFragment;
import com.selnevex.forum.fragment.my.AuthenticatedFragment;
import com.selnevex.forum.fragment.my.MyAssetBalanceFragment;

/**
 * 首页：认证申请、已认证、资产余额三个标签，以及开通 VIP 与登录入口
 */
public class MainTabActivity extends AppCompatActivity implements View.OnClickListener {
    private static final int[] TAB_IDS = {R.id.tab_auth_apply, R.id.tab_authenticated, R.id.tab_balance};
    /**
     * Indexed the same way as TAB_IDS; an entry stays null until its tab is first shown.
     */
    private final Fragment[] fragments = new Fragment[TAB_IDS.length];
    /**
     * -1 means no tab has been shown yet, so the first selectTab call has nothing to hide.
     */
    private int currentTab = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_tab);
        for (int id : TAB_IDS) {
            findViewById(id).setOnClickListener(this);
        }
        findViewById(R.id.btn_vip).setOnClickListener(this);
        findViewById(R.id.btn_login).setOnClickListener(this);
        selectTab(0);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_vip:
                startActivity(new Intent(this, PayForPrivilegesActivity.class));
                break;
            case R.id.btn_login:
                startActivity(new Intent(this, LoginActivity.class));
                break;
            case R.id.tab_authenticated:
                selectTab(1);
                break;
            case R.id.tab_balance:
                selectTab(2);
                break;
            // onClick is registered only on the three tabs and the two buttons, so the only id
            // left here is tab_auth_apply, which maps to tab 0.
            default:
                selectTab(0);
        }
    }

    private void selectTab(int index) {
        // A repeat tap on the visible tab does not touch the transaction; fragments that are not
        // BaseLazyFragment ignore it.
        if (index == currentTab) {
            if (fragments[index] instanceof BaseLazyFragment) {
                ((BaseLazyFragment) fragments[index]).refresh();
            }
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (currentTab >= 0) {
            transaction.hide(fragments[currentTab]);
        }
        if (fragments[index] == null) {
            fragments[index] = index == 0 ? AuthApplyListFragment.newInstance(1)
                    : index == 1 ? AuthenticatedFragment.newInstance(2) : new MyAssetBalanceFragment();
            transaction.add(R.id.fl_content, fragments[index]);
        } else {
            transaction.show(fragments[index]);
        }
        transaction.commit();
        // Set after the commit, so the next call hides this fragment. For example, selecting 2 and
        // then 0 hides fragments[2] and adds or shows fragments[0].
        currentTab = index;
        // Marks exactly one tab view as selected; for example, index 2 selects tab_balance and
        // clears the other two.
        for (int i = 0; i < TAB_IDS.length; i++) {
            findViewById(TAB_IDS[i]).setSelected(i == index);
        }
    }
}
