/*
 * Declares the operations a reader screen exposes to whatever drives it. These cover progress and
 * menu updates, toolbar visibility, the page adapter and title, night and full-screen modes,
 * several text labels, the badge count, toasts and errors. It also gives access to the screen's
 * Activity and a way to close it.
 */
package app.callbacks;

import android.app.Activity;

import menu.MenuData;

import readerconfig.ReaderConfig;

public interface ReaderView {
    void updateProgress(int progress, int max, String text);
    
    void showMenu(MenuData menuData);
    
    void addMenuItem(MenuData menuData);
    
    void setToolbarVisible(boolean visible);
    
    void setProgress(int total);
    
    void setAdapter(ReaderConfig page);
    
    void setTitle(String title);
    
    void setNightMode(boolean nightMode);
    
    void setFullScreen(boolean fullScreen);
    
    void setStatus(String status);
    
    void setCaption(String caption);
    
    Activity getActivity();
    
    void close();
    
    void setLeftText(String text);
    
    void setRightText(String text);
    
    void setMenuText(String text);

    void setHint(String hint);
    
    void setBadgeCount(int count);
    
    void showToast(String message);
    
    void showError(String message);

    /**
     * Sets the checked state of the menu item identified by menuId.
     */
    void setItemChecked(int menuId, boolean isChecked);
}
