/*
 * Thin wrapper that sets the visibility of a BdActionBar's left zones and its title, using the
 * View.VISIBLE, INVISIBLE and GONE constants.
 */
package actionbar;

import com.baidu.searchbox.ui.BdActionBar;

/** Wraps the host action bar: shows or hides its menu (left zones) and title. */
public class ActionBarHelper {
    public final BdActionBar actionBar;

    public ActionBarHelper(BdActionBar actionBar) {
        this.actionBar = actionBar;
    }

    public void setMenuVisibility(int visibility) {
        actionBar.setLeftZonesVisibility(visibility);
    }

    public void setTitleVisibility(int visibility) {
        // Reaches the title field directly, so that field must already be set when this is called.
        actionBar.title.setVisibility(visibility);
    }
}
