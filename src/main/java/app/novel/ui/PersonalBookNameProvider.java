/*
 * Supplies the title of the personal center's current web content to TitleProvider, returning null
 * when no web container exists.
 */
package app.novel.ui;

import com.baidu.searchbox.discovery.novel.DiscoveryNovelPersonalActivity;

import provider.TitleProvider;
import web.WebContainer;

/**
 * 把个人中心当前网页的标题提供给 {@link TitleProvider}。
 */
public class PersonalBookNameProvider extends TitleProvider {
    public final DiscoveryNovelPersonalActivity activity;

    public PersonalBookNameProvider(DiscoveryNovelPersonalActivity activity) {
        this.activity = activity;
    }

    @Override
    public String getTitle() {
        // The web helper is used without a null check, so this must only be called once the helper
        // exists.
        WebContainer book = DiscoveryNovelPersonalActivity.getWebHelper(this.activity).getWebContainer();
        return book != null ? book.getTitle() : null;
    }
}
