/*
 * A single-button variant of ConfirmDialog: the cancel view is hidden and the confirm view is the
 * only button. Title, content, button text and colours are set one at a time, and create is the
 * only way to build it.
 */
package shared.app.base.dialog.custom;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.selnevex.forum.R;

import shared.app.base.dialog.ConfirmDialog;

/**
 * 只有一个按钮的提示对话框，带标题
 */
public class AccountTipDialog extends ConfirmDialog {

    private AccountTipDialog(Context context) {
        super(context);
        getCancelView().setVisibility(View.GONE);
    }

    public static AccountTipDialog create(Context context) {
        return new AccountTipDialog(context);
    }

    public void setTitleText(String title) {
        // The title view comes from the shared dialog layout and becomes visible only when a title
        // is set.
        TextView titleView = findViewById(R.id.tv_title);
        titleView.setText(title);
        titleView.setVisibility(View.VISIBLE);
    }

    public void setContent(String content) {
        getContentView().setText(content);
    }

    public void setContentColor(int color) {
        getContentView().setTextColor(color);
    }

    public void setButtonText(String text) {
        getConfirmView().setText(text);
    }

    public void setButtonColor(int color) {
        getConfirmView().setTextColor(color);
    }

    public void setOnButtonClickListener(View.OnClickListener listener) {
        getConfirmView().setOnClickListener(listener);
    }
}
