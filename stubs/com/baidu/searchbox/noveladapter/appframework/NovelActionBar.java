// Stand-in for the host app framework's novel action bar: only its title templates.
package com.baidu.searchbox.noveladapter.appframework;

public class NovelActionBar {
    public enum TitleTemplate { WHITE_TITLE_TEMPLATE, BLACK_TITLE_TEMPLATE }
}
