/*
 * The constructor looks up nineteen views in the inflated layout by id and writes them into
 * LoginFragment's fields. It then attaches one shared click listener to three views. unbind
 * reverses both steps and may run only once. Every lookup is required: a missing id or a view of
 * the wrong type fails while binding, and the error message names the field.
 */
package com.selnevex.forum.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selnevex.forum.R;
import com.selnevex.forum.wedgit.Button.VariableStateButton;
import com.selnevex.forum.wedgit.ClearableEditText;
import com.selnevex.forum.wedgit.WarningView;

import pl.droidsonroids.gif.GifImageView;

/**
 * Binds the login form's view fields, and routes clicks of the privacy, service and close views to
 * LoginFragment.onClick.
 */
public class LoginFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; the guard at the start of unbind relies on this to reject a second
     * call.
     */
    public LoginFragment target;
    /**
     * The three views are kept here so unbind can detach their listeners after it has cleared the
     * target's fields.
     */
    public View viewTvPrivacy;
    public View viewTvService;
    /**
     * rl_finish has no field on the target, so this is the only reference to it.
     */
    public View viewRlFinish;

    /**
     * Annotated for the UI thread, so it must be constructed on the main thread.
     */
    @UiThread
    public LoginFragment_ViewBinding(final LoginFragment target, View source) {
        this.target = target;
        // One listener instance serves all three views and passes the clicked view through, so the
        // fragment has to tell them apart by the view it receives.
        View.OnClickListener onClick = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the captured constructor parameter, not this.target, which unbind clears.
                target.onClick(view);
            }
        };
        target.etUserName = Utils.findRequiredViewAsType(source, R.id.et_username, "field 'etUserName'", ClearableEditText.class);
        target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", ClearableEditText.class);
        target.btnLogin = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'btnLogin'", VariableStateButton.class);
        // tv_service and tv_privacy are cast to VariableStateButton, so the layout must declare
        // them with that type or the lookup fails.
        target.tvService = Utils.findRequiredViewAsType(source, R.id.tv_service, "field 'tvService'", VariableStateButton.class);
        target.tvPrivacy = Utils.findRequiredViewAsType(source, R.id.tv_privacy, "field 'tvPrivacy'", VariableStateButton.class);
        target.tvRegister = Utils.findRequiredViewAsType(source, R.id.regist, "field 'tvRegister'", TextView.class);
        target.tvSmsLogin = Utils.findRequiredViewAsType(source, R.id.tv_sms_login, "field 'tvSmsLogin'", TextView.class);
        target.tvForget = Utils.findRequiredViewAsType(source, R.id.forget, "field 'tvForget'", TextView.class);
        target.rlDrop = Utils.findRequiredViewAsType(source, R.id.rl_drop, "field 'rlDrop'", RelativeLayout.class);
        target.imageDropdown = Utils.findRequiredViewAsType(source, R.id.image_dropdown, "field 'imageDropdown'", ImageView.class);
        target.linearName = Utils.findRequiredViewAsType(source, R.id.linear_name, "field 'linearName'", LinearLayout.class);
        target.llInputPassword = Utils.findRequiredViewAsType(source, R.id.ll_input_password, "field 'llInputPassword'", LinearLayout.class);
        target.llThird = Utils.findRequiredViewAsType(source, R.id.ll_third, "field 'llThird'", LinearLayout.class);
        target.rlThirdloginTip = Utils.findRequiredViewAsType(source, R.id.rl_thirdlogin_tip, "field 'rlThirdloginTip'", RelativeLayout.class);
        target.btnWeibo = Utils.findRequiredViewAsType(source, R.id.btn_weibo, "field 'btnWeibo'", ImageView.class);
        target.btnQq = Utils.findRequiredViewAsType(source, R.id.btn_qq, "field 'btnQq'", ImageView.class);
        target.btnWeixin = Utils.findRequiredViewAsType(source, R.id.btn_weixin, "field 'btnWeixin'", ImageView.class);
        target.warningView = Utils.findRequiredViewAsType(source, R.id.warning_view, "field 'warningView'", WarningView.class);
        target.givBg = Utils.findRequiredViewAsType(source, R.id.giv_bg, "field 'givBg'", GifImageView.class);
        // Clicks are wired only after every lookup has succeeded, so a failed lookup leaves no
        // listener attached.
        viewTvPrivacy = target.tvPrivacy;
        viewTvPrivacy.setOnClickListener(onClick);
        viewTvService = target.tvService;
        viewTvService.setOnClickListener(onClick);
        // The description says method 'onClick' because this view is looked up only to receive
        // clicks, not to fill a field.
        viewRlFinish = Utils.findRequiredView(source, R.id.rl_finish, "method 'onClick'");
        viewRlFinish.setOnClickListener(onClick);
    }

    /**
     * A second call throws IllegalStateException, because the first call already cleared target.
     */
    @Override
    @CallSuper
    public void unbind() {
        LoginFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first, so the guard above rejects any later call on this instance.
        this.target = null;

        // Dropping each view reference lets the fragment outlive its view hierarchy without
        // keeping it in memory.
        target.etUserName = null;
        target.etPassword = null;
        target.btnLogin = null;
        target.tvService = null;
        target.tvPrivacy = null;
        target.tvRegister = null;
        target.tvSmsLogin = null;
        target.tvForget = null;
        target.rlDrop = null;
        target.imageDropdown = null;
        target.linearName = null;
        target.llInputPassword = null;
        target.llThird = null;
        target.rlThirdloginTip = null;
        target.btnWeibo = null;
        target.btnQq = null;
        target.btnWeixin = null;
        target.warningView = null;
        target.givBg = null;

        // Listeners are removed through the saved references, because the target's fields were
        // just set to null.
        viewTvPrivacy.setOnClickListener(null);
        viewTvPrivacy = null;
        viewTvService.setOnClickListener(null);
        viewTvService = null;
        viewRlFinish.setOnClickListener(null);
        viewRlFinish = null;
    }
}
