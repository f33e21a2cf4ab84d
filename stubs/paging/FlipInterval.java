// Stand-in for the reader engine's auto-flip intervals.
package paging;

public enum FlipInterval {
    Minute1(1), Minute2(2), Minute5(5);

    public final int minutes;

    FlipInterval(int m) { minutes = m; }
}
