// Stands in for the app's backend (part of backend.BackendServer): every endpoint the app's ApiClient calls, plus
// the SMS service route (/sms/send), the Ping++ payment route (/pingpp/pay) and the share page of a red packet (/h/<id>).
package backend;

import backend.State.Charge;
import backend.State.Packet;
import backend.State.User;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

final class Routes {
    /** An error answer: HTTP status and the body {"code","message"}. */
    static final class Fail extends RuntimeException {
        final int status, code;

        Fail(int status, int code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }

    private final State st;
    private final Random random = new Random();

    Routes(State st) {
        this.st = st;
    }

    private static Fail fail(String message) {
        return new Fail(400, 20001, message);
    }

    private static Map<String, Object> ok(String message, Object... pairs) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", 100);
        m.put("message", message);
        for (int i = 0; i < pairs.length; i += 2) m.put((String) pairs[i], pairs[i + 1]);
        return m;
    }

    private static String s(Map<String, ?> m, String key) {
        Object v = m.get(key);
        return v == null ? "" : v.toString();
    }

    private static BigDecimal decimal(String v) {
        try {
            return new BigDecimal(v.trim());
        } catch (RuntimeException e) {
            throw fail("金额错误");
        }
    }

    private User me(Map<String, String> p) {
        String id = st.tokens.get(s(p, "token"));
        if (id == null) throw new Fail(401, 40010, "请先登录");
        return st.users.get(id);
    }

    private User meOrNull(Map<String, String> p) {
        String id = st.tokens.get(s(p, "token"));
        return id == null ? null : st.users.get(id);
    }

