// Stand-in for the app's backend (stub server): the server-to-device message queue behind the
// push notices. Each send is one batch, announced by one push; a device fetches batch k with
// its k-th successful poll (/message?key=k).
package stubserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static stubserver.Json.obj;

public final class Messages {
    /** Message types the app acts on (its EnumMQTTType): reading progress, and "stop connecting". */
    public static final int BOOKMARK = 11;
    public static final int LOGOUT = 15;

    private final Store store;
    private final Map<Integer, List<List<Map<String, Object>>>> batches = new HashMap<>();
    private int nextId = 1;

    Messages(Store store) {
        this.store = store;
    }

    /** Queues one message for the user: {id, type, time, content} with content the JSON text of the given fields. */
    public synchronized void send(int userId, int type, Map<String, Object> content) {
        store.user(userId);
        List<Map<String, Object>> batch = new ArrayList<>();
        batch.add(obj("id", nextId++, "type", type, "time", store.clock().millis(), "content", Json.write(content)));
        batches.computeIfAbsent(userId, k -> new ArrayList<>()).add(batch);
    }

    /** The user's reading progress as another device saved it. */
    public void bookmark(int userId, int bookId, int chapterId) {
        send(userId, BOOKMARK, obj("bookId", bookId, "chapterId", chapterId));
    }

    /** Batch number key of the user, or null when there is none (yet). */
    synchronized List<Map<String, Object>> batch(int userId, int key) {
        List<List<Map<String, Object>>> l = batches.getOrDefault(userId, new ArrayList<>());
        return key >= 0 && key < l.size() ? l.get(key) : null;
    }
}
