// Stand-in for the novel server's catalog, chapter content, CDN and chapter resources, computed from data/book_<gid>.json:
// the asked book's catalog (from cid, up to target; with the book's comment_state and the key of its offline files),
// the asked chapter (paragraphs as a JSON array; on a CDN book encoded as content_key: Base64 of the UTF-8 text XORed
// with the chapter's salt), the chapter's resources; and the ad banner's image (data/banner.png).
package novelserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;

public final class DataRoutes {
    static void register(NovelServer s) {
        s.route("/catalog", (p, body) -> bytes(catalog(p)));
        s.route("/chapter", (p, body) -> bytes(chapter(p)));
        s.route("/ad/banner.png", (p, body) -> NovelServer.data("banner.png"));
        s.route("/resource", (p, body) -> {
            JSONObject c = find(book(p.get("gid")), p.get("cid"));
            return c == null ? null : bytes(new JSONObject().put("resources", c.optJSONArray("resources") == null ? new JSONArray()
                    : c.getJSONArray("resources")));
        });
    }

    static byte[] bytes(Object json) {
        return json == null ? null : json.toString().getBytes(StandardCharsets.UTF_8);
    }

    static JSONObject book(String gid) throws Exception {
        byte[] data = NovelServer.data("book_" + gid + ".json");
        return data == null ? null : new JSONObject(new String(data, StandardCharsets.UTF_8));
    }

    /** A chapter by cid, or by chapter key "gid|cid". */
    static JSONObject find(JSONObject book, String key) throws Exception {
        JSONArray chapters = book == null || key == null ? new JSONArray() : book.getJSONArray("chapters");
        String cid = key == null ? null : key.substring(key.indexOf('|') + 1);
        for (int i = 0; i < chapters.length(); i++) {
            if (chapters.getJSONObject(i).getString("cid").equals(cid)) {
                return chapters.getJSONObject(i);
            }
        }
        return null;
    }

    static String salt(JSONObject c) {
        return "k" + c.optString("cid");
    }

    static String encode(String text, String key) {
        byte[] data = text.getBytes(StandardCharsets.UTF_8);
        byte[] k = key.getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < data.length; i++) {
            data[i] ^= k[i % k.length];
        }
        return Base64.getEncoder().encodeToString(data);
    }

    /** The catalog from chapter cid (all without it) up to target (to the end without it); update_all only for a whole catalog
     *  (neither cid nor target) whose version is not current. */
    static JSONObject catalog(Map<String, String> p) throws Exception {
        JSONObject book = book(p.get("gid"));
        if (book == null) {
            return null;
        }
        JSONArray in = book.getJSONArray("chapters");
        JSONArray out = new JSONArray();
        String from = p.get("cid"), target = p.get("target");
        boolean on = from == null || from.isEmpty(), whole = on && (target == null || target.isEmpty());
        for (int i = 0; i < in.length(); i++) {
            JSONObject c = in.getJSONObject(i);
            on |= c.getString("cid").equals(from);
            if (on) {
                out.put(new JSONObject().put("cid", c.getString("cid")).put("title", c.getString("title")).put("index", i).put("order", i)
                        .put("price_type", c.optString("price_type", "0")).put("mode", c.optInt("mode")).put("url",
                                "/chapter?gid=" + book.getString("id") + "&key=" + c.getString("cid")));
            }
            if (c.getString("cid").equals(target)) {
                break;
            }
        }
        String version = book.getString("version");
        return new JSONObject().put("id", book.getString("id")).put("name", book.getString("name")).put("version", version)
                .put("complete", book.optBoolean("complete")).put("update_all", whole && !version.equals(p.get("version")))
                .put("last_cid", in.getJSONObject(in.length() - 1).getString("cid")).put("last_update_time", System.currentTimeMillis())
                .put("decrypt_key", DownloadRoutes.key(p.get("gid"))).put("comment_state", book.optString("comment_state"))
                .put("chapters", out);
    }

    /** The chapter's detail: status 100 (103 for a priced chapter bought), paragraphs inline or (CDN book) encoded, and the catalog; unpaid priced chapters are cut to a preview. */
    static JSONObject chapter(Map<String, String> p) throws Exception {
        JSONObject book = book(p.get("gid"));
        JSONObject c = find(book, p.get("key"));
        if (c == null) {
            return null;
        }
        boolean cdn = book.optBoolean("cdn");
        JSONArray text = c.getJSONArray("text");
        if (!"0".equals(c.optString("price_type", "0")) && !PayRoutes.paid) {
            text = new JSONArray().put(text.get(0)); // unpaid: a priced chapter's first paragraph only
        }
        boolean bought = !"0".equals(c.optString("price_type", "0")) && PayRoutes.paid;
        JSONObject out = new JSONObject().put("status", bought ? 103 : 100).put("title", c.getString("title")).put("source", book.getString("name"))
                .put("pay_type", "0".equals(c.optString("price_type", "0")) ? 0 : 1).put("cdn", cdn).put("encrypted", cdn)
                .put("catalog", catalog(Map.of("gid", p.get("gid"))));
        if (cdn) {
            out.put("content_key", encode(text.toString(), salt(c))).put("salt", salt(c))
                    .put("cache_key", book.getString("id") + ":" + c.getString("cid")).put("expire_time", book.optLong("expire_time", 3600));
        } else {
            out.put("content", text.toString());
        }
        return out;
    }
}
