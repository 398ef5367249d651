// Stand-in for the app's backend (stub server): share texts for a book or chapter and the
// reward for a completed share.
package stubserver;

import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;

import static stubserver.Json.obj;

final class ShareApi {
    /** Physical power given for the first completed share of a day. */
    static final int SHARE_POWER = 2;
    private static final String[] PLATFORMS = {"", "weixin", "weibo", "qq"};

    private final Api api;
    /** User id → day of the last rewarded share. */
    private final Map<Integer, LocalDate> rewarded = new HashMap<>();

    ShareApi(Api api) {
        this.api = api;
        api.route("GET", "/2/share/book", this::shareBook);
        api.route("GET", "/2/share/chapter", this::shareChapter);
        api.route("POST", "/2/share/callback", this::callback);
    }

    /** data = {title, introduce, url, img}: the book's name, introduction, page and cover. */
    private Map<String, Object> shareBook(Api.Request r) {
        Catalog.Book b = api.book(r, "bookId");
        return Api.ok(share(r, "《" + b.name + "》" + b.authorName, b.introduce, "/share/book/" + b.id, b));
    }

    /** data = {title, introduce, url, img}: the chapter's name, its opening lines, page and the book's cover. */
    private Map<String, Object> shareChapter(Api.Request r) {
        int id = r.intParam("chapterId");
        for (Catalog.Book b : api.catalog.books.values()) {
            for (Catalog.Chapter c : b.chapters) {
                if (c.id != id) continue;
                String text = c.content.replace("\n", "");
                return Api.ok(share(r, "《" + b.name + "》" + c.name, text.substring(0, Math.min(60, text.length())),
                        "/share/chapter/" + c.id, b));
            }
        }
        throw new Store.Fail(Store.NOT_FOUND, "章节不存在");
    }

    private Map<String, Object> share(Api.Request r, String title, String introduce, String page, Catalog.Book b) {
        int type = r.intParam("type");
        if (type < 1 || type >= PLATFORMS.length) throw new Store.Fail(Store.BAD_REQUEST, "参数错误：type");
        return obj("title", title, "introduce", introduce, "url", r.file(page + "?from=" + PLATFORMS[type]),
                "img", r.file(b.icon()));
    }

    /** POST sd: the first completed share of a day gives SHARE_POWER; data = {physical (given), physicalPower}. */
    private Map<String, Object> callback(Api.Request r) {
        Store.User u = api.store.userOfSession(r.sd());
        int given = 0;
        synchronized (api.store) {
            if (!api.store.today().equals(rewarded.get(u.id))) {
                rewarded.put(u.id, api.store.today());
                u.physicalPower += SHARE_POWER;
                given = SHARE_POWER;
            }
        }
        return Api.ok(obj("physical", given, "physicalPower", u.physicalPower));
    }
}
