package view;

import android.view.View;

/**
 * Callbacks queried with a view and its position while dragging.
 */
public interface ViewDragCallback {
	
	boolean canDrag(View view, int position);

	boolean canDrop(View view, int position);

	void onDrop(View view, int position);
    
}
