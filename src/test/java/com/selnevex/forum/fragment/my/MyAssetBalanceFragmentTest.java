/*
 * Runs the balance fragment inside a MainTabActivity under Robolectric and checks paging,
 * pull-to-refresh, a stale page reply and retry from an error by polling the adapter count, the
 * page field and the footer text. Each count includes one footer row, so 11 means ten records plus
 * the footer.
 */
package com.selnevex.forum.fragment.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.selnevex.forum.ForumTestBase;
import com.selnevex.forum.MainTabActivity;
import com.selnevex.forum.R;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.Test;
import org.robolectric.Robolectric;

/** J9: the balance tab of MainTabActivity, logged in through the login screen. */
public class MyAssetBalanceFragmentTest extends ForumTestBase {

    private static MyAssetBalanceFragment open() {
        return AuthListsTest.tab(Robolectric.buildActivity(MainTabActivity.class).setup().get(), R.id.tab_balance, MyAssetBalanceFragment.class);
    }

    /**
     * Idles the main looper for 100 ms after the jump so the footer gets laid out; otherwise
     * findViewHolderForAdapterPosition returns null and the cast fails.
     */
    private static String footer(MyAssetBalanceFragment balance) {
        int last = balance.adapter.getItemCount() - 1;
        balance.recyclerView.scrollToPosition(last);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return ((TextView) balance.recyclerView.findViewHolderForAdapterPosition(last).itemView).getText().toString();
    }

    /**
     * After the jump and settle, a one-pixel scroll makes the list move while the footer is in
     * view.
     */
    private static void scrollToEnd(MyAssetBalanceFragment balance) throws Exception {
        balance.recyclerView.scrollToPosition(balance.adapter.getItemCount() - 1);
        settle();
        balance.recyclerView.smoothScrollBy(0, 1);
    }

    /**
     * Calls the listener from SwipeRefreshLayout's private mListener field rather than faking a
     * swipe; if the library renames that field, getDeclaredField throws NoSuchFieldException.
     */
    private static void pullToRefresh(MyAssetBalanceFragment balance) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(balance.swipeRefreshLayout)).onRefresh();
    }

    @Test
    public void pagesOnScrollAndRefreshReplacesTheList() throws Exception {
        login("alice", "alice123");
        MyAssetBalanceFragment balance = open();
        await(() -> balance.adapter.getItemCount() == 11);
        assertEquals("上拉加载更多", footer(balance));
        scrollToEnd(balance);
        await(() -> balance.adapter.getItemCount() == 16);
        // page holds the next page to request: 2 after the first ten records, 3 after the next
        // five.
        assertEquals(3, balance.page);
        scrollToEnd(balance);
        await(() -> "没有更多了".equals(footer(balance)));
        // Reaching the end shows the no-more footer without advancing page.
        assertEquals(3, balance.page);

        pullToRefresh(balance);
        await(() -> balance.adapter.getItemCount() == 11 && balance.page == 2);

        balance.adapter.setFooterState(1106);
        settle();
        assertEquals("加载失败，点击重试", footer(balance));
        // Position 10 is the footer in an 11-item list; tapping it retries and brings the count to
        // 16.
        balance.recyclerView.findViewHolderForAdapterPosition(10).itemView.performClick();
        await(() -> balance.adapter.getItemCount() == 16);
    }

    @Test
    public void laterPageReplyLandingAfterARefreshIsDropped() throws Exception {
        login("alice", "alice123");
        MyAssetBalanceFragment balance = open();
        await(() -> balance.adapter.getItemCount() == 11);
        awaitRequests(); // the first tab's list is loaded too
        ThreadPoolExecutor requests = requests();
        synchronized (server) { // holds page 2's reply back until it has been asked for
            scrollToEnd(balance);
            await(() -> requests.getActiveCount() == 1);
        }
        while (requests.getActiveCount() > 0) {
            Thread.sleep(10); // page 2's reply now waits on the main looper
        }
        // The refresh starts before the queued reply runs, and the counts afterwards show that
        // reply was discarded rather than appended.
        pullToRefresh(balance);
        awaitRequests();
        assertEquals(11, balance.adapter.getItemCount());
        assertEquals(2, balance.page);
    }

    @Test
    public void failureRetriesIntoTheEmptyState() throws Exception {
        MyAssetBalanceFragment balance = open();
        // Without a login the loading view's message shows 1001, the code the stub server returns
        // when no token is sent.
        await(() -> AuthListsTest.message(balance.loadingView).getText().toString().contains("1001"));
        login("bob", "bob123");
        // Tapping the message retries with bob's session; the assertions expect an empty list,
        // which leaves only the footer row.
        AuthListsTest.message(balance.loadingView).performClick();
        await(() -> "还没有任何记录哦～".equals(AuthListsTest.message(balance.loadingView).getText().toString()));
        assertTrue(balance.loadingView.isShown());
        assertEquals(1, balance.adapter.getItemCount());
    }
}
