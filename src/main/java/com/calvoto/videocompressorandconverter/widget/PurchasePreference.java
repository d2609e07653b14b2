/*
 * A Preference that contains a purchase button with id btn_purchase. The view that onCreateView or
 * onBindView returns last provides the button. On each bind the enabled flag and click listener
 * are applied to it again. setButtonClickListener stores the listener and also routes clicks on
 * the whole preference to the button.
 */
package com.calvoto.videocompressorandconverter.widget;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.calvoto.videocompressorandconverter.R;

public class PurchasePreference extends Preference {

    /**
     * Applied to the button on each bind; true unless changed.
     */
    private boolean buttonEnabled = true;
    private View.OnClickListener clickListener;
    /**
     * The button from the most recent created or bound view; null before the first one exists.
     */
    private View purchaseButton;

    public PurchasePreference(Context context) {
        super(context);
    }

    public PurchasePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PurchasePreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PurchasePreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        purchaseButton = view.findViewById(R.id.btn_purchase);
        // Bound views can be reused, so the state and listener are applied again on each bind and
        // not only once.
        purchaseButton.setEnabled(buttonEnabled);
        if (clickListener != null) {
            purchaseButton.setOnClickListener(clickListener);
        }
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        final View view = super.onCreateView(parent);
        purchaseButton = view.findViewById(R.id.btn_purchase);
        return view;
    }

    // A click on the whole preference is forwarded to the purchase button
    public void setButtonClickListener(final View.OnClickListener listener) {
        // The button only gets this listener at the next onBindView; an already bound button keeps
        // its old one until then.
        clickListener = listener;
        setOnPreferenceClickListener(new OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                if (purchaseButton != null) {
                    purchaseButton.callOnClick();
                    return true;
                }
                // Before any view exists there is no button to click, so the preference click is
                // reported as not handled.
                return false;
            }
        });
    }
}
