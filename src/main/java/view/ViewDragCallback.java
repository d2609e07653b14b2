package view;

import android.view.View;

/**
 * Callbacks for a tap, a long press and the "more" button of a list row, given the row's view
 * and its position.
 */
public interface ViewDragCallback {
	
	boolean onItemLongClick(View view, int position);

	boolean onMoreClick(View view, int position);

	void onItemClick(View view, int position);
    
}
