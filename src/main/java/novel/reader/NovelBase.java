/*
 * Declares an empty abstract class with no members.
 */
package novel.reader;

public abstract class NovelBase {
}
