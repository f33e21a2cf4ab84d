/*
 * Robolectric tests of screens that wrap their content above a toolbar: layout, toolbar show and
 * hide, title template mapping, menu badges, bar position and presenter attachment, and the home
 * screen's items built from the intent.
 */
package app.reader.toolbar;

import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.baidu.searchbox.discovery.novel.DiscoveryNovelWriteCommentActivity;
import com.baidu.searchbox.discovery.novel.NovelHomeActivity;
import com.baidu.searchbox.noveladapter.appframework.NovelActionBar;
import com.baidu.searchbox.ui.BdActionBar;
import com.example.novelaarmerge.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import baseui.BaseActivity;
import titlebar.TitleBarLayout;
import toolitem.Presenter;
import toolitem.TitleBarConfig;

@RunWith(RobolectricTestRunner.class)
public class ToolbarScreenTest {
    @Test
    public void screenWrapsContentAndRunsItsToolbar() {
        Intent intent = new Intent().putExtra("ch_url", "http://ch");
        DiscoveryNovelWriteCommentActivity a = Robolectric.buildActivity(DiscoveryNovelWriteCommentActivity.class, intent).setup().get();
        LinearLayout column = (LinearLayout) a.toolbar.getParent();
        assertEquals(LinearLayout.VERTICAL, column.getOrientation());
        // The content sits first in a vertical column with weight 1, so it takes the height the
        // toolbar leaves.
        assertEquals(1f, ((LinearLayout.LayoutParams) column.getChildAt(0).getLayoutParams()).weight, 0f);
        assertNotNull(a.getTitleBarContainer());
        assertNotNull(a.getActionBarRoot());
        // The channel URL is read from the "ch_url" extra.
        assertEquals("http://ch", a.getChannelUrl());

        a.hideToolbar();
        assertEquals(View.GONE, a.toolbar.getVisibility());
        a.showToolbar();
        assertEquals(View.VISIBLE, a.toolbar.getVisibility());
        a.setTitleTemplate(0xff000000, NovelActionBar.TitleTemplate.BLACK_TITLE_TEMPLATE);
        // The novel title template maps onto the matching action-bar template.
        assertEquals(BdActionBar.BarTemplate.BALCK_TITLE_TEMPLATE, a.actionBar.template);
        assertSame(a.actionBar, a.createActionBarHelper().actionBar);

        a.badgeEnabled = true;
        // menuItemIds is static, so this entry mapping key "8" to item 1 outlives the test; with
        // badges enabled, item 1 shows its badge.
        BaseActivity.menuItemIds.put("8", 1);
        a.updateBadge();
        assertEquals(View.VISIBLE, a.toolbar.getItemView(1).findViewWithTag("badge").getVisibility());

        a.setTopBarStyle(TitleBarConfig.TopBarStyle.HOVER);
        assertEquals(TitleBarLayout.BarPosition.HOVER, a.barPosition);
        int[] attached = {0};
        Presenter p = new Presenter() {
            @Override
            public void onAttached() { attached[0]++; }
        };
        // Attaching a presenter calls onAttached exactly once.
        a.attachPresenter(p);
        assertEquals(1, attached[0]);
    }

    @Test
    public void homeToolbarShowsTheIntentsItemAndBackClosesTheScreen() {
        Intent intent = new Intent().putExtra("toolbaricons", "");
        NovelHomeActivity a = Robolectric.buildActivity(NovelHomeActivity.class, intent).setup().get();
        // Even an empty "toolbaricons" extra yields item 18.
        assertNotNull(a.toolbar.getItemView(18));
        assertNotNull(((ImageView) a.toolbar.getItemView(1).findViewById(R.id.redtip_icon)).getDrawable());
        // Item 1 carries a red-tip icon, and clicking it finishes the screen.
        a.toolbar.getItemView(1).performClick();
        assertTrue(a.isFinishing());
    }
}
