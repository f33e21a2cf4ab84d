// Stand-in for the host app framework's action bar: a plain row of views.
package com.baidu.searchbox.ui;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class BdActionBar extends LinearLayout {
    public enum BarTemplate { WHITE_TITLE_TEMPLATE, BALCK_TITLE_TEMPLATE }

    public BarTemplate template = BarTemplate.WHITE_TITLE_TEMPLATE;
    public final TextView leftZone, leftSecond, title;

    public BdActionBar(Context context) {
        super(context);
        addView(leftZone = new TextView(context));
        addView(leftSecond = new TextView(context));
        addView(title = new TextView(context));
        leftZone.setText("<");
        for (TextView v : new TextView[]{leftZone, leftSecond, title}) {
            v.setPadding(24, 20, 24, 20);
        }
        title.setTextSize(18);
    }

    public void setTemplate(BarTemplate t) {
        template = t;
        title.setTextColor(t == BarTemplate.WHITE_TITLE_TEMPLATE ? 0xFF000000 : 0xFFFFFFFF);
    }

    public void setTitle(CharSequence text) { title.setText(text); }

    public void setLeftZonesVisibility(int v) { leftZone.setVisibility(v); leftSecond.setVisibility(v); }

    public void setLeftZoneOnClickListener(View.OnClickListener l) { leftZone.setOnClickListener(l); }

    public void setLeftSecondViewClickListener(View.OnClickListener l) { leftSecond.setOnClickListener(l); }
}
