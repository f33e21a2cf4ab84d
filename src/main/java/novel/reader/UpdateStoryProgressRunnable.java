/*
 * Captures a progress update and, when run, stores it under the numeric book id that
 * NovelUtils.toBookId derives from the string id.
 */
package novel.reader;

import android.content.Context;

import database.BookDatabase;

/** Writes a book's reading position and chapter, as sent by the reader, to the book database. */
public final class UpdateStoryProgressRunnable implements Runnable {
    public final String id;
    public final String readPosition;
    public final String chapterId;

    /**
     * Of these arguments, only id, readPosition and chapterId are kept, as those are what run
     * writes.
     */
    public UpdateStoryProgressRunnable(ReadProgressSaver saver, Context context, String id, int type, String readPosition,
            float progress, String chapter, int chapterType, float chapterProgress, String chapterId) {
        this.id = id;
        this.readPosition = readPosition;
        this.chapterId = chapterId;
    }

    @Override
    public void run() {
        BookDatabase.getInstance().saveReadPosition(NovelUtils.toBookId(id), readPosition, chapterId);
    }
}
