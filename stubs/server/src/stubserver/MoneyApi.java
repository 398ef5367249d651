// Stand-in for the app's backend (stub server): the money endpoints — recharge orders (Alipay
// and SwiftPass/WeChat), recharge and purchase records, spending summary and detail by dates, and
// the orders list — and the settings' about and questions pages.
package stubserver;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.Json.obj;

/**
 * Amounts: an order is in yuan and credits Accounts.POINTS_PER_YUAN points (闲豆) per yuan;
 * records and spending are in points. Dates are the app's "yyyy-MM-dd", both ends included.
 */
final class MoneyApi {
    /** Rows per page of the lists paged by "page" (the app takes fewer as the last page). */
    private static final int PAGE_ROWS = 10;
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final Store store;

    MoneyApi(Api api) {
        this.store = api.store;
        AccountApi.route(api, "POST", "/adn_alipay/ordering", r -> order(r, "支付宝"));
        AccountApi.route(api, "POST", "/2/accounts/pay/weixinPay", r -> order(r, "微信"));
        AccountApi.route(api, "POST", "/2/accounts/recharge/detail", this::rechargeRecords);
        AccountApi.route(api, "POST", "/2/accounts/pay/detail", this::spendingRecords);
        AccountApi.route(api, "GET", "/accounts/pay/history", this::summary);
        AccountApi.route(api, "GET", "/accounts/pay/history/detail/(\\d+)", this::summaryDetail);
        AccountApi.route(api, "GET", "/accounts/pay/order", this::orders);
        api.route("GET", "/1/gy", this::aboutPage);
        api.route("GET", "/1/qa", this::questionsPage);
    }

    /**
     * POST amount (yuan). Alipay gets the order as data.info, SwiftPass as data.tokenId;
     * the order is paid only when the pay platform reports it (Accounts.pay).
     */
    private Map<String, Object> order(Api.Request r, String channel) {
        Store.User u = store.userOfSession(r.sd());
        Accounts.Order o = store.accounts.newOrder(u.id, channel, r.intParam("amount"));
        return Api.ok(obj("orderId", o.id, "tokenId", o.token,
                "info", "out_trade_no=" + o.id + "&subject=充值" + o.points() + "闲豆&total_fee=" + o.amount));
    }

    /** The paid recharges, the latest first, by pageNo and pageSize. */
    private Map<String, Object> rechargeRecords(Api.Request r) {
        Store.User u = store.userOfSession(r.sd());
        List<Object> rows = new ArrayList<>();
        for (Accounts.Order o : store.accounts.orders(u.id)) {
            if (o.paid) rows.add(obj("money", o.points(), "date", o.paidTime, "content", "充值" + o.amount + "元（" + o.channel + "）"));
        }
        return paged(r, rows);
    }

    /** The user's spending, the latest first, by pageNo and pageSize; type = the pay type. */
    private Map<String, Object> spendingRecords(Api.Request r) {
        Store.User u = store.userOfSession(r.sd());
        List<Object> rows = new ArrayList<>();
        for (Store.Spending s : store.spendings(u.id)) {
            rows.add(obj("money", s.amount, "date", s.time, "content", subject(s), "type", s.kind));
        }
        return paged(r, rows);
    }

    private Map<String, Object> paged(Api.Request r, List<Object> rows) {
        int pageNo = r.param("pageNo").isEmpty() ? 1 : r.intParam("pageNo");
        int pageSize = r.param("pageSize").isEmpty() ? 20 : r.intParam("pageSize");
        if (pageNo < 1 || pageSize < 1) throw new Store.Fail(Store.BAD_REQUEST, "参数错误：pageNo");
        return Api.ok(obj("pageNo", pageNo, "pageSize", pageSize, "total", rows.size(),
                "data", page(rows, (pageNo - 1) * pageSize, pageSize)));
    }

    private static List<Object> page(List<Object> rows, int from, int size) {
        return new ArrayList<>(rows.subList(Math.min(from, rows.size()), Math.min(from + size, rows.size())));
    }

    private String subject(Store.Spending s) {
        Catalog.Book b = store.catalog().book(s.bookId);
        if (b == null) return s.content;
        return "《" + b.name + "》" + (s.content.isEmpty() ? "" : " " + s.content);
    }

    // ---- by date range (the app's consume types, dic/EnumConsumeType: TOPUP 1 in, CHAPTER 2 out)

    /** [begindate, enddate] as the request gives them. */
    private static LocalDate[] range(Api.Request r) {
        try {
            LocalDate begin = LocalDate.parse(r.param("begindate"));
            LocalDate end = LocalDate.parse(r.param("enddate"));
            if (begin.isAfter(end)) throw new Store.Fail(Store.BAD_REQUEST, "开始日期不能晚于结束日期");
            return new LocalDate[] {begin, end};
        } catch (DateTimeParseException e) {
            throw new Store.Fail(Store.BAD_REQUEST, "日期格式错误");
        }
    }

