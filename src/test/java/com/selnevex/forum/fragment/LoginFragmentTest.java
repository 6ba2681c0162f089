/*
 * Exercises LoginFragment inside LoginActivity against the running server: password login and the
 * saved-account store, empty-field checks, failure texts and the SMS fallback, switching user, the
 * saved-account drop-down, third-party and web login, the registration rules and the link entries.
 * open finds the fragment in the content view, and type fills both fields without clicking.
 * Several tests change server.seed while holding the server's lock and then clear AppConfig's
 * cache, so the next setting fetched carries the change; awaitRequests runs first so that an
 * earlier fetch cannot land afterwards and overwrite it.
 */
package com.selnevex.forum.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selnevex.forum.ForumTestBase;
import com.selnevex.forum.MainTabActivity;
import com.selnevex.forum.R;
import com.selnevex.forum.activity.LoginActivity;
import com.selnevex.forum.activity.WebviewActivity;
import com.selnevex.forum.activity.login.LoginSmsActivity;
import com.selnevex.forum.activity.login.RegistIdentifyPhoneActivity;
import com.selnevex.forum.activity.login.RegistUserInfoActivity;
import com.selnevex.forum.activity.login.ThirdLoginBindPhoneActivity;
import com.selnevex.forum.activity.login.ThirdLoginFillUserInfoActivity;
import com.wangjing.dbhelper.model.UserDataEntity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import shared.app.base.dialog.ConfirmDialog;
import shared.app.base.dialog.custom.AccountTipDialog;
import shared.app.base.util.AccountUtil;
import shared.app.base.util.AppConfig;
import shared.core.data.user.UserManager;

/** J1 to J4: the login screen against the server stand-in. */
public class LoginFragmentTest extends ForumTestBase {

