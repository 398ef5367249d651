// Stand-in for the app's backend (stub server): its state — users, sessions, balances, shelf
// follows, sign-in days, versions and ads — seeded from the data set and changed by the requests.
package stubserver;

import java.security.SecureRandom;
import java.time.Clock;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/** Server state. Every method is synchronized; tests call it directly through ReaderServer.store(). */
public final class Store {
    /** Physical power given for a sign-in (today's or a make-up one). */
    public static final int SIGN_POWER = 5;
    /** Price of one make-up sign-in, in points (闲豆). */
    public static final int RESIGN_PRICE = 20;
    /** A session lasts this many days from its login. */
    public static final int SESSION_DAYS = 30;

    public static final int NOT_LOGGED_IN = 1;
    public static final int SESSION_EXPIRED = 2;
    public static final int BAD_REQUEST = 400;
    public static final int NOT_FOUND = 404;
    public static final int NO_MONEY = 602;

    /** A refused request: the reply carries this result code and message. */
    public static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        public final int code;

        public Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    public static final class User {
        public final int id;
        public String name;
        public String email = "";
        public String mobile = "";
        public String password;
        /** Balance in points (闲豆); the API shows it as userBalance = points / 100. */
        public int balance;
        public int physicalPower;
        /** Last day of the VIP membership, or null. */
        public LocalDate vipUntil;
        public final TreeSet<LocalDate> signDays = new TreeSet<>();
        /** Followed book id → follow time (ms), in follow order. */
        public final LinkedHashMap<Integer, Long> follows = new LinkedHashMap<>();

        User(int id, String name, String password) {
            this.id = id;
            this.name = name;
            this.password = password;
        }

        public String icon() {
            return "/img/avatar/" + id + ".png";
        }
    }

    public static final class Version {
        public final int apkType;
        public final int code;
        public final String name;
        public final String updateInf;
        public final boolean forced;
        public final String file;

        public Version(int apkType, int code, String name, String updateInf, boolean forced, String file) {
            this.apkType = apkType;
            this.code = code;
            this.name = name;
            this.updateInf = updateInf;
            this.forced = forced;
            this.file = file;
        }
    }

    public static final class Ad {
        public final int id;
        public final int tagId;
        public final String title;
        public final String image;
        public final LocalDate start;
        public final LocalDate end;

        Ad(Map<?, ?> m) {
            id = Json.i(m, "id");
            tagId = Json.i(m, "tagId");
            title = Json.s(m, "title");
            image = Json.s(m, "image");
            start = LocalDate.parse(Json.s(m, "start"));
            end = LocalDate.parse(Json.s(m, "end"));
        }
    }

    private static final class Session {
        final int userId;
        long expiresAt;

        Session(int userId, long expiresAt) {
            this.userId = userId;
            this.expiresAt = expiresAt;
        }
    }

    private final Catalog catalog;
    /** The server-to-device message queue. */
    public final Messages messages = new Messages(this);
    private final Map<Integer, User> users = new LinkedHashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();
    private final List<Version> versions = new ArrayList<>();
    private final List<Ad> ads = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private Clock clock = Clock.systemDefaultZone();
    private int nextUserId = 1;
    /** SMS codes and recharge orders (the account and money endpoints). */
    public final Accounts accounts = new Accounts(this);

    Store(Catalog catalog) {
        this.catalog = catalog;
        for (Object o : catalog.versions) {
            Map<?, ?> m = (Map<?, ?>) o;
            versions.add(new Version(Json.i(m, "apkType"), Json.i(m, "versionCode"), Json.s(m, "versionName"),
                    Json.s(m, "updateInf"), Json.b(m, "forced"), Json.s(m, "file")));
        }
        for (Object o : catalog.ads) ads.add(new Ad((Map<?, ?>) o));
        for (Object o : catalog.users) {
            Map<?, ?> m = (Map<?, ?>) o;
            User u = new User(Json.i(m, "id"), Json.s(m, "name"), Json.s(m, "password"));
            u.email = Json.s(m, "email");
            u.mobile = Json.s(m, "mobile");
            u.balance = Json.i(m, "balance");
            u.physicalPower = Json.i(m, "physicalPower");
            u.vipUntil = Json.s(m, "vipUntil").isEmpty() ? null : LocalDate.parse(Json.s(m, "vipUntil"));
            long t = clock.millis();
            for (Object id : Json.list(m, "follows")) u.follows.put(((Number) id).intValue(), t++);
            users.put(u.id, u);
            nextUserId = Math.max(nextUserId, u.id + 1);
        }
    }

    public Catalog catalog() {
        return catalog;
    }

    /** The clock behind "today" (sign-in weeks, ads, VIP) and session expiry; tests may fix it. */
    public synchronized void setClock(Clock clock) {
        this.clock = clock;
    }