    private static boolean in(LocalDate[] range, long time) {
        LocalDate d = Instant.ofEpochMilli(time).atZone(ZoneId.systemDefault()).toLocalDate();
        return !d.isBefore(range[0]) && !d.isAfter(range[1]);
    }

    /**
     * The rows of one consume type in the range, the latest first: TOPUP = paid recharges (+points),
     * CHAPTER = chapter and book purchases (−points). Other spending (ad removal, monthly,
     * make-up sign-in) has no consume type in the app, so these lists leave it out.
     */
    private List<Map<String, Object>> rows(Store.User u, int type, LocalDate[] range) {
        List<Map<String, Object>> rows = new ArrayList<>();
        if (type == 1) {
            for (Accounts.Order o : store.accounts.orders(u.id)) {
                if (!o.paid || !in(range, o.paidTime)) continue;
                rows.add(obj("createTime", time(o.paidTime), "content", "充值<b>" + o.amount + "元</b>",
                        "price", o.points(), "remark", o.channel));
            }
        } else if (type == 2) {
            for (Store.Spending s : store.spendings(u.id)) {
                if ((s.kind != Store.SPEND_CHAPTER && s.kind != Store.SPEND_BOOK) || !in(range, s.time)) continue;
                rows.add(obj("createTime", time(s.time), "content", subject(s), "price", -s.amount, "remark", null));
            }
        }
        return rows;
    }

    /** Data = {consume type name: signed count} of the types with rows in the range. */
    private Map<String, Object> summary(Api.Request r) {
        Store.User u = store.userOfSession(r.sd());
        LocalDate[] range = range(r);
        Map<String, Object> counts = new LinkedHashMap<>();
        int topups = rows(u, 1, range).size();
        int purchases = rows(u, 2, range).size();
        if (topups > 0) counts.put("TOPUP", topups);
        if (purchases > 0) counts.put("CHAPTER", -purchases);
        return Api.ok(counts);
    }

    /** Datas = one page (PAGE_ROWS) of the rows of the consume type in the path. */
    private Map<String, Object> summaryDetail(Api.Request r) {
        Store.User u = store.userOfSession(r.sd());
        int page = pageParam(r);
        List<Object> rows = new ArrayList<>(rows(u, Integer.parseInt(r.match.group(1)), range(r)));
        Map<String, Object> reply = Api.ok(null);
        reply.put("datas", page(rows, (page - 1) * PAGE_ROWS, PAGE_ROWS));
        return reply;
    }

    /** Datas = one page of the orders made in the range, paid (type 1) or not (type 0). */
    private Map<String, Object> orders(Api.Request r) {
        Store.User u = store.userOfSession(r.sd());
        int page = pageParam(r);
        LocalDate[] range = range(r);
        List<Object> rows = new ArrayList<>();
        for (Accounts.Order o : store.accounts.orders(u.id)) {
            if (!in(range, o.createTime)) continue;
            rows.add(obj("type", o.paid ? 1 : 0, "id", o.id, "createTime", time(o.createTime),
                    "operatorName", o.channel, "money", (double) o.amount, "realBi", o.paid ? o.points() : 0));
        }
        Map<String, Object> reply = Api.ok(null);
        reply.put("datas", page(rows, (page - 1) * PAGE_ROWS, PAGE_ROWS));
        return reply;
    }

    private static int pageParam(Api.Request r) {
        int page = r.param("page").isEmpty() ? 1 : r.intParam("page");
        if (page < 1) throw new Store.Fail(Store.BAD_REQUEST, "参数错误：page");
        return page;
    }

    private static String time(long ms) {
        return TIME.format(Instant.ofEpochMilli(ms).atZone(ZoneId.systemDefault()));
    }

    // ---- the settings' web pages

    private static Map<String, Object> page(String title, String body) {
        return Api.page("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1>" + body + "</body></html>");
    }

    /** 关于我们: the newest version of the app and what it brings. */
    private Map<String, Object> aboutPage(Api.Request r) {
        Store.Version v = store.latestVersion(1);
        StringBuilder body = new StringBuilder("<p>闲读：在手机上读小说。</p>");
        if (v != null) {
            body.append("<h2>最新版本 ").append(v.name).append("</h2><ul>");
            for (String line : v.updateInf.split("[;；]")) body.append("<li>").append(line).append("</li>");
            body.append("</ul>");
        }
        return page("关于我们", body.toString());
    }

    /** 常见问题, answered from this server's own rules. */
    private Map<String, Object> questionsPage(Api.Request r) {
        return page("常见问题", "<h2>充值多久到账？</h2><p>支付成功后立即到账，1元 = " + Accounts.POINTS_PER_YUAN + "闲豆。</p>"
                + "<h2>补签要多少闲豆？</h2><p>每次补签 " + Store.RESIGN_PRICE + " 闲豆，得 " + Store.SIGN_POWER + " 点体力。</p>"
                + "<h2>验证码多久有效？</h2><p>" + Accounts.CODE_MS / 60_000 + " 分钟内有效，只能用一次。</p>");
    }
}
