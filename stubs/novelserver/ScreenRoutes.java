// Stand-in for the novel server's cloud-shelf sync, redirect, pay-order and web page routes (part of the novel server
// replacement): answers from data/shelf_books.json, data/book_<gid>.json and the request; three web pages are fixed.
package novelserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

final class ScreenRoutes {
    static void register(NovelServer s) {
        // the cloud shelf's books the posted local shelf (books=gid,gid...) lacks
        s.route("/cloudsync", (p, body) -> {
            List<String> local = Arrays.asList(p.getOrDefault("books", "").split(","));
            JSONArray out = new JSONArray();
            JSONArray books = books();
            for (int i = 0; i < books.length(); i++) {
                if (!local.contains(books.getJSONObject(i).optString("gid"))) {
                    out.put(books.getJSONObject(i));
                }
            }
            return utf8(new JSONObject().put("status", 0).put("books", out));
        });
        // a third-party book opens its content page, any other known book its detail page
        s.route("/redirect", (p, body) -> {
            JSONArray books = books();
            for (int i = 0; i < books.length(); i++) {
                JSONObject b = books.getJSONObject(i);
                if (b.optString("gid").equals(p.get("gid"))) {
                    return utf8(b.has("url") ? new JSONObject().put("type", "content").put("url", s.baseUrl() + b.getString("url")
                            + "?data=" + URLEncoder.encode(new JSONObject().put("gid", b.getLong("gid")).toString(), "UTF-8"))
                            : new JSONObject().put("type", "detail").put("gid", b.getLong("gid")));
                }
            }
            return null;
        });
        // billing stand-in: every order stays unpaid
        s.route("/order", (p, body) -> utf8(new JSONObject().put("orderId", p.get("orderId")).put("status", "unpaid")));
        // the detail page of the posted book (data={"gid":...}): its name from data/book_<gid>.json as the page title
        s.route("/novel", (p, body) -> {
            JSONObject book = DataRoutes.book(new JSONObject(p.getOrDefault("data", "{}")).optString("gid"));
            return book == null ? null : page(book.getString("name"));
        });
        // fixed pages: the search page, the personal centre, and the content page of book 1003 (shelf_books.json)
        s.route("/search", (p, body) -> page("小说搜索"));
        s.route("/personal", (p, body) -> page("个人中心"));
        s.route("/content", (p, body) -> page("Letters from the Sea"));
    }

    static JSONArray books() throws Exception {
        return new JSONObject(new String(NovelServer.data("shelf_books.json"), StandardCharsets.UTF_8)).getJSONArray("books");
    }

    static byte[] utf8(JSONObject json) {
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }

    static byte[] page(String title) {
        return ("<html><head><title>" + title + "</title></head><body><h1>" + title + "</h1></body></html>")
                .getBytes(StandardCharsets.UTF_8);
    }
}
