/*
 * Tests the signed-in user's screens against ReaderServer. setUp signs user 1001 in before each
 * test, and userCentre opens the profile screen and waits until the server's profile, recognised
 * by its phone number, is shown. Each test then drives a screen with AccountTest's static helpers
 * and checks what the app shows and what the server's store now holds, such as a changed password
 * or a bound phone. The e-mail and web-login tests wait for no reply and check only what the
 * screen does.
 */
package com.zaltetec.reader.account;

import static com.zaltetec.reader.account.AccountTest.click;
import static com.zaltetec.reader.account.AccountTest.intent;
import static com.zaltetec.reader.account.AccountTest.type;
import static com.zaltetec.reader.account.AccountTest.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;

import com.zaltetec.reader.AppRunner;
import com.zaltetec.reader.R;
import com.zaltetec.reader.ServerTest;
import com.zaltetec.reader.Wait;
import com.zaltetec.reader.business.login.ThirdpartLoginFragment;
import com.zaltetec.reader.business.login.WebLoginActivity;
import com.zaltetec.reader.business.userinfo.BindPhoneActivity;
import com.zaltetec.reader.business.userinfo.PasswordActivity;
import com.zaltetec.reader.business.userinfo.UserInfoActivity;
import com.zaltetec.reader.business.validemail.ChangeEmailActivity;
import com.zaltetec.reader.business.validemail.ValidemailActivity;
import com.zaltetec.reader.model.service.ConfigService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;


/** The user centre: profile, change password, bind a phone, avatar dialog; e-mail and web login screens. */
@RunWith(RobolectricTestRunner.class)
public class UserCentreTest extends ServerTest {

    @Before
    public void setUp() throws Exception {
        AppRunner.login(server, 1001);
    }

    /**
     * Waiting for the phone number means the profile request has been answered before a test
     * clicks anything.
     */
    private Activity userCentre() {
        Activity centre = AppRunner.start(intent(UserInfoActivity.class));
        Wait.forMain(() -> AppRunner.visibleTexts(centre).contains("13800000001"), 10000);
        return centre;
    }

    @Test
    public void userCentreShowsTheProfileFromTheServer() {
        Activity centre = userCentre();
        assertTrue(AppRunner.visibleTexts(centre).contains("读书人"));
        assertTrue(AppRunner.visibleTexts(centre).contains("demo@example.com"));
    }

    /**
     * Changes the password: an empty old password is refused, then a wrong one, then the right one
     * succeeds.
     */
    @Test
    public void changeThePassword() {
        Activity centre = userCentre();
        click(centre, R.id.user_info_password);
        Activity change = AppRunner.next(centre);
        assertTrue(change instanceof PasswordActivity);

        // With every field empty, the old password is the field checked, and the check happens on
        // the device.
        click(change, R.id.commit_button);
        assertEquals("请输入旧密码", ShadowToast.getTextOfLatestToast());
        type(change, R.id.old_password, "not-mine");
        type(change, R.id.new_password, "fresh123");
        type(change, R.id.repeat_password, "fresh123");
        click(change, R.id.commit_button);
        // The server refuses a wrong old password, and the screen stays open.
        waitForToast("原密码错误");
        assertFalse(change.isFinishing());

        type(change, R.id.old_password, "demo123");
        click(change, R.id.commit_button);
        waitForToast("密码修改成功");
        assertTrue(change.isFinishing());
        // The server now accepts the new password for the same account, signed in by its e-mail
        // address.
        assertTrue(server.store().login("demo@example.com", "fresh123").length() > 0);
    }

    @Test
    public void bindAPhoneWithTheSmsCode() {
        Activity centre = userCentre();
        click(centre, R.id.user_info_bind_phone);
        // The intent started for a result is kept so that the bind result can be fed back to the
        // centre.
        Intent started = shadowOf(centre).peekNextStartedActivityForResult().intent;
        Activity bind = AppRunner.next(centre);
        assertTrue(bind instanceof BindPhoneActivity);
        // register is this screen's commit button, and it stays disabled until a code has been
        // requested.
        assertFalse(bind.findViewById(R.id.register).isEnabled());

        type(bind, R.id.mobile, "13700000007");
        click(bind, R.id.send_code);
        // The commit button turning enabled shows that the server accepted the code request.
        Wait.forMain(() -> bind.findViewById(R.id.register).isEnabled(), 10000);
        type(bind, R.id.code, server.store().accounts.smsCode("13700000007"));
        type(bind, R.id.password, "phone123");
        click(bind, R.id.register);
        Wait.forMain(bind::isFinishing, 10000);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(bind).getResultCode());
        // The new number now finds user 1001 and signs in with the password set here.
        assertEquals(1001, server.store().findUser("13700000007").id);
        assertTrue(server.store().login("13700000007", "phone123").length() > 0);

