/*
 * Handles a tap on the reader's pay prompt according to the read-auth state. NOT_LOGIN opens
 * ReaderLoginActivity, NOT_PAY opens NovelPayActivity with a buy URL, and any other state does
 * nothing. The buy URL carries pay data built from the book id, chapter id and stored price.
 */
package novel.reader;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.baidu.searchbox.story.NovelCoreReaderManagerCallbackImpl;
import com.baidu.searchbox.story.NovelPayActivity;
import com.baidu.searchbox.story.ReaderLoginActivity;

import database.BookDatabase;
import nt.CodecUtils;
import app.download.BookInfo;
import app.download.ChapterMeta;
import app.download.NovelItem;
import app.download.ReadAuthState;
import story.story.core.services.AppServices;

public class PayLoginClickListener implements View.OnClickListener {
    public final ReadAuthState payState;
    public final Context context;
    public final NovelItem bookItem;
    public final BookInfo payInfo;

    public PayLoginClickListener(NovelCoreReaderManagerCallbackImpl novelCoreReaderManagerCallbackImpl, ReadAuthState payState, Context context, NovelItem bookItem, BookInfo payInfo) {
        this.payState = payState;
        this.context = context;
        this.bookItem = bookItem;
        this.payInfo = payInfo;
    }

    @Override
    public void onClick(View v) {
        if (payState == ReadAuthState.NOT_LOGIN) {
            // 跳转登录
            Intent intent = new Intent(context, ReaderLoginActivity.class);
            intent.putExtra("LOGIN_REQUEST_CODE", 1002);
            intent.putExtra("LOGIN_SOURCE", "novel_pay");
            // NEW_TASK lets the activity start even when context is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else if (payState == ReadAuthState.NOT_PAY){
            String cid = "";
            if (bookItem != null) {
                // The chapter id comes from the item's cid URL parameter, else from its
                // chapterMeta, else stays empty.
                cid = ConfigUtils.getUrlParam(bookItem.params, "cid");
                if (TextUtils.isEmpty(cid)) {
                    ChapterMeta chapterMeta = bookItem.chapterMeta;
                    if (chapterMeta != null) {
                        cid = chapterMeta.cid;
                    }
                }
            }
            // payInfo must be non-null here. Price is read from the database only for a gid above
            // 0, and a missing or empty price becomes "0", e.g. gid 0 sends price 0.
            long gid = ConfigUtils.parseGid(payInfo.bookId);
            String price = "0";
            if (gid > 0) {
                price = BookDatabase.getInstance().getPrice(gid);
            }
            if (TextUtils.isEmpty(price)) {
                price = "0";
            }
            Intent intent = new Intent(context, NovelPayActivity.class);
            // type=buy is joined with &, so it forms a valid query only if the pay URL already has
            // one.
            String buy_urlstr = String.format("%s&type=buy", CodecUtils.getPayUrl());

            // buildPayData gets the book id, cid, reader, two empty strings and the price; the
            // result is added to the buy URL as its data parameter.
            String param = ConfigUtils.buildPayData(String.valueOf(payInfo.bookId), cid, "reader", "", "", price);
            intent.putExtra("bdsb_light_start_url", AppServices.getInstance().addUrlParam(buy_urlstr, "data", param));
            intent.putExtra("bdsb_wallet_appid", "YOUR_WALLET_APP_ID");
            intent.putExtra("bdsb_append_param", true);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
