package menu;

/** Reader menu data (a ReaderView parameter type). */
public class MenuData {
}
