/*
 * Handles the confirm button of the profile prompt shown by OpenCardClickListener. It always
 * closes the adapter's dialog first, then either shows a long toast for enterprise accounts or
 * opens EditPersonInfoActivity using the adapter's context.
 */
package com.selnevex.forum.activity.My.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.selnevex.forum.R;
import com.selnevex.forum.activity.My.EditPersonInfoActivity;

import shared.core.data.user.UserManager;

public class EditInfoClickListener implements View.OnClickListener {

    public final OpenCardClickListener listener;

    public EditInfoClickListener(OpenCardClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        // Dismissing before the branch closes the dialog on both paths, including the enterprise
        // early return.
        listener.adapter.dialog.dismiss();
        // enterprise accounts cannot edit the personal profile
        if (UserManager.getInstance().getIsEnterprise() == 1) {
            Toast.makeText(listener.adapter.context, listener.adapter.context.getResources().getString(R.string.is_enterprise_message), Toast.LENGTH_LONG).show();
            return;
        }
        Intent intent = new Intent(listener.adapter.context, EditPersonInfoActivity.class);
        listener.adapter.context.startActivity(intent);
    }
}
