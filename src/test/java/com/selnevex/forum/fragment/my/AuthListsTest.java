/*
 * Tests the auth-apply and authenticated tabs of MainTabActivity against the running server. tab
 * clicks a tab and returns the fragment of the requested type; shown flushes pending fragment
 * transactions and returns the first fragment of that type; message takes the second child of a
 * loading view, which holds the status text and reloads when clicked. Several tests hold the
 * server's lock, either to keep a reply back while the loading state is checked or to change the
 * seed before a reload.
 */
package com.selnevex.forum.fragment.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.selnevex.forum.ForumTestBase;
import com.selnevex.forum.MainTabActivity;
import com.selnevex.forum.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import shared.app.base.util.AccountUtil;

/** J7 and J8: the two auth tabs of MainTabActivity, logged in through the login screen. */
public class AuthListsTest extends ForumTestBase {

    /** Taps the tab; on the tab already shown this reloads it, a second request beside any in flight. */
    static <T extends Fragment> T tab(MainTabActivity activity, int tabId, Class<T> type) {
        activity.findViewById(tabId).performClick();
        // Returns the first fragment of the type whether or not it is hidden.
        return shown(activity, type);
    }

    static <T extends Fragment> T shown(MainTabActivity activity, Class<T> type) {
        activity.getSupportFragmentManager().executePendingTransactions();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        // Null when no added fragment has the type.
        return null;
    }

    static TextView message(View loadingView) {
        // Relies on the loading view being a ViewGroup whose child at index 1 is a TextView.
        return (TextView) ((android.view.ViewGroup) loadingView).getChildAt(1);
    }

    @Test
    public void applyListShowsItemsWithInstructionsAndReloadsOnRetap() throws Exception {
        login("alice", "alice123");
        MainTabActivity main;
        AuthApplyListFragment list;
        synchronized (server) { // holds the server's reply back
            main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
            list = shown(main, AuthApplyListFragment.class); // the first tab, loading once
            assertTrue(list.loadingView.isShown());
        }
        AuthApplyListFragment shown = list;
        await(() -> !shown.loadingView.isShown());
        // alice's seed gives three items, the second named 职业认证, so the empty view stays gone.
        assertEquals(3, list.adapter.getItemCount());
        assertEquals("职业认证", list.adapter.getData().get(1).getName());
        assertEquals(View.GONE, list.ll_empty.getVisibility());

        synchronized (server) { // the server reads its data under this lock
            // Adds a fourth shown item for uid 1; tapping the current tab again reloads the list
            // and the count reaches 4.
            server.seed.getAsJsonArray("auth").add(JsonParser.parseString("{uid:1,type:1,group_id:13,name:'技能认证',is_show:1}"));
        }
        tab(main, R.id.tab_auth_apply, AuthApplyListFragment.class);
        await(() -> shown.adapter.getItemCount() == 4);
    }

    @Test
    public void failureRetriesAndInstructionsAloneKeepTheList() throws Exception {
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        AuthApplyListFragment list = shown(main, AuthApplyListFragment.class);
        // Without a login, the first load fails with a message containing 1001.
        await(() -> message(list.loadingView).getText().toString().contains("1001"));
        login("bob", "bob123");
        // After logging in as bob, clicking the message reloads, and bob's one item fills the
        // list.
        message(list.loadingView).performClick();
        await(() -> !list.loadingView.isShown());
        assertEquals(1, list.adapter.getItemCount());
        assertEquals(View.VISIBLE, list.rv_content.getVisibility());
        assertEquals(View.GONE, list.ll_empty.getVisibility());
    }

    @Test
    public void expiredLoginFailsAndMarksTheAccountInvalid() throws Exception {
        login("alice", "alice123");
        // Dropping every server token leaves alice's stored token unknown to the server, so the
        // load fails with 1002 and uid 1 is marked invalid locally.
        server.tokens.clear();
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        AuthApplyListFragment list = shown(main, AuthApplyListFragment.class);
        await(() -> message(list.loadingView).getText().toString().contains("1002"));
        assertTrue(AccountUtil.isAccountInvalid(1));
    }

    @Test
    public void authenticatedListTogglesShowOnTheServer() throws Exception {
        login("alice", "alice123");
        AuthenticatedFragment list = tab(Robolectric.buildActivity(MainTabActivity.class).setup().get(), R.id.tab_authenticated, AuthenticatedFragment.class);
        // Waits for row 1, whose switch starts unchecked.
        await(() -> list.rv_content.findViewHolderForAdapterPosition(1) != null);
        Switch show = list.rv_content.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.switch_show);
        assertEquals(false, show.isChecked());
        // The toggle goes to the server; once the reply lands the switch is checked and the seed's
        // fourth auth entry holds is_show 1.
        show.performClick();
        await(() -> ((Switch) list.rv_content.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.switch_show)).isChecked());
        JsonElement stored = server.seed.getAsJsonArray("auth").get(3).getAsJsonObject().get("is_show");
        assertEquals(1, stored.getAsInt());

        // A new launcher loads the stored value, so the switch is still checked.
        AuthenticatedFragment again = tab(Robolectric.buildActivity(MainTabActivity.class).setup().get(), R.id.tab_authenticated, AuthenticatedFragment.class);
        await(() -> again.rv_content.findViewHolderForAdapterPosition(1) != null);
        assertTrue(((Switch) again.rv_content.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.switch_show)).isChecked());
    }

    @Test
    public void authenticatedReloadWithInstructionsAloneDropsTheOldItems() throws Exception {
        login("alice", "alice123");
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        AuthenticatedFragment list = tab(main, R.id.tab_authenticated, AuthenticatedFragment.class);
        // alice's authenticated list starts with two items.
        await(() -> list.adapter.getItemCount() == 2);
        synchronized (server) {
            // Removes index 3 before index 2; removing 2 first would shift the old entry 3 down to
            // index 2, so the second removal would hit the wrong entry.
            server.seed.getAsJsonArray("auth").remove(3);
            server.seed.getAsJsonArray("auth").remove(2);
            // Adds an instruction under key 2, so the reload returns instructions and no items,
            // and the old items must be dropped.
            server.seed.getAsJsonObject("instructions").addProperty("2", "认证通过后可在资料页展示。");
        }
        tab(main, R.id.tab_authenticated, AuthenticatedFragment.class);
        await(() -> list.adapter.getHeaderCount() == 1);
        // The single item counted is the header, and the list stays visible.
        assertEquals(1, list.adapter.getItemCount());
        assertEquals(View.VISIBLE, list.rv_content.getVisibility());
    }

    @Test
    public void authenticatedListWithNothingShowsItsEmptyText() throws Exception {
        login("bob", "bob123");
        AuthenticatedFragment list = tab(Robolectric.buildActivity(MainTabActivity.class).setup().get(), R.id.tab_authenticated, AuthenticatedFragment.class);
        // bob has no authenticated entries, so the empty view shows and the list is hidden.
        await(() -> list.ll_empty.getVisibility() == View.VISIBLE);
        assertEquals("空空如也", list.text_loadingview_empty.getText().toString());
        assertEquals(View.GONE, list.rv_content.getVisibility());
    }
}
