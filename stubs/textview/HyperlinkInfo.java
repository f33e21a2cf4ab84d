// Stand-in for the reader engine's hyperlink kind.
package textview;

public class HyperlinkInfo {
    public final int kind;

    public HyperlinkInfo(int kind) { this.kind = kind; }
}
