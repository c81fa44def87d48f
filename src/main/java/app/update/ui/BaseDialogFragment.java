package app.update.ui;

import androidx.fragment.app.DialogFragment;

/**
 * Base of the update dialogs: an androidx DialogFragment shown on a FragmentActivity's
 * supportFragmentManager.
 */
public abstract class BaseDialogFragment extends DialogFragment {
}
