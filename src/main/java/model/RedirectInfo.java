/*
 * Holds a redirect answer with no parsing; callers branch on type.
 */
package model;

/** The redirect answer: "detail" (open the book's detail page) or "content" (open url). */
public class RedirectInfo {
    public String type;
    public long gid;
    public String url;
}
