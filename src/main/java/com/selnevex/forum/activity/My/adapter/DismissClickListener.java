/*
 * Closes the confirmation dialog that OpenCardClickListener stored on the adapter, looked up
 * through the shared listener at the moment of the click.
 */
package com.selnevex.forum.activity.My.adapter;

import android.view.View;

public class DismissClickListener implements View.OnClickListener {

    public final OpenCardClickListener listener;

    public DismissClickListener(OpenCardClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        listener.adapter.dialog.dismiss();
    }
}
