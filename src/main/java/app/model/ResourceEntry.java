package app.model;

import model.BookChapter;

/** One resource of a chapter (url, title) as the resource list answer gives it. */
public class ResourceEntry extends BookChapter {
}
