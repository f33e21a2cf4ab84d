package app.download;

import static novel.reader.OfflineDownloadTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.geometerplus.android.fbreader.FBReader;
import com.baidu.searchbox.story.DataServiceCallbackImpl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import chapter.ChapterMark;
import ext.core.core.ext.ReaderApplication;
import novel.reader.ReaderCacheManager;
import novel.reader.core.controller.ReaderController;
import novelserver.NovelServer;
import nt.RequestTask;

/** A book opened from the program reaches the reader, and the reader gets its catalog from the data service. */
@RunWith(RobolectricTestRunner.class)
public class ReaderJoinTest {
    NovelServer server;

    @Before
    public void setUp() {
        DataServiceCallbackImpl.sResultCatalog = null; // the data service keeps the last book in statics
        DataServiceCallbackImpl.sDirectory = null;
        DataServiceCallbackImpl.sGid = -1;
        DataServiceCallbackImpl.sReload = DataServiceCallbackImpl.sLoadFailed = false;
        DataServiceCallbackImpl.sTimeStamp = 0;
        ReaderManager.sInstance.eventSink = null;
        ReaderManager.sInstance.dataService = null;
    }

    @After
    public void tearDown() {
        server.stop();
        ReaderManager.sInstance.readerHost = null;
        ReaderManager.sInstance.eventSink = null;
        ReaderManager.sInstance.dataService = null;
        reader.ReaderSession.INSTANCE.bookInfo = null;
    }

    @Test
    public void openedBookGetsItsCatalogFromTheDataService() throws Exception {
        server = NovelServer.start();
        RequestTask.setBaseUrl(server.baseUrl());
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Intent[] started = new Intent[1];
        ReaderManager.init(host).readerHost = new ReaderApplication() {
            @Override
            public void startReaderActivity(Context context, Intent intent, boolean flag) {
                started[0] = intent;
            }
        };
        BookInfo book = new BookInfo();
        book.bookId = "1001";
        ReaderCacheManager.getInstance().saveCache(host, book, true);
        assertEquals(FBReader.class.getName(), started[0].getComponent().getClassName());

        FBReader reader = Robolectric.buildActivity(FBReader.class, started[0]).setup().get();
        ReaderController controller = reader.controller;
        assertSame(controller, ReaderManager.sInstance.appHolder);
        List<ChapterMark> chapters = controller.bookModel.pageModel.chapters.chapters;
        await(() -> chapters.size() == 3);
        assertEquals("Chapter 1 The Ferry", chapters.get(0).title);
        assertEquals("c3", chapters.get(2).meta.chapterId);
        await(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().startsWith("novel-"))); // no work left behind
    }
}
