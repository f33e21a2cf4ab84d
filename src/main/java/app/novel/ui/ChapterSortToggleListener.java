/*
 * Flips the chapter list between normal and reverse order when the sort control is tapped, keeping
 * the adapter, the activity's order flag, the button text and the icon in step. The adapter's
 * order is set from the negated flag first, then the flag itself is flipped, so both end on the
 * same value. The text and icon are then chosen from the new flag.
 */
package app.novel.ui;

import android.view.View;

import com.baidu.searchbox.discovery.novel.DiscoveryNovelDetailActivity;
import com.example.novelaarmerge.R;

/**
 * 章节排序切换点击 → 切换列表顺序并更新按钮文字和图标。
 */
public class ChapterSortToggleListener implements View.OnClickListener {

    public final DiscoveryNovelDetailActivity activity;

    public ChapterSortToggleListener(DiscoveryNovelDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // With no adapter yet the click is ignored and nothing is toggled.
        if (DiscoveryNovelDetailActivity.getChapterAdapter(this.activity) != null) {
            DiscoveryNovelDetailActivity.getChapterAdapter(this.activity).setReverseOrder(!DiscoveryNovelDetailActivity.isReverseOrder(this.activity));
            DiscoveryNovelDetailActivity.getChapterAdapter(this.activity).notifyDataSetChanged();
            // Flipping the flag after the adapter keeps both equal: flag false gives adapter true,
            // then flag true, so the reverse text and novel_chapter_sort_n icon are shown.
            DiscoveryNovelDetailActivity.setReverseOrder(this.activity, !DiscoveryNovelDetailActivity.isReverseOrder(this.activity));
            DiscoveryNovelDetailActivity.getSortTextView(this.activity).setText(DiscoveryNovelDetailActivity.isReverseOrder(this.activity) ? DiscoveryNovelDetailActivity.getReverseText(this.activity) : DiscoveryNovelDetailActivity.getOrderText(this.activity));
            DiscoveryNovelDetailActivity.getSortIconView(this.activity).setImageDrawable(this.activity.getResources().getDrawable(DiscoveryNovelDetailActivity.isReverseOrder(this.activity) ? R.drawable.novel_chapter_sort_n : R.drawable.novel_chapter_sort_inverse));
        }
    }
}
