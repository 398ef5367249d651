// Stand-in for the app's backend (stub server): the book-browsing endpoints — book store with its
// filters, category lists, free books, specials, "more" lists and search — computed from the catalogue.
package stubserver;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Clock;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import static stubserver.Json.obj;

/** Pages are 1-based; a page past the end is empty. */
final class BrowseApi {
    private static final DateTimeFormatter UPDATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /** Books per page of the book store (the app sends no page size there). */
    static final int STORE_PAGE_SIZE = 10;
    /** Free books per page of the all-free list: one shelf of five slots. */
    static final int FREE_PAGE_SIZE = 5;

    private final Api api;
    /** limitfree.json: {"title", "bookIds"}; the offer runs to the end of the current week. */
    private final Map<?, ?> limitFree;

    BrowseApi(Api api) {
        this.api = api;
        try {
            limitFree = (Map<?, ?>) Json.parse(Files.readString(Catalog.dataDir().resolve("limitfree.json"),
                    StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        api.route("GET", "/2/book_store/condition", this::storeConditions);
        api.route("GET", "/2/book_store", this::bookStore);
        api.route("GET", "/1/sort/book", this::sortBooks);
        api.route("GET", "/sort/(\\d+)", this::sortList);
        api.route("GET", "/2/limitbook/page", this::limitFreePage);
        api.route("GET", "/2/free/book/page", this::allFreePage);
        api.route("GET", "/2/ranking/(\\d+)/more", this::rankingMore);
        api.route("GET", "/2/special/(\\d+)", this::special);
        api.route("GET", "/2/special_list", this::specialList);
        api.route("GET", "/2/recomment_bookName", this::recommendNames);
        api.route("GET", "/1/search", this::search);
    }

    static <T> List<T> page(List<T> all, int pageNo, int pageSize) {
        int from = Math.max(pageNo - 1, 0) * Math.max(pageSize, 0);
        return from >= all.size() ? new ArrayList<>() : all.subList(from, Math.min(from + pageSize, all.size()));
    }

    private static int intParam(Api.Request r, String name, int dflt) {
        return r.param(name).isEmpty() ? dflt : r.intParam(name);
    }

    private List<Catalog.Book> books(Predicate<Catalog.Book> filter) {
        List<Catalog.Book> l = new ArrayList<>();
        for (Catalog.Book b : api.catalog.books.values()) if (filter.test(b)) l.add(b);
        return l;
    }

    private List<Catalog.Book> byPopularity(List<Catalog.Book> l) {
        l.sort(Comparator.comparingInt(api.store::popularity).reversed());
        return l;
    }

    private Catalog.Category category(int id) {
        Catalog.Category c = api.catalog.categories.get(id);
        if (c == null) throw new Store.Fail(Store.NOT_FOUND, "分类不存在");
        return c;
    }

    /** A row of the "more" lists (business/MoreBookArrayAdapter). */
    private Map<String, Object> moreRow(Api.Request r, Catalog.Book b) {
        return obj("bookId", b.id, "bookName", b.name, "authName", b.authorName, "introduce", b.introduce,
                "iconDefault", r.file(b.icon()));
    }

    private List<Object> moreRows(Api.Request r, List<Catalog.Book> books) {
        List<Object> l = new ArrayList<>();
        for (Catalog.Book b : books) l.add(moreRow(r, b));
        return l;
    }

    /** One shelf of layout 1 (five slots) as bean/ShelfItemBean reads it. */
    private Map<String, Object> shelf(Api.Request r, String title, List<Catalog.Book> books) {
        List<Object> objects = new ArrayList<>();
        for (Catalog.Book b : books) objects.add(api.bookItem(r, b));
        return obj("type", 1, "title", title, "rObjects", objects);
    }

    // ---- book store (BookLibraryFragment)

    /** The store's category filters, as bean/BookSortCondition: desc = name, value = id, tags of its books. */
    private Map<String, Object> storeConditions(Api.Request r) {
        List<Object> l = new ArrayList<>();
        for (Catalog.Category c : api.catalog.categories.values()) {
            Set<String> tags = new LinkedHashSet<>();
            for (Catalog.Book b : api.catalog.booksOfCategory(c.id)) tags.addAll(b.tags);
            l.add(obj("desc", c.name, "value", c.id, "tags", new ArrayList<>(tags)));
        }
        return Api.ok(l);
    }

    /**
     * category and tag by name ("" = any); freeStatus 付费 (not free), 免费 or 包月 ("" = any);
     * finish 1 / 0 (-1 = any); words between beginWords and endWords, a bound of 0 or less being
     * none; sort=update_timestamp puts the latest updated first, else the most popular.
     */
    private Map<String, Object> bookStore(Api.Request r) {
        String category = r.param("category");
        String tag = r.param("tag");
        String price = r.param("freeStatus");
        int finish = intParam(r, "finish", -1);
        int begin = intParam(r, "beginWords", -1);
        int end = intParam(r, "endWords", -1);
        List<Catalog.Book> l = books(b -> (category.isEmpty()
                || api.catalog.categories.get(b.categoryId).name.equals(category))
                && (tag.isEmpty() || b.tags.contains(tag))
                && (price.isEmpty() || price.equals("付费") && !b.free || price.equals("免费") && b.free
                        || price.equals("包月") && b.monthly)
                && (finish < 0 || b.finished == (finish == 1))
                && (begin <= 0 || b.words() >= begin) && (end <= 0 || b.words() <= end));
        if ("update_timestamp".equals(r.param("sort"))) {
            l.sort(Comparator.comparingLong((Catalog.Book b) -> b.lastChapter().time).reversed());
        } else {
            byPopularity(l);
        }
        int pageNum = intParam(r, "pageNum", 1);
        List<Object> items = new ArrayList<>();
        for (Catalog.Book b : page(l, pageNum, STORE_PAGE_SIZE)) items.add(api.bookItem(r, b));
        return Api.ok(obj("total", l.size(), "pageNum", pageNum, "bookList", items));
    }

    // ---- category lists

    /** A category's books, most popular first; data.data = the page. */
    private Map<String, Object> sortBooks(Api.Request r) {
        Catalog.Category c = category(r.intParam("sort"));
        List<Catalog.Book> l = byPopularity(api.catalog.booksOfCategory(c.id));
        List<Object> items = new ArrayList<>();
        for (Catalog.Book b : page(l, intParam(r, "pageNo", 1), intParam(r, "pageSize", 20))) {
            items.add(api.bookItem(r, b));
        }
        return Api.ok(obj("name", c.name, "total", l.size(), "data", items));
    }

    /** /sort/<id>: data = the page of the category's rows, latest updated first. */
    private Map<String, Object> sortList(Api.Request r) {
        Catalog.Category c = category(Integer.parseInt(r.match.group(1)));
        List<Catalog.Book> l = api.catalog.booksOfCategory(c.id);
        l.sort(Comparator.comparingLong((Catalog.Book b) -> b.lastChapter().time).reversed());
        List<Object> rows = new ArrayList<>();
        for (Catalog.Book b : page(l, intParam(r, "pageNo", 1), intParam(r, "pageSize", 20))) {
            rows.add(obj("bookId", b.id, "name", b.name, "author", b.authorName, "introduce", b.introduce,
                    "iconUrlSmall", r.file(b.icon()), "updateTimeStr", UPDATE_TIME.format(
                            Instant.ofEpochMilli(b.lastChapter().time).atZone(ZoneId.systemDefault()))));
        }
        return Api.ok(rows);
    }

    // ---- free books (top-level fields: the app reads them without the data wrapper)

    /** This week's limited-free books; timestamp = ms left until the week ends (Sunday 00:00). */
    private Map<String, Object> limitFreePage(Api.Request r) {
        Clock clock = api.store.clock();
        long left = api.store.weekStart().plusDays(7).atStartOfDay(clock.getZone()).toInstant().toEpochMilli()
                - clock.millis();
        List<Integer> ids = new ArrayList<>();
        for (Object o : Json.list(limitFree, "bookIds")) ids.add(((Number) o).intValue());
        String title = Json.s(limitFree, "title");
        Map<String, Object> reply = Api.ok(null);
        reply.put("title", title);
        reply.put("timestamp", left);
        reply.put("recommendPage", obj("items", List.of(shelf(r, title, api.catalog.booksOf(ids)))));
        return reply;
    }

    /** All free books, most popular first, one shelf per page; past the end items is empty. */
    private Map<String, Object> allFreePage(Api.Request r) {
        List<Catalog.Book> l = page(byPopularity(books(b -> b.free)), intParam(r, "pageNum", 1), FREE_PAGE_SIZE);
        Map<String, Object> reply = Api.ok(null);
        reply.put("items", l.isEmpty() ? List.of() : List.of(shelf(r, "", l)));
        return reply;
    }

    // ---- "more" lists and specials

    /** A ranking's whole list, linked as ".../more" from the ranking page. */
    private Map<String, Object> rankingMore(Api.Request r) {
        int id = Integer.parseInt(r.match.group(1));
        List<Catalog.Book> l = api.store.ranking(id);
        return Api.ok(obj("name", api.catalog.rankings.get(id).name, "data", moreRows(r, l)));
    }

    /** A special (or book list): name, introduce, cover picture and its books. */
    private Map<String, Object> special(Api.Request r) {
        Catalog.Special s = api.catalog.specials.get(Integer.parseInt(r.match.group(1)));
        if (s == null) throw new Store.Fail(Store.NOT_FOUND, "专题不存在");
        return Api.ok(obj("id", s.id, "name", s.name, "introduce", s.introduce, "picture", r.file(s.picture),
                "data", moreRows(r, api.catalog.booksOf(s.bookIds))));
    }

    /** The specials, paged. */
    private Map<String, Object> specialList(Api.Request r) {
        List<Catalog.Special> all = new ArrayList<>(api.catalog.specials.values());
        List<Object> l = new ArrayList<>();
        for (Catalog.Special s : page(all, intParam(r, "pageNum", 1), intParam(r, "pageSize", 20))) {
            l.add(obj("id", s.id, "name", s.name, "objectType", 2, "introduce", s.introduce,
                    "bigImg", r.file(s.picture), "objUrl", "/2/special/" + s.id));
        }
        return Api.ok(obj("total", all.size(), "data", l));
    }

    // ---- search

    /** The names of the most popular books. */
    private Map<String, Object> recommendNames(Api.Request r) {
        List<Object> names = new ArrayList<>();
        for (Catalog.Book b : page(byPopularity(books(b -> true)), 1, 8)) names.add(b.name);
        return Api.ok(obj("bookNameArray", names));
    }

    /** Books whose name or author contains the key, most popular first, 20 a page. */
    private Map<String, Object> search(Api.Request r) {
        String key = r.param("queryString");
        if (key.isEmpty()) throw new Store.Fail(Store.BAD_REQUEST, "请输入关键字");
        List<Catalog.Book> l = byPopularity(books(b -> b.name.contains(key) || b.authorName.contains(key)));
        List<Object> rows = new ArrayList<>();
        for (Catalog.Book b : page(l, intParam(r, "page", 1), 20)) {
            rows.add(obj("id", b.id, "name", b.name, "authorId", b.authorId, "authorName", b.authorName,
                    "introduce", b.introduce, "icon", r.file(b.icon()), "finished", b.finished,
                    "sort", api.catalog.categories.get(b.categoryId).name,
                    "updateTime", UPDATE_TIME.format(Instant.ofEpochMilli(b.lastChapter().time)
                            .atZone(ZoneId.systemDefault()))));
        }
        return Api.ok(obj("total", l.size(), "data", rows));
    }
}
