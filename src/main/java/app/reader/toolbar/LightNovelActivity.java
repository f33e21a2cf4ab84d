/*
 * Base activity for light pages. It turns immersive mode off on creation and routes every
 * setContentView variant through wrapContentView, which stacks the given view above the toolbar in
 * a vertical LinearLayout. It also maps a top-bar style to a title bar position and installs a
 * presenter as the view controller. It looks up the title bar and action bar containers by their
 * ids.
 */
package app.reader.toolbar;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.example.novelaarmerge.R;

import titlebar.TitleBarLayout.BarPosition;

import toolitem.Presenter;
import toolitem.TitleBarConfig;

import viewcontrol.ViewController;

public abstract class LightNovelActivity extends NovelBaseActivity {
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isImmersiveMode()) {
            setImmersiveMode(false);
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        // The layout is inflated without a parent, so the view can be wrapped before it is
        // attached.
        setContentView(getLayoutInflater().inflate(layoutResID, null));
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(wrapContentView(view));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(wrapContentView(view), params);
    }

    public void setTopBarStyle(TitleBarConfig.TopBarStyle style) {
        BarPosition pos = BarPosition.TOP;
        // Only ordinal 1 selects HOVER; ordinal 0 and any other value give TOP.
        switch (style.ordinal()) {
        case 0:
            pos = BarPosition.TOP;
            break;
        case 1:
            pos = BarPosition.HOVER;
            break;
        default:
            pos = BarPosition.TOP;
        }
        barPosition = pos;
    }

    public void attachPresenter(Presenter presenter) {
        ViewController old = this.viewController;
        this.viewController = presenter;
        // Each presenter attached is told so.
        if (presenter != null) {
            presenter.onAttached();
        }
    }
    
    public View wrapContentView(View view) {
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        
        // The height is taken from the weight.
        LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        contentParams.weight = 1.0f;
        // The content gets the space left over after the toolbar takes its wrapped height.
        layout.addView(view, contentParams);
        
        // Without a toolbar, the layout holds only the content view.
        if (toolbar != null) {
            LinearLayout.LayoutParams toolbarParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // It is added after the content, so the toolbar sits at the bottom.
            layout.addView(toolbar, toolbarParams);
        }
        
        return layout;
    }

    public View getTitleBarContainer() {
        return findViewById(R.id.title_bar_container);
    }

    public View getActionBarRoot() {
        return findViewById(R.id.actionbar_root_frame_layout);
    }

    @Override
    public String getPageMode() {
        return "light_na";
    }
}
