// Stands in for the app's backend (part of backend.BackendServer): the data it keeps in memory. What no user creates
// (users for testing, categories, subjects, templates, banners, merchant packets, system messages, the current
// version, limits) is read from the seed file stubs/backend-seed.json.
package backend;

import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class State {
    public static final class User {
        public String id, mobile, password, nickname = "", gender = "", avatar = "", payPassword = "", clientId = "";
        public BigDecimal balance = BigDecimal.ZERO;
        public int loginFails, payFails;
        public boolean payVerified;
        Map<String, Object> account = new LinkedHashMap<>();
        public final List<Map<String, Object>> inbox = new ArrayList<>(), messages = new ArrayList<>(),
                received = new ArrayList<>(), withdrawals = new ArrayList<>();
        public final Set<String> opened = new HashSet<>();
    }

    public static final class Packet {
        public String id, senderId, templateId, sendTime;
        public int num;
        public BigDecimal amount;
        public boolean shared;
        public final List<Map<String, Object>> claims = new ArrayList<>();
    }

    public static final class Charge {
        public Map<String, Object> json;
        public String userId;
        public boolean used;
    }

    public final Map<String, User> users = new LinkedHashMap<>();
    public final Map<String, String> tokens = new HashMap<>();
    public final Map<String, String> smsCodes = new HashMap<>();
    public final Set<String> smsVerified = new HashSet<>();
    public final Map<String, Packet> packets = new LinkedHashMap<>();
    public final Map<String, Charge> charges = new LinkedHashMap<>();
    public final List<Map<String, Object>> favorites = new ArrayList<>(), feedback = new ArrayList<>();
    public final Map<String, byte[]> files = new HashMap<>();
    public final List<Map<String, Object>> categories, subjects, templates, banners, merchantPackets, messages;
    public final Map<String, Object> version, settings;
    private int lastId = 100;

    @SuppressWarnings("unchecked")
    State(String seedPath) throws IOException {
        Map<String, Object> seed = (Map<String, Object>) Json.parse(
                new String(Files.readAllBytes(Paths.get(seedPath)), StandardCharsets.UTF_8));
        categories = (List<Map<String, Object>>) seed.get("categories");
        subjects = (List<Map<String, Object>>) seed.get("subjects");
        templates = (List<Map<String, Object>>) seed.get("templates");
        banners = (List<Map<String, Object>>) seed.get("banners");
        merchantPackets = (List<Map<String, Object>>) seed.get("merchant_packets");
        messages = (List<Map<String, Object>>) seed.get("messages");
        version = (Map<String, Object>) seed.get("version");
        settings = (Map<String, Object>) seed.get("settings");
        for (Map<String, Object> s : (List<Map<String, Object>>) seed.get("users")) {
            User u = addUser((String) s.get("mobile"), (String) s.get("password"), (String) s.get("nickname"));
            u.gender = (String) s.getOrDefault("gender", "");
            u.avatar = (String) s.getOrDefault("avatar", "");
            u.balance = new BigDecimal((String) s.getOrDefault("balance", "0"));
            u.payPassword = (String) s.getOrDefault("pay_password", "");
        }
    }

    String nextId() {
        return String.valueOf(++lastId);
    }

    int setting(String name) {
        return ((Number) settings.get(name)).intValue();
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String money(BigDecimal m) {
        return m.setScale(2, java.math.RoundingMode.HALF_UP).toPlainString();
    }

    /** A new user gets the merchant packets and system messages of the seed in its inbox and message list. */
    User addUser(String mobile, String password, String nickname) {
        User u = new User();
        u.id = nextId();
        u.mobile = mobile;
        u.password = password;
        u.nickname = nickname;
        for (Map<String, Object> m : merchantPackets) {
            Map<String, Object> item = new LinkedHashMap<>(m);
            item.putIfAbsent("send_time", now());
            u.inbox.add(item);
        }
        for (Map<String, Object> m : messages) {
            Map<String, Object> msg = new LinkedHashMap<>(m);
            msg.put("message_id", m.get("id"));
            msg.put("id", nextId());
            msg.put("status", "0");
            msg.putIfAbsent("create_time", now());
            u.messages.add(msg);
        }
        users.put(u.id, u);
        return u;
    }

    public User byMobile(String mobile) {
        for (User u : users.values()) {
            if (u.mobile.equals(mobile)) return u;
        }
        return null;
    }

    static Map<String, Object> find(List<Map<String, Object>> list, String key, Object value) {
        for (Map<String, Object> m : list) {
            if (String.valueOf(m.get(key)).equals(String.valueOf(value))) return m;
        }
        return null;
    }
}