    private static LoginFragment open(LoginActivity activity) {
        // The fragment sits directly in android.R.id.content, so it is looked up by that container
        // id.
        return (LoginFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    private static LoginFragment open() {
        return open(Robolectric.buildActivity(LoginActivity.class).setup().get());
    }

    private static void type(LoginFragment fragment, String name, String password) {
        fragment.etUserName.setText(name);
        fragment.etPassword.setText(password);
    }

    @Test
    public void passwordLoginSavesAccountAndOpensMain() throws Exception {
        LoginFragment fragment = open();
        type(fragment, "alice", "alice123");
        fragment.btnLogin.performClick();
        await(fragment.getActivity()::isFinishing);
        nextStarted(MainTabActivity.class);
        // alice is uid 1 in the server's seed.
        assertEquals(1, UserManager.getInstance().getUid());
        assertEquals("alice", AccountUtil.getLoginAccounts().get(0).getUserName());
        // The decoded password is returned, yet the raw preference string must not contain it in
        // plain text.
        assertEquals("alice123", AccountUtil.getLoginAccounts().get(0).getDecodeUserPassword());
        String stored = RuntimeEnvironment.getApplication().getSharedPreferences("login_accounts", 0).getString("accounts", "");
        assertFalse(stored.contains("alice123"));
    }

    @Test
    public void emptyFieldsWarnAndEditorActionLogsIn() throws Exception {
        LoginFragment fragment = open();
        // An editor action on the password field runs the same checks as the button.
        fragment.etPassword.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("用户名不能为空！", fragment.warningView.getText().toString());
        fragment.etUserName.setText("carol");
        // The button stays unclickable until both fields hold text.
        assertFalse(fragment.btnLogin.isClickable());
        fragment.etPassword.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("密码不能为空！", fragment.warningView.getText().toString());
        fragment.etPassword.setText("carol123");
        assertTrue(fragment.btnLogin.isClickable());
        fragment.etPassword.onEditorAction(EditorInfo.IME_ACTION_DONE);
        await(fragment.getActivity()::isFinishing);
        // carol is uid 4.
        assertEquals(4, UserManager.getInstance().getUid());
    }

    @Test
    public void failedLoginShowsServerTextThenOffersSmsLogin() throws Exception {
        LoginFragment fragment = open();
        type(fragment, "alice", "wrong");
        fragment.btnLogin.performClick();
        // The first failure shows the server's text in a snackbar; findViewById returns null until
        // the snackbar is attached.
        await(() -> fragment.getActivity().findViewById(R.id.snackbar_text) != null);
        assertEquals("用户名或密码错误", ((TextView) fragment.getActivity().findViewById(R.id.snackbar_text)).getText().toString());
        // A second failed attempt opens the dialog that offers SMS login, and its text ends with
        // the server's message.
        fragment.btnLogin.performClick();
        await(() -> fragment.loginFailDialog != null && fragment.loginFailDialog.isShowing());
        assertTrue(fragment.loginFailDialog.getContentView().getText().toString().endsWith("用户名或密码错误"));
        fragment.loginFailDialog.getConfirmView().performClick();
        nextStarted(LoginSmsActivity.class);
        // Taking the SMS route does not log anyone in.
        assertFalse(UserManager.getInstance().isLogin());
    }

    @Test
    public void loginAsAnotherUserLogsTheFirstOutOnTheServer() throws Exception {
        login("alice", "alice123");
        // Kept to check later that the server dropped this token.
        String aliceToken = UserManager.getInstance().getToken();
        // A launcher exists while alice is logged in; the null check at the end shows that
        // switching to bob then finishes the login screen without starting another activity.
        Robolectric.buildActivity(MainTabActivity.class).setup();
        LoginFragment fragment = open();
        type(fragment, "alice", "alice123");
        fragment.btnLogin.performClick();
        // The toast is already there right after the click with no waiting, so logging in again as
        // the current user is refused without a reply from the server.
        assertEquals("该账号已登录", ShadowToast.getTextOfLatestToast());

        type(fragment, "bob", "bob123");
        fragment.btnLogin.performClick();
        await(fragment.getActivity()::isFinishing);
        assertEquals(2, UserManager.getInstance().getUid());
        // The server no longer holds alice's token, so the switch logged her out there too.
        assertFalse(server.tokens.containsKey(aliceToken));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void savedAccountsFillPickDeleteAndClear() throws Exception {
        Gson gson = new Gson();
        AccountUtil.saveAccount(gson.fromJson("{uid:2,username:'bob'}", UserDataEntity.class), "bob123");
        AccountUtil.saveAccount(gson.fromJson("{uid:1,username:'alice'}", UserDataEntity.class), "alice123");
        // Marks uid 2, bob, as invalid; picking him below clears the password and shows the
        // account tip dialog.
        AccountUtil.markAccountInvalid(2);
        LoginFragment fragment = open();
        // The screen opens filled with alice's name and saved password.
        assertEquals("alice", fragment.etUserName.getText().toString());
        assertEquals("alice123", fragment.etPassword.getText().toString());

        fragment.rlDrop.performClick();
        assertTrue(fragment.dropDownPopup.isShowing());
        ListView list = fragment.dropDownPopup.getContentView().findViewById(R.id.id_list_dir);
        // Row 1 is bob, so alice is listed first.
        list.getAdapter().getView(1, null, list).performClick();
        assertEquals("bob", fragment.etUserName.getText().toString());
        assertEquals("", fragment.etPassword.getText().toString());
        assertTrue(ShadowDialog.getLatestDialog() instanceof AccountTipDialog);
        assertFalse(fragment.dropDownPopup.isShowing());

        // Deleting row 0 asks for confirmation; afterwards one account is left and the drop toggle
        // stays visible.
        list.getAdapter().getView(0, null, list).findViewById(R.id.iv_delete).performClick();
        ((ConfirmDialog) ShadowDialog.getLatestDialog()).getConfirmView().performClick();
        assertEquals(1, AccountUtil.getLoginAccounts().size());
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, fragment.rlDrop.getVisibility());
        // Deleting the last account hides the drop toggle and empties the user name field.
        list.getAdapter().getView(0, null, list).findViewById(R.id.iv_delete).performClick();
        ((ConfirmDialog) ShadowDialog.getLatestDialog()).getConfirmView().performClick();
        assertTrue(AccountUtil.getLoginAccounts().isEmpty());
        assertEquals(View.GONE, fragment.rlDrop.getVisibility());
        assertEquals("", fragment.etUserName.getText().toString());

        type(fragment, "carol", "carol123");
        // Clearing the password field leaves the user name as it was.
        tapClearIcon(fragment.etPassword);
        assertEquals("carol", fragment.etUserName.getText().toString());
        assertEquals("", fragment.etPassword.getText().toString());
        fragment.etPassword.setText("carol123");
        // Clearing the user name also empties the password, as the joined check below shows.
        tapClearIcon(fragment.etUserName);
        assertEquals("", fragment.etUserName.getText().toString() + fragment.etPassword.getText());
    }

    private static void tapClearIcon(TextView field) {
        // Sends an ACTION_UP one pixel inside the field's right edge at height 1, the spot where
        // the field treats a tap as a tap on its clear icon.
        field.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, field.getWidth() - 1, 1, 0));
    }

    @Test
    public void thirdPartyButtonsFollowTheConfig() {
        LoginFragment fragment = open();
        // The third-party row is visible under the app's config.
        assertEquals(View.VISIBLE, fragment.llThird.getVisibility());
        fragment.btnQq.performClick();
        // QQ and WeChat end in toasts here, while Weibo opens the web screen with its URL and the
        // login mode extra.
        assertEquals("授权失败：QQ sign-in is not available", ShadowToast.getTextOfLatestToast());
        fragment.btnWeixin.performClick();
        assertEquals("请先安装微信客户端", ShadowToast.getTextOfLatestToast());
        fragment.btnWeibo.performClick();
        Intent web = nextStarted(WebviewActivity.class);
        assertEquals(fragment.getString(R.string.weibo_web_url), web.getStringExtra("url"));
        assertEquals("from_login", web.getStringExtra("CAMERA_USE_MODE"));
    }

    private static WebviewActivity webLogin() {
        // Builds the web screen in login mode, the way the Weibo button starts it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebviewActivity.class).putExtra("CAMERA_USE_MODE", "from_login");
        return Robolectric.buildActivity(WebviewActivity.class, intent).setup().get();
    }

