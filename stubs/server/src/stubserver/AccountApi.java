// Stand-in for the app's backend (stub server): the account endpoints — SMS codes, register by
// phone, reset and change password, bind a phone, third-party login.
package stubserver;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import static stubserver.Json.obj;

/**
 * Failures of these endpoints (and of MoneyApi's) also carry the text as "message", which these
 * screens read, and an ended or missing session as code "ac-62".
 */
final class AccountApi {
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    /** Platforms of /2/user/third_part_login "type": Sina 1, QQ 4, WeChat 6. */
    private static final List<String> PLATFORMS = Arrays.asList("1", "4", "6");

    private final Store store;

    AccountApi(Api api) {
        this.store = api.store;
        route(api, "POST", "/1/accounts/send_code", this::sendRegisterCode);
        route(api, "POST", "/1/accounts/mobile/register", this::register);
        route(api, "POST", "/1/accounts/mobile/forget", this::sendResetCode);
        route(api, "POST", "/1/accounts/resetpwd", this::resetPassword);
        route(api, "POST", "/2/user/third_part_login", this::thirdPartLogin);
        route(api, "POST", "/accounts/modifyPassword/encode", this::changePassword);
        route(api, "POST", "/mobile/send", this::sendBindCode);
        route(api, "POST", "/mobile/bind", this::bindPhone);
    }

    /** Registers a handler whose refusals also carry "message" and, for the session, code ac-62. */
    static void route(Api api, String method, String path, Api.Handler h) {
        api.route(method, path, r -> {
            try {
                return h.handle(r);
            } catch (Store.Fail f) {
                Map<String, Object> reply = Api.fail(f.code, f.getMessage());
                reply.put("message", f.getMessage());
                if (f.code == Store.NOT_LOGGED_IN || f.code == Store.SESSION_EXPIRED) reply.put("code", "ac-62");
                return reply;
            }
        });
    }

    private String mobile(Api.Request r) {
        String m = r.param("mobile");
        if (!MOBILE.matcher(m).matches()) throw new Store.Fail(Store.BAD_REQUEST, "请输入正确的手机号");
        return m;
    }

    /** The new password, once both entries agree. */
    private static String newPassword(String password, String repeat) {
        if (password.isEmpty()) throw new Store.Fail(Store.BAD_REQUEST, "密码不能为空");
        if (!password.equals(repeat)) throw new Store.Fail(Store.BAD_REQUEST, "两次密码不一致");
        return password;
    }

    /** POST mobile; a code to register with, for a number no account has. */
    private Map<String, Object> sendRegisterCode(Api.Request r) {
        String m = mobile(r);
        if (store.findUser(m) != null) throw new Store.Fail(Store.BAD_REQUEST, "该手机号已注册");
        store.accounts.sendCode("register", m);
        return Api.ok(null);
    }

    /** POST mobile, name, password, passwordRepeat, code; the app logs in with the whole reply. */
    private Map<String, Object> register(Api.Request r) {
        String m = mobile(r);
        String name = r.param("name");
        if (name.isEmpty()) throw new Store.Fail(Store.BAD_REQUEST, "用户名称不能为空");
        String password = newPassword(r.param("password"), r.param("passwordRepeat"));
        Store.User u;
        String sd;
        synchronized (store) {
            if (store.findUser(m) != null) throw new Store.Fail(Store.BAD_REQUEST, "该手机号已注册");
            if (store.findUser(name) != null) throw new Store.Fail(Store.BAD_REQUEST, "用户名已被使用");
            store.accounts.useCode("register", m, r.param("code"));
            u = store.user(store.createUser(name, password));
            u.mobile = m;
            sd = store.login(u.id);
        }
        Map<String, Object> user = obj("userId", u.id, "sd", sd, "userName", u.name,
                "userIcon", r.file(u.icon()), "email", u.email, "mobile", u.mobile);
        Map<String, Object> reply = Api.ok(user);
        reply.put("userId", u.id);
        reply.put("sd", sd);
        return reply;
    }

    /** POST mobile; a code to reset the password of the account with this number. */
    private Map<String, Object> sendResetCode(Api.Request r) {
        String m = mobile(r);
        if (store.findUser(m) == null) throw new Store.Fail(Store.NOT_FOUND, "该手机号未注册");
        store.accounts.sendCode("reset", m);
        return Api.ok(null);
    }

    /** POST mobile, code, password, passwordRepeat. */
    private Map<String, Object> resetPassword(Api.Request r) {
        String m = mobile(r);
        String password = newPassword(r.param("password"), r.param("passwordRepeat"));
        synchronized (store) {
            Store.User u = store.findUser(m);
            if (u == null) throw new Store.Fail(Store.NOT_FOUND, "该手机号未注册");
            store.accounts.useCode("reset", m, r.param("code"));
            u.password = password;
        }
        return Api.ok(null);
    }

    /**
     * POST type, token, uid. The token would be checked with the platform it names; no
     * platform answers here, so a well-formed request is refused as not verified.
     */
    private Map<String, Object> thirdPartLogin(Api.Request r) {
        if (!PLATFORMS.contains(r.param("type"))) throw new Store.Fail(Store.BAD_REQUEST, "不支持的登录方式");
        if (r.param("token").isEmpty()) throw new Store.Fail(Store.BAD_REQUEST, "授权信息缺失");
        throw new Store.Fail(Store.BAD_REQUEST, "第三方授权验证失败");
    }

    /** POST password (old), password_new, password_repeat, for the session's user. */
    private Map<String, Object> changePassword(Api.Request r) {
        Store.User u = store.userOfSession(r.sd());
        String password = newPassword(r.param("password_new"), r.param("password_repeat"));
        synchronized (store) {
            if (!u.password.equals(r.param("password"))) throw new Store.Fail(Store.BAD_REQUEST, "原密码错误");
            u.password = password;
        }
        return Api.ok(null);
    }

    /** POST mobile; a code to bind this number to the session's user. */
    private Map<String, Object> sendBindCode(Api.Request r) {
        Store.User u = store.userOfSession(r.sd());
        String m = mobile(r);
        Store.User owner = store.findUser(m);
        if (owner != null && owner != u) throw new Store.Fail(Store.BAD_REQUEST, "该手机号已绑定其他账号");
        store.accounts.sendCode("bind", m);
        return Api.ok(null);
    }

    /** POST mobile, password, code; binds the number, which logs in with this password. */
    private Map<String, Object> bindPhone(Api.Request r) {
        Store.User u = store.userOfSession(r.sd());
        String m = mobile(r);
        String password = newPassword(r.param("password"), r.param("password"));
        synchronized (store) {
            Store.User owner = store.findUser(m);
            if (owner != null && owner != u) throw new Store.Fail(Store.BAD_REQUEST, "该手机号已绑定其他账号");
            store.accounts.useCode("bind", m, r.param("code"));
            u.mobile = m;
            u.password = password;
        }
        return Api.ok(obj("mobile", m));
    }
}
