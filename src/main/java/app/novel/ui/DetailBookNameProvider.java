/*
 * Supplies the title of the detail page's current web content to TitleProvider, returning null
 * while no web helper or web container is available.
 */
package app.novel.ui;

import com.baidu.searchbox.discovery.novel.DiscoveryNovelDetailActivity;

import provider.TitleProvider;
import web.WebContainer;

/**
 * 把详情页当前网页的标题提供给 {@link TitleProvider}。
 */
public class DetailBookNameProvider extends TitleProvider {
    public final DiscoveryNovelDetailActivity activity;

    public DetailBookNameProvider(DiscoveryNovelDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public String getTitle() {
        // Both the helper and its container are checked, so either being missing yields null
        // rather than an exception.
        if (DiscoveryNovelDetailActivity.getWebHelper(this.activity) == null) {
            return null;
        }
        WebContainer book = DiscoveryNovelDetailActivity.getWebHelper(this.activity).getWebContainer();
        return book != null ? book.getTitle() : null;
    }
}
