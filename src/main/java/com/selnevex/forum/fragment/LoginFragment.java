/*
 * Runs the username/password login screen and, through third-party authorization or a web-login
 * event, a second login path; both end in navigateAfterLogin, which opens the main tab screen if
 * needed and closes the host activity. initData sets up the views, then fills the inputs from the
 * saved-account list or the bundle, and binds clicks and text watchers. attemptLogin checks the
 * inputs, disables them and calls login, whose callback handles the result one second later by
 * saving the account or showing an error. requestThirdLogin runs the third-party path and sends
 * users the server does not yet accept to a bind-phone or fill-info screen. The fragment is on the
 * application bus from initData until onDestroy.
 */
package com.selnevex.forum.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.selnevex.forum.MainTabActivity;
import com.selnevex.forum.MyApplication;
import com.selnevex.forum.R;
import com.selnevex.forum.activity.LoginActivity;
import com.selnevex.forum.activity.adapter.LoginDropDownAdapter;
import com.selnevex.forum.activity.login.LoginSmsActivity;
import com.selnevex.forum.activity.login.RegistIdentifyPhoneActivity;
import com.selnevex.forum.activity.login.RegistUserInfoActivity;
import com.selnevex.forum.activity.login.ThirdLoginBindPhoneActivity;
import com.selnevex.forum.activity.login.ThirdLoginFillUserInfoActivity;
import com.selnevex.forum.base.BaseFragment;
import com.selnevex.forum.entity.UsersEntity;
import com.selnevex.forum.entity.home.BaseSettingDataEntity;
import com.selnevex.forum.wedgit.Button.VariableStateButton;
import com.selnevex.forum.wedgit.ClearableEditText;
import com.selnevex.forum.wedgit.WarningView;
import com.google.android.material.snackbar.Snackbar;
import com.wangjing.dbhelper.model.UserDataEntity;
import com.wangjing.dbhelper.model.UserLoginEntity;

import app.base.net.service.UserService;
import app.base.net.callback.BaseCallback;
import shared.app.base.dialog.ConfirmDialog;
import shared.app.base.dialog.custom.AccountTipDialog;
import shared.app.base.event.DeleteAccountEvent;
import shared.app.base.event.LoginEvent;
import shared.app.base.event.web.login.ThirdWebLoginEvent;
import shared.app.base.util.AccountUtil;
import shared.app.base.util.ActivityStack;
import shared.app.base.util.AppConfig;
import shared.app.base.util.CommonUtil;
import shared.app.base.util.DeviceUtil;
import shared.app.base.util.ForgetPasswordUtil;
import shared.app.base.util.IntentUtil;
import shared.app.base.util.LoginBackgroundUtil;
import shared.app.base.util.LoginHelper;
import shared.app.base.util.LoginTypeUtil;
import shared.app.base.util.TextUtil;
import shared.app.base.util.ThirdLoginHelper;
import shared.core.data.UserDataStore;
import shared.core.data.user.UserManager;
import shared.core.log.LogUtil;
import shared.net.request.HttpRequest;

import java.util.List;

import pl.droidsonroids.gif.GifImageView;

