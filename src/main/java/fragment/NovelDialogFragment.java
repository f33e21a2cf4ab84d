package fragment;

import androidx.fragment.app.DialogFragment;

/** The app's base dialog fragment. */
public abstract class NovelDialogFragment extends DialogFragment {
}
