// Stand-in for the app's backend (stub server): the shipped data set (books, chapters, categories,
// specials, rankings, recommend page, versions, ads, users), read from stubs/server/data.
package stubserver;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The read-only catalogue. Mutable state (users, follows, sign-in days, ...) lives in Store. */
public final class Catalog {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    public static final class Category {
        public final int id;
        public final String name;

        Category(Map<?, ?> m) {
            id = Json.i(m, "id");
            name = Json.s(m, "name");
        }
    }

    public static final class Chapter {
        public final int id;
        public final int bookId;
        public final String name;
        public final String content;
        /** Publication time, epoch milliseconds. */
        public final long time;
        public final boolean free;
        /** Name of the volume ("# name" line) the chapter is in, or "". */
        public String volume = "";

        Chapter(int id, int bookId, String name, String content, long time, boolean free) {
            this.id = id;
            this.bookId = bookId;
            this.name = name;
            this.content = content;
            this.time = time;
            this.free = free;
        }

        public int words() {
            return content.replaceAll("\\s", "").length();
        }
    }

    public static final class Book {
        public final int id;
        public final String name;
        public final int authorId;
        public final String authorName;
        public final int categoryId;
        public final String introduce;
        public final String recommend;
        public final boolean finished;
        public final boolean free;
        /** Base popularity; the ranking adds the followers kept in Store. */
        public final int clicks;
        /** Book-store filters: the book's tags, and whether it is in the monthly (包月) offer. */
        public final List<String> tags = new ArrayList<>();
        public final boolean monthly;
        public final List<Chapter> chapters = new ArrayList<>();

        Book(Map<?, ?> m) {
            id = Json.i(m, "id");
            name = Json.s(m, "name");
            authorId = Json.i(m, "authorId");
            authorName = Json.s(m, "authorName");
            categoryId = Json.i(m, "categoryId");
            introduce = Json.s(m, "introduce");
            recommend = Json.s(m, "recommend");
            finished = Json.b(m, "finished");
            free = Json.b(m, "free");
            clicks = Json.i(m, "clicks");
            for (Object o : Json.list(m, "tags")) tags.add((String) o);
            monthly = Json.b(m, "monthly");
        }

        /** Cover image path on this server. */
        public String icon() {
            return "/img/cover/" + id + ".png";
        }

        public Chapter firstChapter() {
            return chapters.get(0);
        }

        public Chapter lastChapter() {
            return chapters.get(chapters.size() - 1);
        }

        public int words() {
            int n = 0;
            for (Chapter c : chapters) n += c.words();
            return n;
        }
    }

    public static final class Special {
        public final int id;
        public final String name;
        public final String introduce;
        public final String picture;
        public final List<Integer> bookIds = new ArrayList<>();

        Special(Map<?, ?> m) {
            id = Json.i(m, "id");
            name = Json.s(m, "name");
            introduce = Json.s(m, "introduce");
            picture = Json.s(m, "picture");
            for (Object o : Json.list(m, "bookIds")) bookIds.add(((Number) o).intValue());
        }
    }

    public static final class Ranking {
        public final int id;
        public final String name;
        /** popularity | newest | finished */
        public final String order;

        Ranking(Map<?, ?> m) {
            id = Json.i(m, "id");
            name = Json.s(m, "name");
            order = Json.s(m, "order");
        }
    }

    /** One shelf of the recommend page: layout type, title, where its items come from. */
    public static final class Shelf {
        public final int type;
        public final String title;
        /** specials | special:N | ranking:N | category:N | entries */
        public final String source;
        public final int limit;
        public final String href;
        /** For "entries": the shelf's objects {objectType, name, id?, objUrl?}, screens rather than books. */
        public final List<Object> entries;

        Shelf(Map<?, ?> m) {
            type = Json.i(m, "type");
            title = Json.s(m, "title");
            source = Json.s(m, "source");
            limit = m.containsKey("limit") ? Json.i(m, "limit") : Integer.MAX_VALUE;
            href = Json.s(m, "href");
            entries = Json.list(m, "entries");
        }
    }

    public final Map<Integer, Category> categories = new LinkedHashMap<>();
    public final Map<Integer, Book> books = new LinkedHashMap<>();
    public final Map<Integer, Special> specials = new LinkedHashMap<>();
    public final Map<Integer, Ranking> rankings = new LinkedHashMap<>();
    public final List<Shelf> recommendPage = new ArrayList<>();
    /** Seeds for Store: version table, ad table, users. */
    final List<Object> versions;
    final List<Object> ads;
    final List<Object> users;

