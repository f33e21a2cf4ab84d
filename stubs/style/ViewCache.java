// Stand-in for the reader engine's view cache (a field type only).
package style;

public class ViewCache {
}
