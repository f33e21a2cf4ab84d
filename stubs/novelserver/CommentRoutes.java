// Stand-in for the novel server's comment service: lists a book's comments page by page (newest first) and keeps
// posted comments in memory; seeded from data/comments.txt (gid, user, time, content; tab-separated).
package novelserver;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class CommentRoutes {
    static final int PAGE = 20;

    static void register(NovelServer s) throws Exception {
        Map<String, List<String[]>> books = new HashMap<>();
        for (String line : new String(NovelServer.data("comments.txt"), StandardCharsets.UTF_8).split("\n")) {
            String[] f = line.split("\t", 4);
            if (f.length == 4) {
                books.computeIfAbsent(f[0], k -> new ArrayList<>()).add(f);
            }
        }
        s.route("/comment/list", (p, body) -> {
            synchronized (books) {
                List<String[]> all = books.getOrDefault(p.get("gid"), new ArrayList<>());
                int from = Math.min(all.size(), Integer.parseInt(p.getOrDefault("page", "0")) * PAGE);
                int to = Math.min(all.size(), from + PAGE);
                return answer(all.subList(from, to), all.size(), to < all.size());
            }
        });
        s.route("/comment/post", (p, body) -> {
            String gid = p.get("gid");
            String content = p.get("content");
            if (gid == null || content == null || content.trim().isEmpty()) {
                return answer(new ArrayList<>(), 0, false);
            }
            String[] c = {gid, p.getOrDefault("user", ""), String.valueOf(System.currentTimeMillis()), content};
            synchronized (books) {
                List<String[]> all = books.computeIfAbsent(gid, k -> new ArrayList<>());
                all.add(0, c);
                return answer(List.<String[]>of(c), all.size(), false);
            }
        });
    }

    static byte[] answer(List<String[]> items, int total, boolean hasMore) {
        StringBuilder b = new StringBuilder("{\"total\":" + total + ",\"hasMore\":" + hasMore + ",\"items\":[");
        for (int i = 0; i < items.size(); i++) {
            String[] c = items.get(i);
            b.append(i > 0 ? "," : "").append("{\"gid\":").append(q(c[0])).append(",\"user\":").append(q(c[1]))
                    .append(",\"time\":").append(c[2]).append(",\"content\":").append(q(c[3])).append('}');
        }
        return b.append("]}").toString().getBytes(StandardCharsets.UTF_8);
    }

    static String q(String v) {
        StringBuilder b = new StringBuilder("\"");
        for (char ch : v.toCharArray()) {
            if (ch == '"' || ch == '\\') {
                b.append('\\').append(ch);
            } else if (ch < 0x20) {
                b.append(String.format("\\u%04x", (int) ch));
            } else {
                b.append(ch);
            }
        }
        return b.append('"').toString();
    }
}
