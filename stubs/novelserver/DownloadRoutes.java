// Stand-in for the novel server's offline download and cloud progress, computed from data/download_<gid>.json:
// the download directory (the book's decrypt_key, each chapter's byte range in the book text), the ranged text (each
// chapter encoded with the directory's key: Base64 of its UTF-8 text XORed with the key), the cloud position.
package novelserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public final class DownloadRoutes {
    static void register(NovelServer s) {
        s.route("/download/directory", (p, body) -> directory(p));
        s.route("/download/text", (p, body) -> text(p));
        s.route("/cloud/progress", (p, body) -> {
            JSONObject book = book(p.get("gid"));
            return book == null ? null : book.getJSONObject("progress").toString().getBytes(StandardCharsets.UTF_8);
        });
    }

    static JSONObject book(String gid) throws Exception {
        byte[] data = NovelServer.data("download_" + gid + ".json");
        return data == null ? null : new JSONObject(new String(data, StandardCharsets.UTF_8));
    }

    /** The key a book's download text is encoded with, named by its directory (and catalog). */
    static String key(String gid) {
        return "d" + gid;
    }

    static byte[] encoded(JSONObject chapter, String gid) throws Exception {
        return DataRoutes.encode(chapter.getString("text"), key(gid)).getBytes(StandardCharsets.US_ASCII);
    }

    /** Chapters from "start" on (all without it), each with start/end (inclusive) byte offsets in the book text. */
    static byte[] directory(Map<String, String> p) throws Exception {
        JSONObject book = book(p.get("gid"));
        if (book == null) {
            return null;
        }
        JSONArray in = book.getJSONArray("chapters");
        JSONArray out = new JSONArray();
        boolean started = p.get("start") == null;
        int pos = 0;
        for (int i = 0; i < in.length(); i++) {
            JSONObject c = in.getJSONObject(i);
            int len = encoded(c, p.get("gid")).length;
            started |= c.getString("cid").equals(p.get("start"));
            if (started) {
                out.put(new JSONObject().put("cid", c.getString("cid")).put("title", c.getString("title"))
                        .put("version", c.optInt("version", 1)).put("start", pos).put("end", pos + len - 1));
            }
            pos += len;
        }
        book.remove("progress");
        return book.put("chapters", out).put("decrypt_key", key(p.get("gid"))).put("download_url", "/download/text?gid=" + p.get("gid"))
                .toString().getBytes(StandardCharsets.UTF_8);
    }

    /** The asked byte ranges of the (encoded) book text ("Range: bytes=a-b,c-d"), one after another; the whole text without. */
    static byte[] text(Map<String, String> p) throws Exception {
        JSONObject book = book(p.get("gid"));
        if (book == null) {
            return null;
        }
        ByteArrayOutputStream all = new ByteArrayOutputStream();
        JSONArray chapters = book.getJSONArray("chapters");
        for (int i = 0; i < chapters.length(); i++) {
            all.write(encoded(chapters.getJSONObject(i), p.get("gid")));
        }
        byte[] text = all.toByteArray();
        String range = p.get("Range");
        if (range == null) {
            return text;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (String r : range.substring(range.indexOf('=') + 1).split(",")) {
            int dash = r.indexOf('-');
            int start = Integer.parseInt(r.substring(0, dash).trim());
            int end = Math.min(Integer.parseInt(r.substring(dash + 1).trim()), text.length - 1);
            out.write(text, start, end - start + 1);
        }
        return out.toByteArray();
    }
}