    @Test
    public void webLoginWithBoundOpenIdLogsIn() throws Exception {
        LoginFragment fragment = open();
        // An open id already bound to alice logs straight in.
        webLogin().thirdLogin("qq", "qq-openid-alice", "", "alice");
        await(fragment.getActivity()::isFinishing);
        assertEquals(1, UserManager.getInstance().getUid());
        nextStarted(MainTabActivity.class);
    }

    @Test
    public void webLoginWithUnknownOpenIdAsksToBindOrFillIn() throws Exception {
        LoginFragment fragment = open();
        // Clears AppConfig and waits for a fresh base setting, so the bind step below reads the
        // seed's current value.
        AppConfig.getInstance().clearCache();
        await(() -> AppConfig.getInstance().getBaseSetting() != null);
        webLogin().thirdLogin("qq", "qq-openid-new", "union-1", "Tom");
        // With the bind setting on, an unbound open id leads to the bind-phone screen, carrying
        // the open id, type, user name and union id.
        Intent bind = awaitStarted();
        assertEquals(ThirdLoginBindPhoneActivity.class.getName(), bind.getComponent().getClassName());
        assertEquals("qq-openid-new", bind.getStringExtra("third_login_open_id"));
        assertEquals("qq", bind.getStringExtra("third_login_type"));
        assertEquals("Tom", bind.getStringExtra("third_login_username"));
        assertEquals("union-1", bind.getStringExtra("third_login_unionId"));
        assertEquals("该账号尚未绑定，请先绑定手机号", ShadowToast.getTextOfLatestToast());

        awaitRequests(); // no older setting is left to land after the new one
        synchronized (server) { // the server reads its data under this lock
            server.seed.getAsJsonObject("base_setting").addProperty("third_login_bind_phone", 0);
        }
        // Fetches the setting again, so the next login event reads third_login_bind_phone as 0.
        AppConfig.getInstance().clearCache();
        await(() -> AppConfig.getInstance().getBaseSetting() != null);
        // Posts the web login event straight to the fragment; with binding off, the unbound id
        // goes to the fill-in screen and nobody is logged in.
        fragment.onEvent(new shared.app.base.event.web.login.ThirdWebLoginEvent("from_login", "qq", "x", "", "Tom"));
        assertEquals(ThirdLoginFillUserInfoActivity.class.getName(), awaitStarted().getComponent().getClassName());
        assertFalse(UserManager.getInstance().isLogin());
    }

    private static Intent awaitStarted() throws InterruptedException {
        Intent[] started = new Intent[1];
        // getNextStartedActivity removes what it returns, so the intent is kept in the array once
        // found.
        await(() -> started[0] != null || (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return started[0];
    }

    @Test
    public void registerFollowsTheServerSettingAndIsRefusedWhileLoggedIn() throws Exception {
        LoginFragment fragment = open();
        awaitRequests(); // the start's fetch of the setting has ended
        synchronized (server) { // holds the server's reply back: no setting until it lands
            server.seed.getAsJsonObject("base_setting").addProperty("open_phone_reg", 0);
            AppConfig.getInstance().clearCache();
            // With the cache empty and the reply held at the lock, the register click opens the
            // phone registration screen.
            fragment.tvRegister.performClick();
            nextStarted(RegistIdentifyPhoneActivity.class);
        }
        // Leaving the block lets the reply bring open_phone_reg as 0, after which register opens
        // the user info screen.
        await(() -> AppConfig.getInstance().getBaseSetting() != null);
        fragment.tvRegister.performClick();
        nextStarted(RegistUserInfoActivity.class);

        login("alice", "alice123");
        // A fresh login screen opened while logged in refuses registration with a toast and starts
        // nothing.
        open().tvRegister.performClick();
        assertEquals("请先退出当前账号再注册", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void entriesOpenTheirScreens() {
        LoginFragment fragment = open();
        assertEquals("手机号/用户名/邮箱", fragment.etUserName.getHint().toString());
        assertEquals(View.VISIBLE, fragment.tvForget.getVisibility());
        // Forgot password, privacy and service each open the web screen with the URL from their
        // own string resource.
        fragment.tvForget.performClick();
        assertEquals(fragment.getString(R.string.forget_password_url), nextStarted(WebviewActivity.class).getStringExtra("url"));
        fragment.tvPrivacy.performClick();
        assertEquals(fragment.getString(R.string.privacy_url), nextStarted(WebviewActivity.class).getStringExtra("url"));
        fragment.tvService.performClick();
        assertEquals(fragment.getString(R.string.service_url), nextStarted(WebviewActivity.class).getStringExtra("url"));
        // SMS login starts its own screen and finishes this one.
        fragment.tvSmsLogin.performClick();
        nextStarted(LoginSmsActivity.class);
        assertTrue(fragment.getActivity().isFinishing());

        LoginActivity second = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The close control finishes a second login screen.
        second.findViewById(R.id.rl_finish).performClick();
        assertTrue(second.isFinishing());
    }
}
