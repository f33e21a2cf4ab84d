// Stand-in for the reader engine's state access: the open book's page model.
package engine;

import chapter.PageModel;
import core.AppHolder;
import novel.reader.core.controller.ReaderController;

public class ReaderState {
    public static PageModel getPageModel() {
        return AppHolder.instance instanceof ReaderController ? ((ReaderController) AppHolder.instance).getBookModel().pageModel : null;
    }
}
