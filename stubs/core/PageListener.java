// Stand-in for the reader engine's page listener (a field type only).
package core;

public interface PageListener {
}
