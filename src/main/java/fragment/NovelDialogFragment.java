/*
 * Adds requireContext to the platform DialogFragment, returning the attached context or throwing
 * an IllegalStateException naming the fragment while detached.
 */
package fragment;

import android.app.DialogFragment;
import android.content.Context;

/** The app's base dialog fragment. */
public abstract class NovelDialogFragment extends DialogFragment {
    public Context requireContext() {
        Context context = getContext();
        if (context == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to a context.");
        }
        return context;
    }
}
