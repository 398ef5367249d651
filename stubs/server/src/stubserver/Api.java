// Stand-in for the app's backend (stub server): the router and the endpoints, each reply computed
// from the catalogue and the Store.
package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static stubserver.Json.obj;

/**
 * Every reply is {"status", "result", "error_msg", "data"}: success = status true, result 0;
 * failure = status false, a result code (Store.NOT_LOGGED_IN, ...) and error_msg (also as
 * err_message). Paths are relative to the base ".../ios".
 */
final class Api {

    /** One request, as the router sees it. */
    static final class Request {
        final String method;
        final String path;
        /** Query and form parameters (a form value wins). */
        final Map<String, String> params;
        final String headerSd;
        /** "http://127.0.0.1:port", for absolute image and page URLs. */
        final String root;
        Matcher match;

        Request(String method, String path, Map<String, String> params, String headerSd, String root) {
            this.method = method;
            this.path = path;
            this.params = params;
            this.headerSd = headerSd;
            this.root = root;
        }

        String param(String name) {
            String v = params.get(name);
            return v == null ? "" : v.trim();
        }

        int intParam(String name) {
            try {
                return Integer.parseInt(param(name));
            } catch (NumberFormatException e) {
                throw new Store.Fail(Store.BAD_REQUEST, "参数错误：" + name);
            }
        }

        /** The session: the "sd" parameter, else the "sd" header. */
        String sd() {
            String sd = param("sd");
            return sd.isEmpty() && headerSd != null ? headerSd.trim() : sd;
        }

        /** Absolute URL of a file on this server (images). */
        String file(String path) {
            return root + path;
        }

        /** Absolute URL of an API path or page. */
        String api(String path) {
            return root + "/ios" + path;
        }
    }

    interface Handler {
        Map<String, Object> handle(Request r);
    }

    private static final class Route {
        final String method;
        final Pattern path;
        final Handler handler;

        Route(String method, String path, Handler handler) {
            this.method = method;
            this.path = Pattern.compile(path);
            this.handler = handler;
        }
    }

    final Store store;
    final Catalog catalog;
    private final List<Route> routes = new ArrayList<>();
    private final ReadApi read;
    private final DetailApi detail;

    Api(Store store) {
        this.store = store;
        this.catalog = store.catalog();
        route("GET", "/2/checkversion/android", this::checkVersion);
        route("GET", "/1/get/advertisement/bytag", this::advertisement);
        route("POST", "/1/accounts/login", this::login);
        route("GET", "/1/accounts/i", this::account);
        route("GET", "/1/books/indexBook", this::indexBooks);
        route("POST", "/2/follow_book", this::follow);
        route("POST", "/2/follow_book_remove", this::unfollow);
        route("GET", "/2/bookshelf", this::bookshelf);
        route("ANY", "/1/book/(\\d+)", this::bookDetail);
        route("GET", "/2/recommend_pagev1", this::recommendPage);
        route("GET", "/1/needsign/today", this::needSign);
        route("GET", "/1/sign/today", this::signToday);
        route("GET", "/1/sign/log", this::signLog);
        route("GET", "/1/resign/info", this::resignInfo);
        route("GET", "/1/resign", this::resign);
        new BrowseApi(this);
        read = new ReadApi(this);
        detail = new DetailApi(this);
        new HomeApi(this);
        new PushApi(this);
        new ShareApi(this);
        new AccountApi(this);
        new MoneyApi(this);
    }

    /** Registers an endpoint; area files (XxxApi) call it from their constructors. */
    void route(String method, String path, Handler handler) {
        routes.add(new Route(method, path, handler));
    }

    /** The reply for a request, or null when no route has this path. */
    Map<String, Object> dispatch(Request r) {
        for (Route route : routes) {
            Matcher m = route.path.matcher(r.path);
            if (!m.matches()) continue;
            if (!route.method.equals("ANY") && !route.method.equals(r.method)) {
                return fail(Store.BAD_REQUEST, "请使用 " + route.method + " 请求");
            }
            r.match = m;
            try {
                return route.handler.handle(r);
            } catch (Store.Fail f) {
                return fail(f.code, f.getMessage());
            }
        }
        return null;
    }

