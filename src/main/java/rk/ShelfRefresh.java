package rk;

/** Event: the bookshelf changed. */
public class ShelfRefresh {
}
