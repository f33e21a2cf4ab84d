package app.novel.ui;

import controller.NovelController;

/**
 * Implementation of NovelController that adds no members of its own.
 */
public class NovelControllerImpl implements NovelController {
}
