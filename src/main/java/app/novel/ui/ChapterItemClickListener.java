/*
 * Handles a tap in the detail page's chapter list by writing the tapped chapter into the
 * activity's shared read progress and persisting it. It maps the list position to an adapter index
 * and reads the chapter. It then fills the progress object's bookId, title and cid extra, saves it
 * through ReaderCacheManager, and finally plays the progress animation. All state lives on the
 * activity and is reached through its static accessors, so this listener keeps nothing but the
 * activity reference.
 */
package app.novel.ui;

import android.view.View;
import android.widget.AdapterView;

import com.baidu.searchbox.discovery.novel.DiscoveryNovelDetailActivity;

import chapter.Chapter;
import novel.reader.ReaderCacheManager;

/**
 * 章节列表 item 点击 → 记录所选章节到阅读进度并保存。
 */
public class ChapterItemClickListener implements AdapterView.OnItemClickListener {

    public final DiscoveryNovelDetailActivity activity;

    public ChapterItemClickListener(DiscoveryNovelDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 列表倒序显示时，换算回原始下标
        int itemCount = DiscoveryNovelDetailActivity.isReverseOrder(this.activity) ? DiscoveryNovelDetailActivity.getChapterAdapter(this.activity).getCount() - position - 1 : position;
        Chapter chapterItem = DiscoveryNovelDetailActivity.getChapterAdapter(this.activity).getItem(itemCount).chapter;
        int gid = chapterItem.gid;
        String chapterTitle = chapterItem.getTitle();
        // The offset is the book's saved reading position; the tapped chapter's id goes in extraJson's
        // cid, which the reader opens at.
        DiscoveryNovelDetailActivity.getReadProgress(this.activity).offset = DiscoveryNovelDetailActivity.getReadProgress(this.activity).getCurrentOffset();
        // The book id is the chapter's numeric gid turned into a string, so the saved progress is
        // keyed by that gid.
        DiscoveryNovelDetailActivity.getReadProgress(this.activity).bookId = String.valueOf(gid);
        DiscoveryNovelDetailActivity.getReadProgress(this.activity).chapterTitle = chapterTitle;
        DiscoveryNovelDetailActivity.getReadProgress(this.activity).putExtra("cid", chapterItem.id);
        // Saving happens before the animation so the progress is stored even if no progress view
        // exists.
        ReaderCacheManager.getInstance().saveCache(this.activity, DiscoveryNovelDetailActivity.getReadProgress(this.activity), false);
        // The progress view is optional; when it is null the save still happens and only the
        // animation is skipped.
        if (DiscoveryNovelDetailActivity.getProgressView(this.activity) != null) {
            DiscoveryNovelDetailActivity.getProgressView(this.activity).startAnimation(DiscoveryNovelDetailActivity.getProgressAnimation(this.activity));
        }
    }
}
