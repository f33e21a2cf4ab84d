// Stand-in for the reader engine's page-turn types; the declaration order is the one ReaderManager.getPageTurnMode expects.
package paging;

public enum PageTurnType { none, curl, slide, shift, scroll }
