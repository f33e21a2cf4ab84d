// Stand-in for the reader engine's shift (slide) page controller: keeps the page index.
package shift;

import core.AppHolder;
import paging.PageTurnType;

public class ShiftViewController {
    public static boolean shiftEnabled = true;
    public int currentIndex;

    public static boolean isShiftMode() {
        return AppHolder.instance != null && AppHolder.instance.getPageTurn() == PageTurnType.shift;
    }

    public int getCurrentIndex() { return currentIndex; }
}
