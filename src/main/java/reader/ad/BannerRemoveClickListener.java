/*
 * Click listener that detaches its banner from the parent view group.
 */
package reader.ad;

import android.view.View;
import android.view.ViewGroup;

import com.baidu.searchbox.story.ad.ReaderOperateBannerView;

/**
 * Listener that removes a {@link ReaderOperateBannerView} from its parent container
 * when clicked.
 */
public class BannerRemoveClickListener implements View.OnClickListener {
    public final ReaderOperateBannerView banner;

    public BannerRemoveClickListener(ReaderOperateBannerView banner) {
        this.banner = banner;
    }

    @Override
    public void onClick(View v) {
        // The parent is cast to ViewGroup; a banner with no parent is left alone, so clicks after
        // removal do nothing.
        ViewGroup parent = (ViewGroup) this.banner.getParent();
        if (parent != null) {
            parent.removeView(this.banner);
        }
    }
}
