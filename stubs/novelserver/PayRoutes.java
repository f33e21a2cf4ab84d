// Stand-in for the purchase server (billing) and the pay-preview service: prices and packages from data/pay.json;
// every buy answers unpaid (status "0") unless a test's own call sets paid.
package novelserver;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class PayRoutes {
    /** Only a test may set this. */
    public static volatile boolean paid;
    /** Each request as path + its sorted parameters, for tests. */
    public static final List<String> log = Collections.synchronizedList(new ArrayList<>());

    static void register(NovelServer s) throws Exception {
        JSONObject data = new JSONObject(new String(NovelServer.data("pay.json"), StandardCharsets.UTF_8));
        on(s, "/pay/buyinfo", p -> new JSONObject().put("title", data.getString("title"))
                .put("price", data.getString("price")).put("balance", data.getString("balance")));
        on(s, "/pay/preview", p -> new JSONObject().put("options", data.getJSONArray("options")));
        on(s, "/pay/chapterinfo", PayRoutes::buy);
        on(s, "/pay/buy", PayRoutes::buy);
        on(s, "/pay/buydetail", p -> new JSONObject().put("last_read_chapter", p.getOrDefault("cid", "")).put("last_read_page", 0));
    }

    interface Answer {
        JSONObject of(Map<String, String> p) throws Exception;
    }

    static void on(NovelServer s, String path, Answer a) {
        s.route(path, (p, body) -> {
            log.add(path + new TreeMap<>(p));
            return a.of(p).toString().getBytes(StandardCharsets.UTF_8);
        });
    }

    static JSONObject buy(Map<String, String> p) throws Exception {
        return new JSONObject().put("status", paid ? "1" : "0").put("gid", p.getOrDefault("gid", "0"))
                .put("cid", p.getOrDefault("cid", ""));
    }
}
