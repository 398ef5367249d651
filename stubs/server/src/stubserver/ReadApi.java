// Stand-in for the app's backend (stub server): the reader's endpoints — chapter list, chapter
// text, buying a chapter or the whole book, auto-subscribe, ad-free books — and their state.
package stubserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static stubserver.Json.obj;

/**
 * Failures here carry the codes the reader checks: error_no (201 not logged in, 601 the chapter
 * must be bought, 602 not enough balance for a chapter or for the ad-free book, 603 nothing to
 * buy, 604 not enough balance for the whole book) and err_msg, besides result and error_msg.
 * A paid chapter's text goes only to a user who bought it, bought the book, or is a VIP.
 */
final class ReadApi {
    static final int NOT_LOGGED_IN = 201;
    static final int NEED_BUY = 601;
    static final int NO_MONEY = Store.NO_MONEY;
    static final int BUY_FAILED = 603;
    static final int NO_POINTS = 604;
    /** Price of the ad-free edition of a book, in points. */
    static final int ADWARE_PRICE = 50;

    private final Api api;
    private final Store store;
    /** Per user id: chapters bought one by one, books bought whole, ad-free books, auto-subscribed books. */
    private final Map<Integer, Set<Integer>> chaptersBought = new HashMap<>();
    private final Map<Integer, Set<Integer>> booksBought = new HashMap<>();
    private final Map<Integer, Set<Integer>> adFree = new HashMap<>();
    private final Map<Integer, Set<Integer>> autoSubscribed = new HashMap<>();

    ReadApi(Api api) {
        this.api = api;
        this.store = api.store;
        route("GET", "/1/book/(\\d+)/chapter", this::chapterList);
        route("ANY", "/1/book/(\\d+)/chapter/(\\d+)", this::chapter);
        route("POST", "/1/chapter/(\\d+)/buy", this::buyChapter);
        route("POST", "/2/buy_finish_book/(\\d+)", this::buyBook);
        route("GET", "/2/auto_subscribe_status", this::autoSubscribeStatus);
        route("POST", "/1/book/(\\d+)/autoSubscribe", this::autoSubscribe);
        route("GET", "/1/book/(\\d+)/removead", this::removeAd);
    }

    /** A chapter's price in points: one per ten characters, rounded up; 0 when free. */
    static int price(Catalog.Chapter c) {
        return c.free ? 0 : (c.words() + 9) / 10;
    }

    /** The reader's fields of a book detail: whole-book purchase, ad-free price and state. */
    void bookDetail(Catalog.Book b, Store.User u, Map<String, Object> d) {
        synchronized (store) {
            d.put("wholeBook", !b.free && b.finished);
            d.put("adwarePrice", ADWARE_PRICE);
            d.put("everBuyAdware", u != null && has(adFree, u, b.id));
        }
    }

    private void route(String method, String path, Api.Handler h) {
        api.route(method, path, r -> {
            try {
                synchronized (store) {
                    return h.handle(r);
                }
            } catch (Store.Fail f) {
                return fail(f.code, f.getMessage(), null);
            }
        });
    }

    private static Map<String, Object> fail(int code, String message, Object data) {
        Map<String, Object> reply = Api.fail(code, message);
        reply.put("error_no", code);
        reply.put("err_msg", message);
        reply.put("data", data);
        return reply;
    }

    private Store.User user(Api.Request r) {
        Store.User u = api.userOrNull(r);
        if (u == null) throw new Store.Fail(NOT_LOGGED_IN, "请先登录");
        return u;
    }

    private Catalog.Book book(String id) {
        Catalog.Book b = api.catalog.book(Integer.parseInt(id));
        if (b == null) throw new Store.Fail(Store.NOT_FOUND, "作品不存在");
        return b;
    }

    private Catalog.Chapter chapter(int id) {
        Catalog.Book b = api.catalog.book(id / 100);
        if (b != null) {
            for (Catalog.Chapter c : b.chapters) if (c.id == id) return c;
        }
        throw new Store.Fail(Store.NOT_FOUND, "章节不存在");
    }

    private static boolean has(Map<Integer, Set<Integer>> m, Store.User u, int id) {
        return m.getOrDefault(u.id, Set.of()).contains(id);
    }

    private static void add(Map<Integer, Set<Integer>> m, Store.User u, int id) {
        m.computeIfAbsent(u.id, k -> new HashSet<>()).add(id);
    }

    /**
     * The catalogue, in order: data.data[] = {id, volumeId, free, name, volume}; a volume's row
     * comes before its first chapter.
     */
    private Map<String, Object> chapterList(Api.Request r) {
        Catalog.Book b = book(r.match.group(1));
        List<Object> l = new ArrayList<>();
        int free = 0;
        String volume = "";
        int volumeId = 0;
        for (Catalog.Chapter c : b.chapters) {
            if (!c.volume.equals(volume)) {
                volume = c.volume;
                volumeId = volume.isEmpty() ? 0 : b.id * 10 + l.size();
                if (!volume.isEmpty()) {
                    l.add(obj("id", volumeId, "volumeId", volumeId, "free", false, "name", volume, "volume", true));
                }
            }
            l.add(obj("id", c.id, "volumeId", volumeId, "free", c.free, "name", c.name, "volume", false,
                    "words", c.words(), "price", price(c)));
            if (c.free) free++;
        }
        int n = b.chapters.size();
        return Api.ok(obj("freeChapterCount", free, "total", n, "limit", n, "start", 0,
                "count", n, "firstChapterId", b.firstChapter().id, "authorName", b.authorName, "data", l));
    }