    public synchronized LocalDate today() {
        return LocalDate.now(clock);
    }

    public synchronized Clock clock() {
        return clock;
    }

    // ---- users and sessions

    /** A new user who logs in with this name (or e-mail, if the name is one) and password. */
    public synchronized int createUser(String name, String password) {
        User u = new User(nextUserId++, name, password);
        if (name.contains("@")) u.email = name;
        users.put(u.id, u);
        return u.id;
    }

    /** The user whose e-mail, mobile or name this is, or null. */
    public synchronized User findUser(String account) {
        for (User u : users.values()) {
            if (account.equals(u.email) || account.equals(u.mobile) || account.equals(u.name)) return u;
        }
        return null;
    }

    public synchronized User user(int userId) {
        User u = users.get(userId);
        if (u == null) throw new Fail(NOT_FOUND, "用户不存在");
        return u;
    }

    /** Opens a session for the user and returns its id (the app's "sd"). */
    public synchronized String login(int userId) {
        return openSession(user(userId));
    }

    /** Checks an account (e-mail, mobile or name) and password; returns the new session id. */
    public synchronized String login(String account, String password) {
        if (account == null || account.isEmpty() || password == null || password.isEmpty()) {
            throw new Fail(BAD_REQUEST, "请输入账号和密码");
        }
        for (User u : users.values()) {
            if (account.equals(u.email) || account.equals(u.mobile) || account.equals(u.name)) {
                if (u.password.equals(password)) return openSession(u);
                break;
            }
        }
        throw new Fail(BAD_REQUEST, "账号或密码错误");
    }

    private String openSession(User u) {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder sd = new StringBuilder();
        for (byte x : b) sd.append(String.format("%02x", x));
        sessions.put(sd.toString(), new Session(u.id, clock.millis() + SESSION_DAYS * 86_400_000L));
        return sd.toString();
    }

    /** Ends a session's validity now: the next request with it gets result 2. */
    public synchronized void expireSession(String sd) {
        Session s = sessions.get(sd);
        if (s != null) s.expiresAt = clock.millis();
    }

    /** The user of a session: empty → 1 (not logged in); unknown or expired → 2. */
    public synchronized User userOfSession(String sd) {
        if (sd == null || sd.isEmpty()) throw new Fail(NOT_LOGGED_IN, "请先登录");
        Session s = sessions.get(sd);
        if (s == null || s.expiresAt <= clock.millis()) throw new Fail(SESSION_EXPIRED, "登录已过期，请重新登录");
        return user(s.userId);
    }

    public synchronized void setBalance(int userId, int points) {
        user(userId).balance = points;
    }

    public synchronized int balance(int userId) {
        return user(userId).balance;
    }

    public synchronized boolean isVip(User u) {
        return u.vipUntil != null && !u.vipUntil.isBefore(today());
    }

    // ---- shelf

    public synchronized void follow(int userId, int bookId) {
        if (catalog.book(bookId) == null) throw new Fail(NOT_FOUND, "作品不存在");
        User u = user(userId);
        if (!u.follows.containsKey(bookId)) u.follows.put(bookId, clock.millis());
    }

    public synchronized void unfollow(int userId, int bookId) {
        if (catalog.book(bookId) == null) throw new Fail(NOT_FOUND, "作品不存在");
        user(userId).follows.remove(bookId);
    }

    /** The user's followed books, the latest followed first. */
    public synchronized List<Catalog.Book> followedBooks(int userId) {
        List<Map.Entry<Integer, Long>> l = new ArrayList<>(user(userId).follows.entrySet());
        l.sort(Map.Entry.<Integer, Long>comparingByValue().reversed());
        List<Catalog.Book> books = new ArrayList<>();
        for (Map.Entry<Integer, Long> e : l) books.add(catalog.book(e.getKey()));
        return books;
    }

    public synchronized int followers(int bookId) {
        int n = 0;
        for (User u : users.values()) if (u.follows.containsKey(bookId)) n++;
        return n;
    }

    public synchronized int popularity(Catalog.Book b) {
        return b.clicks + 100 * followers(b.id);
    }

    /** The books of a ranking, best first: popularity, newest (first chapter), or finished ones. */
    public synchronized List<Catalog.Book> ranking(int rankingId) {
        Catalog.Ranking r = catalog.rankings.get(rankingId);
        if (r == null) throw new Fail(NOT_FOUND, "榜单不存在");
        List<Catalog.Book> l = new ArrayList<>(catalog.books.values());
        if ("newest".equals(r.order)) {
            l.sort(Comparator.comparingLong((Catalog.Book b) -> b.firstChapter().time).reversed());
            return l;
        }
        if ("finished".equals(r.order)) l.removeIf(b -> !b.finished);
        l.sort(Comparator.comparingInt(this::popularity).reversed());
        return l;
    }