        // Returning RESULT_OK to the centre makes it load the profile again, which then shows the
        // new number.
        shadowOf(centre).receiveResult(started, Activity.RESULT_OK, null);
        Wait.forMain(() -> AppRunner.visibleTexts(centre).contains("13700000007"), 10000);
    }

    @Test
    public void bindRefusesAWrongCode() {
        Activity bind = AppRunner.start(intent(BindPhoneActivity.class));
        type(bind, R.id.mobile, "13700000007");
        click(bind, R.id.send_code);
        Wait.forMain(() -> bind.findViewById(R.id.register).isEnabled(), 10000);
        String code = server.store().accounts.smsCode("13700000007");
        // Picks the one of two strings that differs from the issued code, so the typed code is
        // always wrong.
        type(bind, R.id.code, code.equals("000000") ? "000001" : "000000");
        type(bind, R.id.password, "phone123");
        click(bind, R.id.register);
        waitForToast("验证码错误");
        assertFalse(bind.isFinishing());
        // The refused bind leaves user 1001's phone number unchanged on the server.
        assertEquals("13800000001", server.store().user(1001).mobile);
    }

    @Test
    public void avatarOpensThePhotoDialog() {
        FragmentActivity centre = (FragmentActivity) userCentre();
        // The avatar opens a DialogFragment tagged photo. Choosing the album starts an ACTION_PICK
        // intent and removes the dialog.
        click(centre, R.id.user_info_avatar);
        DialogFragment dialog = (DialogFragment) centre.getSupportFragmentManager().findFragmentByTag("photo");
        assertTrue(AppRunner.visibleTexts(dialog.getDialog().getWindow().getDecorView()).contains("从相册选择"));
        dialog.getDialog().findViewById(R.id.take_by_album).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Intent.ACTION_PICK, shadowOf(centre).getNextStartedActivity().getAction());
        assertFalse(dialog.isAdded());
    }

    @Test
    public void emailScreensShowTheAddressAndOpenTheChange() {
        // The screen takes the address from ConfigService, so it is saved there before the screen
        // starts.
        ConfigService.saveValue("email", "demo@example.com");
        Activity valid = AppRunner.start(intent(ValidemailActivity.class));
        assertTrue(AppRunner.visibleTexts(valid).contains("demo@example.com"));
        click(valid, R.id.validemail_change);
        assertTrue(AppRunner.next(valid) instanceof ChangeEmailActivity);
    }

    @Test
    public void webLoginHandsTheVerifyAddressBack() {
        Activity web = AppRunner.start(intent(WebLoginActivity.class));
        WebView view = web.findViewById(R.id.settings_web);
        // The screen loads its login page on start.
        assertEquals("https://apk.xiandu.com/web/qq/login?fromAndroid=false", shadowOf(view).getLastLoadedUrl());
        String other = "https://apk.xiandu.com/web/qq/next";
        // shouldOverrideUrlLoading is called directly, as the WebView would call it on a
        // navigation. Any address other than the verify one is loaded in the view, and the screen
        // stays open.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, other);
        assertEquals(other, shadowOf(view).getLastLoadedUrl());
        assertFalse(web.isFinishing());

        // The verify address ends the screen with result WEB_LOGIN and hands back the full address
        // in the key extra.
        String verify = "https://apk.xiandu.com/third/part/verfiy?code=abc";
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, verify);
        assertTrue(web.isFinishing());
        assertEquals(ThirdpartLoginFragment.WEB_LOGIN, shadowOf(web).getResultCode());
        assertEquals(verify, shadowOf(web).getResultIntent().getStringExtra("key"));
    }
}
