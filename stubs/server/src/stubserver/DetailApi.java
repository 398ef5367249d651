// Stand-in for the app's backend (stub server): the book-detail endpoints — comments, reviews and
// replies, the monthly subscription — and their state, seeded from data/detail.json.
package stubserver;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static stubserver.Json.obj;

/** Pages hold 10 items unless pageSize says otherwise; balances are Store's points (闲豆). */
final class DetailApi {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    private static final int PAGE_SIZE = 10;
    private static final int REPLY_TO_REVIEW = 6;
    private static final int REPLY_TO_REPLY = 7;

    /** A book comment, or a reply under a review. */
    private static final class Post {
        final int id;
        final int userId;
        final String content;
        final long time;

        Post(int id, int userId, String content, long time) {
            this.id = id;
            this.userId = userId;
            this.content = content;
            this.time = time;
        }
    }

    private static final class Review {
        final int id;
        final int bookId;
        final Post post;
        final String name;
        final boolean top;
        final boolean best;
        final List<Post> replies = new ArrayList<>();

        Review(int id, int bookId, Post post, String name, boolean top, boolean best) {
            this.id = id;
            this.bookId = bookId;
            this.post = post;
            this.name = name;
            this.top = top;
            this.best = best;
        }
    }

    private static final class Plan {
        final String name;
        final int months;
        final int price;

        Plan(Map<?, ?> m) {
            name = Json.s(m, "name");
            months = Json.i(m, "months");
            price = Json.i(m, "price");
        }
    }

    private final Api api;
    private final Store store;
    private final String rulesTitle;
    private final String monthlyTitle;
    private final List<Plan> plans = new ArrayList<>();
    private final Set<Integer> monthlyBooks = new HashSet<>();
    private final List<Integer> monthlySpecials = new ArrayList<>();
    /** Book id → comments, oldest first. */
    private final Map<Integer, List<Post>> comments = new HashMap<>();
    private final List<Review> reviews = new ArrayList<>();
    private int nextPostId = 1;
    private int nextReviewId = 1;

