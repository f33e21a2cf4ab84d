/*
 * Compares a cloud reading-progress result with the local copy of a book. When the cloud is newer,
 * it moves the reader to the cloud chapter and opens a cloud-progress guide. It acts only while
 * the reader is active, the result is complete and the result matches the open book. A local book
 * in state 3 with readable extra JSON supplies its own chapter id and title and skips both the
 * jump and the guide.
 */
package novel.reader;

import android.content.Intent;
import android.text.TextUtils;

import com.baidu.searchbox.discovery.novel.guide.NovelFloatGuideActivity;
import com.baidu.searchbox.story.NovelCoreReaderManagerCallbackImpl;

import org.json.JSONException;
import org.json.JSONObject;

import app.download.BookInfo;
import app.download.ReaderManager;
import app.novel.ui.Logger;
import database.BookDatabase;
import hijack.HijackInfo;
import model.NovelBook;
import nt.LoadCallback;
import app.AppContext;
import stats.ReaderStats;

public class HijackCheckCallback implements LoadCallback {
    public final NovelCoreReaderManagerCallbackImpl reader;
    public final boolean fromLite;
    public final BookInfo book;

    public HijackCheckCallback(NovelCoreReaderManagerCallbackImpl reader, boolean fromLite, BookInfo book) {
        this.reader = reader;
        this.fromLite = fromLite;
        this.book = book;
    }

    @Override
    public void onFailure() {
        if (fromLite) {
            NovelUtils.toBookId(book.bookId);
        }
    }

    @Override
    public void onSuccess(Object o) {
        HijackInfo result = (HijackInfo) o;
        // A result counts only with non-empty book and chapter ids and a non-negative update time
        // and progress.
        boolean isInfoSuccess =
                result != null && !TextUtils.isEmpty(result.bookId) && result.updateTime >= 0 && !TextUtils.isEmpty(result.chapterId) && result.progress >= 0;
        if (isInfoSuccess && NovelCoreReaderManagerCallbackImpl.readerActive) {
            // A result for a different book than the one open is dropped; with no open book id,
            // any book passes.
            if (book != null && book.bookId != null && !book.bookId.equals(result.bookId)) {
                return;
            }
            long bookId = NovelUtils.toBookId(result.bookId);
            if (bookId > 0) {
                // A missing local book stops the check. The local readTime is divided by 1000
                // before the comparison below, so readTime 5000 against updateTime 6 continues,
                // while updateTime 5 stops.
                NovelBook localBook = BookDatabase.getInstance().getBook(bookId, true);
                // 本地阅读进度早于云端时才继续检测
                if (localBook != null && localBook.readTime / 1000 < result.updateTime) {
                    boolean needHijack = true; //是否继续hijack检测
                    // For state 3 books, readable extra JSON overrides the chapter id and title
                    // where those keys are non-empty, and turns off the jump and guide. Empty or
                    // malformed extra JSON keeps the check on.
                    if (localBook.state == 3) {
                        String extraInfo = localBook.extraInfo;
                        if (!TextUtils.isEmpty(extraInfo)) {
                            try {
                                JSONObject json = new JSONObject(extraInfo);
                                String hijackChapterId =
                                        json.optString("hijack_chapter_id", "");
                                if (!TextUtils.isEmpty(hijackChapterId)) {
                                    result.chapterId = hijackChapterId;
                                }
                                String chapterTitle =
                                        json.optString("hijack_current_chapter_title", "");
                                if (!TextUtils.isEmpty(chapterTitle)) {
                                    result.chapterTitle = chapterTitle;
                                }
                                needHijack = false;
                            } catch (JSONException e) {
                                Logger.logError("ReaderManagerCallbackImpl");
                                needHijack = true;
                            }
                        } else {
                            needHijack = true;
                        }
                    }
                    ReaderManager.init(NovelCoreReaderManagerCallbackImpl.getContext(reader)).prepare();
                    String currentChapterId = localBook.currentChapterId;
                    // Nothing more happens when the local current chapter already equals the
                    // result's chapter, which may have been overridden above.
                    if (TextUtils.isEmpty(currentChapterId) || !currentChapterId
                            .equals(result.chapterId)) {
                        if (needHijack) {
                            int chapterIndex = ReaderManager.init(NovelCoreReaderManagerCallbackImpl.getContext(reader))
                                    .findPageIndex(result.getSourceId(), result.chapterId);
                            // The index found from the source id and chapter id is stored on the
                            // result, and the result later goes to the guide as its extra.
                            result.setRealChapterIndex(chapterIndex);
                            Logger.log("DataServiceCallbackImpl onSuccess realchapterindex = " + chapterIndex);
                            // A negative index ends the check for non-web books, while web books
                            // or a null book continue with it.
                            if (chapterIndex < 0 && book != null && !book.isWebBook) {
                                return;
                            }
                            // Lite readers skip the jump and only get the guide.
                            if (!fromLite) {
                                ReaderManager.init(NovelCoreReaderManagerCallbackImpl.getContext(reader))
                                        .jumpToChapter(result.getChapter());
                            }
                            // The guide opens only while ReaderFlags.guideShown is false.
                            // ReaderStats is reset first, and the activity starts from the
                            // application context with NEW_TASK.
                            if (!ReaderFlags.guideShown) {
                                ReaderStats.reset(0, 0, 0, 0);
                                Intent intent = new Intent(NovelCoreReaderManagerCallbackImpl.getContext(reader),
                                        NovelFloatGuideActivity.class);
                                intent.putExtra("guide_type", "cloud_progress_dialog");
                                intent.putExtra("is_fullscreen", true);
                                intent.putExtra("extra", result);
                                if (fromLite) {
                                    intent.putExtra("is_litereader", true);
                                }
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                AppContext.getContext().startActivity(intent);
                            }
                        }
                    }
                }
            }
        }
    }
}
