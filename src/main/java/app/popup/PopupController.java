package app.popup;

/** Controller of a popup shown over an activity. */
public interface PopupController {
}
