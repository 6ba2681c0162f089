/*
 * A quantity stepper made of a reduce button, an editable count and an add button, which keeps the
 * count between buyMin and the smaller of buyMax and inventory. The buttons and setCurrentNumber
 * only write text into the field. afterTextChanged is the one place that parses, clamps, stores
 * number and notifies the change listener, so listeners only ever see clamped values. Setting a
 * limit does not re-check the number already shown.
 */
package com.selnevex.forum.wedgit;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.selnevex.forum.R;

import java.text.ParseException;

/**
 * 购买数量选择：减少、可输入的数量、增加。数量限定在最小值与（最大值、库存中较小者）之间，
 * 输入为空时取默认数量。
 */
public class AccountSub extends LinearLayout implements TextWatcher {
    private final EditText countView;
    private int buyMin = 1;
    /**
     * Integer.MAX_VALUE here and in inventory means no upper bound until a setter gives one.
     */
    private int buyMax = Integer.MAX_VALUE;
    private int inventory = Integer.MAX_VALUE;
    private int defaultNumber = 1;
    /**
     * Last accepted, clamped count, written only by afterTextChanged.
     */
    private int number = 1;
    private OnWarnListener onWarnListener;
    private OnNumberChangeListener onNumberChangeListener;

    public interface OnWarnListener {
        void onReachMin(int minNumber);

        void onReachMax(int maxNum);

        void onBelowMin(int minNumber);
    }

    public interface OnNumberChangeListener {
        void onNumberChange(int number, int low) throws ParseException;
    }

    public AccountSub(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.layout_account_sub, this);
        countView = findViewById(R.id.et_count);
        // The view listens to its own field, so every text change, typed or set by code, passes
        // through afterTextChanged.
        countView.addTextChangedListener(this);
        findViewById(R.id.iv_reduce).setOnClickListener(v -> {
            // At or below the minimum a click only warns. Otherwise the new text triggers
            // afterTextChanged, which updates number.
            if (number <= buyMin) {
                warnReachMin();
            } else {
                setCurrentNumber(number - 1);
            }
        });
        findViewById(R.id.iv_add).setOnClickListener(v -> {
            // The add limit is the smaller of buyMax and inventory, e.g. buyMax 10 with inventory
            // 3 stops at 3.
            if (number >= getLimit()) {
                warnReachMax();
            } else {
                setCurrentNumber(number + 1);
            }
        });
    }

    private int getLimit() {
        return Math.min(buyMax, inventory);
    }

    private void warnReachMin() {
        if (onWarnListener != null) {
            onWarnListener.onReachMin(buyMin);
        }
    }

    private void warnReachMax() {
        if (onWarnListener != null) {
            onWarnListener.onReachMax(buyMax);
        }
    }

    public int getNumber() {
        return number;
    }

    public AccountSub setBuyMin(int buyMin) {
        this.buyMin = buyMin;
        return this;
    }

    public AccountSub setBuyMax(int buyMax) {
        this.buyMax = buyMax;
        return this;
    }

    public AccountSub setInventory(int inventory) {
        this.inventory = inventory;
        return this;
    }

    public AccountSub setDefaultNumber(int defaultNumber) {
        this.defaultNumber = defaultNumber;
        return this;
    }

    /**
     * Only writes the text; the value is accepted or clamped by the afterTextChanged call this
     * change triggers.
     */
    public AccountSub setCurrentNumber(int number) {
        countView.setText(String.valueOf(number));
        // Moves the cursor to the end after the text is replaced.
        countView.setSelection(countView.length());
        return this;
    }

    public AccountSub setOnWarnListener(OnWarnListener listener) {
        onWarnListener = listener;
        return this;
    }

    public AccountSub setOnNumberChangeListener(OnNumberChangeListener listener) {
        onNumberChangeListener = listener;
        return this;
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        // Empty text counts as defaultNumber without rewriting the field, so the field can stay
        // blank while number holds the default.
        int value = text.isEmpty() ? defaultNumber : Integer.parseInt(text);
        // With buyMin 1 and a limit of 5, typing 8 warns reach-max, clamps value to 5, rewrites
        // the text to "5" and returns; the second pass finds 5 in range and stores it.
        if (value < buyMin) {
            if (onWarnListener != null) {
                onWarnListener.onBelowMin(buyMin);
            }
            value = buyMin;
        } else if (value > getLimit()) {
            warnReachMax();
            value = getLimit();
        }
        if (!text.isEmpty() && value != Integer.parseInt(text)) {
            // 超出范围的输入改为边界值，改写后的文字会再次回调本方法
            setCurrentNumber(value);
            return;
        }
        number = value;
        if (onNumberChangeListener != null) {
            try {
                // The listener gets the new count and buyMin; a ParseException it throws is caught
                // and printed, not propagated.
                onNumberChangeListener.onNumberChange(number, buyMin);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int count, int after) {
    }
}
