// Stand-in for the host app framework's base activity: plain Android views (action bar on top, toolbar of menu items).
package baseui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.searchbox.ui.BdActionBar;
import com.example.novelaarmerge.R;

import config.ReaderSettings;
import titlebar.TitleBarLayout;
import toolmenu.ClickHandler;
import toolmenu.MenuItem;
import viewcontrol.ViewController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseActivity extends Activity {
    public static final Map<String, Integer> menuItemIds = new HashMap<>();
    public ToolBar toolbar;
    public BdActionBar actionBar;
    public Boolean nightMode = false;
    public boolean showToolbarIcons, badgeEnabled, menuMode, immersive;
    public FontSizeMenuView fontSizeMenuView;
    public ClickHandler toolbarClickHandler;
    public ReaderSettings readerSettings;
    public TitleBarLayout.BarPosition barPosition = TitleBarLayout.BarPosition.TOP;
    public ViewController viewController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        actionBar = new BdActionBar(this);
        toolbar = new ToolBar(this);
        toolbar.updateItems();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(frame(view));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(frame(view), params);
    }

    private View frame(View content) {
        FrameLayout root = new FrameLayout(this);
        root.setId(R.id.actionbar_root_frame_layout);
        LinearLayout column = new LinearLayout(this);
        column.setOrientation(LinearLayout.VERTICAL);
        FrameLayout bar = new FrameLayout(this);
        bar.setId(R.id.title_bar_container);
        if (actionBar != null && actionBar.getParent() == null) bar.addView(actionBar);
        column.addView(bar, new LinearLayout.LayoutParams(-1, -2));
        column.addView(content, new LinearLayout.LayoutParams(-1, 0, 1f));
        root.addView(column);
        return root;
    }

    public void applyNightMode() {
        getWindow().getDecorView().setBackgroundColor(nightMode ? 0xFF1A1A1A : 0xFFFFFFFF);
    }

    public void refreshActionBar() {
        if (actionBar != null) actionBar.setBackgroundColor(nightMode ? 0xFF222222 : 0xFFFFFFFF);
    }

    public void setActionBarColor(int color) {
        if (actionBar != null) actionBar.setBackgroundColor(color);
    }

    public boolean isImmersiveMode() { return immersive; }

    public void setImmersiveMode(boolean on) { immersive = on; }

    public void onNightModeChanged(boolean night) {}

    public void refreshFontSizeMenu(boolean night, boolean force) {}

    public List<MenuItem> getMenuItems() { return new ArrayList<>(); }

    public String getExtraParams() { return ""; }

    public String getChannelUrl() { return null; }

    public void onBeforeFinish() {}

    public void finishPage() { finish(); }

    public String getPageMode() { return ""; }

    /** Font-size menu of the host: keeps its state. */
    public static class FontSizeMenuView {
        public boolean night;

        public void updateState(boolean night, boolean force) { this.night = night; }
    }

    /** Bottom toolbar: one view per menu item; a tap goes to toolbarClickHandler. */
    public static class ToolBar extends LinearLayout {
        final BaseActivity activity;
        final Map<Integer, View> items = new HashMap<>();

        public ToolBar(BaseActivity a) {
            super(a);
            activity = a;
        }

        public void updateItems() {
            removeAllViews();
            items.clear();
            for (MenuItem m : activity.getMenuItems()) {
                FrameLayout f = new FrameLayout(getContext());
                ImageView icon = new ImageView(getContext());
                icon.setId(R.id.redtip_icon);
                f.addView(icon, new FrameLayout.LayoutParams(-2, -2));
                TextView badge = new TextView(getContext());
                badge.setText("•");
                badge.setTag("badge");
                badge.setVisibility(GONE);
                f.addView(badge);
                f.setOnClickListener(v -> {
                    if (activity.toolbarClickHandler != null) activity.toolbarClickHandler.onClick(v, m);
                });
                addView(f, new LayoutParams(0, -2, 1f));
                items.put(m.id, f);
            }
        }

        public View getItemView(int id) { return items.get(id); }

        public void setItemBadge(int id, boolean show) {
            View v = items.get(id);
            if (v != null) v.findViewWithTag("badge").setVisibility(show ? VISIBLE : GONE);
        }
    }
}