    private Map<String, Object> user(User u) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", u.id);
        m.put("mobile", u.mobile);
        m.put("nickname", u.nickname);
        m.put("gender", u.gender);
        m.put("status", 1);
        m.put("avatar", u.avatar);
        m.put("balance", State.money(u.balance));
        m.put("is_set_pass", u.payPassword.isEmpty() ? 0 : 1);
        return m;
    }

    private Map<String, Object> withUser(Map<String, Object> reply, User u) {
        reply.putAll(user(u));
        return reply;
    }

    private Map<String, Object> session(User u, String message) {
        String token = UUID.randomUUID().toString().replace("-", "");
        st.tokens.put(token, u.id);
        Map<String, Object> reply = withUser(ok(message, "token", token), u);
        reply.put("user", user(u));
        return reply;
    }

    private void checkPayPassword(User u, String password) {
        int tries = st.setting("pay_password_tries");
        if (u.payPassword.isEmpty()) throw fail("请先设置支付密码");
        if (u.payFails >= tries) throw new Fail(400, 20014, "支付密码错误次数过多，请找回支付密码");
        if (!u.payPassword.equals(password)) {
            u.payFails++;
            throw new Fail(400, 20014, u.payFails >= tries ? "支付密码错误次数过多，请找回支付密码" : "支付密码错误");
        }
        u.payFails = 0;
    }

    private static Map<String, Object> paged(List<Map<String, Object>> all, Map<String, String> p, Map<String, Object> reply) {
        int size = Math.max(1, Integer.parseInt(p.getOrDefault("page_size", "10")));
        int page = Math.max(1, Integer.parseInt(p.getOrDefault("page", "1")));
        int from = Math.min(all.size(), (page - 1) * size);
        reply.put("pages", Math.max(1, (all.size() + size - 1) / size));
        reply.put("data", new ArrayList<>(all.subList(from, Math.min(all.size(), from + size))));
        return reply;
    }

    private Map<String, Object> template(String id) {
        Map<String, Object> t = State.find(st.templates, "id", id);
        if (t == null) throw fail("模板不存在");
        return t;
    }

    private Map<String, Object> subjectOf(Map<String, Object> template) {
        return State.find(st.subjects, "id", template.get("subject_id"));
    }

    private String categoryName(Map<String, Object> template) {
        Map<String, Object> c = State.find(st.categories, "id", subjectOf(template).get("category"));
        return c == null ? "" : s(c, "name");
    }

    private String favoriteCount(Map<String, Object> t) {
        int n = Integer.parseInt(s(t, "favorite"));
        for (Map<String, Object> f : st.favorites) {
            if (f.get("template_id").equals(t.get("id"))) n++;
        }
        return String.valueOf(n);
    }

    private static BigDecimal total(Packet pk) {
        return pk.amount.multiply(BigDecimal.valueOf(pk.num));
    }

    private static BigDecimal claimed(Packet pk) {
        BigDecimal sum = BigDecimal.ZERO;
        for (Map<String, Object> c : pk.claims) sum = sum.add((BigDecimal) c.get("money"));
        return sum;
    }

    private static String status(Packet pk) {
        return pk.claims.size() >= pk.num ? "3" : "0";
    }

    /** The sent packet with its claims (the record detail of a personal packet). */
    private Map<String, Object> group(Packet pk, User viewer) {
        User sender = st.users.get(pk.senderId);
        Map<String, Object> t = template(pk.templateId);
        String mine = "0.00";
        List<Object> data = new ArrayList<>();
        for (Map<String, Object> c : pk.claims) {
            User r = st.users.get((String) c.get("user"));
            if (r == viewer) mine = State.money((BigDecimal) c.get("money"));
            data.add(new LinkedHashMap<>(Map.of("id", c.get("id"), "money", State.money((BigDecimal) c.get("money")),
                    "receiver_nickname", r.nickname, "receiver_avatar", r.avatar, "receive_time", c.get("receive_time"))));
        }
        return ok("ok", "id", pk.id, "money", State.money(total(pk)), "num", String.valueOf(pk.num),
                "count", String.valueOf(pk.claims.size()), "received_money", State.money(claimed(pk)), "my_money", mine,
                "sender_nickname", sender.nickname, "sender_avatar", sender.avatar, "status", status(pk),
                "template_id", pk.templateId, "template_name", s(t, "name"), "template_link", s(t, "link"),
                "share_link", "/h/" + pk.id, "send_time", pk.sendTime, "data", data);
    }

    private static Map<String, Object> detail(Map<String, Object> item, User u) {
        Map<String, Object> reply = ok("ok");
        reply.putAll(item);
        reply.put("receiver_mobile", u.mobile);
        return reply;
    }

    /** Answers a request: a Map or List becomes JSON, a String is an HTML page, null means no such route. */
    @SuppressWarnings("unchecked")
    Object handle(String path, Map<String, String> p, Map<String, byte[]> files) {
        switch (path) {
            case "/sms/send": {
                // No text message is sent: the four-digit code (1000 to 9999) is kept per mobile
                // and printed on the server console, where a tester reads it.
                String code = String.valueOf(1000 + random.nextInt(9000));
                st.smsCodes.put(s(p, "mobile"), code);
                System.out.println("[backend] SMS code for " + s(p, "mobile") + ": " + code);
                return ok("ok");
            }
            case "/api/user/check_phone": {
                boolean exists = st.byMobile(s(p, "mobile")) != null;
                if ("pwd".equals(s(p, "type")) && !exists) throw fail("该手机号未注册");
                if (!"pwd".equals(s(p, "type")) && exists) throw fail("该手机号已注册");
                return ok("ok");
            }
            case "/api/sms/verify": {
                String mobile = s(p, "mobile");
                if (!s(p, "code").equals(st.smsCodes.get(mobile))) throw fail("验证码错误");
                st.smsCodes.remove(mobile);
                st.smsVerified.add(mobile);
                return ok("验证成功");
            }
            case "/api/user/register": {
                String mobile = s(p, "mobile");
                if (st.byMobile(mobile) != null) throw fail("该手机号已注册");
                if (!st.smsVerified.remove(mobile)) throw fail("请先验证手机号");
                if (s(p, "password").isEmpty()) throw fail("请输入密码");
                return session(st.addUser(mobile, s(p, "password"), s(p, "nickname")), "注册成功");
            }
            case "/api/user/login": {
                User u = st.byMobile(s(p, "mobile"));
                if (u == null) throw fail("手机号或密码错误");
                int tries = st.setting("login_tries");
                String locked = "密码错误次数过多，请输入验证码后登录";
                // Once locked, any non-empty captcha lets the password be tried again; this stub
                // never checks the captcha's value.
                if (u.loginFails >= tries && s(p, "captcha").isEmpty()) throw new Fail(400, 20013, locked);
                if (!u.password.equals(s(p, "password"))) {
                    if (++u.loginFails >= tries) throw new Fail(400, 20013, locked);
                    throw fail("手机号或密码错误");
                }
                u.loginFails = 0;
                return session(u, "登录成功");
            }
            case "/api/user/logout":
                st.tokens.remove(s(p, "token"));
                return ok("退出成功");
            case "/api/user/check_login":
                me(p);
                return ok("已登录");
            case "/api/user/reset_password": {
                User u = st.byMobile(s(p, "mobile"));
                if (u == null) throw fail("该手机号未注册");
                if (!st.smsVerified.remove(u.mobile)) throw fail("请先验证手机号");
                if (s(p, "password").isEmpty()) throw fail("请输入密码");
                u.password = s(p, "password");
                u.loginFails = 0;
                return ok("设置密码成功");
            }
            case "/api/user/change_password": {
                User u = me(p);
                if (!u.password.equals(s(p, "old_password"))) throw fail("原密码错误");
                if (s(p, "new_password").isEmpty()) throw fail("请输入新密码");
                u.password = s(p, "new_password");
                return ok("修改密码成功");
            }
            case "/api/user/info":
            case "/api/account/balance":
                return withUser(ok("ok"), me(p));
            case "/api/user/update": {
                User u = me(p);
                if (!s(p, "nickname").isEmpty()) u.nickname = s(p, "nickname");
                if (!s(p, "gender").isEmpty()) u.gender = s(p, "gender");
                return withUser(ok("设置成功"), u);
            }
            case "/api/user/avatar": {
                User u = me(p);
                if (files.isEmpty()) throw new Fail(400, 40012, "请选择头像图片");
                String name = files.keySet().iterator().next();
                String ext = s(p, name).toLowerCase().endsWith(".png") ? ".png" : ".jpg";
                u.avatar = "/static/avatar/" + u.id + "_" + st.nextId() + ext;
                st.files.put(u.avatar, files.get(name));
                return ok("上传成功", "avatar", u.avatar);
            }
            case "/api/push/bind":
                me(p).clientId = s(p, "client_id");
                return ok("ok");
            case "/api/paypass/verify": {
                User u = me(p);
                checkPayPassword(u, s(p, "pay_password"));
                u.payVerified = true;
                return ok("验证成功");
            }
            case "/api/paypass/set": {
                User u = me(p);
                if (!s(p, "pay_password").matches("\\d{6}")) throw fail("支付密码须为6位数字");
                if (!st.smsVerified.remove(u.mobile) && !u.payVerified) throw fail("请先验证手机号或原支付密码");
                u.payVerified = false;
                u.payPassword = s(p, "pay_password");
                u.payFails = 0;
                return ok("设置支付密码成功");
            }
            case "/api/account/withdraw_channel": {
                Map<String, Object> reply = ok("ok", "account_name", "", "card_no", "", "bank", "");
                reply.putAll(me(p).account);
                return reply;
            }
            case "/api/account/withdraw": {
                User u = me(p);
                if (!u.payVerified) throw fail("请先验证支付密码");
                BigDecimal money = decimal(s(p, "money"));
                if (money.compareTo(BigDecimal.valueOf(st.setting("min_withdraw"))) < 0)
                    throw fail("提现金额不能少于" + st.setting("min_withdraw") + "元");
                if (money.compareTo(u.balance) > 0) throw fail("余额不足");
                u.payVerified = false;
                // The withdrawal is only recorded: the balance drops and a log entry and a message
                // are added, but no money is paid out anywhere.
                u.balance = u.balance.subtract(money);
                u.account = new LinkedHashMap<>(Map.of("account_name", s(p, "account_name"),
                        "card_no", s(p, "card_no"), "bank", s(p, "bank")));
                u.withdrawals.add(0, new LinkedHashMap<>(Map.of("id", st.nextId(), "channel", s(p, "channel"),
                        "money", State.money(money), "status", "1", "create_time", State.now())));
                Map<String, Object> msg = new LinkedHashMap<>(Map.of("id", st.nextId(), "title", "提现申请已提交",
                        "content", "您的提现申请已提交，请等待到账", "status", "0", "create_time", State.now(), "type", "3",
                        "money", State.money(money), "channel", s(p, "channel"), "arrive_time", "1-3个工作日", "reason", ""));
                msg.put("message_id", msg.get("id"));
                u.messages.add(0, msg);
                return ok("提现申请已提交", "money", State.money(money));
            }
            case "/api/account/withdraw_logs":
                return paged(me(p).withdrawals, p, ok("ok"));
            case "/api/subjects": {
                String type = s(p, "type").isEmpty() ? "1" : s(p, "type");
                List<Object> list = new ArrayList<>();
                for (Map<String, Object> sub : st.subjects) {
                    if (!type.equals(s(sub, "type"))) continue;
                    Map<String, Object> m = new LinkedHashMap<>(sub);
                    m.put("", sub.get("id"));
                    m.put("subject_id", sub.get("id"));
                    list.add(m);
                }
                return list;
            }
            case "/api/subject/templates": {
                User u = meOrNull(p);
                List<Object> list = new ArrayList<>();
                for (Map<String, Object> t : st.templates) {
                    if (!s(t, "subject_id").equals(s(p, "subject_id"))) continue;
                    Map<String, Object> m = new LinkedHashMap<>(t);
                    m.put("favorite", favoriteCount(t));
                    boolean fav = false;
                    for (Map<String, Object> f : st.favorites) {
                        fav |= u != null && f.get("user").equals(u.id) && f.get("template_id").equals(t.get("id"));
                    }
                    m.put("is_favorite", fav);
                    list.add(m);
                }
                return ok("ok", "data", list);
            }
            case "/api/banners":
                return st.banners;
            case "/api/pay/charge": {
                User u = me(p);
                BigDecimal amount = decimal(s(p, "amount"));
                if (amount.signum() <= 0) throw fail("金额错误");
                Charge c = new Charge();
                c.userId = u.id;
                String id = "ch_" + UUID.randomUUID().toString().replace("-", "").substring(0, 24);
                // The charge is built here, not by a payment service: its credential holds no
                // channel data, paid stays false until /pingpp/pay sets it, and amount is in cents
                // (12.34 gives 1234).
                c.json = ok("ok", "id", id, "object", "charge", "created", System.currentTimeMillis() / 1000,
                        "livemode", false, "paid", false, "app", "app_backend", "channel", s(p, "channel"),
                        "order_no", "HB" + System.currentTimeMillis() + st.nextId(), "client_ip", "127.0.0.1",
                        "amount", amount.movePointRight(2).intValue(), "currency", "cny", "subject", "红包",
                        "body", "红包", "time_paid", null, "extra", new LinkedHashMap<>(),
                        "credential", new LinkedHashMap<>(Map.of("object", "credential")), "description", "");
                st.charges.put(id, c);
                return c.json;
            }
            case "/pingpp/pay": {
                // Stands for the payment step: any caller who knows a charge id marks it paid,
                // with no token, channel or money involved.
                Charge c = st.charges.get(s(p, "charge_id"));
                if (c == null) throw new Fail(404, 20001, "charge not found");
                c.json.put("paid", true);
                c.json.put("time_paid", System.currentTimeMillis() / 1000);
                return ok("ok");
            }
            case "/api/hongbao/create": {
                User u = me(p);
                Map<String, Object> t = template(s(p, "template_id"));
                int num;
                try {
                    num = Integer.parseInt(s(p, "num").trim());
                } catch (NumberFormatException e) {
                    num = 0;
                }
                if (num < 1 || num > 100) throw fail("红包个数错误");
                BigDecimal amount = decimal(s(p, "amount"));
                if (amount.signum() <= 0) throw fail("金额错误");
                BigDecimal total = amount.multiply(BigDecimal.valueOf(num)), paid = BigDecimal.ZERO;
                Charge charge = null;
                if (!s(p, "order_no").isEmpty()) {
                    for (Charge c : st.charges.values()) {
                        if (c.userId.equals(u.id) && !c.used && s(c.json, "order_no").equals(s(p, "order_no"))) charge = c;
                    }
                    if (charge == null) throw fail("订单不存在");
                    if (!Boolean.TRUE.equals(charge.json.get("paid"))) throw fail("订单未支付");
                    paid = BigDecimal.valueOf(((Number) charge.json.get("amount")).longValue(), 2);
                }
                boolean useBalance = "1".equals(s(p, "use_balance"));
                if (useBalance) checkPayPassword(u, s(p, "pay_password"));
                BigDecimal fromBalance = total.subtract(paid);
                if (fromBalance.signum() > 0 && (!useBalance || fromBalance.compareTo(u.balance) > 0)) throw fail("余额不足");
                if (charge != null) charge.used = true;
                u.balance = u.balance.subtract(fromBalance);
                Packet pk = new Packet();
                pk.id = st.nextId();
                pk.senderId = u.id;
                pk.templateId = s(t, "id");
                pk.num = num;
                pk.amount = amount;
                pk.sendTime = State.now();
                st.packets.put(pk.id, pk);
                return ok("支付成功", "id", pk.id, "share_link", "/h/" + pk.id, "template_name", s(t, "name"));
            }
            case "/api/hongbao/share_success": {
                Packet pk = st.packets.get(s(p, "id"));
                if (pk == null || !pk.senderId.equals(me(p).id)) throw fail("红包不存在");
                pk.shared = true;
                return ok("分享成功");
            }
            case "/api/hongbao/inbox": {
                User u = me(p);
                List<Object> list = new ArrayList<>();
                for (Map<String, Object> m : u.inbox) {
                    if (u.opened.contains(s(m, "id"))) continue;
                    list.add(new LinkedHashMap<>(Map.of("id", s(m, "id"), "logo", s(m, "logo"), "title", s(m, "title"),
                            "send_time", s(m, "send_time"), "type", s(m, "type"))));
                }
                return ok("ok", "data", list);
            }
            case "/api/hongbao/open": {
                User u = me(p);
                Map<String, Object> item = State.find(u.inbox, "id", s(p, "id"));
                if (item == null || u.opened.contains(s(item, "id"))) throw fail("红包不存在或已拆开");
                u.opened.add(s(item, "id"));
                BigDecimal money = "1".equals(s(item, "status")) ? decimal(s(item, "money")) : BigDecimal.ZERO;
                u.balance = u.balance.add(money);
                u.received.add(0, new LinkedHashMap<>(Map.of("id", st.nextId(), "type", "1", "item", item,
                        "money", money, "receive_time", State.now())));
                return detail(item, u);
            }
            case "/api/records": {
                User u = me(p);
                List<Map<String, Object>> list = new ArrayList<>();
                BigDecimal sum = BigDecimal.ZERO;
                if ("send".equals(s(p, "type"))) {
                    for (Packet pk : st.packets.values()) {
                        if (!pk.senderId.equals(u.id)) continue;
                        sum = sum.add(total(pk));
                        list.add(0, new LinkedHashMap<>(Map.of("id", pk.id, "hongbao_id", pk.id, "type", "0",
                                "category", categoryName(template(pk.templateId)), "money", State.money(total(pk)),
                                "send_time", pk.sendTime, "num", String.valueOf(pk.num),
                                "count", String.valueOf(pk.claims.size()), "status", status(pk))));
                    }
                } else {
                    for (Map<String, Object> r : u.received) {
                        BigDecimal money = (BigDecimal) r.get("money");
                        sum = sum.add(money);
                        Map<String, Object> m = new LinkedHashMap<>(Map.of("id", r.get("id"), "type", r.get("type"),
                                "money", State.money(money), "receive_time", r.get("receive_time")));
                        if ("0".equals(r.get("type"))) {
                            Packet pk = st.packets.get((String) r.get("packet"));
                            User sender = st.users.get(pk.senderId);
                            m.putAll(Map.of("hongbao_id", pk.id, "category", categoryName(template(pk.templateId)),
                                    "sender_nickname", sender.nickname, "sender_avatar", sender.avatar, "status", status(pk)));
                        } else {
                            Map<String, ?> item = (Map<String, ?>) r.get("item");
                            m.putAll(Map.of("hongbao_id", s(item, "id"), "category", s(item, "title"),
                                    "sender_nickname", s(item, "sender"), "sender_avatar", s(item, "logo"),
                                    "status", s(item, "status")));
                        }
                        list.add(m);
                    }
                }
                return paged(list, p, ok("ok", "moneys", State.money(sum), "total", String.valueOf(list.size())));
            }
            case "/api/record/detail": {
                User u = me(p);
                if ("send".equals(s(p, "type"))) {
                    Packet pk = st.packets.get(s(p, "id"));
                    if (pk == null || !pk.senderId.equals(u.id)) throw fail("红包不存在");
                    return group(pk, u);
                }
                Map<String, Object> r = State.find(u.received, "id", s(p, "id"));
                if (r == null) throw fail("红包不存在");
                if ("0".equals(r.get("type"))) return group(st.packets.get((String) r.get("packet")), u);
                return detail((Map<String, Object>) r.get("item"), u);
            }
            case "/api/favorite/add": {
                User u = me(p);
                Map<String, Object> t = template(s(p, "template_id"));
                boolean has = false;
                for (Map<String, Object> f : st.favorites) {
                    has |= f.get("user").equals(u.id) && f.get("template_id").equals(t.get("id"));
                }
                if (!has) st.favorites.add(new LinkedHashMap<>(Map.of("id", st.nextId(), "user", u.id,
                        "template_id", s(t, "id"))));
                return ok("已加入喜欢的红包", "favorite", favoriteCount(t));
            }
            case "/api/favorites": {
                User u = me(p);
                List<Object> list = new ArrayList<>();
                for (Map<String, Object> c : st.categories) {
                    int count = 0;
                    for (Map<String, Object> f : st.favorites) {
                        if (f.get("user").equals(u.id)
                                && s(c, "id").equals(s(subjectOf(template(s(f, "template_id"))), "category"))) count++;
                    }
                    if (count == 0) continue;
                    Map<String, Object> m = new LinkedHashMap<>(c);
                    m.put("", c.get("id"));
                    m.put("category_id", c.get("id"));
                    m.put("count", String.valueOf(count));
                    list.add(m);
                }
                return list;
            }
            case "/api/favorite/items": {
                User u = me(p);
                List<Map<String, Object>> list = new ArrayList<>();
                for (Map<String, Object> f : st.favorites) {
                    Map<String, Object> t = template(s(f, "template_id")), sub = subjectOf(t);
                    if (!f.get("user").equals(u.id)
                            || !s(p, "category_id").isEmpty() && !s(p, "category_id").equals(s(sub, "category"))) continue;
                    list.add(0, new LinkedHashMap<>(Map.of("id", f.get("id"), "link", s(t, "link"), "name", s(t, "name"),
                            "subject_id", s(sub, "id"), "subject_name", s(sub, "name"), "template_id", s(t, "id"))));
                }
                return paged(list, p, ok("ok"));
            }
            case "/api/favorite/delete": {
                User u = me(p);
                List<String> ids = Arrays.asList(s(p, "ids").split(","));
                st.favorites.removeIf(f -> f.get("user").equals(u.id) && ids.contains(s(f, "id")));
                return ok("删除成功");
            }
            case "/api/messages":
                return paged(me(p).messages, p, ok("ok"));
            case "/api/message/read": {
                Map<String, Object> m = State.find(me(p).messages, "id", s(p, "id"));
                if (m == null) throw fail("消息不存在");
                m.put("status", "1");
                Map<String, Object> reply = ok("ok");
                reply.putAll(m);
                return reply;
            }
            case "/api/feedback": {
                User u = me(p);
                if (s(p, "content").trim().isEmpty()) throw fail("请输入反馈内容");
                st.feedback.add(new LinkedHashMap<>(Map.of("user", u.id, "content", s(p, "content"), "time", State.now())));
                return ok("提交成功");
            }
            case "/api/version": {
                Map<String, Object> reply = ok("ok");
                reply.putAll(st.version);
                return reply;
            }
            default:
                return path.startsWith("/h/") ? sharePage(path.substring(3), s(p, "mobile")) : null;
        }
    }

    /** The page a shared link opens: a friend enters the mobile number of an account and gets one share. */
    private String sharePage(String id, String mobile) {
        Packet pk = st.packets.get(id);
        if (pk == null) throw new Fail(404, 20001, "红包不存在");
        String text;
        User u = st.byMobile(mobile);
        if (mobile.isEmpty()) {
            text = "<form method=\"post\">手机号 <input name=\"mobile\"> <button>领取</button></form>";
        } else if (u == null) {
            text = "请先注册";
        } else if (State.find(pk.claims, "user", u.id) != null) {
            text = "你已领过这个红包";
        } else if (pk.claims.size() >= pk.num) {
            text = "红包已领完";
        } else {
            String time = State.now(), claimId = st.nextId();
            pk.claims.add(new LinkedHashMap<>(Map.of("id", claimId, "user", u.id, "money", pk.amount, "receive_time", time)));
            u.received.add(0, new LinkedHashMap<>(Map.of("id", st.nextId(), "type", "0", "packet", pk.id,
                    "money", pk.amount, "receive_time", time)));
            u.balance = u.balance.add(pk.amount);
            text = "你领到了 ￥" + State.money(pk.amount);
        }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>"
                + template(pk.templateId).get("name") + "</title></head><body>" + text + "</body></html>";
    }
}
