/*
 * A titleless dialog with content, confirm and cancel text views. showInfo fills all three and
 * shows it; no listeners are set here, so callers attach click handling through the getters.
 */
package shared.app.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.selnevex.forum.R;

/**
 * 带内容、确认和取消按钮的对话框
 */
public class ConfirmDialog extends Dialog {
    private final TextView contentView;
    private final TextView confirmView;
    private final TextView cancelView;

    public ConfirmDialog(Context context) {
        super(context);
        // The no-title feature has to be requested before setContentView, which the window
        // requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_confirm);
        // The views exist only after setContentView, so lookups must follow it.
        contentView = findViewById(R.id.tv_content);
        confirmView = findViewById(R.id.tv_confirm);
        cancelView = findViewById(R.id.tv_cancel);
    }

    public void showInfo(String content, String confirmText, String cancelText) {
        contentView.setText(content);
        confirmView.setText(confirmText);
        cancelView.setText(cancelText);
        show();
    }

    public TextView getContentView() {
        return contentView;
    }

    public TextView getConfirmView() {
        return confirmView;
    }

    public TextView getCancelView() {
        return cancelView;
    }
}
