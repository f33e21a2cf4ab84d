/*
 * Routes clicks on the pay preview panel. The six tabs select indexes 0 to 5. The charge-attention
 * view runs the panel's handler and logs a click unless it is a fast repeat. The buy button starts
 * PayManager.payOnline for the selected option with a ListStore as its PayCallback, then logs the
 * purchase click with the option id.
 */
package ui;

import android.view.View;

import account.AccountManager;

public class PreviewClickListener implements View.OnClickListener {
    public final PayPreviewPanel previewPanel;

    public PreviewClickListener(PayPreviewPanel previewPanel) {
        this.previewPanel = previewPanel;
    }

    @Override
    public void onClick(View v) {
        if (v == PayPreviewPanel.getFirstTab(this.previewPanel)) {
            PayPreviewPanel.selectTab(this.previewPanel, 0);
        } else if (v == PayPreviewPanel.getSecondTab(this.previewPanel)) {
            PayPreviewPanel.selectTab(this.previewPanel, 1);
        } else if (v == PayPreviewPanel.getThirdTab(this.previewPanel)) {
            PayPreviewPanel.selectTab(this.previewPanel, 2);
        } else if (v == PayPreviewPanel.getFourthTab(this.previewPanel)) {
            PayPreviewPanel.selectTab(this.previewPanel, 3);
        } else if (v == PayPreviewPanel.getFifthTab(this.previewPanel)) {
            PayPreviewPanel.selectTab(this.previewPanel, 4);
        } else if (v == PayPreviewPanel.getSixthTab(this.previewPanel)) {
            PayPreviewPanel.selectTab(this.previewPanel, 5);
        } else if (v == PayPreviewPanel.getChargeAttentionView(this.previewPanel)) {
            // When isFastClick(500L) is true, the click returns with no handler call and no log.
            if (!AccountManager.isFastClick(500L)) {
                PayPreviewPanel.onChargeAttentionClick(this.previewPanel);
                Stat.log("click", PayPreviewPanel.getStatPage(this.previewPanel), "charge_attention");
            } else {
                return;
            }
        } else if (v == PayPreviewPanel.getBuyButtonView(this.previewPanel) && PayPreviewPanel.getSelectedOption(this.previewPanel) != null) {
            // The option's price must parse as a float, so "6.0" becomes 6.0f; "novel" is passed
            // as the pay type.
            PayManager.getInstance().payOnline(PayPreviewPanel.getSelectedOption(this.previewPanel).id, PayPreviewPanel.getSelectedOption(this.previewPanel).name, Float.parseFloat(PayPreviewPanel.getSelectedOption(this.previewPanel).price), "novel", new ListStore(this));
            Stat.log("click", PayPreviewPanel.getStatPage(this.previewPanel), "charge_purchase_" + PayPreviewPanel.getSelectedOption(this.previewPanel).id);
        }
    }
}
