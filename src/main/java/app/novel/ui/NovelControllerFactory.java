/*
 * Creates a new NovelControllerImpl on every call to createController, returned as
 * NovelController.
 */
package app.novel.ui;

import controller.NovelController;

/**
 * 创建 {@link NovelController} 的工厂。
 */
public final class NovelControllerFactory {
    public NovelController createController() {
        return new NovelControllerImpl();
    }
}
