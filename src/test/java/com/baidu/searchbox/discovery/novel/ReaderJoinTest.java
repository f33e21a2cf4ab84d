package com.baidu.searchbox.discovery.novel;

import static com.baidu.searchbox.discovery.novel.CommentScreensTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;

import com.baidu.searchbox.discovery.novel.view.pay.PayPreviewActivity;
import com.baidu.searchbox.story.DataServiceCallbackImpl;
import com.baidu.searchbox.story.NovelCoreReaderManagerCallbackImpl;
import com.baidu.searchbox.story.ReaderLoginActivity;
import com.example.novelaarmerge.R;

import org.geometerplus.android.fbreader.FBReader;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.download.ReaderManager;
import novel.reader.core.controller.ReaderController;
import novelserver.NovelServer;
import nt.RequestTask;

/** The start's join: the module's ReaderHost opens a book from the detail screen; the reader gets its chapters. */
@RunWith(RobolectricTestRunner.class)
public class ReaderJoinTest {
    final Application app = RuntimeEnvironment.getApplication();
    NovelServer server;

    @Before
    public void setUp() {
        DataServiceCallbackImpl.sResultCatalog = null; // the data service keeps the last book in statics
        DataServiceCallbackImpl.sDirectory = null;
        DataServiceCallbackImpl.sGid = -1;
        DataServiceCallbackImpl.sReload = DataServiceCallbackImpl.sLoadFailed = false;
        ReaderManager.sInstance.eventSink = null;
        ReaderManager.sInstance.dataService = null;
    }

    @After
    public void tearDown() {
        server.stop();
        ReaderManager.sInstance.readerHost = null;
        ReaderManager.sInstance.eventSink = null;
        DataServiceCallbackImpl.sResultCatalog = null;
        reader.ReaderSession.INSTANCE.bookInfo = null;
    }

    @Test
    public void bookFromTheDetailScreenShowsItsChapterAndAPricedOneGivesThePayWall() throws Exception {
        DetailScreenTest.server = server = NovelServer.start();
        RequestTask.setBaseUrl(server.baseUrl());
        ReaderManager.init(app).readerHost = new NovelCoreReaderManagerCallbackImpl(app);
        DiscoveryNovelDetailActivity detail = DetailScreenTest.open(1001);
        detail.findViewById(R.id.novel_detail_sort).performClick(); // chapter 1 first
        ((ListView) detail.findViewById(R.id.novel_detail_chapters)).performItemClick(null, 1, 0); // chapter 2
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(FBReader.class.getName(), opened.getComponent().getClassName());

        ReaderController reader = Robolectric.buildActivity(FBReader.class, opened).setup().get().controller;
        await(() -> reader.shownChapter != null);
        assertTrue(reader.shownChapter.content, reader.shownChapter.content.contains("Stalls opened one by one."));
        assertTrue(NovelCoreReaderManagerCallbackImpl.readerActive);

        ReaderManager.init(app).jumpToChapter(2);
        await(() -> reader.payWall != null);
        Intent preview = shadowOf(app).getNextStartedActivity();
        assertEquals(PayPreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals("c3", preview.getStringExtra("cid"));
        reader.payWall.onClick(null); // signed out
        assertEquals(ReaderLoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
