/*
 * A ButterKnife binding for CompressSize that fills its four view fields from the inflated source
 * view and clears them on unbind. The target's fields must be set before its other methods use
 * them.
 */
package com.calvoto.videocompressorandconverter.widget;

import android.view.View;
import android.widget.RadioButton;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;

import com.calvoto.videocompressorandconverter.R;

import butterknife.internal.Utils;

public class CompressSize_ViewBinding implements Unbinder {
  private CompressSize target;

  public CompressSize_ViewBinding(CompressSize target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or has a different type.
    target.mRadio = Utils.findRequiredViewAsType(source, R.id.radio, "field 'mRadio'", RadioButton.class);
    target.mTxtSize = Utils.findRequiredViewAsType(source, R.id.size, "field 'mTxtSize'", AppCompatTextView.class);
    target.mRatio = Utils.findRequiredViewAsType(source, R.id.ratio, "field 'mRatio'", AppCompatTextView.class);
    target.mEstimated = Utils.findRequiredViewAsType(source, R.id.estimated, "field 'mEstimated'", AppCompatTextView.class);
  }

  @Override
  public void unbind() {
    CompressSize target = this.target;
    // A second unbind throws, because the target reference is cleared by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRadio = null;
    target.mTxtSize = null;
    target.mRatio = null;
    target.mEstimated = null;
  }
}
