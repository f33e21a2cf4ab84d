package feed;

/** A feed article (a ListCallback parameter type). */
public class Article {
}
