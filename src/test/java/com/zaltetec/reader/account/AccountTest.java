/*
 * Tests the account screens against ReaderServer, which ServerTest starts fresh for each test.
 * Each test drives real activities under Robolectric: it fills fields, clicks, then waits on the
 * main looper with Wait.forMain until the server's reply has been handled. Results are checked on
 * the app side (toasts, result codes, ReaderApplication's login state, ConfigService) and on the
 * server side through server.store(). The store also hands out the SMS codes the server issued.
 * The four static helpers are package-visible so that UserCentreTest can reuse them. Tests that
 * need a signed-in user call AppRunner.login first, which returns the session id.
 */
package com.zaltetec.reader.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltetec.reader.AppRunner;
import com.zaltetec.reader.R;
import com.zaltetec.reader.ServerTest;
import com.zaltetec.reader.Wait;
import com.zaltetec.reader.application.ReaderApplication;
import com.zaltetec.reader.business.home.HomeActivity;
import com.zaltetec.reader.business.login.LoginFragment;
import com.zaltetec.reader.business.login.PasswordForgetActivity;
import com.zaltetec.reader.business.login.RegisterPhoneActivity;
import com.zaltetec.reader.business.login.UserLoginActivity;
import com.zaltetec.reader.business.setting.ConfigActivity;
import com.zaltetec.reader.business.setting.detail.OrderCheckActivity;
import com.zaltetec.reader.model.service.ConfigService;
import com.zaltetec.reader.wxapi.WXEntryActivity;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;


