// Stand-in for the reader engine's chapter title source.
package helper;

public interface ChapterTitleSource {
    String getTitle();
}
