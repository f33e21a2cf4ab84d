// Stand-in for the reader engine's page layout state.
package textview;

public class PageState {
    public boolean active;
    public int mode;
}
