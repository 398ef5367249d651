// Stand-in for the app's backend (stub server): the home screens' endpoints — category list and
// quick search (SortActivity), the ranking web page (find tab) and the ad landing page.
package stubserver;

import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static stubserver.Json.obj;

final class HomeApi {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /** Books of each ranking on the ranking page. */
    static final int RANKING_PAGE_BOOKS = 5;

    private final Api api;

    HomeApi(Api api) {
        this.api = api;
        api.route("GET", "/sort/list", this::sortList);
        api.route("POST", "/search", this::search);
        api.route("GET", "/2/ranking", this::rankingPage);
        api.route("GET", "/advertisement/url", this::adPage);
    }

    /** Data[] = the categories {sortId, name, count}, count = books in it. */
    private Map<String, Object> sortList(Api.Request r) {
        List<Object> l = new ArrayList<>();
        for (Catalog.Category c : api.catalog.categories.values()) {
            l.add(obj("sortId", c.id, "name", c.name, "count", api.catalog.booksOfCategory(c.id).size()));
        }
        return Api.ok(l);
    }

    /**
     * POST queryString, pageNo (from 1), pageSize: data[] = one page of the books whose name or
     * author contains the text, the most popular first.
     */
    private Map<String, Object> search(Api.Request r) {
        String q = r.param("queryString");
        if (q.isEmpty()) throw new Store.Fail(Store.BAD_REQUEST, "请输入搜索内容");
        int pageNo = r.param("pageNo").isEmpty() ? 1 : r.intParam("pageNo");
        int pageSize = r.param("pageSize").isEmpty() ? 20 : r.intParam("pageSize");
        if (pageNo < 1 || pageSize < 1) throw new Store.Fail(Store.BAD_REQUEST, "参数错误：pageNo/pageSize");
        List<Object> found = new ArrayList<>();
        for (Catalog.Book b : api.store.ranking(1)) {
            if (!b.name.contains(q) && !b.authorName.contains(q)) continue;
            String time = TIME.format(Instant.ofEpochMilli(b.lastChapter().time).atZone(ZoneId.systemDefault()));
            found.add(obj("bookId", b.id, "name", b.name, "author", b.authorName, "introduce", b.introduce,
                    "iconUrlSmall", r.file(b.icon()), "updateTimeStr", time, "group", false));
        }
        int from = Math.min((pageNo - 1) * pageSize, found.size());
        return Api.ok(new ArrayList<>(found.subList(from, Math.min(from + pageSize, found.size()))));
    }

    /** W1: each ranking with its first books, each linked to the book ("…/1/book/<id>"), and its whole list ("…/more"). */
    private Map<String, Object> rankingPage(Api.Request r) {
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>榜单</title></head><body>");
        for (Catalog.Ranking ranking : api.catalog.rankings.values()) {
            html.append("<h2>").append(esc(ranking.name)).append("</h2><ol>");
            List<Catalog.Book> books = api.store.ranking(ranking.id);
            for (Catalog.Book b : books.subList(0, Math.min(RANKING_PAGE_BOOKS, books.size()))) {
                html.append("<li><a href=\"").append(r.api("/1/book/" + b.id)).append("\">").append(esc(b.name))
                        .append("</a> ").append(esc(b.authorName)).append("</li>");
            }
            html.append("</ol><a href=\"").append(r.api("/2/ranking/" + ranking.id + "/more")).append("\">更多")
                    .append(esc(ranking.name)).append("</a>");
        }
        return Api.page(html.append("</body></html>").toString());
    }

    /** W2: the landing page of the ad "advertisementId" (or "id"): its title and picture. */
    private Map<String, Object> adPage(Api.Request r) {
        String id = r.param("advertisementId").isEmpty() ? r.param("id") : r.param("advertisementId");
        for (Object o : api.catalog.ads) {
            Map<?, ?> ad = (Map<?, ?>) o;
            if (!String.valueOf(Json.i(ad, "id")).equals(id)) continue;
            return Api.page("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(Json.s(ad, "title"))
                    + "</title></head><body><h1>" + esc(Json.s(ad, "title")) + "</h1><img src=\""
                    + r.file(Json.s(ad, "image")) + "\"></body></html>");
        }
        throw new Store.Fail(Store.NOT_FOUND, "广告不存在");
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
