// Stand-in for the app's backend (stub server): what the push notices lead the app to ask —
// the next message batch and whether the session still holds.
package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static stubserver.Json.obj;

final class PushApi {
    private final Api api;

    PushApi(Api api) {
        this.api = api;
        api.route("GET", "/message", this::message);
        api.route("GET", "/userinfo", this::userInfo);
    }

    /**
     * Data = the JSON text of an array holding each message of batch "key" as JSON text;
     * no such batch yet → result 404. Delivering a LOGOUT message ends the session that fetched it.
     */
    private Map<String, Object> message(Api.Request r) {
        Store.User u = api.store.userOfSession(r.sd());
        List<Map<String, Object>> batch = api.store.messages.batch(u.id, r.intParam("key"));
        if (batch == null) throw new Store.Fail(Store.NOT_FOUND, "没有新消息");
        List<Object> texts = new ArrayList<>();
        for (Map<String, Object> m : batch) {
            texts.add(Json.write(m));
            if (Json.i(m, "type") == Messages.LOGOUT) api.store.expireSession(r.sd());
        }
        return Api.ok(Json.write(texts));
    }

    /** The session's user; an unknown or ended session fails. */
    private Map<String, Object> userInfo(Api.Request r) {
        Store.User u = api.store.userOfSession(r.sd());
        return Api.ok(obj("userId", u.id, "userName", u.name));
    }
}
