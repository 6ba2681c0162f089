/*
 * Tests the VIP card row of PayForPrivilegesActivity against the running server for four seeded
 * accounts: a member whose ranges start at their expiry, a non-member whose ranges start today, an
 * account that must complete its profile first, and an enterprise account. open logs in, builds
 * the activity, takes the adapter of the RecyclerView that is the content root's first child, and
 * waits until row 0 shows the year price. range builds the expected validity text with the
 * adapter's own shiftDate, so the checks follow whatever that method does with a day count.
 */
package com.selnevex.forum.activity.My;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.selnevex.forum.ForumTestBase;
import com.selnevex.forum.R;
import com.selnevex.forum.activity.My.adapter.OpenCardClickListener;
import com.selnevex.forum.activity.My.adapter.PayForPrivilegesAdapter;
import com.selnevex.forum.activity.My.adapter.PayOrderCallback;
import com.selnevex.forum.activity.My.wallet.PayActivity;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.base.core.util.ClickUtils;
import app.base.core.util.DateUtils;
import shared.app.base.dialog.ConfirmDialog;

/** J5 and J6: the VIP card row as PayForPrivilegesActivity joins it, logged in through the login screen. */
public class PayForPrivilegesTest extends ForumTestBase {
    /**
     * A day-only pattern, so expected and shown ranges compare calendar days and ignore the time
     * of day.
     */
    private static final SimpleDateFormat DAY = new SimpleDateFormat("yyyy-MM-dd");
    private static final String TODAY = DAY.format(new Date());
    // alice's membership expiry in the seed
    private static final String EXPIRY = DateUtils.formatDate(1924876800L);
    /**
     * Set by open, and kept for the test that calls the presenter directly.
     */
    private PayForPrivilegesAdapter adapter;

    @Before
    public void resetFastClick() {
        // ClickUtils keeps its last click time in a static field that outlives each test; zeroing
        // it stops a click from an earlier test counting against the first click here.
        ClickUtils.lastClickTime = 0;
    }

