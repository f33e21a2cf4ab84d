/*
 * Receives the result of the catalog reload started for the last page. On success it compares the
 * new catalog size with the size recorded before the reload. Growth shows the update-catalog
 * dialog, while an unchanged or unknown earlier size dispatches the show-last-page event through
 * LastPageHelper. A failed load always dispatches that event.
 */
package app.lastpage;

import com.baidu.searchbox.story.DataServiceCallbackImpl;
import com.example.novelaarmerge.R;

import app.novel.ui.Logger;

import novel.sdk.base.view.popup.widget.DialogBuilder;

import app.download.CatalogResult;

import app.AppContext;

public final class CatalogLoadCallback implements DataServiceCallbackImpl.CatalogCallback {
    /**
     * Set to -1 by LastPageHelper when no earlier size could be read from its params.
     */
    public final int oldCatalogSize;

    public CatalogLoadCallback(int oldCatalogSize) {
        this.oldCatalogSize = oldCatalogSize;
    }

    @Override
    public void onCatalogLoaded(CatalogResult catalogResult) {
        Logger.d("lastPageInHost", "loadCatalogFromServer suc");
        // Growth over a known size is checked first and shows the update dialog; a smaller catalog
        // triggers neither branch.
        if (this.oldCatalogSize != -1 && catalogResult.getCatalogSize() > this.oldCatalogSize) {
            DialogBuilder.make(AppContext.getContext(), R.string.novel_update_catalog).show(false);
        } else if (this.oldCatalogSize == -1 || catalogResult.getCatalogSize() == this.oldCatalogSize) {
            LastPageHelper.logShowLastPage();
        }
    }

    @Override
    public void onCatalogFailed() {
        Logger.d("lastPageInHost", "loadCatalogFromServer fail");
        LastPageHelper.logShowLastPage();
    }
}