public class LoginFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Bundle key read in initData; when false, the first saved account is not copied into the
     * inputs, though the drop-down is still built.
     */
    private static final String KEY_FILL_ACCOUNT = "fill_account";
    /**
     * The public view fields are not assigned in this class; initViews and bindListeners
     * dereference them, so they must be bound before initData runs.
     */
    public ClearableEditText etUserName;
    public ClearableEditText etPassword;
    public VariableStateButton btnLogin;
    public VariableStateButton tvService;
    public VariableStateButton tvPrivacy;
    public TextView tvRegister;
    public TextView tvSmsLogin;
    public TextView tvForget;
    public RelativeLayout rlDrop;
    public ImageView imageDropdown;
    public LinearLayout linearName;
    public LinearLayout llInputPassword;
    public LinearLayout llThird;// 第三方登录模块
    public RelativeLayout rlThirdloginTip;
    public ImageView btnWeibo;
    public ImageView btnQq;
    public ImageView btnWeixin;

    /**
     * Built only by showAccountDropDown, so it stays null when there are no saved accounts; the
     * rl_drop click checks for null before using it.
     */
    public PopupWindow dropDownPopup;
    public ProgressDialog loginDialog;
    /**
     * Created in initViews and reused for every third-party login request, unlike login, which
     * builds a new UserService per attempt.
     */
    public UserService<UsersEntity> thirdLoginRequest;
    public ProgressDialog thirdLoginDialog;
    /**
     * Created once on the first matching web-login event and reused, so onAfter in
     * requestThirdLogin can cancel the same toast.
     */
    public Toast authToast;
    public WarningView warningView;
    /**
     * Replaced on each third-party button tap; only the latest helper is released in onDestroy.
     */
    public ThirdLoginHelper thirdPartyLogin;

    /**
     * Set after the first failed password login shows a Snackbar; once true and the login type is
     * 0, later failures open the SMS-login dialog instead.
     */
    public boolean loginFailedOnce = false;
    /**
     * Created lazily by showLoginFailDialog and reused, with its button listeners set again on
     * every call.
     */
    public ConfirmDialog loginFailDialog;

    /**
     * Defaults to true and is overwritten from the bundle in initData before initViews reads it.
     */
    public boolean fillAccount = true;   // 是否自动填充账号
    public GifImageView givBg;   // 背景图

    @Override
    public int getLayoutId() {
        return R.layout.fragment_login;
    }

    @Override
    public void initData() {
        // Registered here and unregistered in onDestroy; onEvent(ThirdWebLoginEvent) depends on
        // this registration.
        MyApplication.getBus().register(this);
        // View setup, background loading and hint update all run only when arguments exist;
        // newInstance stores whatever bundle it is given, null included.
        if (getArguments() != null) {
            // 解析获取bundle数据
            fillAccount = getArguments().getBoolean(KEY_FILL_ACCOUNT, true);
            // A username passed in the bundle overrides the account auto-filled by initViews,
            // because this check runs after initViews and also clears the password.
            String userName = getArguments().getString("username", "");
            initViews();

            // 初始化背景图
            LoginBackgroundUtil.load(givBg);
            // An empty or missing username leaves the auto-filled account and password from
            // initViews unchanged.
            if (!TextUtil.isEmpty(userName)) {
                etUserName.setText(userName);
                etUserName.setSelection(userName.length());
                etPassword.setText("");
            }
            // Runs last so the hint and SMS-entry visibility match the current login type.
            updateLoginHint();
        }
    }


    /**
     * Only clickability changes, not the enabled state, so the button's look is left to
     * VariableStateButton; called from initViews and from both text watchers.
     */
    public final void updateLoginButton() {
        String userName = etUserName.getText().toString();
        String pwd = etPassword.getText().toString();
        // Uses the untrimmed text, so a username of only spaces still makes the button clickable;
        // attemptLogin catches that with its trimmed check.
        if (TextUtil.isEmpty(userName) || TextUtil.isEmpty(pwd)) {
            btnLogin.setClickable(false);
        } else {
            btnLogin.setClickable(true);
        }
    }

    /**
     * 登录
     */
    public final void attemptLogin() {
        // Validation uses trimmed values; the call to login below reads the raw field text again,
        // so the strings sent keep any surrounding spaces.
        String userName = etUserName.getText().toString().trim();
        String password = etPassword.getText().toString().trim();
        if (TextUtil.isEmpty(userName)) {
            warningView.showWarning("\u7528\u6237\u540d\u4e0d\u80fd\u4e3a\u7a7a\uff01");
        } else if (TextUtil.isEmpty(password)) {
            warningView.showWarning("\u5bc6\u7801\u4e0d\u80fd\u4e3a\u7a7a\uff01");
        } else if (!AccountUtil.interceptLogin(context, userName)) {
            // Inputs are disabled before the request and re-enabled only in the failure branches
            // and onError of login; on success the screen is closed instead.
            setInputsEnabled(false);
            login(etUserName.getText().toString(), etPassword.getText().toString());
        }
    }

    /**
     * 登录成功之后，进行页面的跳转工作
     */
    public final void navigateAfterLogin() {
        // 跳转到首页
        if (!ActivityStack.getInstance().containsMainActivity()) {
            // Skipped when a main activity is already on the stack, so a login opened from inside
            // the app returns to the existing main screen instead of stacking a new one.
            startActivity(new Intent(context, MainTabActivity.class));
        }
        // 关闭登录界面
        if (getActivity() != null && getActivity() instanceof LoginActivity) {
            ((LoginActivity) getActivity()).finishActivity();
        } else {
            // This branch runs when the host is not a LoginActivity, including when getActivity()
            // is null.
            getActivity().finish();
        }
    }


    /**
     * Builds the two progress dialogs, sets visibility from configuration, binds listeners, then
     * fills the account inputs and drop-down; bindListeners must run before the inputs are filled
     * so the text watchers update the login button.
     */
    public final void initViews() {
        // 初始化网络请求对象
        thirdLoginRequest = new UserService<>();
        // 初始化网络请求进度条的显示
        thirdLoginDialog = new ProgressDialog(context);
        thirdLoginDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        thirdLoginDialog.setMessage("\u6388\u6743\u6210\u529f\uff0c\u6b63\u5728\u767b\u5f55...");
        // 初始化网络请求的加载框
        loginDialog = new ProgressDialog(context);
        loginDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        loginDialog.setMessage("\u767b\u5f55\u4e2d...");

        // The soft keyboard stays hidden when the screen opens; the user taps a field to bring it
        // up.
        if (getActivity() != null) {
            // 始终隐藏软键盘
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }

        // 是否显示忘记密码按钮
        if (ForgetPasswordUtil.isEnabled(context)) {
            tvForget.setVisibility(View.VISIBLE);
        } else {
            tvForget.setVisibility(View.GONE);
        }
        // 读取第三方登录开关
        boolean isHasQQ = CommonUtil.readBoolean(R.string.has_qq);
        boolean isHasWeiXin = CommonUtil.readBoolean(R.string.has_weixin);
        boolean isHasWeiBo = CommonUtil.readBoolean(R.string.has_weibo);

        // 如果开启了第三方登录
        if (isHasQQ || isHasWeiXin || isHasWeiBo) {
            rlThirdloginTip.setVisibility(View.VISIBLE);
            llThird.setVisibility(View.VISIBLE);
            if (!isHasWeiXin) {
                btnWeixin.setVisibility(View.GONE);
            } else {
                btnWeixin.setVisibility(View.VISIBLE);
            }

            if (!isHasQQ) {
                btnQq.setVisibility(View.GONE);
            } else {
                btnQq.setVisibility(View.VISIBLE);
            }

            if (!isHasWeiBo) {
                btnWeibo.setVisibility(View.GONE);
            } else {
                btnWeibo.setVisibility(View.VISIBLE);
            }
        } else {
            rlThirdloginTip.setVisibility(View.GONE);
            llThird.setVisibility(View.GONE);
        }

        bindListeners();

        // "登录"按钮可点击状态处理
        updateLoginButton();

        // The list may be changed in place below and is then passed to the drop-down adapter, so
        // later deletions there act on the same list.
        List<UserLoginEntity> accounts = AccountUtil.getLoginAccounts();

        // 首先，先移除当前已登录的账号
        if (UserManager.getInstance().isLogin()) {
            // The currently logged-in account is left out of the choices; for saved uids [7, 12]
            // with current uid 12, removeIndex ends at 1 and only uid 7 remains.
            int removeIndex = -1;
            // The loop keeps the last matching index, so if a uid appears twice only its last
            // entry is removed.
            for (int i = 0; i < accounts.size(); i++) {
                if (accounts.get(i).getUid() == UserManager.getInstance().getUid()) {
                    removeIndex = i;
                }
            }
            if (removeIndex >= 0) {
                accounts.remove(removeIndex);
            }
        }

        // 如果还存在用户数据，则处理下拉框的显示和账号数据填充
        if (accounts != null && accounts.size() > 0) {
            // With fillAccount false the inputs stay empty, but the drop-down below is still
            // built.
            if (fillAccount) {
                // 读取第一条账号，自动填充登录框
                UserLoginEntity account = accounts.get(0);
                etUserName.setText(account.getUserName());
                etUserName.setSelection(account.getUserName().length());
                // An invalid account fills the username but leaves the password empty, so the user
                // must type it again.
                if (AccountUtil.isAccountInvalid(account.getUid())) {
                    etPassword.setText("");
                } else {
                    // The stored password is filled in decoded form; the cursor is moved to its
                    // end only when it is non-null.
                    etPassword.setText(account.getDecodeUserPassword());
                    if (account.getDecodeUserPassword() != null) {
                        etPassword.setSelection(account.getDecodeUserPassword().length());
                    }
                }
            }
            showAccountDropDown(accounts);
        } else {
            // With no remaining accounts the drop-down trigger is hidden and dropDownPopup stays
            // null.
            rlDrop.setVisibility(View.GONE);
        }
    }

    /**
     * 绑定各类监听事件，按钮事件
     */
    public final void bindListeners() {
        // The fragment is the single click listener for these views, and onClick dispatches on
        // view id.
        btnQq.setOnClickListener(this);
        btnWeibo.setOnClickListener(this);
        btnWeixin.setOnClickListener(this);
        rlDrop.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
        tvRegister.setOnClickListener(this);
        tvForget.setOnClickListener(this);
        tvSmsLogin.setOnClickListener(this);

        // 软键盘登录按钮，点击登录触发
        etPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, final int actionId, KeyEvent event) {
                // Any editor action on the password field, not only the done key, starts a login
                // attempt.
                attemptLogin();
                // Returning false lets the system also handle the action as it normally would.
                return false;
            }
        });

        // 账号输入框右边的"x"按钮，点击清除账号和密码输入框
        etUserName.setOnClickClearListener(new ClearableEditText.OnClickClearListener() {
            @Override
            public void onClickClear() {
                // Clearing the username also clears the password, so a saved password is not kept
                // for another name.
                etUserName.setText("");
                etPassword.setText("");
            }
        });

        // 密码输入框右边的"x"按钮，点击清除密码输入框
        etPassword.setOnClickClearListener(new ClearableEditText.OnClickClearListener() {
            @Override
            public void onClickClear() {
                etPassword.setText("");
            }
        });

        // 用户名为空时清除密码框，并更新登录按钮的可点击状态
        etUserName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Emptying the username by any means, typing included, also wipes the password
                // field.
                if (TextUtil.isEmpty(s.toString())) {
                    etPassword.setText("");
                }
                updateLoginButton();
            }
        });

        etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps the login button's clickability in step with the password field.
                updateLoginButton();
            }
        });
    }


    /**
     * 根据登录类型来显示提示界面
     */
    public final void updateLoginHint() {
        // Login type 0 uses an account hint chosen by the account-hint setting and shows the
        // SMS-login entry; any other type uses a username-plus-mail hint and hides SMS login.
        if (LoginTypeUtil.getLoginType() == 0) {
            if (AppConfig.getInstance().getAccountHintType() == 0) {
                etUserName.setHint(R.string.login_account_hint);
            } else {
                etUserName.setHint(R.string.login_account_no_phone_hint);
            }
            // 显示短信登录入口
            tvSmsLogin.setVisibility(View.VISIBLE);
        } else {
            // The hint is built by joining two string resources with nothing between them.
            etUserName.setHint(getString(R.string.enter_username) + getString(R.string.verify_mail));

            // 隐藏短信登录入口
            tvSmsLogin.setVisibility(View.GONE);
        }
    }


    /**
     * Callers pass the bundle read in initData: the fill-account key and an optional username.
     */
    public static LoginFragment newInstance(Bundle bundle) {
        LoginFragment loginFragment = new LoginFragment();
        loginFragment.setArguments(bundle);
        return loginFragment;
    }

    /**
     * 初始化账号下拉框
     */
    public final void showAccountDropDown(final List<UserLoginEntity> accounts) {
        // The adapter and the click handlers below share the accounts list, so a deletion removes
        // the entry both from the list shown and from what later clicks index.
        final LoginDropDownAdapter adapter = new LoginDropDownAdapter(context, accounts);
        View popContentView = LayoutInflater.from(context).inflate(
                R.layout.pop_loginlist, null, false);
        ListView accountListView = popContentView.findViewById(R.id.id_list_dir);
        accountListView.setAdapter(adapter);
        // Picking an account fills the username; an invalid account gets an empty password and a
        // tip dialog, and a valid one gets its decoded saved password.
        adapter.setOnItemClickListener(new LoginDropDownAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                UserLoginEntity account = accounts.get(position);
                etUserName.setText(account.getUserName());
                etUserName.setSelection(account.getUserName().length());
                if (AccountUtil.isAccountInvalid(account.getUid())) {
                    etPassword.setText("");
                    final AccountTipDialog accountDialog = AccountTipDialog.create(context);
                    accountDialog.setTitleText("\u5b89\u5168\u63d0\u793a");
                    accountDialog.setContent("\u8d26\u53f7\u4fe1\u606f\u5df2\u5931\u6548\uff0c\u8bf7\u91cd\u65b0\u767b\u5f55");
                    accountDialog.setContentColor(ContextCompat.getColor(context, R.color.color_account_dialog_content));
                    accountDialog.setButtonText("\u786e\u5b9a");
                    accountDialog.setButtonColor(ContextCompat.getColor(context, R.color.color_account_dialog_confirm));
                    accountDialog.show();
                    accountDialog.setOnButtonClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            accountDialog.dismiss();
                        }
                    });
                } else {
                    etPassword.setText(account.getDecodeUserPassword());
                    if (account.getDecodeUserPassword() != null) {
                        etPassword.setSelection(account.getDecodeUserPassword().length());
                    }
                }
                // The popup is dismissed after either branch, and its dismiss listener resets the
                // arrow icon.
                dropDownPopup.dismiss();
            }
        });
        adapter.setOnDeleteClickListener(new LoginDropDownAdapter.OnDeleteClickListener() {
            @Override
            public void onDeleteClick(final int position) {
                // The name is captured when the dialog opens; confirming clears the inputs only if
                // they still hold exactly this name.
                final String userName = accounts.get(position).getUserName();
                final ConfirmDialog deleteUserNameDialog = new ConfirmDialog(context);
                deleteUserNameDialog.showInfo("\u786e\u5b9a\u5220\u9664\u8d26\u53f7" + userName + "?", "\u786e\u5b9a", "\u53d6\u6d88");

                deleteUserNameDialog.getContentView().setTextColor(ContextCompat.getColor(context, R.color.color_account_dialog_content));
                deleteUserNameDialog.getCancelView().setTextColor(ContextCompat.getColor(context, R.color.color_account_dialog_confirm));
                deleteUserNameDialog.getCancelView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteUserNameDialog.dismiss();
                    }
                });
                deleteUserNameDialog.getConfirmView().setTextColor(ContextCompat.getColor(context, R.color.color_account_dialog_confirm));
                deleteUserNameDialog.getConfirmView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (userName.equals(etUserName.getText().toString())) {
                            etUserName.setText("");
                            etPassword.setText("");
                        }
                        // The delete event carries the uid and is posted before the stored account
                        // is deleted and the entry is removed from the list.
                        DeleteAccountEvent deleteUidEvent = new DeleteAccountEvent();
                        deleteUidEvent.setUid(accounts.get(position).getUid());
                        MyApplication.getBus().post(deleteUidEvent);

                        AccountUtil.deleteAccount(accounts.get(position).getUid());
                        // Removing by index moves later accounts down one place; the popup is
                        // dismissed right after, so the list is not used again with old positions.
                        accounts.remove(position);
                        dropDownPopup.dismiss();

                        // When the last account is deleted the drop-down trigger is hidden; the
                        // popup object itself stays and can no longer be opened.
                        if (accounts.size() == 0) {
                            rlDrop.setVisibility(View.GONE);
                        }
                        deleteUserNameDialog.dismiss();
                    }
                });
            }
        });
        // More than four accounts get a fixed 200dp list height; for example, 5 accounts give
        // 200dp and 3 accounts wrap their content.
        if (accounts.size() > 4) {
            dropDownPopup = new PopupWindow(popContentView,
                    ViewGroup.LayoutParams.MATCH_PARENT, CommonUtil.dp2px(context, 200), true);
        } else {
            dropDownPopup = new PopupWindow(popContentView,
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        }

        // 点击空白区域可消失
        dropDownPopup.setTouchable(true);
        dropDownPopup.setOutsideTouchable(true);
        // The last background set wins; the popup ends with a solid grey ColorDrawable, and
        // outside touches dismiss it.
        dropDownPopup.setBackgroundDrawable(new BitmapDrawable());

        // 设置背景
        ColorDrawable pwBackground = new ColorDrawable(0xffc6c2c2);
        dropDownPopup.setBackgroundDrawable(pwBackground);
        // Dismissal by item pick, delete or outside tap always puts the arrow back to its down
        // state; only the rl_drop click sets it up.
        dropDownPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                imageDropdown.setImageResource(R.mipmap.icon_login_arrow_down);
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Each case matches one view id; views without a listener set in bindListeners never reach
        // their case.
        switch (view.getId()) {
            case R.id.tv_privacy:
                // 隐私协议
                IntentUtil.openPrivacy(context);
                break;

            case R.id.tv_service:
                // 服务条款
                IntentUtil.openServiceTerms(context);
                break;

            case R.id.btn_login:
                // 账号密码登录
                attemptLogin();
                break;

            case R.id.regist:
                // 注册
                if (AccountUtil.interceptRegister(context)) {
                    return;
                } else {
                    // 1为手机号注册，否则为自定义注册页
                    BaseSettingDataEntity setting = AppConfig.getInstance().getBaseSetting();
                    // A null base setting falls back to phone registration; otherwise
                    // open_phone_reg equal to 1 picks phone registration and any other value picks
                    // the custom info page.
                    if (setting != null) {
                        if (setting.getOpen_phone_reg() == 1) {
                            startActivity(new Intent(context, RegistIdentifyPhoneActivity.class));
                        } else {
                            startActivity(new Intent(context, RegistUserInfoActivity.class));
                        }
                    } else {
                        startActivity(new Intent(context, RegistIdentifyPhoneActivity.class));
                    }
                }
                break;

            case R.id.rl_drop:
                LogUtil.debug("linear_dropdown", "linear_dropdown");
                // When no saved accounts exist the popup is null and the tap does nothing.
                if (dropDownPopup != null) {
                    if (!dropDownPopup.isShowing()) {
                        // Shown 15dp below the username field, with the arrow switched to its up
                        // state until dismissal.
                        dropDownPopup.showAsDropDown(etUserName, 0, CommonUtil.dp2px(context, 15));
                        imageDropdown.setImageResource(R.mipmap.icon_login_arrow_up);
                    } else {
                        dropDownPopup.dismiss();
                    }
                }
                break;

            case R.id.tv_sms_login:
                // 短信登录
                startActivity(new Intent(context, LoginSmsActivity.class));
                // Switching to SMS login closes this screen right after starting the SMS activity,
                // so back does not return here.
                if (getActivity() != null && getActivity() instanceof LoginActivity) {
                    ((LoginActivity) getActivity()).finishActivity();
                } else {
                    getActivity().finish();
                }
                break;

            case R.id.forget:
                // 忘记密码
                ForgetPasswordUtil.open(context);
                break;
            case R.id.btn_qq:
                // When the web flag is the string "true", login happens in a web view tagged
                // "from_login", and the result comes back through onEvent instead of the helper.
                if (getString(R.string.qq_web).equals("true")) {
                    // 网页方式登录
                    String qqUrl = context.getString(R.string.qq_web_url);
                    Bundle bundle = new Bundle();
                    bundle.putString("CAMERA_USE_MODE", "from_login");
                    IntentUtil.openWebView(context, qqUrl, bundle);
                    return;
                }
                // The helper needs the host activity, so nothing happens while the fragment is
                // detached.
                if (getActivity() == null) {
                    return;
                }
                String qqSso = getString(R.string.support_sso_qq);
                // The SSO resource holds a string; "true" gives disableSso false, and any other
                // text, such as "yes", gives true.
                boolean qqDisableSso = !Boolean.valueOf(qqSso);
                thirdPartyLogin = new ThirdLoginHelper(QQ.NAME, context, qqDisableSso, getActivity());
                thirdPartyLogin.authorize();
                break;

            case R.id.btn_weibo:
                if (getString(R.string.weibo_web).equals("true")) {
                    // 网页方式登录
                    String weiboUrl = getString(R.string.weibo_web_url);
                    Bundle bundle = new Bundle();
                    bundle.putString("CAMERA_USE_MODE", "from_login");
                    IntentUtil.openWebView(context, weiboUrl, bundle);
                    return;
                }
                if (getActivity() == null) {
                    return;
                }
                String weiboSso = getString(R.string.support_sso_weibo);
                boolean weiboDisableSso = !Boolean.valueOf(weiboSso);
                thirdPartyLogin = new ThirdLoginHelper(SinaWeibo.NAME, context, weiboDisableSso, getActivity());
                thirdPartyLogin.authorize();
                break;

            case R.id.btn_weixin:
                if (getString(R.string.weixin_web).equals("true")) {
                    // 网页方式登录
                    String weixinUrl = getString(R.string.weixin_web_url);
                    Bundle bundle = new Bundle();
                    bundle.putString("CAMERA_USE_MODE", "from_login");
                    IntentUtil.openWebView(context, weixinUrl, bundle);
                    return;
                }
                if (getActivity() == null) {
                    return;
                }
                // The helper is not created if the app named by the package resource is missing; a
                // toast tells the user instead.
                if (!CommonUtil.isAppInstalled(context, getString(R.string.wechat_package_name))) {
                    Toast.makeText(context, getString(R.string.remind_install_wechat), Toast.LENGTH_SHORT).show();
                    return;
                }
                String weixinSso = getString(R.string.support_sso_weixin);
                boolean weixinDisableSso = !Boolean.valueOf(weixinSso);
                thirdPartyLogin = new ThirdLoginHelper(Wechat.NAME, context, weixinDisableSso, getActivity());
                thirdPartyLogin.authorize();
                break;

            case R.id.rl_finish:
                // 关闭登录界面
                if (getActivity() != null) {
                    // Closing goes through the activity's back handling, not finish, so any back
                    // logic in the host still runs.
                    getActivity().onBackPressed();
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the helper from the last third-party tap is released; earlier ones were replaced
        // without release.
        if (thirdPartyLogin != null)
            thirdPartyLogin.release();
        MyApplication.getBus().unregister(this);
    }


    public void onEvent(ThirdWebLoginEvent event) {
        // Only events tagged "from_login", the tag this fragment puts in the web-view bundle, are
        // handled; other sources are ignored.
        if ("from_login".equals(event.getFrom())) {
            String type = event.getType();
            String openId = event.getOpenId();
            String unionId = event.getUnionId();
            String userName = event.getUserName();
            LogUtil.debug("Webview_ThirdWebLoginEvent", "type: " + type + "; openid: " + openId + "; unionId: " + unionId + "; etUserName: " + userName);
            if (authToast == null) {
                authToast = Toast.makeText(context, "\u6388\u6743\u6210\u529f", Toast.LENGTH_SHORT);
            }
            authToast.show();
            // The authorized web login is passed on as a server login, with the event's type,
            // openId, unionId and user name.
            requestThirdLogin(type, openId, unionId, userName);
        }
    }


    /**
     * 使用账号密码登录
     *
     * @param username 用户名
     * @param password 密码
     */
    public final void login(final String username, final String password) {
        // The device id is sent with the credentials.
        final String deviceId = DeviceUtil.getDeviceId(getContext());
        LogUtil.debug("LoginFragment", deviceId);
        UserService<UsersEntity> loginRequest = new UserService<UsersEntity>();
        // The dialog is shown before the request; each outcome except the wrapped exception path
        // dismisses it.
        loginDialog.show();
        loginRequest.login(username, password, deviceId, new BaseCallback<UsersEntity>() {
            @Override
            public void onSuccess(final UsersEntity entity) {
                // The result is handled one second later on btnLogin's message queue, so the
                // progress dialog stays up at least that long even for fast responses.
                super.onSuccess(entity);
                // 延迟一秒处理登录结果
                btnLogin.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Ret 0 is success; ret 4 and 5 only restore the inputs and close the
                            // dialog with no message; any other value shows entity's text as an
                            // error.
                            if (entity.getRet() == 0) {
                                LoginHelper.onLoginSuccess(context, entity.getData(), "password");

                                // 清除客户端缓存搭配的接口缓存
                                AppConfig.getInstance().clearCache();

                                // 当前已有登录用户时
                                if (UserManager.getInstance().isLogin()) {
                                    // An existing session is logged out first; the new account is
                                    // saved and the screen left whether the logout succeeds or
                                    // fails.
                                    AccountUtil.logoutCurrentUser(new AccountUtil.LogoutListener() {
                                        @Override
                                        public void onFailure(String message) {
                                            // saveAccount stores the password from the input so
                                            // the drop-down can fill it later; saveLoginResult
                                            // then stores the full response.
                                            AccountUtil.saveAccount(entity.getData(), password);
                                            AccountUtil.saveLoginResult(entity);
                                            loginDialog.dismiss();
                                            // 登录成功 页面跳转逻辑
                                            navigateAfterLogin();
                                        }

                                        @Override
                                        public void onSuccess() {
                                            AccountUtil.saveAccount(entity.getData(), password);
                                            AccountUtil.saveLoginResult(entity);
                                            loginDialog.dismiss();
                                            // 登录成功 页面跳转逻辑
                                            navigateAfterLogin();
                                        }

                                        @Override
                                        public void onStart() {

                                        }
                                    });
                                } else {
                                    AccountUtil.saveAccount(entity.getData(), password);
                                    AccountUtil.saveLoginResult(entity);
                                    loginDialog.dismiss();
                                    // 登录成功 页面跳转逻辑
                                    navigateAfterLogin();
                                }
                            } else if (entity.getRet() == 4) {
                                setInputsEnabled(true);
                                loginDialog.dismiss();
                            } else if (entity.getRet() == 5) {
                                setInputsEnabled(true);
                                loginDialog.dismiss();
                            } else {
                                // The SMS-login dialog appears only from the second failure on and
                                // only for login type 0; for other types every failure shows a
                                // Snackbar.
                                if (loginFailedOnce && LoginTypeUtil.getLoginType() == 0) {
                                    showLoginFailDialog(entity.getText());
                                } else {
                                    // Concatenating with "" turns a null message into the text
                                    // "null" rather than failing.
                                    Snackbar snackbar = Snackbar.make(btnLogin, entity.getText() + "", Snackbar.LENGTH_LONG);
                                    setSnackbarGravity(snackbar, Gravity.CENTER);
                                    snackbar.show();
                                    // The flag is never reset here, so after one failure all later
                                    // failures, success or not in between, follow the dialog path.
                                    loginFailedOnce = true;
                                }
                                setInputsEnabled(true);
                                loginDialog.dismiss();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }, 1000);
            }

            @Override
            public void onAfter() {
                super.onAfter();

            }

            @Override
            public void onBefore(HttpRequest request) {
                super.onBefore(request);
            }

            @Override
            public void onError(HttpRequest call, Exception e, int id) {
                // Network errors give no message; the inputs come back and the dialog closes so
                // the user can retry.
                setInputsEnabled(true);
                loginDialog.dismiss();
            }
        });
    }

    /**
     * 登录失败给予引导短信登录提示
     */
    public final void showLoginFailDialog(String msg) {
        // The dialog is created once; each call refills its text with the server message on a new
        // line and sets its buttons again.
        if (loginFailDialog == null) {
            loginFailDialog = new ConfirmDialog(context);
        }
        loginFailDialog.showInfo("\u767b\u5f55\u5931\u8d25\uff0c\u5c1d\u8bd5\u77ed\u4fe1\u5feb\u6377\u767b\u5f55\n" + msg, "\u786e\u5b9a", "\u53d6\u6d88");
        loginFailDialog.getCancelView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginFailDialog.dismiss();
            }
        });
        // Confirming opens SMS login but, unlike the SMS-login entry in onClick, leaves this
        // screen open.
        loginFailDialog.getConfirmView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, LoginSmsActivity.class);
                startActivity(intent);
                loginFailDialog.dismiss();
            }
        });
    }


    /**
     * Finds the Snackbar's text view by the Material id snackbar_text and sets its gravity; used
     * to center the error text.
     */
    public final void setSnackbarGravity(Snackbar snackbar, int gravity) {
        View view = snackbar.getView();
        TextView textView = view.findViewById(R.id.snackbar_text);
        textView.setGravity(gravity);
    }


    /**
     * 设置UI的可用状态
     *
     * @param enable true使能以下ui，false使之不能用
     */
    public final void setInputsEnabled(boolean enable) {
        // The login button itself is not toggled here; the drop-down trigger and SMS entry also
        // stay as they are.
        try {
            if (enable) {
                etUserName.setEnabled(true);
                etPassword.setEnabled(true);
                tvRegister.setEnabled(true);
                tvForget.setEnabled(true);
                btnQq.setEnabled(true);
                btnWeibo.setEnabled(true);
                btnWeixin.setEnabled(true);
            } else {
                etUserName.setEnabled(false);
                etPassword.setEnabled(false);
                tvRegister.setEnabled(false);
                tvForget.setEnabled(false);
                btnQq.setEnabled(false);
                btnWeibo.setEnabled(false);
                btnWeixin.setEnabled(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Called from onEvent after a web login; the native helper path does not call it in this
     * class.
     */
    public final void requestThirdLogin(final String type, final String openId, final String unionId, final String username) {
        // onBefore disables inputs and shows the dialog; onAfter re-enables inputs, closes the
        // dialog and cancels the authorization toast.
        thirdLoginRequest.thirdLogin(openId, type, unionId, new BaseCallback<UsersEntity>() {
            @Override
            public void onSuccess(UsersEntity entity) {
                super.onSuccess(entity);
                try {
                    // Ret 0 logs the user in; ret 1008 sends the user on to finish registration;
                    // other codes do nothing beyond onAfter.
                    if (entity.getRet() == 0) {//登录成功

                        // 清除客户端缓存搭配的接口缓存
                        AppConfig.getInstance().clearCache();

                        // Cached forum lists and the previous user are cleared before the new user
                        // is saved, so no old session data is mixed with the new one.
                        MyApplication.getParentForumsList().clear();
                        // 清除之前数据
                        UserManager.getInstance().clear();
                        // 储存新的用户信息
                        UserDataEntity userDataEntity = entity.getData();
                        // The session comes straight from the response here; unlike password
                        // login, this path neither saves the account to the drop-down list nor
                        // logs out the previous user first.
                        UserDataStore.getInstance().saveUser(userDataEntity);
                        // 登录成功 页面跳转逻辑
                        navigateAfterLogin();

                        LoginEvent loginEvent = new LoginEvent();
                        // The LoginEvent is posted after navigateAfterLogin, carrying the received
                        // flag from the user data.
                        loginEvent.setHasReceived(userDataEntity.getHas_received());
                        MyApplication.getBus().post(loginEvent);
                    } else if (entity.getRet() == 1008) {
                        // 需要绑定手机号或补充用户信息
                        Intent intent;
                        // Bind-phone setting 1 sends the user to the phone-binding screen; any
                        // other value sends them to the user-info screen.
                        if (AppConfig.getInstance().getThirdLoginBindPhone() == 1) {
                            intent = new Intent(context, ThirdLoginBindPhoneActivity.class);
                        } else {
                            intent = new Intent(context, ThirdLoginFillUserInfoActivity.class);
                        }
                        // Both screens receive the same four extras, so either can finish the
                        // third-party login with the original openId, type, name and unionId.
                        intent.putExtra("third_login_open_id", openId);
                        intent.putExtra("third_login_type", type);
                        intent.putExtra("third_login_username", username);
                        intent.putExtra("third_login_unionId", unionId);
                        Toast.makeText(context, "" + entity.getText(), Toast.LENGTH_SHORT).show();
                        context.startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                LogUtil.debug("requestThirdLogin", "onAfter");
                try {
                    // Runs after success or failure, so the inputs come back even when the 1008
                    // branch opens another screen.
                    setInputsEnabled(true);
                    if (thirdLoginDialog != null && thirdLoginDialog.isShowing()) {
                        thirdLoginDialog.dismiss();
                    }
                    // The toast exists only if onEvent ran first; the try block covers a null
                    // toast or dialog after the fragment is gone.
                    authToast.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onBefore(HttpRequest request) {
                super.onBefore(request);
                setInputsEnabled(false);
                // The check on isShowing stops a second show call if the dialog is already
                // visible.
                if (thirdLoginDialog != null && !thirdLoginDialog.isShowing()) {
                    thirdLoginDialog.show();
                }
            }

            @Override
            public void onError(HttpRequest request, Exception e, int id) {
                // Only logs the error; the inputs and dialog are restored in onAfter.
                LogUtil.debug("thirdLogin", "requestError");
            }
        });
    }
}
