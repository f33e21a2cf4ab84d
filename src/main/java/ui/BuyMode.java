/*
 * Purchase modes; MultiBuyRunnable passes MUTIBUY to the pay panel's showPreview.
 */
package ui;

public enum BuyMode {
    DISCOUNT,
    ACCOUNT,
    MUTIBUY,
    HALFBUY
}
