/*
 * Drives the launcher screen built by Robolectric. It checks that the auth-apply tab starts
 * selected with its fragment visible, that clicking each of the other two tabs makes its own
 * fragment the unhidden one, and that the VIP and login buttons start the expected screens. shown
 * finds the visible fragment after flushing pending fragment transactions.
 */
package com.selnevex.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.selnevex.forum.activity.LoginActivity;
import com.selnevex.forum.activity.My.PayForPrivilegesActivity;
import com.selnevex.forum.fragment.my.AuthApplyListFragment;
import com.selnevex.forum.fragment.my.AuthenticatedFragment;
import com.selnevex.forum.fragment.my.MyAssetBalanceFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

/** J10: the launcher screen, its three tabs and its two entries. */
public class MainTabActivityTest extends ForumTestBase {

    @Test
    public void startsWithThreeTabsAndOpensVipAndLogin() {
        MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        assertEquals("认证申请", text(activity, R.id.tab_auth_apply));
        assertTrue(view(activity, R.id.tab_auth_apply).isSelected());
        assertTrue(shown(activity) instanceof AuthApplyListFragment);
        view(activity, R.id.tab_authenticated).performClick();
        assertTrue(shown(activity) instanceof AuthenticatedFragment);
        view(activity, R.id.tab_balance).performClick();
        assertTrue(shown(activity) instanceof MyAssetBalanceFragment);

        view(activity, R.id.btn_vip).performClick();
        nextStarted(PayForPrivilegesActivity.class);
        view(activity, R.id.btn_login).performClick();
        // The intent taken from nextStarted builds the login screen, so that screen gets exactly
        // what the launcher sent.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, nextStarted(LoginActivity.class)).setup().get();
        assertEquals(View.VISIBLE, view(login, R.id.et_username).getVisibility());
        assertEquals("登录", text(login, R.id.btn_login));
    }

    private static Fragment shown(MainTabActivity activity) {
        // Flushes pending transactions first, so a switch committed by the click is already
        // reflected in each fragment's hidden flag.
        activity.getSupportFragmentManager().executePendingTransactions();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (!fragment.isHidden()) {
                return fragment;
            }
        }
        // Null when no fragment is added or all are hidden, which makes the instanceof checks
        // above fail.
        return null;
    }
}
