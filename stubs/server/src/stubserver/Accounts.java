// Stand-in for the app's backend (stub server): the state of the account and money endpoints —
// SMS codes sent to phones and recharge orders — beside the users and balances in Store.
package stubserver;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Reached through Store.accounts; every method is synchronized on the Store. */
public final class Accounts {
    /** A code is good for this long after it was sent, and for one use. */
    public static final long CODE_MS = 10 * 60_000L;
    /** Points (闲豆) credited per yuan paid. */
    public static final int POINTS_PER_YUAN = 100;

    /** A recharge order: created by the app's order request, paid when the pay platform says so. */
    public static final class Order {
        public final int id;
        public final int userId;
        /** Pay channel as the orders list names it (支付宝, 微信). */
        public final String channel;
        /** Yuan to pay. */
        public final int amount;
        public final long createTime;
        /** What the pay platform knows the order by (the SwiftPass token; Alipay uses the id). */
        public final String token;
        public boolean paid;
        public long paidTime;

        Order(int id, int userId, String channel, int amount, long createTime, String token) {
            this.id = id;
            this.userId = userId;
            this.channel = channel;
            this.amount = amount;
            this.createTime = createTime;
            this.token = token;
        }

        public int points() {
            return amount * POINTS_PER_YUAN;
        }
    }

    private static final class Sms {
        final String purpose;
        final String code;
        final long sentAt;

        Sms(String purpose, String code, long sentAt) {
            this.purpose = purpose;
            this.code = code;
            this.sentAt = sentAt;
        }
    }

    private final Store store;
    private final SecureRandom random = new SecureRandom();
    /** Mobile → the last code sent to it. */
    private final Map<String, Sms> sms = new HashMap<>();
    private final List<Order> orders = new ArrayList<>();
    private int nextOrderId = 10001;

    Accounts(Store store) {
        this.store = store;
    }

    // ---- SMS codes

    /** The last code sent to this phone, or null: what its owner reads on it. */
    public String smsCode(String mobile) {
        synchronized (store) {
            Sms s = sms.get(mobile);
            return s == null ? null : s.code;
        }
    }

    /** Sends a new six-digit code for one purpose (register, reset, bind) to the phone. */
    void sendCode(String purpose, String mobile) {
        synchronized (store) {
            sms.put(mobile, new Sms(purpose, String.format("%06d", random.nextInt(1_000_000)), store.clock().millis()));
        }
    }

    /** Uses up the code sent to the phone for this purpose; refuses a wrong, old or used one. */
    void useCode(String purpose, String mobile, String code) {
        synchronized (store) {
            Sms s = sms.get(mobile);
            if (s == null || !s.purpose.equals(purpose) || !s.code.equals(code)) {
                throw new Store.Fail(Store.BAD_REQUEST, "验证码错误");
            }
            if (store.clock().millis() - s.sentAt > CODE_MS) throw new Store.Fail(Store.BAD_REQUEST, "验证码已过期，请重新获取");
            sms.remove(mobile);
        }
    }

    // ---- recharge orders

    public Order newOrder(int userId, String channel, int amount) {
        synchronized (store) {
            if (amount <= 0) throw new Store.Fail(Store.BAD_REQUEST, "请选择充值金额");
            byte[] b = new byte[12];
            random.nextBytes(b);
            StringBuilder token = new StringBuilder();
            for (byte x : b) token.append(String.format("%02x", x));
            Order o = new Order(nextOrderId++, userId, channel, amount, store.clock().millis(), token.toString());
            orders.add(o);
            return o;
        }
    }

    public Order order(int id) {
        synchronized (store) {
            for (Order o : orders) if (o.id == id) return o;
            return null;
        }
    }

    public Order orderByToken(String token) {
        synchronized (store) {
            for (Order o : orders) if (o.token.equals(token)) return o;
            return null;
        }
    }

    /** The pay platform's notice that the order is paid: marks it and credits the balance once. */
    public void pay(Order o) {
        synchronized (store) {
            if (o.paid) return;
            o.paid = true;
            o.paidTime = store.clock().millis();
            store.user(o.userId).balance += o.points();
        }
    }

    /** The user's orders, the latest first. */
    public List<Order> orders(int userId) {
        synchronized (store) {
            List<Order> l = new ArrayList<>();
            for (Order o : orders) if (o.userId == userId) l.add(0, o);
            return l;
        }
    }
}
