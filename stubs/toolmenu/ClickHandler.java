// Stand-in for the host app framework's toolbar click callback.
package toolmenu;

import android.view.View;

public interface ClickHandler {
    boolean onClick(View view, MenuItem item);
}