    static Map<String, Object> ok(Object data) {
        return obj("status", true, "result", 0, "error_msg", "", "data", data);
    }

    /** Key of a reply that is a web page: its value, the HTML text, is sent as it is. */
    static final String PAGE = "page";

    static Map<String, Object> page(String html) {
        return obj(PAGE, html);
    }

    static Map<String, Object> fail(int code, String message) {
        return obj("status", false, "result", code, "error_msg", message, "err_message", message, "data", null);
    }

    /** The session's user, or null for a guest (for replies that only differ by user). */
    Store.User userOrNull(Request r) {
        try {
            return store.userOfSession(r.sd());
        } catch (Store.Fail f) {
            return null;
        }
    }

    Catalog.Book book(Request r, String param) {
        Catalog.Book b = catalog.book(r.intParam(param));
        if (b == null) throw new Store.Fail(Store.NOT_FOUND, "作品不存在");
        return b;
    }

    // ---- JSON shapes

    /** A book as bean/BookItemBean reads it (recommend shelves, recommended lists). */
    Map<String, Object> bookItem(Request r, Catalog.Book b) {
        String icon = r.file(b.icon());
        return obj("id", b.id, "objectType", 1, "name", b.name, "authorId", b.authorId,
                "authorName", b.authorName, "introduce", b.introduce,
                "icon", icon, "smallImg", icon, "middleImg", icon);
    }

    /** A shelf book as BookService.pareBookFromJsonBook reads it (bookshelf, follow list). */
    Map<String, Object> shelfBook(Request r, Catalog.Book b) {
        Catalog.Chapter last = b.lastChapter();
        return obj("id", b.id, "name", b.name, "icon", r.file(b.icon()), "authorName", b.authorName,
                "introduce", b.introduce, "recommend", b.recommend,
                "lastChapterId", last.id, "lastChapterName", last.name, "lastChapterTime", last.time);
    }

    List<Object> shelfList(Request r, Store.User u) {
        List<Object> l = new ArrayList<>();
        for (Catalog.Book b : store.followedBooks(u.id)) l.add(shelfBook(r, b));
        return l;
    }

    // ---- app start

    /** The newest version of the package type and the lowest one still allowed. */
    private Map<String, Object> checkVersion(Request r) {
        int apkType = r.intParam("apkType");
        Store.Version v = store.latestVersion(apkType);
        if (v == null) throw new Store.Fail(Store.NOT_FOUND, "没有该类型的安装包");
        Map<String, Object> reply = ok(obj("codeNum", v.code, "versionName", v.name,
                "lowestVersionCode", store.lowestVersionCode(apkType),
                "downloadUrl", r.file("/download/" + v.file), "updateInf", v.updateInf));
        // ConfigActivity reads the same version at the top level.
        reply.put("versionCode", v.code);
        reply.put("message", v.updateInf);
        reply.put("apkUrl", r.file("/download/" + v.file));
        return reply;
    }

    /** Data.data = the ad of the tag running today, or null. */
    private Map<String, Object> advertisement(Request r) {
        Store.Ad a = store.adForTag(r.intParam("tagId"));
        if (a == null) return ok(obj("data", null));
        String image = r.file(a.image);
        String url = r.api("/advertisement/url?id=" + a.id + "&title=" + java.net.URLEncoder.encode(a.title,
                java.nio.charset.StandardCharsets.UTF_8));
        return ok(obj("data", obj("id", a.id, "title", a.title, "iconOne", image, "iconTwo", image, "iconThree", image, "adverUrl", url)));
    }

    // ---- account

