// Stand-in for the reader engine's page animator (a field type only).
package core;

public interface PageAnimator {
}
