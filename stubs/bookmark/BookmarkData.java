// Stand-in for the reader engine's bookmark record; its codec reads a bookmark file as JSON {"chapter","offset","title"}.
package bookmark;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.json.JSONObject;

import codec.Codec;

public class BookmarkData {
    public static final Codec codec = in -> {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = new byte[1024];
        for (int n; (n = in.read(b)) > 0; ) out.write(b, 0, n);
        try {
            JSONObject j = new JSONObject(out.toString("UTF-8"));
            return new BookmarkData(j.getInt("chapter"), j.optInt("offset"), j.optString("title"));
        } catch (Exception e) {
            throw new IOException(e);
        }
    };
    public final int chapter, offset;
    public final String title;

    public BookmarkData(int chapter, int offset, String title) {
        this.chapter = chapter;
        this.offset = offset;
        this.title = title;
    }
}