    /** POST email (or mobile), password: data = the user and session "sd"; top-level money. */
    private Map<String, Object> login(Request r) {
        String sd = store.login(r.param("email"), r.param("password"));
        Store.User u = store.userOfSession(sd);
        Map<String, Object> reply = ok(obj("userId", u.id, "sd", sd, "userName", u.name,
                "userIcon", r.file(u.icon()), "email", u.email, "mobile", u.mobile, "isVip", store.isVip(u)));
        reply.put("money", u.balance);
        return reply;
    }

    /** Profile, balance (userBalance = points / 100), physical power, VIP. */
    private Map<String, Object> account(Request r) {
        Store.User u = store.userOfSession(r.sd());
        boolean vip = store.isVip(u);
        String until = u.vipUntil == null ? "" : u.vipUntil.toString();
        return ok(obj("userId", u.id, "userName", u.name, "userIcon", r.file(u.icon()),
                "email", u.email, "mobile", u.mobile,
                "userBalance", u.balance / 100.0, "physicalPower", u.physicalPower, "isVip", vip,
                "userVip", obj("isVip", vip, "endTime", until),
                "vipInfo", vip ? "会员有效期至" + until : "开通会员，畅读全站作品"));
    }

    // ---- shelf

    /** Up to 3 of the most popular books, without those the session's user already follows. */
    private Map<String, Object> indexBooks(Request r) {
        Store.User u = userOrNull(r);
        List<Object> l = new ArrayList<>();
        for (Catalog.Book b : store.ranking(1)) {
            if (l.size() == 3) break;
            if (u != null && u.follows.containsKey(b.id)) continue;
            l.add(obj("id", b.id, "name", b.name, "icon", r.file(b.icon()), "authorName", b.authorName));
        }
        return ok(obj("data", l));
    }

    /** POST bookId; adds it to the user's shelf; data.list = the shelf. */
    private Map<String, Object> follow(Request r) {
        Store.User u = store.userOfSession(r.sd());
        store.follow(u.id, book(r, "bookId").id);
        return ok(obj("list", shelfList(r, u)));
    }

    /** POST bookId; removes it from the user's shelf; data.list = the shelf. */
    private Map<String, Object> unfollow(Request r) {
        Store.User u = store.userOfSession(r.sd());
        store.unfollow(u.id, book(r, "bookId").id);
        return ok(obj("list", shelfList(r, u)));
    }

    /** The user's followed books, latest first, at most "limit" (default 100). */
    private Map<String, Object> bookshelf(Request r) {
        Store.User u = store.userOfSession(r.sd());
        List<Object> all = shelfList(r, u);
        int limit = r.param("limit").isEmpty() ? 100 : r.intParam("limit");
        List<Object> page = all.subList(0, Math.min(Math.max(limit, 0), all.size()));
        return ok(obj("total", all.size(), "limit", limit, "count", page.size(), "bookList", page));
    }

    /** Book detail (bean/BookDetail fields); "follow" is for the session's user, if any. */
    private Map<String, Object> bookDetail(Request r) {
        Catalog.Book b = catalog.book(Integer.parseInt(r.match.group(1)));
        if (b == null) throw new Store.Fail(Store.NOT_FOUND, "作品不存在");
        Store.User u = userOrNull(r);
        Map<String, Object> d = shelfBook(r, b);
        d.put("authorId", b.authorId);
        d.put("sortId", b.categoryId);
        d.put("sortName", catalog.categories.get(b.categoryId).name);
        d.put("words", b.words());
        d.put("finished", b.finished);
        d.put("isFree", b.free);
        d.put("chapterCount", b.chapters.size());
        d.put("firstChapterId", b.firstChapter().id);
        d.put("follow", u != null && u.follows.containsKey(b.id));
        d.put("followCount", store.followers(b.id));
        List<Object> same = new ArrayList<>();
        for (Catalog.Book o : catalog.booksOfCategory(b.categoryId)) if (o.id != b.id) same.add(bookItem(r, o));
        d.put("tuijianBookList", same);
        d.put("reviewList", new ArrayList<>());
        read.bookDetail(b, u, d);
        detail.addSale(d, b);
        return ok(d);
    }

