/*
 * Binds one row of month, quarter and year card prices, lets the user pick a card and a count, and
 * keeps a validity-date label in step with that choice. The chosen card is held only as the price
 * text's color: the click handlers paint one price #fffe2641, and onNumberChange and getCardType
 * read the colors back to find the card type. Day totals are the count times 30, 90 or 365, added
 * with shiftDate to today or, for members, to the stored expiry. Buying is handed to
 * OpenCardClickListener with this adapter, the row's data and its ViewHolder.
 */
package com.selnevex.forum.activity.My.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selnevex.forum.R;
import com.selnevex.forum.entity.wallet.BuyVipCardEntity;
import com.selnevex.forum.entity.wallet.PrivilegesPayPriceEntity;
import com.selnevex.forum.wedgit.AccountSub;

import app.base.core.service.WalletService;
import app.base.core.util.DateUtils;
import shared.app.base.dialog.ConfirmDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class PayForPrivilegesAdapter extends RecyclerView.Adapter {

    /**
     * Used for inflating the row and, through the listener classes, for dialogs, toasts and
     * starting activities.
     */
    public Context context;
    /**
     * Holds at most one entry once setPriceData has run, matching the single row getItemCount
     * reports.
     */
    public List<PrivilegesPayPriceEntity.PriceData> priceList;
    /**
     * Sends the card purchase request for OpenCardClickListener; the reply is delivered to
     * PayOrderCallback.
     */
    public WalletService<BuyVipCardEntity> presenter;
    /**
     * Replaced by OpenCardClickListener each time it shows the profile prompt, and dismissed by
     * DismissClickListener and EditInfoClickListener.
     */
    public ConfirmDialog dialog;

    /**
     * Filled by PayOrderCallback from a successful purchase reply just before PayActivity is
     * opened with it.
     */
    public int orderId;
    /**
     * These boxed flags start as null; within this file only the month-card click handler assigns
     * them.
     */
    public Boolean confirmFlag;
    public Boolean changedFlag;
    public Boolean pendingFlag;
    // 1 month card, 2 quarter card, 3 year card
    public int selectedCardType;
    // number of days covered by the current selection
    public int days;

    /**
     * A null argument leaves the list and the display untouched; otherwise the list is replaced by
     * that one entry and the row is rebound.
     */
    public void setPriceData(PrivilegesPayPriceEntity.PriceData priceData) {
        if (priceData != null) {
            priceList.clear();
            priceList.addAll(Collections.singleton(priceData));
            notifyDataSetChanged();
        }
    }

    /**
     * The list starts empty, so the row cannot show prices until setPriceData supplies an entry.
     */
    public PayForPrivilegesAdapter(Context context) {
        this.context = context;
        priceList = new ArrayList<>();
        this.presenter = new WalletService<>();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates without attaching to the parent, leaving RecyclerView to add the row itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_rv_vip_privileges, parent, false));
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Any exception here, such as an empty priceList before setPriceData or an unparseable
        // validity date, is printed and leaves the row possibly only partly bound.
        try {
            PrivilegesPayPriceEntity.PriceData priceData = priceList.get(position);

            // The cast holds because onCreateViewHolder creates only this adapter's ViewHolder
            // type.
            ViewHolder viewHolder = (ViewHolder) holder;
            viewHolder.yearPriceText.setText("\uffe5" + priceData.getVip_year_price());
            viewHolder.quarterPriceText.setText("\uffe5" + priceData.getVip_quarter_price());
            viewHolder.monthPriceText.setText("\uffe5" + priceData.getVip_month_price());
            // The month card's monthly average is its own price, while quarter and year use
            // per-month values supplied with the data.
            viewHolder.monthAveragePriceText.setText("\u6708\u5747" + priceData.getVip_month_price() + "\u5143");
            viewHolder.quarterAveragePriceText.setText("\u6708\u5747" + priceData.getVip_quarter_price_per_month() + "\u5143");
            viewHolder.yearAveragePriceText.setText("\u6708\u5747" + priceData.getVip_year_price_per_month() + "\u5143");

            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");

            // Formatting the current time and parsing it back yields today at local midnight, so
            // every later day shift starts from a whole day.
            String startDate = simpleDateFormat.format(System.currentTimeMillis());
            Date today = simpleDateFormat.parse(startDate);

            // The validity time is turned into a string by DateUtils and reparsed with the
            // yyyy-MM-dd pattern, dropping its time of day; a string not in that pattern throws
            // ParseException, caught below.
            Date expiry = simpleDateFormat.parse(DateUtils.formatDate(priceData.getVip_validity_time()));

            // Before any card or count is chosen the label shows a one-year span: 365 days after
            // today, or 365 days after the expiry for members.
            Date yearEndFromToday = shiftDate(today, 365);
            Date yearEndFromExpiry = shiftDate(expiry, 365);
            String vipEndTime = simpleDateFormat.format(yearEndFromToday);
            String endTime = simpleDateFormat.format(yearEndFromExpiry);
            if (priceData.getIs_meet_vip() == 1) {
                viewHolder.validityDateText.setText(startDate + "\u81f3" + endTime);
            } else {
                viewHolder.validityDateText.setText(startDate + "\u81f3" + vipEndTime);
            }

            // Highlights the month price in #fffe2641 and turns the other two back to #222222;
            // that exact color is what getCardType and onNumberChange later read as the selection.
            viewHolder.monthCardLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewHolder.monthAffordImage.setImageResource(R.mipmap.select_vip_card);
                    viewHolder.monthPriceText.setTextColor(Color.parseColor("#fffe2641"));
                    viewHolder.yearAffordImage.setImageResource(R.mipmap.price_unselect);
                    viewHolder.yearPriceText.setTextColor(Color.parseColor("#222222"));
                    viewHolder.quarterAffordImage.setImageResource(R.mipmap.price_unselect);
                    viewHolder.quarterPriceText.setTextColor(Color.parseColor("#222222"));
                    // Each month counts as 30 days, so a count of 2 gives 60 days; the shared days
                    // field keeps whichever handler wrote it last.
                    days = viewHolder.buyCountView.getNumber() * 30;
                    changedFlag = true;
                    confirmFlag = false;
                    pendingFlag = false;
                    Date date = shiftDate(today, days);
                    final String endTime = simpleDateFormat.format(date);
                    // For members the end date runs from the expiry and the button text switches
                    // to its renewal wording; for others it runs from today. The label always
                    // opens with today's date.
                    if (priceData.getIs_meet_vip() == 1) {
                        Date expiryEnd = shiftDate(expiry, days);
                        String expiryEndTime = simpleDateFormat.format(expiryEnd);
                        viewHolder.validityDateText.setText(startDate + "\u81f3" + expiryEndTime);
                        viewHolder.buyButton.setText("\u7eed\u8d39\u8d2d\u4e70");
                    } else {
                        viewHolder.validityDateText.setText(startDate + "\u81f3" + endTime);
                        viewHolder.buyButton.setText("\u7acb\u5373\u8d2d\u4e70");
                    }
                }
            });

            // Same highlighting as the month handler, applied to the quarter price, but it leaves
            // the button text and the three flags as they were.
            viewHolder.quarterCardLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewHolder.quarterAffordImage.setImageResource(R.mipmap.select_vip_card);
                    viewHolder.quarterPriceText.setTextColor(Color.parseColor("#fffe2641"));
                    viewHolder.yearAffordImage.setImageResource(R.mipmap.price_unselect);
                    viewHolder.yearPriceText.setTextColor(Color.parseColor("#222222"));
                    viewHolder.monthAffordImage.setImageResource(R.mipmap.price_unselect);
                    viewHolder.monthPriceText.setTextColor(Color.parseColor("#222222"));
                    // Each quarter counts as 90 days, so a count of 2 gives 180 days added to
                    // today or to the expiry.
                    days = viewHolder.buyCountView.getNumber() * 30 * 3;

                    Date date = shiftDate(today, days);
                    final String endTime = simpleDateFormat.format(date);
                    if (priceData.getIs_meet_vip() == 1) {
                        Date expiryEnd = shiftDate(expiry, days);
                        String expiryEndTime = simpleDateFormat.format(expiryEnd);
                        viewHolder.validityDateText.setText(startDate + "\u81f3" + expiryEndTime);

                    } else {
                        viewHolder.validityDateText.setText(startDate + "\u81f3" + endTime);

                    }
                }
            });

            // Year selection counts 365 days per card, so with a count of 2 the end falls 730 days
            // after today or after the expiry.
            viewHolder.yearCardLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewHolder.yearAffordImage.setImageResource(R.mipmap.select_vip_card);
                    viewHolder.yearPriceText.setTextColor(Color.parseColor("#fffe2641"));
                    viewHolder.quarterAffordImage.setImageResource(R.mipmap.price_unselect);
                    viewHolder.quarterPriceText.setTextColor(Color.parseColor("#222222"));
                    viewHolder.monthAffordImage.setImageResource(R.mipmap.price_unselect);
                    viewHolder.monthPriceText.setTextColor(Color.parseColor("#222222"));
                    days = viewHolder.buyCountView.getNumber() * 365;
                    Date date = shiftDate(today, days);
                    final String endTime = simpleDateFormat.format(date);

                    if (priceData.getIs_meet_vip() == 1) {
                        Date expiryEnd = shiftDate(expiry, days);
                        String expiryEndTime = simpleDateFormat.format(expiryEnd);
                        viewHolder.validityDateText.setText(startDate + "\u81f3" + expiryEndTime);

                    } else {
                        viewHolder.validityDateText.setText(startDate + "\u81f3" + endTime);
                    }

                }
            });

            // Every bind installs a new listener that captures this row's data and today's date
            // string, which its zero-count reset path writes into the label.
            viewHolder.buyButton.setOnClickListener(new OpenCardClickListener(this,priceData,viewHolder,startDate));

            // Recomputes the day total whenever the count changes, using whichever card price is
            // currently painted #fffe2641, and records the card type in selectedCardType.
            viewHolder.buyCountView.setOnNumberChangeListener(new AccountSub.OnNumberChangeListener() {
                @Override
                public void onNumberChange(int number, int low) throws ParseException {
                    // A count below 1 makes the button unclickable and dims its background;
                    // OpenCardClickListener also checks for a positive count before ordering.
                    if (viewHolder.buyCountView.getNumber() < 1) {
                        viewHolder.buyButton.setClickable(false);
                        viewHolder.buyButton.setBackgroundResource(R.color.color_60_ff9393);
                    } else {
                        viewHolder.buyButton.setClickable(true);
                        viewHolder.buyButton.setBackgroundResource(R.color.color_ff9393);
                        if (viewHolder.quarterPriceText.getCurrentTextColor() == Color.parseColor("#fffe2641")) {
                            days = number * 30 * 3;
                            viewHolder.quarterPriceText.setSelected(true);
                            viewHolder.monthPriceText.setSelected(false);
                            viewHolder.yearPriceText.setSelected(false);
                            // The field gets 2, 1 or 3 here, the same values getCardType returns
                            // for the same color test.
                            selectedCardType = 2;
                        } else if (viewHolder.monthPriceText.getCurrentTextColor() == Color.parseColor("#fffe2641")) {
                            days = number * 30;
                            viewHolder.monthPriceText.setSelected(true);
                            viewHolder.quarterPriceText.setSelected(false);
                            viewHolder.yearPriceText.setSelected(false);
                            selectedCardType = 1;
                        } else {
                            // When neither the quarter nor the month price is highlighted the year
                            // card is assumed, which is also the case before the user taps any
                            // card.
                            viewHolder.yearPriceText.setSelected(true);
                            viewHolder.monthPriceText.setSelected(false);
                            viewHolder.quarterPriceText.setSelected(false);
                            days = number * 365;
                            selectedCardType = 3;
                        }
                        // members extend from their current expiry, others from today
                        if (priceData.getIs_meet_vip() == 1) {
                            // Example: a member choosing a quarter card with a count of 1 sees the
                            // end date 90 days after the current expiry.
                            Date expiryEnd = shiftDate(expiry, days);
                            String endTime = simpleDateFormat.format(expiryEnd);
                            viewHolder.validityDateText.setText(startDate + "\u81f3" + endTime);

                        } else {
                            Date date = shiftDate(today, days);
                            String endTime = simpleDateFormat.format(date);
                            viewHolder.validityDateText.setText(startDate + "\u81f3" + endTime);
                        }
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the date shifted by the given number of days.
     */
    public static Date shiftDate(Date source, long daysBy) {
        // Adds calendar days in the local time zone, so a daylight-saving change in between keeps
        // the time of day and the formatted day is correct.
        Calendar calendar = Calendar.getInstance();
        // daysBy is narrowed to int before Calendar.add; a negative value moves the date backward.
        calendar.setTime(source);
        calendar.add(Calendar.DATE, (int) daysBy);
        return calendar.getTime();
    }

    /**
     * Derives the card type only from the price text colors: a highlighted quarter gives 2, a
     * highlighted month gives 1, and anything else gives 3. It does not read the selectedCardType
     * field, so the two agree only because both use the same color test.
     */
    public final int getCardType(RecyclerView.ViewHolder holder) {
        ViewHolder viewHolder = (ViewHolder) holder;
        int selectedCardType;
        if (viewHolder.quarterPriceText.getCurrentTextColor() == Color.parseColor("#fffe2641")) {
            selectedCardType = 2;
        } else if (viewHolder.monthPriceText.getCurrentTextColor() == Color.parseColor("#fffe2641")) {
            selectedCardType = 1;
        } else {
            selectedCardType = 3;
        }
        return selectedCardType;
    }

    @Override
    public int getItemCount() {
        // Always reports one row, even while priceList is empty; binding that row then throws
        // inside the try block and the exception is printed.
        return 1;
    }

    /**
     * Looks up the row's views once; the fields are then read and changed by the click handlers,
     * the count listener and OpenCardClickListener.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout yearCardLayout;
        public RelativeLayout quarterCardLayout;
        public RelativeLayout monthCardLayout;
        public TextView yearPriceText;
        public TextView quarterAveragePriceText;
        public TextView monthAveragePriceText;
        public TextView yearAveragePriceText;
        public TextView quarterPriceText;
        public TextView monthPriceText;
        public ImageView yearAffordImage;
        public ImageView quarterAffordImage;
        public ImageView monthAffordImage;
        public Button buyButton;
        public AccountSub buyCountView;
        public TextView validityDateText;

        public ViewHolder(View itemView) {
            super(itemView);
            yearCardLayout = (RelativeLayout) itemView.findViewById(R.id.rl_year_card);
            quarterCardLayout = (RelativeLayout) itemView.findViewById(R.id.rl_quarter_card);
            monthCardLayout = (RelativeLayout) itemView.findViewById(R.id.rl_month_card);

            ImageView yearICON = (ImageView) itemView.findViewById(R.id.iv_card_year);
            ImageView quarterICON = (ImageView) itemView.findViewById(R.id.iv_card_quarter);
            ImageView monthICON = (ImageView) itemView.findViewById(R.id.iv_card_month);
            ImageView reduce = (ImageView) itemView.findViewById(R.id.iv_reduce);
            ImageView add = (ImageView) itemView.findViewById(R.id.iv_add);

            TextView yearCardText = (TextView) itemView.findViewById(R.id.tv_year_card_name);
            TextView quarterCardText = (TextView) itemView.findViewById(R.id.tv_quarter_card_name);
            TextView monthCardText = (TextView) itemView.findViewById(R.id.tv_month_card_name);
            TextView accountText = (TextView) itemView.findViewById(R.id.tv_card_account);
            TextView validityText = (TextView) itemView.findViewById(R.id.tv_validity);
            buyCountView = (AccountSub) itemView.findViewById(R.id.as_buy);
            // The count view is set up with a maximum of 30, an inventory of 50, a minimum of 0, a
            // current number of 1 and a default number of 0.
            buyCountView.setBuyMax(30).setInventory(50).setBuyMin(0).setCurrentNumber(1).setDefaultNumber(0).setOnWarnListener(new AccountSub.OnWarnListener() {
                @Override
                public void onReachMin(int minNumber) {

                }

                @Override
                public void onReachMax(int maxNum) {

                }

                @Override
                public void onBelowMin(int minNumber) {

                }
            });


            validityDateText = (TextView) itemView.findViewById(R.id.tv_validity_date);
            yearAveragePriceText = (TextView) itemView.findViewById(R.id.tv_yearCard_monthlyAverage_price);
            quarterAveragePriceText = (TextView) itemView.findViewById(R.id.tv_quarterCard_monthlyAverage_price);
            monthAveragePriceText = (TextView) itemView.findViewById(R.id.tv_monthCard_monthlyAverage_price);

            yearPriceText = (TextView) itemView.findViewById(R.id.tv_yearCard_price);
            quarterPriceText = (TextView) itemView.findViewById(R.id.tv_quarterCard_price);
            monthPriceText = (TextView) itemView.findViewById(R.id.tv_monthCard_price);
            yearAffordImage = (ImageView) itemView.findViewById(R.id.iv_yearCard_afford);
            quarterAffordImage = (ImageView) itemView.findViewById(R.id.iv_quarterCard_afford);
            monthAffordImage = (ImageView) itemView.findViewById(R.id.iv_monthCard_afford);
            buyButton = (Button) itemView.findViewById(R.id.btn_open_immediately);

        }
    }
}
