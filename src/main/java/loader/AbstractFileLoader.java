package loader;

import android.content.Context;

import androidx.loader.content.AsyncTaskLoader;

/**
 * Base of the loaders that list files: a raw AsyncTaskLoader, so results travel as Object/List.
 */
public abstract class AbstractFileLoader extends AsyncTaskLoader {

    public AbstractFileLoader(Context context) {
        super(context);
    }
}