    // ---- sign-in (weeks run Sunday to Saturday, like the app's sign dialog)

    public synchronized LocalDate weekStart() {
        LocalDate t = today();
        return t.minusDays(t.getDayOfWeek().getValue() % 7);
    }

    /** Whether the user signed on each day of the current week, Sunday first. */
    public synchronized List<Boolean> signWeek(User u) {
        List<Boolean> week = new ArrayList<>();
        for (int d = 0; d < 7; d++) week.add(u.signDays.contains(weekStart().plusDays(d)));
        return week;
    }

    public synchronized boolean signedToday(User u) {
        return u.signDays.contains(today());
    }

    /** Days of this week before today without a sign-in. */
    public synchronized List<LocalDate> missedDays(User u) {
        List<LocalDate> l = new ArrayList<>();
        for (LocalDate d = weekStart(); d.isBefore(today()); d = d.plusDays(1)) {
            if (!u.signDays.contains(d)) l.add(d);
        }
        return l;
    }

    /** Today's sign-in; returns the physical power given. */
    public synchronized int signToday(User u) {
        if (signedToday(u)) throw new Fail(BAD_REQUEST, "今天已经签到过了");
        u.signDays.add(today());
        u.physicalPower += SIGN_POWER;
        return SIGN_POWER;
    }

    /** A make-up sign-in for the earliest missed day of this week, paid with RESIGN_PRICE points. */
    public synchronized LocalDate resign(User u) {
        List<LocalDate> missed = missedDays(u);
        if (missed.isEmpty()) throw new Fail(BAD_REQUEST, "本周没有漏签");
        if (u.balance < RESIGN_PRICE) throw new Fail(NO_MONEY, "余额不足，请先充值");
        u.balance -= RESIGN_PRICE;
        addSpending(u.id, SPEND_RESIGN, 0, RESIGN_PRICE, "补签 " + missed.get(0));
        u.signDays.add(missed.get(0));
        u.physicalPower += SIGN_POWER;
        return missed.get(0);
    }

    /** Marks a sign-in day directly (test set-up). */
    public synchronized void addSignDay(int userId, LocalDate day) {
        user(userId).signDays.add(day);
    }

    // ---- versions and ads

    /** The newest version of this package type, or null. */
    public synchronized Version latestVersion(int apkType) {
        Version latest = null;
        for (Version v : versions) {
            if (v.apkType == apkType && (latest == null || v.code > latest.code)) latest = v;
        }
        return latest;
    }

    /** The lowest version still allowed: the newest forced one, else the oldest published. */
    public synchronized int lowestVersionCode(int apkType) {
        int forced = 0;
        int oldest = Integer.MAX_VALUE;
        for (Version v : versions) {
            if (v.apkType != apkType) continue;
            if (v.forced) forced = Math.max(forced, v.code);
            oldest = Math.min(oldest, v.code);
        }
        return forced > 0 ? forced : oldest;
    }

    public synchronized void addVersion(Version v) {
        versions.add(v);
    }

    /** The first ad of this tag running today, or null. */
    public synchronized Ad adForTag(int tagId) {
        for (Ad a : ads) {
            if (a.tagId == tagId && !today().isBefore(a.start) && !today().isAfter(a.end)) return a;
        }
        return null;
    }

    // ---- spending: one record each time a user's balance pays for something (every area that
    // charges a balance adds one; purchase records and spending summaries read them)

    /** Kinds of spending, numbered as the app's pay types (dic/EnumPayType). */
    public static final int SPEND_BOOK = 2;
    public static final int SPEND_CHAPTER = 4;
    public static final int SPEND_AD = 70;
    public static final int SPEND_MONTHLY = 71;
    /** A make-up sign-in; the app's pay types have no number for it. */
    public static final int SPEND_RESIGN = 90;

    public static final class Spending {
        public final int kind;
        /** The book bought from, or 0. */
        public final int bookId;
        /** Points (闲豆) taken off the balance. */
        public final int amount;
        public final long time;
        /** What was bought, as the purchase records show it (e.g. the chapter's name). */
        public final String content;

        Spending(int kind, int bookId, int amount, long time, String content) {
            this.kind = kind;
            this.bookId = bookId;
            this.amount = amount;
            this.time = time;
            this.content = content;
        }
    }

    private final Map<Integer, List<Spending>> spendings = new HashMap<>();

    /** Records a spending; the caller has already taken the amount off the user's balance. */
    public synchronized void addSpending(int userId, int kind, int bookId, int amount, String content) {
        spendings.computeIfAbsent(userId, k -> new ArrayList<>())
                .add(0, new Spending(kind, bookId, amount, clock.millis(), content));
    }

    /** The user's spending, the latest first. */
    public synchronized List<Spending> spendings(int userId) {
        return new ArrayList<>(spendings.getOrDefault(userId, new ArrayList<>()));
    }
}