    private Catalog(Path dir) throws IOException {
        for (Object o : array(dir, "categories.json")) {
            Category c = new Category((Map<?, ?>) o);
            categories.put(c.id, c);
        }
        for (Object o : array(dir, "books.json")) {
            Map<?, ?> m = (Map<?, ?>) o;
            Book b = new Book(m);
            readChapters(b, dir.resolve("chapters/" + b.id + ".txt"), Json.i(m, "freeChapters"));
            books.put(b.id, b);
        }
        for (Object o : array(dir, "specials.json")) {
            Special s = new Special((Map<?, ?>) o);
            specials.put(s.id, s);
        }
        for (Object o : array(dir, "ranking.json")) {
            Ranking r = new Ranking((Map<?, ?>) o);
            rankings.put(r.id, r);
        }
        for (Object o : array(dir, "recommend.json")) recommendPage.add(new Shelf((Map<?, ?>) o));
        versions = array(dir, "versions.json");
        ads = array(dir, "ads.json");
        users = array(dir, "users.json");
    }

    public static Catalog load() throws IOException {
        return new Catalog(dataDir());
    }

    public Book book(int id) {
        return books.get(id);
    }

    public List<Book> booksOfCategory(int categoryId) {
        List<Book> l = new ArrayList<>();
        for (Book b : books.values()) if (b.categoryId == categoryId) l.add(b);
        return l;
    }

    public List<Book> booksOf(List<Integer> ids) {
        List<Book> l = new ArrayList<>();
        for (int id : ids) if (books.containsKey(id)) l.add(books.get(id));
        return Collections.unmodifiableList(l);
    }

    /**
     * Chapter file: "## name | yyyy-MM-dd HH:mm" starts a chapter, the lines after it are its
     * paragraphs; a "# name" line starts a volume. Chapter ids are bookId * 100 + n; the first
     * freeChapters chapters are free (all of them in a free book).
     */
    private static void readChapters(Book b, Path file, int freeChapters) throws IOException {
        String name = null;
        String volume = "";
        String chapterVolume = "";
        long time = 0;
        StringBuilder text = new StringBuilder();
        List<String> lines = new ArrayList<>(Files.readAllLines(file, StandardCharsets.UTF_8));
        lines.add("## ");
        for (String line : lines) {
            if (line.startsWith("## ")) {
                if (name != null) {
                    int n = b.chapters.size() + 1;
                    b.chapters.add(new Chapter(b.id * 100 + n, b.id, name, text.toString().trim(), time,
                            b.free || n <= freeChapters));
                    b.lastChapter().volume = chapterVolume;
                }
                String[] head = line.substring(3).split("\\|");
                name = head[0].trim();
                chapterVolume = volume;
                time = head.length > 1 ? millis(head[1].trim()) : 0;
                text.setLength(0);
            } else if (line.startsWith("# ")) {
                volume = line.substring(2).trim();
            } else if (!line.isBlank()) {
                text.append(line.trim()).append('\n');
            }
        }
    }

    static long millis(String dateTime) {
        return LocalDateTime.parse(dateTime, TIME).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    private static List<Object> array(Path dir, String name) throws IOException {
        @SuppressWarnings("unchecked")
        List<Object> l = (List<Object>) Json.parse(Files.readString(dir.resolve(name), StandardCharsets.UTF_8));
        return l;
    }

    /**
     * The data folder: system property "stubserver.data", else stubs/server/data found from the
     * working directory or the class location upwards.
     */
    static Path dataDir() {
        String p = System.getProperty("stubserver.data");
        if (p != null) return Paths.get(p);
        List<Path> starts = new ArrayList<>();
        starts.add(Paths.get("").toAbsolutePath());
        try {
            starts.add(Paths.get(Catalog.class.getProtectionDomain().getCodeSource().getLocation().toURI()));
        } catch (Exception | Error e) {
            // no usable class location (e.g. a custom class loader): the working directory must do
        }
        for (Path start : starts) {
            for (Path d = start; d != null; d = d.getParent()) {
                Path c = d.resolve("stubs/server/data");
                if (Files.isDirectory(c)) return c;
            }
        }
        throw new IllegalStateException("stubs/server/data not found; set -Dstubserver.data=<dir>");
    }
}
