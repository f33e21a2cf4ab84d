/*
 * Accepts a NovelHomeActivity without keeping it; the constructor and onClick have empty bodies
 * and the class implements no listener interface.
 */
package app.novel.ui;

import android.view.View;

import com.baidu.searchbox.discovery.novel.NovelHomeActivity;

/**
 * NovelHomeActivity 的空点击处理。
 */
public class PlaceholderClickListener {
    public PlaceholderClickListener(NovelHomeActivity activity) {
    }

    public void onClick(View view) {
    }
}
