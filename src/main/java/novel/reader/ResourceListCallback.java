/*
 * Converts a loaded list of resource entries into DownloadResource objects tagged with the
 * requested chapter. It posts them to ReaderManager under the request id with status 0 and the
 * request's extra. A null list, or onFailure, posts status 1 instead.
 */
package novel.reader;

import android.text.TextUtils;
import android.util.Log;

import app.download.DownloadResource;
import app.download.ReaderManager;
import model.BookChapter;
import app.model.ResourceEntry;
import nt.LoadCallback;
import mt.ResourceRequest;
import com.baidu.searchbox.story.DataServiceCallbackImpl;

import java.util.ArrayList;
import java.util.List;

public class ResourceListCallback implements LoadCallback {
    public final DataServiceCallbackImpl owner;
    public final long requestId;
    public final ResourceRequest request;

    public ResourceListCallback(final DataServiceCallbackImpl owner, long requestId, ResourceRequest resourceRequest) {
        this.owner = owner;
        this.requestId = requestId;
        this.request = resourceRequest;
    }

    @Override
    public void onSuccess(Object list) {
        List resources = (List) list;
        if (DataServiceCallbackImpl.DEBUG) {
            Log.d("DataServiceCallbackImpl", "onResourceListLoading: handleResponse");
        }
        if (resources != null) {
            List resourceList = new ArrayList();
            for (Object item : resources) {
                // Each item is cast to ResourceEntry, and an item of another type throws
                // ClassCastException; entries that are null or have an empty url are skipped.
                BookChapter entry = (ResourceEntry) item;
                if (!(entry == null || TextUtils.isEmpty(entry.getUrl()))) {
                    // The cid parameter is always empty here. The chapter id and title are the
                    // requested chapter's.
                    DownloadResource r = new DownloadResource(entry.getUrl(), entry.getTitle(), ConfigUtils.buildParams(new String[]{"url", "cid"}, new String[]{entry.getUrl(), ""}));
                    r.chapterId = request.cid;
                    r.chapterTitle = request.title;
                    resourceList.add(r);
                }
            }
            if (DataServiceCallbackImpl.DEBUG) {
                Log.d("DataServiceCallbackImpl", "onResourceListLoading: onSuccess success size -> " + resourceList.size());
            }
            // An empty result still counts as success: a non-null input whose entries are all
            // skipped posts status 0 with zero resources.
            ReaderManager.init(DataServiceCallbackImpl.accessContext(owner)).postEvent(requestId, 0, resourceList, request.extra);
            return;
        }
        // Only reached when the loaded list itself is null.
        ReaderManager.init(DataServiceCallbackImpl.accessContext(owner)).postEvent(requestId, 1);
    }

    @Override
    public void onFailure() {
        if (DataServiceCallbackImpl.DEBUG) {
            Log.d("DataServiceCallbackImpl", "onResourceListLoading: onFail");
        }
        ReaderManager.init(DataServiceCallbackImpl.accessContext(owner)).postEvent(requestId, 1);
    }
}
