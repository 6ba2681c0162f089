/*
 * Shows the order number from the int extra pay_info in a single text view; when the extra is
 * missing, 0 is shown.
 */
package com.selnevex.forum.activity.My.wallet;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * 支付页：显示 extra "pay_info" 中的订单号
 */
public class PayActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView orderView = new TextView(this);
        orderView.setText("订单号：" + getIntent().getIntExtra("pay_info", 0));
        setContentView(orderView);
    }
}