/** Log in, register and reset the password by SMS code, third-party login, log out. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends ServerTest {

    /**
     * Explicit intents are built on the Robolectric application context, so no running activity is
     * needed to start another one.
     */
    static Intent intent(Class<?> type) {
        return new Intent(RuntimeEnvironment.getApplication(), type);
    }

    /**
     * Casting to TextView lets both edit fields and labelled views take text. The text is set in
     * one step rather than typed key by key.
     */
    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /**
     * Idling after the click runs what the click posted at once, such as a local check's toast or
     * a started activity. Replies to background requests may come later, so callers wait for those
     * with Wait.forMain.
     */
    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Only the latest toast counts: the wait ends once it equals text, checked after each
     * simulated frame, and fails after ten seconds.
     */
    static void waitForToast(String text) {
        Wait.forMain(() -> text.equals(ShadowToast.getTextOfLatestToast()), 10000);
    }

    /**
     * Follows a login from home's mine tab through UserLoginActivity and back, then checks that
     * home shows the user.
     */
    @Test
    public void logInFromTheMineTabWhichThenShowsTheUser() {
        // This test builds HomeActivity directly rather than through AppRunner.start, so it binds
        // the services first, as StartTest's setUp does.
        AppRunner.bindServices();
        // Saves a guide-shown time, as StartTest does before opening home directly, so that home
        // starts the way it does after the guide has been seen.
        ConfigService.saveValue("app_guide_page_showed_time", 1L);
        // An ActivityController is kept so that home can be paused and resumed later in the test.
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, intent(HomeActivity.class)).setup();
        ViewGroup tabs = home.get().findViewById(R.id.actvityHome_tabView);
        // Tab 3 is the mine tab. While nobody is signed in, its userName view opens the login
        // screen.
        tabs.getChildAt(3).performClick();
        click(home.get(), R.id.userName);
        Activity login = AppRunner.next(home.get());
        assertTrue(login instanceof UserLoginActivity);

        type(login, R.id.login_email, "13800000001");
        type(login, R.id.login_password, "demo123");
        click(login, R.id.login_button);
        // Login finishes the screen only after the server accepts. Result code 1 is what it hands
        // back to home.
        Wait.forMain(login::isFinishing, 10000);
        assertEquals(1, shadowOf(login).getResultCode());
        // The session id the app stored must belong on the server to user 1001. The account typed
        // in is also saved under the email key.
        String sd = ReaderApplication.getInstance().getUserSd();
        assertEquals(1001, server.store().userOfSession(sd).id);
        assertEquals("13800000001", ConfigService.getStringValue("email"));

        // Pausing and resuming home makes the mine tab load the user again, after which the user's
        // name and 500 appear among its texts.
        home.pause().resume();
        Wait.forMain(() -> AppRunner.visibleTexts(home.get()).contains("读书人"), 10000);
        assertTrue(AppRunner.visibleTexts(home.get()).contains("500"));
    }

    /**
     * The empty account and the empty password are refused on the device, so each toast is there
     * right after click's idle, with no wait. The wrong password goes to the server, and its
     * refusal comes back as a toast while the screen stays open and nobody is signed in.
     */
    @Test
    public void loginRefusesEmptyFieldsAndShowsTheServersMessage() {
        Activity login = AppRunner.start(intent(UserLoginActivity.class));
        type(login, R.id.login_email, "");
        click(login, R.id.login_button);
        assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
        type(login, R.id.login_email, "demo@example.com");
        type(login, R.id.login_password, "");
        click(login, R.id.login_button);
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());

        type(login, R.id.login_password, "wrong-password");
        click(login, R.id.login_button);
        waitForToast("账号或密码错误");
        assertFalse(login.isFinishing());
        assertFalse(ReaderApplication.getInstance().userIsLogin());
    }

    /**
     * Recreating the activity must not add a second copy of its fragments. The manager holds two
     * fragments in all, and the login_forgot container holds a LoginFragment and exactly one child
     * view.
     */
    @Test
    public void loginScreenKeepsOneOfEachFragmentWhenRecreated() {
        ActivityController<UserLoginActivity> login = Robolectric.buildActivity(UserLoginActivity.class, intent(UserLoginActivity.class)).setup();
        login.recreate();
        assertEquals(2, login.get().getSupportFragmentManager().getFragments().size());
        assertTrue(login.get().getSupportFragmentManager().findFragmentById(R.id.login_forgot) instanceof LoginFragment);
        assertEquals(1, ((ViewGroup) login.get().findViewById(R.id.login_forgot)).getChildCount());
    }

    /**
     * Registers a new user by phone with the code the server issued, then checks that the login
     * screen closes as well.
     */
    @Test
    public void registerByPhoneWithTheSmsCode() {
        Activity login = AppRunner.start(intent(UserLoginActivity.class));
        click(login, R.id.register_phone_btn);
        // The intent started for a result is kept so that the register result can later be fed
        // back to the login screen.
        Intent started = shadowOf(login).peekNextStartedActivityForResult().intent;
        Activity register = AppRunner.next(login);
        assertTrue(register instanceof RegisterPhoneActivity);
        // Commit stays disabled until a code has been requested.
        assertFalse(register.findViewById(R.id.register_commit_btn).isEnabled());

        // On this screen the register_phone_btn id belongs to the phone field.
        type(register, R.id.register_phone_btn, "13912345678");
        click(register, R.id.register_send_code_btn);
        TextView send = register.findViewById(R.id.register_send_code_btn);
        // The send button turning into a countdown that ends in the seconds suffix shows that the
        // request succeeded, and commit is enabled by then.
        Wait.forMain(() -> send.getText().toString().endsWith("秒"), 10000);
        assertTrue(register.findViewById(R.id.register_commit_btn).isEnabled());
        // The server's store keeps the code it issued, so the test reads it there.
        String code = server.store().accounts.smsCode("13912345678");

        type(register, R.id.name_id_et, "新读者");
        type(register, R.id.register_code_et, code);
        type(register, R.id.register_pwd_et, "secret1");
        type(register, R.id.register_pwd_repeat_et, "secret1");
        click(register, R.id.register_commit_btn);
        Wait.forMain(register::isFinishing, 10000);
        // The server's user for the new session carries the typed name, and its id matches the one
        // the app stored.
        assertEquals(RegisterPhoneActivity.RESULT_CODE_REGISTER_PHONE, shadowOf(register).getResultCode());
        String sd = ReaderApplication.getInstance().getUserSd();
        assertEquals("新读者", server.store().userOfSession(sd).name);
        assertEquals(server.store().userOfSession(sd).id, ReaderApplication.getInstance().getUserId());

        // The login screen closes as well.
        shadowOf(login).receiveResult(started, RegisterPhoneActivity.RESULT_CODE_REGISTER_PHONE, null);
        // Feeding the register result back to the login screen makes that screen finish as well.
        assertTrue(login.isFinishing());
    }

    /**
     * Checks three refusals in turn: no code requested yet, a code the server rejects, and
     * passwords that do not match.
     */
    @Test
    public void registerRefusesAWrongCodeAndMismatchedPasswords() {
        Activity register = AppRunner.start(intent(RegisterPhoneActivity.class));
        type(register, R.id.register_phone_btn, "13912345678");
        type(register, R.id.name_id_et, "新读者");
        type(register, R.id.register_code_et, "000000");
        type(register, R.id.register_pwd_et, "secret1");
        type(register, R.id.register_pwd_repeat_et, "secret1");
        // Commit is forced on so that the screen's own check for a requested code is what refuses
        // the first attempt.
        register.findViewById(R.id.register_commit_btn).setEnabled(true);
        click(register, R.id.register_commit_btn);
        assertEquals("请先获取验证码", ShadowToast.getTextOfLatestToast());

        click(register, R.id.register_send_code_btn);
        Wait.forMain(() -> register.findViewById(R.id.register_commit_btn).isEnabled(), 10000);
        String code = server.store().accounts.smsCode("13912345678");
        // Picks whichever of two six-digit strings differs from the issued code, so the typed code
        // is wrong in every case: an issued 000000 gets 000001, and anything else gets 000000.
        type(register, R.id.register_code_et, code.equals("000000") ? "000001" : "000000");
        click(register, R.id.register_commit_btn);
        // The server refuses the wrong code, and its message arrives as a toast after the reply.
        waitForToast("验证码错误");

        type(register, R.id.register_code_et, code);
        // With the right code but different passwords the screen refuses locally, so the toast is
        // there without waiting and nobody is signed in.
        type(register, R.id.register_pwd_repeat_et, "secret2");
        click(register, R.id.register_commit_btn);
        assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());
        assertFalse(register.isFinishing());
        assertFalse(ReaderApplication.getInstance().userIsLogin());
    }

    /**
     * Resets the password by SMS, first with a wrong code and then with the right one, then logs
     * in on the screen that opened the reset.
     */
    @Test
    public void resetThePasswordBySmsThenLogInWithIt() {
        Activity login = AppRunner.start(intent(UserLoginActivity.class));
        click(login, R.id.forget_pwd_btn);
        Activity forget = AppRunner.next(login);
        assertTrue(forget instanceof PasswordForgetActivity);

        type(forget, R.id.m_id_et, "13800000001");
        click(forget, R.id.send_code_btn);
        TextView send = forget.findViewById(R.id.send_code_btn);
        Wait.forMain(() -> send.getText().toString().endsWith("秒"), 10000);
        String code = server.store().accounts.smsCode("13800000001");

        // The same pick as in the register test makes this code differ from the issued one.
        type(forget, R.id.code_id_et, code.equals("000000") ? "000001" : "000000");
        type(forget, R.id.pwd_new_id_et, "newpass1");
        type(forget, R.id.pwd_repeat_id_et, "newpass1");
        click(forget, R.id.commit_id);
        waitForToast("验证码错误");
        // After a refused code the screen clears the code field, so the right code has to be typed
        // again.
        assertEquals("", ((TextView) forget.findViewById(R.id.code_id_et)).getText().toString());

        type(forget, R.id.code_id_et, code);
        click(forget, R.id.commit_id);
        Wait.forMain(forget::isFinishing, 10000);
        // The login screen under the reset screen is still running, so the test signs in on it
        // with the new password.
        assertEquals("密码已修改成功，请重新登录", ShadowToast.getTextOfLatestToast());

        type(login, R.id.login_email, "13800000001");
        type(login, R.id.login_password, "newpass1");
        click(login, R.id.login_button);
        Wait.forMain(login::isFinishing, 10000);
        // User 1001 signing in with the new password shows that the server changed it.
        assertEquals(1001, ReaderApplication.getInstance().getUserId());
    }

    /**
     * The server refuses to send a code to an unregistered number and stores none, so commit is
     * then refused locally for lack of a code.
     */
    @Test
    public void resetCodeIsRefusedForAnUnknownNumber() {
        Activity forget = AppRunner.start(intent(PasswordForgetActivity.class));
        type(forget, R.id.m_id_et, "13999999999");
        click(forget, R.id.send_code_btn);
        waitForToast("该手机号未注册");
        assertNull(server.store().accounts.smsCode("13999999999"));
        click(forget, R.id.commit_id);
        assertEquals("请先获取并填写验证码", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void thirdPartyLoginSignsNobodyIn() {
        Activity login = AppRunner.start(intent(UserLoginActivity.class));
        // With no WeChat client on the Robolectric device, the WeChat button stops at a toast.
        click(login, R.id.login_wechat);
        assertEquals("未安装微信客户端", ShadowToast.getTextOfLatestToast());
        // QQ and Sina: the sign-in is cancelled, the screen stays.
        click(login, R.id.login_qq);
        // The QQ and Sina attempts end cancelled, and the login screen stays open.
        click(login, R.id.login_sina);
        assertFalse(login.isFinishing());

        // A WeChat code reaching the app goes to the server, which checks it and refuses.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, intent(WXEntryActivity.class)).setup().get();
        // A successful auth response is built by hand in the shape the WeChat SDK delivers. onResp
        // finishes the entry activity and sends the code to the server, whose refusal arrives as a
        // toast.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = "code-from-wechat";
        entry.onResp(resp);
        assertTrue(entry.isFinishing());
        waitForToast("第三方授权验证失败");
        assertFalse(login.isFinishing());
        assertFalse(ReaderApplication.getInstance().userIsLogin());
    }

    @Test
    public void logOutFromTheSettingsList() throws Exception {
        // Signs user 1001 in before the settings screen opens, so that it shows the logout button.
        AppRunner.login(server, 1001);
        Activity config = AppRunner.start(intent(ConfigActivity.class));
        View logout = config.findViewById(R.id.config_logout_btn);
        assertEquals(View.VISIBLE, logout.getVisibility());
        // Logging out clears the login state at once, opens the login screen and finishes the
        // settings screen.
        logout.performClick();
        assertFalse(ReaderApplication.getInstance().userIsLogin());
        assertTrue(AppRunner.next(config) instanceof UserLoginActivity);
        assertTrue(config.isFinishing());

        // A fresh settings screen hides the logout button while nobody is signed in.
        Activity again = AppRunner.start(intent(ConfigActivity.class));
        assertEquals(View.GONE, again.findViewById(R.id.config_logout_btn).getVisibility());
    }

    @Test
    public void anEndedSessionLogsOutAndOpensTheLogin() throws Exception {
        // Expiring the session on the server makes the order screen's request fail. The screen
        // reacts by logging out, showing a toast, starting the login screen and finishing.
        String sd = AppRunner.login(server, 1001);
        server.store().expireSession(sd);
        Activity orders = AppRunner.start(intent(OrderCheckActivity.class));
        Wait.forMain(orders::isFinishing, 10000);
        assertFalse(ReaderApplication.getInstance().userIsLogin());
        assertEquals("登录已过期，请重新登录", ShadowToast.getTextOfLatestToast());
        // getNextStartedActivity also removes the intent it returns from the shadow's queue.
        Intent next = shadowOf(orders).getNextStartedActivity();
        assertEquals(UserLoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
