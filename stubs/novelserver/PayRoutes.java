// Stand-in for the purchase server (billing) and the pay-preview service: prices and packages from data/pay.json;
// every buy answers unpaid (status "0") unless a test's own call sets paid.
package novelserver;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Map;

public final class PayRoutes {
    /** Only a test may set this. */
    public static volatile boolean paid;
    /** The last buy request's parameters, for tests. */
    public static volatile Map<String, String> lastBuy;

    static void register(NovelServer s) throws Exception {
        JSONObject data = new JSONObject(new String(NovelServer.data("pay.json"), StandardCharsets.UTF_8));
        s.route("/pay/buyinfo", (p, body) -> json(new JSONObject().put("title", data.getString("title"))
                .put("price", data.getString("price")).put("balance", data.getString("balance"))));
        s.route("/pay/preview", (p, body) -> json(new JSONObject().put("options", data.getJSONArray("options"))));
        s.route("/pay/chapterinfo", (p, body) -> buy(p));
        s.route("/pay/buy", (p, body) -> buy(p));
        s.route("/pay/buydetail", (p, body) -> json(new JSONObject().put("last_read_chapter", p.getOrDefault("cid", ""))
                .put("last_read_page", 0)));
    }

    static byte[] buy(Map<String, String> p) throws Exception {
        lastBuy = p;
        return json(new JSONObject().put("status", paid ? "1" : "0").put("gid", p.getOrDefault("gid", "0"))
                .put("cid", p.getOrDefault("cid", "")));
    }

    static byte[] json(JSONObject o) {
        return o.toString().getBytes(StandardCharsets.UTF_8);
    }
}
