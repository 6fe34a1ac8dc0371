package gateway;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.function.Predicate;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the SDK's gateway (the account, sign-in and billing server), an HTTP server on
 * 127.0.0.1. It answers the GET paths the SDK calls with the {"code","message","data"} envelope
 * and keeps its state from what it is sent: users, sessions, SMS codes, orders, WeChat QR codes
 * and error logs. The outside world's steps are plain calls that only tests make: smsCode reads
 * the code "sent" to a phone (it is printed too), scan scans a WeChat QR code, setOrderStatus pays
 * (1) or fails (2) an order. Until then orders stay unpaid (0) and QR codes unscanned. A QR code
 * made with type "3" (the login screen's) logs in; any other type binds WeChat to the session's
 * user. Start: java -cp target/classes:&lt;android-all jar&gt; gateway.GatewayServer [port]
 */
public class GatewayServer {

    public static class User {
        public final int id;
        public String phone;
        public String password;
        public String unionid;
        public String thirdId;
        public String name;
        public int type;
        public int gold;

        User(int id, String name, int type) {
            this.id = id;
            this.name = name;
            this.type = type;
        }
    }

    public static class Order {
        public final String orderNo;
        public final String channel;
        /** What the SDK sent to create it: product_id, extra_params, out_order_no, version. */
        public final Map<String, String> request;
        public int status;
        public String thirdOrderNo;

        Order(String orderNo, String channel, Map<String, String> request) {
            this.orderNo = orderNo;
            this.channel = channel;
            this.request = request;
        }
    }

    private static class Qr {
        final String session;
        final boolean bind;
        final long created = System.currentTimeMillis();
        User user;
        String nickname;
        String avatar;

        Qr(String session, boolean bind) {
            this.session = session;
            this.bind = bind;
        }
    }

    private static class Refusal extends Exception {
        Refusal(String message) {
            super(message);
        }
    }

    private static final int TOURIST = 0;
    private static final int PHONE = 1;
    private static final int WEIXIN = 2;
    private static final int THIRD = 3;

    /** How long a WeChat QR code can be scanned. */
    public long qrLifetimeMillis = 5 * 60 * 1000;

    private final HttpServer server;
    private final Map<Integer, User> users = new LinkedHashMap<>();
    private final Map<String, User> tourists = new HashMap<>();
    private final Map<String, Integer> sessions = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final Map<String, Qr> qrs = new LinkedHashMap<>();
    private final List<String> errorLogs = new ArrayList<>();
    private final Random random = new Random();
    private int nextId = 1000;

    public GatewayServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        GatewayServer gateway = new GatewayServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("gateway stand-in at " + gateway.url());
    }

    /** The address to give IxnoNexCommon.setUrl. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized String smsCode(String phone) {
        return codes.get(phone);
    }

    public synchronized String lastQrId() {
        String id = null;
        for (String key : qrs.keySet()) {
            id = key;
        }
        return id;
    }

    /** A WeChat user scans the QR code: it logs in as, or is bound to the code's user. */
    public synchronized void scan(String qrId, String unionid, String nickname, String avatar) {
        Qr qr = qrs.get(qrId);
        User user = find(u -> unionid.equals(u.unionid));
        if (qr.bind) {
            user = users.get(sessions.get(qr.session));
            user.unionid = unionid;
        } else if (user == null) {
            user = newUser(nickname, WEIXIN);
            user.unionid = unionid;
        }
        qr.user = user;
        qr.nickname = nickname;
        qr.avatar = avatar;
        sessions.put(qr.session, user.id);
    }

    public synchronized Order lastOrder() {
        Order order = null;
        for (Order o : orders.values()) {
            order = o;
        }
        return order;
    }

    public synchronized void setOrderStatus(String orderNo, int status) {
        orders.get(orderNo).status = status;
    }

    public synchronized List<String> errorLogs() {
        return new ArrayList<>(errorLogs);
    }

    public synchronized User user(String id) {
        return users.get(Integer.valueOf(id));
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceFirst("^/(index\\.php/)?", "");
        Map<String, String> q = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                q.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        int status = 200;
        String body;
        try {
            Object data = route(path, q);
            if (data == null) {
                status = 404;
                body = "not found";
            } else {
                body = new JSONObject().put("code", 0).put("message", "ok").put("data", data).toString();
            }
        } catch (Refusal r) {
            body = "{\"code\":1,\"message\":" + JSONObject.quote(r.getMessage()) + "}";
        } catch (JSONException | RuntimeException e) {
            status = 500;
            body = String.valueOf(e);
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Object route(String path, Map<String, String> q) throws Refusal, JSONException {
        String[] parts = path.split("/");
        if (parts.length == 3 && parts[0].equals("pay") && !parts[1].equals("WeixinQRCode")) {
            if (parts[2].equals("createOrder")) {
                session(q);
                if (outOrderUsed(q.get("out_order_no"))) {
                    throw new Refusal("订单号重复,创建订单失败");
                }
                return new JSONObject().put("order_no", newOrder(parts[1], q).orderNo);
            } else if (parts[2].equals("callback")) {
                order(q).thirdOrderNo = q.get("third_order_no");
                return true;
            }
        }
        switch (path) {
            case "account/commonInit":
                return init(q);
            case "v110/account/commonLogin": {
                String session = session(q);
                User user = byPhone(q.get("phonenumber"), "手机号未注册,请先注册");
                if (!user.password.equals(q.get("password"))) {
                    throw new Refusal("密码错误");
                }
                return logIn(session, user);
            }
            case "account/commonSendRegisterCode":
                if (find(u -> q.get("phonenumber").equals(u.phone)) != null) {
                    throw new Refusal("手机号已注册,请登录");
                }
                return sendCode(q);
            case "account/commonRegister": {
                String session = session(q);
                if (find(u -> q.get("phonenumber").equals(u.phone)) != null) {
                    throw new Refusal("手机号已注册,请登录");
                }
                checkCode(q);
                User user = newUser(q.get("phonenumber"), PHONE);
                user.phone = q.get("phonenumber");
                user.password = q.get("password");
                return logIn(session, user);
            }
            case "account/commonSendSetPasswordCode":
                byPhone(q.get("phonenumber"), "手机号码未注册,请先注册");
                return sendCode(q);
            case "account/commonSetPassword": {
                String session = session(q);
                User user = byPhone(q.get("phonenumber"), "手机号码未注册,请先注册");
                checkCode(q);
                user.password = q.get("password");
                return logIn(session, user);
            }
            case "user/commonSendBindCode":
                checkBindable(q);
                return sendCode(q);
            case "user/commonBindPhonenumber": {
                User user = checkBindable(q);
                checkCode(q);
                user.phone = q.get("phonenumber");
                user.password = q.get("password");
                user.name = user.phone;
                user.type = PHONE;
                return userData(user);
            }
            case "account/commonThirdPartyLogin": {
                String session = session(q);
                User user = find(u -> q.get("third_user_id").equals(u.thirdId));
                if (user == null) {
                    user = newUser(q.get("third_user_id"), THIRD);
                    user.thirdId = q.get("third_user_id");
                }
                return logIn(session, user);
            }
            case "user/commonBindThirdParty": {
                User user = users.get(sessions.get(session(q)));
                User owner = find(u -> q.get("third_user_id").equals(u.thirdId));
                if (owner == null) {
                    user.thirdId = q.get("third_user_id");
                    owner = user;
                }
                return new JSONObject().put("user_id", owner.id);
            }
            case "application/errorLog":
                errorLogs.add(q.get("log"));
                System.out.println("gateway: error log " + q.get("log"));
                return true;
            case "order/check":
                return new JSONObject().put("status", order(q).status);
            case "pay/WeixinQRCode/request": {
                session(q);
                if (outOrderUsed(q.get("out_order_no"))) {
                    return new JSONObject().put("result_code", "FALSE");
                }
                Order order = newOrder("WeixinQRCode", q);
                return new JSONObject().put("result_code", "SUCCESS").put("out_trade_no", order.orderNo)
                        .put("code_url", "weixin://wxpay/bizpayurl?pr=" + order.orderNo);
            }
            case "thirdParty/wxmp/commonQrcode": {
                String id = String.valueOf(nextId++);
                qrs.put(id, new Qr(session(q), !"3".equals(q.get("type"))));
                return new JSONObject().put("id", id).put("url", "weixin://wxmp/qrcode?id=" + id);
            }
            case "thirdParty/wxmp/commonQuery":
                return query(q);
            default:
                return null;
        }
    }

    private JSONObject init(Map<String, String> q) throws JSONException {
        String account = q.get("account");
        String unionid = q.get("unionid");
        User user = null;
        if (account != null && !account.isEmpty()) {
            user = find(u -> account.equals(u.phone));
        } else if (unionid != null && !unionid.isEmpty()) {
            user = find(u -> unionid.equals(u.unionid));
        }
        if (user == null) {
            user = tourists.get(q.get("device_id"));
        }
        if (user == null) {
            user = newUser(null, TOURIST);
            user.name = "游客" + user.id;
            tourists.put(q.get("device_id"), user);
        }
        String session = UUID.randomUUID().toString();
        return logIn(session, user).put("session", session);
    }

    private JSONObject query(Map<String, String> q) throws Refusal, JSONException {
        Qr qr = qrs.get(q.get("wxqrcode_id"));
        if (qr == null) {
            throw new Refusal("二维码不存在");
        }
        if (qr.user == null) {
            if (System.currentTimeMillis() - qr.created > qrLifetimeMillis) {
                return new JSONObject().put("id", -5).put("message", "二维码已过期,请重新获取");
            }
            return new JSONObject().put("id", 0);
        }
        return new JSONObject().put("id", qr.user.id).put("gold", qr.user.gold).put("type", qr.user.type)
                .put("extra_name", qr.nickname).put("unionid", qr.user.unionid).put("avatar_url", qr.avatar)
                .put("action_type", qr.bind ? "bind" : "login");
    }

    private String session(Map<String, String> q) throws Refusal {
        String session = q.get("session");
        if (!sessions.containsKey(session)) {
            throw new Refusal("会话无效,请重新初始化");
        }
        return session;
    }

    private User checkBindable(Map<String, String> q) throws Refusal {
        User user = users.get(sessions.get(session(q)));
        if (find(u -> q.get("phonenumber").equals(u.phone)) != null) {
            throw new Refusal("手机号已绑定,请更换手机号");
        }
        if (user.phone != null) {
            throw new Refusal("当前帐号已经绑定了一个手机号码");
        }
        return user;
    }

    private boolean sendCode(Map<String, String> q) {
        String code = String.format("%04d", random.nextInt(10000));
        codes.put(q.get("phonenumber"), code);
        System.out.println("gateway: SMS code " + code + " to " + q.get("phonenumber"));
        return true;
    }

    private void checkCode(Map<String, String> q) throws Refusal {
        String phone = q.get("phonenumber");
        if (!q.get("code").equals(codes.get(phone))) {
            throw new Refusal("校验码不正确或已过期");
        }
        codes.remove(phone);
    }

    private User byPhone(String phone, String refusal) throws Refusal {
        User user = find(u -> phone.equals(u.phone));
        if (user == null) {
            throw new Refusal(refusal);
        }
        return user;
    }

    private User find(Predicate<User> test) {
        for (User user : users.values()) {
            if (test.test(user)) {
                return user;
            }
        }
        return null;
    }

    private User newUser(String name, int type) {
        User user = new User(nextId++, name, type);
        users.put(user.id, user);
        return user;
    }

    private JSONObject logIn(String session, User user) throws JSONException {
        sessions.put(session, user.id);
        return userData(user);
    }

    private JSONObject userData(User user) throws JSONException {
        return new JSONObject().put("user_id", user.id).put("gold", user.gold).put("type", user.type).put("name", user.name);
    }

    private boolean outOrderUsed(String outOrderNo) {
        if (outOrderNo == null || outOrderNo.isEmpty()) {
            return false;
        }
        for (Order order : orders.values()) {
            if (outOrderNo.equals(order.request.get("out_order_no"))) {
                return true;
            }
        }
        return false;
    }

    private Order newOrder(String channel, Map<String, String> q) {
        Order order = new Order("GS" + (nextId++), channel, q);
        orders.put(order.orderNo, order);
        return order;
    }

    private Order order(Map<String, String> q) throws Refusal {
        Order order = orders.get(q.get("order_no"));
        if (order == null) {
            throw new Refusal("订单不存在");
        }
        return order;
    }
}