    /**
     * A chapter's text, when it is free or the user may read it; a paid chapter is refused to a
     * guest (201) and to a user who has not bought it (601, data = name, price and a preview).
     */
    private Map<String, Object> chapter(Api.Request r) {
        Catalog.Book b = book(r.match.group(1));
        Catalog.Chapter c = chapter(Integer.parseInt(r.match.group(2)));
        if (c.bookId != b.id) throw new Store.Fail(Store.NOT_FOUND, "章节不存在");
        Store.User u = api.userOrNull(r);
        Map<String, Object> d = obj("id", c.id, "bookId", b.id, "name", c.name, "price", price(c),
                "words", c.words(), "balance", u == null ? 0 : u.balance,
                "ppCount", u == null ? 0 : u.physicalPower);
        if (c.free) {
            d.put("content", c.content);
            return Api.ok(d);
        }
        if (u == null) throw new Store.Fail(NOT_LOGGED_IN, "请先登录");
        boolean byChapter = has(chaptersBought, u, c.id);
        boolean byBook = has(booksBought, u, b.id);
        boolean byVip = store.isVip(u);
        if (!byChapter && !byBook && !byVip) {
            // The purchase page's preview: what the page shows (100 characters), never all of it.
            d.put("content", c.content.substring(0, Math.min(100, c.content.length() * 3 / 5)));
            return fail(NEED_BUY, "本章需要购买", d);
        }
        d.put("content", c.content);
        d.put("everBuyChapter", byChapter);
        d.put("frombuyChapter", byChapter);
        d.put("frombuyBook", byBook);
        d.put("fromVip", byVip && !byChapter && !byBook);
        return Api.ok(d);
    }

    /** Buys a paid chapter with the balance; one already readable costs nothing. */
    private Map<String, Object> buyChapter(Api.Request r) {
        Store.User u = user(r);
        Catalog.Chapter c = chapter(Integer.parseInt(r.match.group(1)));
        if (c.free) throw new Store.Fail(BUY_FAILED, "免费章节无需购买");
        if (!has(chaptersBought, u, c.id) && !has(booksBought, u, c.bookId) && !store.isVip(u)) {
            if (u.balance < price(c)) throw new Store.Fail(NO_MONEY, "余额不足，请先充值");
            u.balance -= price(c);
            store.addSpending(u.id, Store.SPEND_CHAPTER, c.bookId, price(c), c.name);
            add(chaptersBought, u, c.id);
        }
        return Api.ok(obj("chapterId", c.id, "price", price(c), "balance", u.balance));
    }

    /** Buys every paid chapter of a finished book the user does not own yet, at their prices. */
    private Map<String, Object> buyBook(Api.Request r) {
        Store.User u = user(r);
        Catalog.Book b = book(r.match.group(1));
        if (b.free || !b.finished) throw new Store.Fail(BUY_FAILED, "本书不能购买全本");
        if (has(booksBought, u, b.id)) throw new Store.Fail(BUY_FAILED, "已经购买过全本");
        int total = 0;
        for (Catalog.Chapter c : b.chapters) {
            if (!has(chaptersBought, u, c.id)) total += price(c);
        }
        if (u.balance < total) throw new Store.Fail(NO_POINTS, "闲豆不足，全本需要" + total + "闲豆");
        u.balance -= total;
        store.addSpending(u.id, Store.SPEND_BOOK, b.id, total, b.name);
        add(booksBought, u, b.id);
        return Api.ok(obj("bookId", b.id, "price", total, "balance", u.balance));
    }

    /** Data.autoSubscribe = the user buys the book's paid chapters as they come. */
    private Map<String, Object> autoSubscribeStatus(Api.Request r) {
        Store.User u = user(r);
        Catalog.Book b = api.book(r, "bookId");
        return Api.ok(obj("bookId", b.id, "autoSubscribe", has(autoSubscribed, u, b.id)));
    }

    /** POST auto=true|false; data.subscribe = the new state. */
    private Map<String, Object> autoSubscribe(Api.Request r) {
        Store.User u = user(r);
        Catalog.Book b = book(r.match.group(1));
        if (Boolean.parseBoolean(r.param("auto"))) {
            add(autoSubscribed, u, b.id);
        } else {
            autoSubscribed.getOrDefault(u.id, new HashSet<>()).remove(b.id);
        }
        return Api.ok(obj("bookId", b.id, "subscribe", has(autoSubscribed, u, b.id)));
    }

    /** Buys the book's ad-free edition; short → 602 with data.adwarePrice and data.balance. */
    private Map<String, Object> removeAd(Api.Request r) {
        Store.User u = user(r);
        Catalog.Book b = book(r.match.group(1));
        if (!has(adFree, u, b.id)) {
            if (u.balance < ADWARE_PRICE) {
                return fail(NO_MONEY, "余额不足，请先充值", obj("adwarePrice", ADWARE_PRICE, "balance", u.balance));
            }
            u.balance -= ADWARE_PRICE;
            store.addSpending(u.id, Store.SPEND_AD, b.id, ADWARE_PRICE, b.name);
            add(adFree, u, b.id);
        }
        return Api.ok(obj("bookId", b.id, "adwarePrice", ADWARE_PRICE, "balance", u.balance));
    }
}