    // ---- recommend tab

    /** Data.recommendDate.items[] = shelves as bean/ShelfItemBean reads them ("type" = layout). */
    private Map<String, Object> recommendPage(Request r) {
        List<Object> items = new ArrayList<>();
        for (Catalog.Shelf s : catalog.recommendPage) {
            List<Object> objects = new ArrayList<>();
            String[] src = s.source.split(":");
            if (src[0].equals("specials")) {
                for (Catalog.Special sp : catalog.specials.values()) {
                    objects.add(obj("id", sp.id, "objectType", 2, "name", sp.name, "introduce", sp.introduce,
                            "bigImg", r.file(sp.picture)));
                }
            } else if (src[0].equals("entries")) {
                for (Object o : s.entries) {
                    Map<String, Object> e = obj("id", 0);
                    for (Map.Entry<?, ?> x : ((Map<?, ?>) o).entrySet()) e.put((String) x.getKey(), x.getValue());
                    String url = Json.s(e, "objUrl");
                    if (url.startsWith("/")) e.put("objUrl", r.api(url));
                    objects.add(e);
                }
            } else {
                int id = Integer.parseInt(src[1]);
                List<Catalog.Book> books = src[0].equals("ranking") ? store.ranking(id)
                        : src[0].equals("special") ? catalog.booksOf(catalog.specials.get(id).bookIds)
                        : catalog.booksOfCategory(id);
                for (Catalog.Book b : books) {
                    if (objects.size() < s.limit) objects.add(bookItem(r, b));
                }
            }
            if (objects.isEmpty()) continue;
            Map<String, Object> shelf = obj("type", s.type, "title", s.title, "rObjects", objects);
            if (!s.href.isEmpty()) shelf.put("href", r.api(s.href));
            items.add(shelf);
        }
        return ok(obj("recommendDate", obj("title", "精选", "items", items)));
    }

    // ---- sign-in

    /** Data.needSign = not signed today. */
    private Map<String, Object> needSign(Request r) {
        Store.User u = store.userOfSession(r.sd());
        return ok(obj("needSign", !store.signedToday(u)));
    }

    /** Today's sign-in; data.physical = power given. */
    private Map<String, Object> signToday(Request r) {
        Store.User u = store.userOfSession(r.sd());
        int physical = store.signToday(u);
        return ok(obj("physical", physical, "physicalPower", u.physicalPower));
    }

    /** Data.signLog = this week, Sunday first, {date, isSign}. */
    private Map<String, Object> signLog(Request r) {
        Store.User u = store.userOfSession(r.sd());
        List<Boolean> week = store.signWeek(u);
        List<Object> log = new ArrayList<>();
        int signed = 0;
        for (int d = 0; d < 7; d++) {
            log.add(obj("date", store.weekStart().plusDays(d).toString(), "isSign", week.get(d)));
            if (week.get(d)) signed++;
        }
        return ok(obj("signLog", log, "days", signed));
    }

    /** Days missed this week, the price of one make-up (money) and of all (shouldMoney). */
    private Map<String, Object> resignInfo(Request r) {
        Store.User u = store.userOfSession(r.sd());
        int days = store.missedDays(u).size();
        return ok(obj("days", days, "money", Store.RESIGN_PRICE, "shouldMoney", days * Store.RESIGN_PRICE,
                "power", u.physicalPower, "physical", Store.SIGN_POWER, "balance", u.balance));
    }

    /** Make-up sign-in of the earliest missed day; not enough balance → result 602. */
    private Map<String, Object> resign(Request r) {
        Store.User u = store.userOfSession(r.sd());
        String day = store.resign(u).toString();
        return ok(obj("physical", Store.SIGN_POWER, "date", day, "days", store.missedDays(u).size(),
                "balance", u.balance));
    }
}
