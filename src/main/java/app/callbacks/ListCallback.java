/*
 * Callback interface that delivers loaded articles and signals a list refresh.
 */
package app.callbacks;

import java.util.List;

import feed.Article;

public interface ListCallback {

    /**
     * 加载完成
     */
    void onItemsLoaded(List<Article> articles);

    /**
     * 列表刷新
     */
    void onRefresh();

}
