// Stand-in for the reader engine's chapter entry: title, json and chapter metadata.
package chapter;

public class ChapterMark {
    public String title, json;
    public Meta meta;

    public ChapterMark(String title, String json, String chapterId) {
        this.title = title;
        this.json = json;
        if (chapterId != null) meta = new Meta(chapterId);
    }

    public static class Meta {
        public String chapterId;

        public Meta(String id) { chapterId = id; }
    }
}
