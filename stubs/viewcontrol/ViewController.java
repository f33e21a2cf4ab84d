// Stand-in for the host app framework's view controller base type.
package viewcontrol;

public class ViewController {
}