    DetailApi(Api api) {
        this.api = api;
        this.store = api.store;
        Map<?, ?> data;
        try {
            data = (Map<?, ?>) Json.parse(Files.readString(Catalog.dataDir().resolve("detail.json"), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        Map<?, ?> monthly = (Map<?, ?>) data.get("monthly");
        rulesTitle = Json.s(monthly, "rulesTitle");
        monthlyTitle = Json.s(monthly, "title");
        for (Object o : Json.list(monthly, "plans")) plans.add(new Plan((Map<?, ?>) o));
        for (Object o : Json.list(monthly, "bookIds")) monthlyBooks.add(((Number) o).intValue());
        for (Object o : Json.list(monthly, "specials")) monthlySpecials.add(((Number) o).intValue());
        for (Object o : Json.list(data, "comments")) {
            Map<?, ?> m = (Map<?, ?>) o;
            comments.computeIfAbsent(Json.i(m, "bookId"), k -> new ArrayList<>()).add(post(m));
        }
        for (Object o : Json.list(data, "reviews")) {
            Map<?, ?> m = (Map<?, ?>) o;
            Review rv = new Review(Json.i(m, "id"), Json.i(m, "bookId"), post(m), Json.s(m, "name"),
                    Json.b(m, "top"), Json.b(m, "best"));
            for (Object reply : Json.list(m, "replies")) rv.replies.add(post((Map<?, ?>) reply));
            reviews.add(rv);
            nextReviewId = Math.max(nextReviewId, rv.id + 1);
        }

        api.route("POST", "/1/reply/2/(\\d+)/list", this::commentList);
        api.route("POST", "/1/reply/2/(\\d+)/add", this::addComment);
        api.route("GET", "/book/(\\d+)/review", this::reviewList);
        api.route("POST", "/review/add/(\\d+)", this::addReview);
        api.route("GET", "/review/(\\d+)", this::reviewDetail);
        api.route("POST", "/reply/add/(\\d+)/(\\d+)", this::addReply);
        api.route("GET", "/2/special_baoyue", this::monthly);
        api.route("GET", "/2/buy_vip", this::buyMonths);
    }

    private Post post(Map<?, ?> m) {
        return new Post(nextPostId++, Json.i(m, "userId"), Json.s(m, "content"), Catalog.millis(Json.s(m, "time")));
    }

    /** The detail's price text and whether the book is among the monthly ones. */
    void addSale(Map<String, Object> detail, Catalog.Book b) {
        detail.put("discountPrice", b.free ? "免费" : "付费");
        detail.put("isMonthly", monthlyBooks.contains(b.id));
    }

    private Catalog.Book bookOfPath(Api.Request r) {
        Catalog.Book b = api.catalog.book(Integer.parseInt(r.match.group(1)));
        if (b == null) throw new Store.Fail(Store.NOT_FOUND, "作品不存在");
        return b;
    }

    private static int page(Api.Request r, String name) {
        return r.param(name).isEmpty() ? 1 : Math.max(1, r.intParam(name));
    }

    private static int pageSize(Api.Request r) {
        return r.param("pageSize").isEmpty() ? PAGE_SIZE : Math.max(1, r.intParam("pageSize"));
    }

    private static <T> List<T> slice(List<T> all, int page, int size) {
        int from = Math.min((page - 1) * size, all.size());
        return all.subList(from, Math.min(from + size, all.size()));
    }

    private static int totalPage(int count, int size) {
        return (count + size - 1) / size;
    }

    private static String timeStr(long millis) {
        return TIME.format(Instant.ofEpochMilli(millis).atZone(ZoneId.systemDefault()));
    }

    /** A refusal that still carries data (the app shows balance and price from it). */
    private static Map<String, Object> failWith(int code, String message, Object data) {
        Map<String, Object> reply = Api.fail(code, message);
        reply.put("data", data);
        return reply;
    }

    // ---- comments

    private Map<String, Object> comment(Api.Request r, Post p) {
        Store.User u = store.user(p.userId);
        return obj("replyId", p.id, "replyUserId", u.id, "replyUserName", u.name, "replyUserIcon", r.file(u.icon()),
                "replyContent", p.content, "replyCreateTime", p.time);
    }

    /** Data.data = a page of the book's comments, newest first. */
    private Map<String, Object> commentList(Api.Request r) {
        Catalog.Book b = bookOfPath(r);
        List<Object> page = new ArrayList<>();
        synchronized (this) {
            List<Post> all = new ArrayList<>(comments.getOrDefault(b.id, List.of()));
            Collections.reverse(all);
            for (Post p : slice(all, page(r, "page"), PAGE_SIZE)) page.add(comment(r, p));
            return Api.ok(obj("total", all.size(), "page", page(r, "page"), "data", page));
        }
    }

    /** POST content; data = the new comment. */
    private Map<String, Object> addComment(Api.Request r) {
        Catalog.Book b = bookOfPath(r);
        Store.User u = store.userOfSession(r.sd());
        if (r.param("content").isEmpty()) throw new Store.Fail(Store.BAD_REQUEST, "请输入评论内容");
        synchronized (this) {
            Post p = new Post(nextPostId++, u.id, r.param("content"), System.currentTimeMillis());
            comments.computeIfAbsent(b.id, k -> new ArrayList<>()).add(p);
            return Api.ok(comment(r, p));
        }
    }

    // ---- reviews

    private Map<String, Object> reply(Post p) {
        Store.User u = store.user(p.userId);
        return obj("replyId", p.id, "authorId", u.id, "author", u.name, "content", p.content, "updateTime", p.time);
    }

    private Map<String, Object> review(Api.Request r, Review rv) {
        Store.User u = store.user(rv.post.userId);
        List<Object> latest = new ArrayList<>();
        for (Post p : rv.replies.subList(0, Math.min(3, rv.replies.size()))) latest.add(reply(p));
        return obj("reviewId", rv.id, "bookId", rv.bookId, "name", rv.name, "content", rv.post.content,
                "authorId", u.id, "author", u.name, "iconUrlSmall", r.file(u.icon()), "vipUser", store.isVip(u),
                "top", rv.top, "best", rv.best, "updateTime", rv.post.time, "updateTimeStr", timeStr(rv.post.time),
                "replyCount", rv.replies.size(), "replyList", latest);
    }

    /** Top-level data = a page of reviews (newest: pinned first; best: the best ones). */
    private synchronized Map<String, Object> reviewList(Api.Request r) {
        Catalog.Book b = bookOfPath(r);
        boolean best = r.param("showType").equals("best");
        List<Review> all = new ArrayList<>();
        for (Review rv : reviews) if (rv.bookId == b.id && (!best || rv.best)) all.add(rv);
        all.sort((x, y) -> x.top != y.top && !best ? (x.top ? -1 : 1) : Long.compare(y.post.time, x.post.time));
        int size = pageSize(r);
        List<Object> page = new ArrayList<>();
        for (Review rv : slice(all, page(r, "pageNo"), size)) page.add(review(r, rv));
        Map<String, Object> reply = Api.ok(page);
        reply.put("totalPage", totalPage(all.size(), size));
        reply.put("bookUserId", b.authorId);
        return reply;
    }

    /** POST name, content: data = the new review as the list shows it. */
    private synchronized Map<String, Object> addReview(Api.Request r) {
        Catalog.Book b = bookOfPath(r);
        Store.User u = store.userOfSession(r.sd());
        if (r.param("name").isEmpty() || r.param("content").isEmpty()) {
            throw new Store.Fail(Store.BAD_REQUEST, "请输入书评标题和内容");
        }
        Review rv = new Review(nextReviewId++, b.id, new Post(nextPostId++, u.id, r.param("content"),
                System.currentTimeMillis()), r.param("name"), false, false);
        reviews.add(rv);
        return Api.ok(review(r, rv));
    }

    private Review reviewById(int id) {
        for (Review rv : reviews) if (rv.id == id) return rv;
        throw new Store.Fail(Store.NOT_FOUND, "书评不存在");
    }

    /** Data = the review; top-level replyList = a page of replies, oldest first unless isAsc=false. */
    private synchronized Map<String, Object> reviewDetail(Api.Request r) {
        Review rv = reviewById(Integer.parseInt(r.match.group(1)));
        List<Post> all = new ArrayList<>(rv.replies);
        if (r.param("isAsc").equals("false")) Collections.reverse(all);
        int size = pageSize(r);
        List<Object> page = new ArrayList<>();
        for (Post p : slice(all, page(r, "pageNo"), size)) page.add(reply(p));
        Map<String, Object> reply = Api.ok(review(r, rv));
        reply.put("replyList", page);
        reply.put("totalPage", totalPage(all.size(), size));
        return reply;
    }

    /** POST content to a review (type 6) or under the review of a reply (type 7); data = the reply. */
    private synchronized Map<String, Object> addReply(Api.Request r) {
        try {
            Store.User u = store.userOfSession(r.sd());
            int target = Integer.parseInt(r.match.group(1));
            int type = Integer.parseInt(r.match.group(2));
            Review rv = null;
            if (type == REPLY_TO_REVIEW) {
                rv = reviewById(target);
            } else if (type == REPLY_TO_REPLY) {
                for (Review x : reviews) for (Post p : x.replies) if (p.id == target) rv = x;
            }
            if (rv == null) throw new Store.Fail(Store.NOT_FOUND, "回复对象不存在");
            if (r.param("content").isEmpty()) throw new Store.Fail(Store.BAD_REQUEST, "请输入回复内容");
            Post p = new Post(nextPostId++, u.id, r.param("content"), System.currentTimeMillis());
            rv.replies.add(p);
            return Api.ok(reply(p));
        } catch (Store.Fail f) {
            // this screen reads the refusal as "code" and "message"
            Map<String, Object> refused = Api.fail(f.code, f.getMessage());
            refused.put("code", f.code);
            refused.put("message", f.getMessage());
            return refused;
        }
    }

    // ---- monthly subscription (包月 = VIP months in Store)

    /** The plans as rule rows [name, "N个月", price], the count of monthly books, their specials. */
    private Map<String, Object> monthly(Api.Request r) {
        List<Object> rows = new ArrayList<>();
        for (Plan p : plans) rows.add(List.of(p.name, p.months + "个月", p.price + "闲豆"));
        List<Object> lists = new ArrayList<>();
        for (int id : monthlySpecials) {
            Catalog.Special s = api.catalog.specials.get(id);
            int n = 0;
            for (int bookId : s.bookIds) if (monthlyBooks.contains(bookId)) n++;
            lists.add(obj("id", s.id, "objectType", 2, "name", s.name, "introduce", s.introduce,
                    "bigImg", r.file(s.picture), "objUrl", r.api("/2/special/" + s.id), "bookSize", n));
        }
        return Api.ok(obj("bookCount", monthlyBooks.size(),
                "rules", obj("rules_title", rulesTitle, "rulesMap", rows),
                "baoyue", obj("baoyue_title", monthlyTitle, "bookArray", lists)));
    }

    /** MonthCount of a plan; debits its price and extends the VIP end; short → 602. */
    private Map<String, Object> buyMonths(Api.Request r) {
        Store.User u = store.userOfSession(r.sd());
        int months = r.intParam("monthCount");
        Plan plan = null;
        for (Plan p : plans) if (p.months == months) plan = p;
        if (plan == null) throw new Store.Fail(Store.BAD_REQUEST, "没有" + months + "个月的包月");
        synchronized (store) {
            if (u.balance < plan.price) {
                return failWith(Store.NO_MONEY, "余额不足，请先充值", obj("balance", u.balance, "needMoney", plan.price,
                        "expiresTime", u.vipUntil == null ? "" : u.vipUntil.toString()));
            }
            u.balance -= plan.price;
            store.addSpending(u.id, Store.SPEND_MONTHLY, 0, plan.price, "包月" + plan.months + "个月");
            u.vipUntil = (store.isVip(u) ? u.vipUntil : store.today()).plusMonths(plan.months);
            return Api.ok(obj("balance", u.balance, "needMoney", plan.price, "expiresTime", u.vipUntil.toString()));
        }
    }
}
