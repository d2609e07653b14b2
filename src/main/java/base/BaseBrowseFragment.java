package base;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

/**
 * A Fragment that keeps the activity it is attached to in {@code activity}. The file and folder
 * browsers build on it.
 */
public abstract class BaseBrowseFragment extends Fragment {

    protected Activity activity;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        activity = requireActivity();
    }
}
