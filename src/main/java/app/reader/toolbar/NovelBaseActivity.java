/*
 * Shared base for the novel pages. onCreate reads intent flags before the base creation runs,
 * installs a toolbar listener that finishes the page on the back item, then refreshes night-mode
 * styling and the badge. The toolbar menu is built as the back item plus item 18 when the
 * toolbaricons extra is present. Other methods show or hide the toolbar and style the action bar.
 * Finishing goes through finishPage, which runs onBeforeFinish just before finish().
 */
package app.reader.toolbar;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.baidu.searchbox.noveladapter.appframework.NovelActionBar;
import com.baidu.searchbox.ui.BdActionBar;
import com.example.novelaarmerge.R;

import app.novel.ui.ToolbarListener;

import config.ReaderSettings;

import java.util.ArrayList;
import java.util.List;

import app.AppContext;

import baseui.BaseActivity;

import toolmenu.MenuItem;

import actionbar.ActionBarHelper;
import toolitem.MenuItemWrapper;

public abstract class NovelBaseActivity extends BaseActivity {

    /** The intent's extras are read before the toolbar's items are built; the back item (1) finishes the page. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        readIntentExtras();
        super.onCreate(savedInstanceState);
        setToolbarListener((view, item) -> {
            if (item.item.id == 1) {
                finishPage();
            }
        });
        // This runs the night-mode refresh once; that method reads the nightMode field rather than
        // this argument.
        onNightModeChanged(nightMode);
        updateBadge();
    }

    /**
     * Item 1 always comes first, and item 18 follows only when showToolbarIcons is set. A new list
     * is returned on each call.
     */
    public List<MenuItemWrapper> buildMenuItems() {
        List<MenuItem> items = new ArrayList<>();
        items.add(new MenuItem(1));
        if (showToolbarIcons) {
            items.add(new MenuItem(18));
        }
        List<MenuItemWrapper> wrappers = new ArrayList<>();
        for (MenuItem item : items) {
            wrappers.add(new MenuItemWrapper(item));
        }
        return wrappers;
    }

    public void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            // Only the presence of the extra matters, not its value.
            if (intent.hasExtra("toolbaricons")) {
                showToolbarIcons = true;
            }
            if (intent.hasExtra("menumode")) {
                String mode = intent.getStringExtra("menumode");
            }
        }
    }

    public void hideToolbar() {
        if (toolbar != null) {
            // GONE, so the toolbar also gives up its layout space.
            toolbar.setVisibility(View.GONE);
        }
    }

    public void showToolbar() {
        if (toolbar != null) {
            toolbar.setVisibility(View.VISIBLE);
        }
    }

    public ActionBarHelper createActionBarHelper() {
        // Returns null when there is no action bar, so callers must check.
        return actionBar != null ? new ActionBarHelper(actionBar) : null;
    }

    @Override
    public void onNightModeChanged(boolean isNight) {
        // This reads the nightMode field, not isNight, and night styling is applied only when that
        // field is true.
        Boolean wasNight = nightMode;
        if (wasNight) {
            applyNightMode();
        }
        // The action bar and toolbar items are refreshed in both modes.
        refreshActionBar();
        if (toolbar != null) {
            toolbar.updateItems();
        }
        if (toolbar != null) {
            Resources resources = AppContext.get().getResources();
            // The background and the back item's tip image are reset from resources on every call.
            toolbar.setBackground(resources.getDrawable(R.drawable.novel_toolbar_bg));
            View backView = toolbar.getItemView(1);
            if (backView != null) {
                View redTip = backView.findViewById(R.id.redtip_icon);
                // The back icon drawable is set only when the tip view is an ImageView.
                if (redTip instanceof ImageView) {
                    ((ImageView) redTip).setImageDrawable(resources.getDrawable(R.drawable.novel_toolbar_back_icon));
                }
            }
        }
    }

    @Override
    public void refreshFontSizeMenu(boolean isNight, boolean forceRefresh) {
        if (fontSizeMenuView != null) {
            fontSizeMenuView.updateState(isNight, forceRefresh);
        }
    }

    public void setTitleTemplate(int page, NovelActionBar.TitleTemplate template) {
        // Any template other than the white one maps to the black one.
        BdActionBar.BarTemplate bdTemplate = template == NovelActionBar.TitleTemplate.WHITE_TITLE_TEMPLATE 
                ? BdActionBar.BarTemplate.WHITE_TITLE_TEMPLATE 
                : BdActionBar.BarTemplate.BALCK_TITLE_TEMPLATE;
        // Without an action bar, neither the color nor the template is set.
        if (actionBar != null) {
            setActionBarColor(page);
            actionBar.setTemplate(bdTemplate);
        }
    }

    public void updateBadge() {
        if (badgeEnabled) {
            // This looks up the id registered under key "8", and the badge is set only when both
            // that id and the toolbar exist.
            Integer badgeTypeId = BaseActivity.menuItemIds.get("8");
            if (toolbar != null && badgeTypeId != null) {
                toolbar.setItemBadge(badgeTypeId, true);
            }
        }
    }

    @Override
    public List<MenuItem> getMenuItems() {
        // Unwraps buildMenuItems into plain MenuItems; null is returned only when that list is
        // null.
        List<MenuItemWrapper> wrappers = buildMenuItems();
        if (wrappers != null) {
            List<MenuItem> result = new ArrayList<>();
            for (MenuItemWrapper item : wrappers) {
                result.add(item.item);
            }
            return result;
        }
        return null;
    }

    @Override
    public String getExtraParams() {
        return "";
    }

    @Override
    public String getChannelUrl() {
        // This gives null when the intent lacks ch_url, and the empty string only when there is no
        // intent.
        return getIntent() != null ? getIntent().getStringExtra("ch_url") : "";
    }

    @Override
    public void onBeforeFinish() {
    }

    @Override
    public void finishPage() {
        onBeforeFinish();
        finish();
    }

    public void setToolbarListener(ToolbarListener listener) {
        // Replaces any earlier click handler, and clicked item ids reach the listener wrapped in
        // MenuItemWrapper.
        toolbarClickHandler = new ActionClickListener(this, listener);
    }

    public void setReaderState(boolean isMenu, ReaderSettings settings) {
        this.menuMode = isMenu;
        this.readerSettings = settings;
    }
}
