// Stand-in for the reader engine's BookCallback (a ReaderHost parameter type only).
package core;

public interface BookCallback {
}
