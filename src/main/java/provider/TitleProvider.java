/*
 * An abstract source of a display title; each subclass decides how getTitle finds it.
 */
package provider;

/** Gives the title of what a screen shows (e.g. its current web page). */
public abstract class TitleProvider {
    public abstract String getTitle();
}
