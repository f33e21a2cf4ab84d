/*
 * Singleton that issues the reader's purchase requests and follows their replies. Chapter and
 * chapter-info requests use callbacks that pass a BuyResult with status "1" to handleBuyResult,
 * which sends a detail request to BuyDetailCallback; other replies end at the shared callback
 * field. Scope purchases report to BuyByScopeCallback. payOnline hands payment to CodecUtils.pay,
 * and onPayResult reloads chapter info on code 1.
 */
package ui;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import database.BookDatabase;
import in.Config;
import mt.BuyByScopeRequest;
import mt.BuyChapterRequest;
import mt.BuyDetailRequest;
import mt.BuyInfoRequest;
import mt.ChapterInfoRequest;
import mt.PreviewRequest;
import nt.CodecUtils;
import nt.LoadCallback;
import nt.RequestTask;
import qn.Settings;
import novel.reader.ConfigUtils;
import ws.BuyInfo;
import ws.BuyResult;
import bookmodel.NovelDetail;
import ws.OrderResult;
import ws.PreviewInfo;
import app.download.NovelItem;
import app.download.ReaderManager;

public final class PayManager {
    public static PayManager instance;
    public int autoBuyStatus;
    /**
     * BuyCallback and PurchaseCallback read this on each reply that does not go on to the detail
     * request; when it is null those replies are dropped.
     */
    public PayCallback callback;
    public String cid;
    public NovelItem chapter;
    public long bookId;
    public int payType;
    public ContentValues params = new ContentValues();

    public static synchronized PayManager getInstance() {
        PayManager payManager;
        synchronized (PayManager.class) {
            if (instance == null) {
                synchronized (PayManager.class) {
                    if (instance == null) {
                        instance = new PayManager();
                    }
                }
            }
            payManager = instance;
        }
        return payManager;
    }

    public void loadChapter(Context context, long bookId) {
        RequestTask task = new ChapterInfoRequest(bookId);
        task.callback = new PurchaseCallback(this);
        // PurchaseCallback leads a successful reply on to handleBuyResult.
        task.execute();
    }

    public void requestBuyInfo(Context context, long bookId, String cid, int state, int startChapter, LoadCallback<BuyInfo> callback) {
        RequestTask task = new BuyInfoRequest(bookId, cid, "reader", state, startChapter);
        task.callback = callback;
        // Within this class only this request uses executeAsync; the others call execute.
        task.executeAsync();
    }

    public void requestPreview(Context context, long bookId, String cid, int startChapter, LoadCallback<PreviewInfo> callback) {
        RequestTask task = new PreviewRequest(bookId, cid, "reader", startChapter);
        task.callback = callback;
        task.execute();
    }

    public void buyChapter(Context context, long bookId, String cid, NovelItem item, int startChapter, int state) {
        if (TextUtils.isEmpty(cid)) {
            // An empty cid falls back to the chapter's json "cid", then to chapterMeta.cid; with
            // no item it stays empty.
            cid = item != null ? ConfigUtils.getValue(item.json, "cid") : "";
            if (TextUtils.isEmpty(cid) && item != null && item.chapterMeta != null) {
                cid = item.chapterMeta.cid;
            }
        }
        // A state of -1 means read the stored auto-buy status: "1" gives state 1, while a null or
        // non-numeric value leaves -1 after printing the stack trace.
        if (state == -1) {
            String status = BookDatabase.getInstance().getAutoBuyStatus(bookId);
            try {
                state = Integer.valueOf(status).intValue();
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        RequestTask task = new BuyChapterRequest(bookId, cid, "buy", "chapter", startChapter, state);
        task.callback = new BuyCallback(this);
        task.execute();
    }

    public void buyByScope(Context context, String wayToBuy, long bookId, NovelItem item, int state) {
        // Maps the way to buy to a scope: "all" to "all", "chapter" to "one", anything else to an
        // empty scope.
        String scope = TextUtils.equals("all", wayToBuy) ? "all" : TextUtils.equals("chapter", wayToBuy) ? "one" : "";
        if (state == -1) {
            String status = BookDatabase.getInstance().getAutoBuyStatus(bookId);
            try {
                state = Integer.valueOf(status).intValue();
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        // Here the cid comes only from the item, json first and chapterMeta second.
        String cid = "";
        if (item != null) {
            cid = ConfigUtils.getValue(item.json, "cid");
            if (TextUtils.isEmpty(cid) && item.chapterMeta != null) {
                cid = item.chapterMeta.cid;
            }
        }
        RequestTask task = new BuyByScopeRequest(bookId, cid, "reader", wayToBuy, scope, state);
        task.callback = new BuyByScopeCallback(this);
        task.execute();
    }

    public void payOnline(String packageId, String packageName, Float price, String payType, PayCallback callback) {
        // The PayCallback given here goes only to the two consumers, not to the callback field:
        // progress calls onState(1), and dismissal calls onSuccess.
        CodecUtils.pay(packageId, packageName, price, payType, new ProgressCallback(this, callback), new DismissCallback(this, callback));
    }

    public void onPayResult(OrderResult result) {
        // A null result is ignored; code 1 reloads chapter info for the stored bookId, and any
        // other code goes to the callback if one is set.
        if (result != null) {
            if (result.code == 1) {
                loadChapter(null, this.bookId);
            } else if (this.callback != null) {
                this.callback.onResult(result);
            }
        }
    }

    public final void handleBuyResult(BuyResult arg) {
        if (arg != null) {
            RequestTask task = new BuyDetailRequest(arg.bookId, arg.chapterId);
            task.callback = new BuyDetailCallback(this, arg);
            task.execute();
        }
    }

    public void applyReadState(NovelDetail info) {
        if (info != null) {
            // Copies onto NovelDetail's static last-read chapter and page, so the values are
            // shared rather than held by the given object.
            NovelDetail.setLastReadChapter(info.getLastReadChapter());
            NovelDetail.setLastReadPage(info.getLastReadPage());
        }
    }

    public void setCurrentChapter(NovelItem item, String cid, long bookId) {
        // resume replays these fields together with payType and autoBuyStatus.
        this.chapter = item;
        this.cid = cid;
        this.bookId = bookId;
    }

    public void setAutoBuy(boolean autoBuy) {
        // Settings and Config.enabled are written together so both hold the same flag.
        Settings.getInstance().setAutoBuy(autoBuy);
        Config.enabled = autoBuy;
    }

    public boolean isPayPreviewShowing(Context context) {
        Object reply = ReaderManager.init(context).callReaderApi("isPayPreviewShowing");
        // A null reply counts as not showing; any non-null reply must be a Boolean.
        return reply != null ? ((Boolean) reply).booleanValue() : false;
    }

    public boolean canShowPayPreview(Context arg) {
        try {
            NovelItem item = (NovelItem) ReaderManager.init(arg).callReaderApi("getCurrentChapter");
            // Returns false only for a current chapter whose status_code parses to 103; no
            // chapter, another code or any exception, such as a missing or non-numeric code, gives
            // true.
            if (!(item == null || Integer.valueOf(ConfigUtils.getValue(item.json, "status_code")).intValue() != 103)) {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    // Repeats the request that matches the current pay type.
    public void resume(Context context) {
        // A payType other than 0, 1 or 2 sends nothing.
        if (this.payType == 0) {
            buyByScope(context, this.cid, this.bookId, this.chapter, -1);
        } else if (this.payType == 1) {
            buyChapter(context, this.bookId, "", this.chapter, -1, this.autoBuyStatus);
        } else if (this.payType == 2) {
            loadChapter(context, this.bookId);
        }
    }
}
