// Stand-in for the purchase server (billing) and the pay-preview service, computed from the asked book's data/book_<gid>.json:
// the asked chapter's price, the packages from that chapter on (labels from data/pay.json), the bought chapter's detail;
// every buy answers unpaid (status "0") unless a test's own call sets paid.
package novelserver;

import org.json.JSONArray;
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
        on(s, "/pay/buyinfo", p -> {
            JSONObject c = DataRoutes.find(DataRoutes.book(p.get("gid")), p.get("cid"));
            return c == null ? null : new JSONObject().put("title", data.getString("title"))
                    .put("price", c.optString("price", "0")).put("balance", data.getString("balance"));
        });
        on(s, "/pay/preview", p -> preview(data.getJSONArray("options"), p));
        on(s, "/pay/chapterinfo", PayRoutes::buy);
        on(s, "/pay/buy", PayRoutes::buy);
        on(s, "/pay/buydetail", p -> { // the read position: the bought chapter's start
            JSONObject c = DataRoutes.find(DataRoutes.book(p.get("gid")), p.get("cid"));
            return c == null ? null : new JSONObject().put("title", c.getString("title"))
                    .put("last_read_chapter", c.getString("cid")).put("last_read_page", 0);
        });
    }

    /** Each package from the asked chapter on: the next "count" chapters' prices summed; without a count, the book's price. */
    static JSONObject preview(JSONArray packages, Map<String, String> p) throws Exception {
        JSONObject book = DataRoutes.book(p.get("gid"));
        if (DataRoutes.find(book, p.get("cid")) == null) {
            return null;
        }
        JSONArray chapters = book.getJSONArray("chapters");
        int from = 0;
        while (!chapters.getJSONObject(from).getString("cid").equals(p.get("cid"))) {
            from++;
        }
        JSONArray out = new JSONArray();
        for (int i = 0; i < packages.length(); i++) {
            JSONObject o = packages.getJSONObject(i);
            int sum = 0;
            for (int k = from; k < Math.min(chapters.length(), from + o.optInt("count")); k++) {
                sum += chapters.getJSONObject(k).optInt("price");
            }
            out.put(new JSONObject().put("id", o.getString("id")).put("name", o.getString("name"))
                    .put("price", o.has("count") ? String.valueOf(sum) : book.optString("price", "0")));
        }
        return new JSONObject().put("options", out);
    }

    interface Answer {
        JSONObject of(Map<String, String> p) throws Exception;
    }

    static void on(NovelServer s, String path, Answer a) {
        s.route(path, (p, body) -> {
            log.add(path + new TreeMap<>(p));
            JSONObject out = a.of(p);
            return out == null ? null : out.toString().getBytes(StandardCharsets.UTF_8);
        });
    }

    static JSONObject buy(Map<String, String> p) throws Exception {
        return new JSONObject().put("status", paid ? "1" : "0").put("gid", p.getOrDefault("gid", "0"))
                .put("cid", p.getOrDefault("cid", ""));
    }
}
