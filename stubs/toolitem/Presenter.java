// Stand-in for the host app framework's presenter (a view controller told when it is attached).
package toolitem;

import viewcontrol.ViewController;

public abstract class Presenter extends ViewController {
    public abstract void onAttached();
}