    private PayForPrivilegesAdapter.ViewHolder open(String name, String password) throws Exception {
        login(name, password);
        PayForPrivilegesActivity activity = Robolectric.buildActivity(PayForPrivilegesActivity.class).setup().get();
        // Assumes the RecyclerView is the only child of the content root.
        RecyclerView list = (RecyclerView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        adapter = (PayForPrivilegesAdapter) list.getAdapter();
        await(() -> list.findViewHolderForAdapterPosition(0) != null
                && "￥288".equals(((PayForPrivilegesAdapter.ViewHolder) list.findViewHolderForAdapterPosition(0)).yearPriceText.getText().toString()));
        // Read only after the wait, because row 0 is bound once the price reply has landed.
        return (PayForPrivilegesAdapter.ViewHolder) list.findViewHolderForAdapterPosition(0);
    }

    private static String range(String from, int days) throws Exception {
        // For a member, range(EXPIRY, 30) gives today, the separator, then EXPIRY moved on 30 days
        // by shiftDate, each formatted by DAY.
        return TODAY + "至" + DAY.format(PayForPrivilegesAdapter.shiftDate(DAY.parse(from), days));
    }

    @Test
    public void memberSeesPricesAndRangesFromTheirExpiry() throws Exception {
        PayForPrivilegesAdapter.ViewHolder row = open("alice", "alice123");
        // Monthly averages are worked out from the prices: 81 over 3 months is 27.00, and 288 over
        // 12 months is 24.00.
        assertEquals("￥81", row.quarterPriceText.getText().toString());
        assertEquals("￥30", row.monthPriceText.getText().toString());
        assertEquals("月均27.00元", row.quarterAveragePriceText.getText().toString());
        assertEquals("月均24.00元", row.yearAveragePriceText.getText().toString());
        // The first range spans 365 days, matching the year card.
        assertEquals(range(EXPIRY, 365), row.validityDateText.getText().toString());

        // Picking the month card recolours its price and resets the range to 30 days.
        row.monthCardLayout.performClick();
        assertEquals(Color.parseColor("#fffe2641"), row.monthPriceText.getCurrentTextColor());
        assertEquals(range(EXPIRY, 30), row.validityDateText.getText().toString());
        assertEquals("续费购买", row.buyButton.getText().toString());
        // Raising the count to 2 doubles the days: 2 × 30 = 60.
        row.itemView.findViewById(R.id.iv_add).performClick();
        assertEquals(range(EXPIRY, 60), row.validityDateText.getText().toString());
        // Switching cards keeps the count of 2, so the quarter gives 180 days, twice its 90.
        row.quarterCardLayout.performClick();
        assertEquals(range(EXPIRY, 180), row.validityDateText.getText().toString());

        // Two decrements take the count from 2 to 0, where the buy button stops taking clicks and
        // shows the faded colour.
        row.itemView.findViewById(R.id.iv_reduce).performClick();
        row.itemView.findViewById(R.id.iv_reduce).performClick();
        assertEquals(0, row.buyCountView.getNumber());
        assertFalse(row.buyButton.isClickable());
        assertEquals(ContextCompat.getColor(row.itemView.getContext(), R.color.color_60_ff9393), ((ColorDrawable) row.buyButton.getBackground()).getColor());
        // A third decrement leaves the count at 0, so the stepper does not go below zero.
        row.itemView.findViewById(R.id.iv_reduce).performClick();
        assertEquals(0, row.buyCountView.getNumber());
    }

    @Test
    public void nonMemberRangesStartToday() throws Exception {
        PayForPrivilegesAdapter.ViewHolder row = open("carol", "carol123");
        // carol has no expiry, so every range starts today.
        assertEquals(range(TODAY, 365), row.validityDateText.getText().toString());
        row.monthCardLayout.performClick();
        assertEquals(range(TODAY, 30), row.validityDateText.getText().toString());
        assertEquals("立即购买", row.buyButton.getText().toString());
        // Going back to the year card restores the 365-day range.
        row.yearCardLayout.performClick();
        assertEquals(range(TODAY, 365), row.validityDateText.getText().toString());
    }

    @Test
    public void joinedUserBuysOnceAndPaysTheNewOrder() throws Exception {
        PayForPrivilegesAdapter.ViewHolder row = open("alice", "alice123");
        // Clicks twice; the null check after settle below shows that the two clicks started only
        // one PayActivity.
        row.buyButton.performClick();
        row.buyButton.performClick();
        Intent[] started = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the array keeps it once found
        // in case the condition is evaluated again.
        await(() -> started[0] != null || (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(PayActivity.class.getName(), started[0].getComponent().getClassName());
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, started[0]).setup().get();
        // The order number shown is the one the server gave the new order.
        assertEquals("订单号：10001", ((TextView) ((ViewGroup) pay.findViewById(android.R.id.content)).getChildAt(0)).getText().toString());
        settle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // the server refuses a card type outside 1..3: no payment screen
        OpenCardClickListener listener = new OpenCardClickListener(adapter, adapter.priceList.get(0), row, TODAY);
        // Calls the presenter directly with type 4, passing a callback built on a fresh listener
        // for the first price entry.
        adapter.presenter.buyVipCard(4, 1, new PayOrderCallback(listener));
        settle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // a count of 0 sends nothing and shows the current expiry
        row.buyCountView.setCurrentNumber(0);
        row.buyButton.performClick();
        settle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // The shown range ends at the stored expiry unchanged, because a count of zero adds no
        // days.
        assertEquals(TODAY + "至" + EXPIRY, row.validityDateText.getText().toString());
    }

    @Test
    public void userNotJoinedIsAskedToCompleteTheProfile() throws Exception {
        // bob has not joined, so the buy click opens a confirm dialog instead of sending an order.
        PayForPrivilegesAdapter.ViewHolder row = open("bob", "bob123");
        row.buyButton.performClick();
        ConfirmDialog dialog = (ConfirmDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getCancelView().performClick();
        assertFalse(dialog.isShowing());
        // Moves the main looper's clock on two seconds, so the next click is not taken as a repeat
        // of the first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        row.buyButton.performClick();
        ((ConfirmDialog) ShadowDialog.getLatestDialog()).getConfirmView().performClick();
        // Confirming the dialog opens the profile editor.
        nextStarted(EditPersonInfoActivity.class);
    }

    @Test
    public void enterpriseAccountGetsTheEnterpriseMessage() throws Exception {
        PayForPrivilegesAdapter.ViewHolder row = open("corp", "corp123");
        row.buyButton.performClick();
        ((ConfirmDialog) ShadowDialog.getLatestDialog()).getConfirmView().performClick();
        // For corp, confirming the dialog shows the enterprise message as a toast and opens no
        // screen.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.is_enterprise_message), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
