package base;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.DialogFragment;

/**
 * A DialogFragment that keeps the activity it is attached to in {@code activity}.
 */
public abstract class BaseDialogFragment extends DialogFragment {

    protected Activity activity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = requireActivity();
    }
}
