/*
 * Builds the VIP purchase screen in code: a vertical RecyclerView whose adapter starts empty and
 * receives the price data once the price request succeeds.
 */
package com.selnevex.forum.activity.My;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selnevex.forum.activity.My.adapter.PayForPrivilegesAdapter;
import com.selnevex.forum.entity.wallet.PrivilegesPayPriceEntity;

import app.base.core.service.WalletService;
import app.base.net.callback.BaseCallback;

/**
 * 开通 VIP：从服务端读取价格后显示价格卡片
 */
public class PayForPrivilegesActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Declared final so the anonymous callback below can reach it.
        final PayForPrivilegesAdapter adapter = new PayForPrivilegesAdapter(this);
        recyclerView.setAdapter(adapter);
        setContentView(recyclerView);
        // The callback is typed to PrivilegesPayPriceEntity, so onSuccess gets the parsed envelope
        // and passes only its data part to the adapter. Errors fall through to BaseCallback's
        // empty onError, which leaves the list as it was.
        new WalletService<PrivilegesPayPriceEntity>().getVipPrice(new BaseCallback<PrivilegesPayPriceEntity>() {
            @Override
            public void onSuccess(PrivilegesPayPriceEntity entity) {
                adapter.setPriceData(entity.getData());
            }
        });
    }
}
