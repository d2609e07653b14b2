/*
 * Shows a translucent screen that runs one purchase of the in-app product. It finishes with
 * RESULT_OK when the product is owned and RESULT_CANCELED otherwise. onCreate2 fetches the InApp
 * singleton and calls releaseInterstitial, which finishes at once if the product is already owned
 * and otherwise starts a PurchaseProcedure. Its callback shows a thank-you dialog on success or an
 * error dialog with retry and cancel, and every dialog path ends in finishWithResult.
 */
package com.calvoto.videocompressorandconverter.inapp;

import android.app.Activity;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import com.calvoto.videocompressorandconverter.R;
import com.calvoto.videocompressorandconverter.activity.BaseLaunchActivity;

public class InAppPurchaseActivity extends BaseLaunchActivity {

    /**
     * Uses the framework Fragment's host activity as the Intent context.
     */
    public static void startFromFragment(Fragment fragment) {
        fragment.startActivity(new Intent(fragment.getActivity(), InAppPurchaseActivity.class));
    }

    public static void startFromActivity(Activity fragment) {
        fragment.startActivity(new Intent(fragment, InAppPurchaseActivity.class));
    }

    /**
     * Does nothing once the activity is finishing or destroyed, so only the first result is set
     * and later dialog callbacks are ignored.
     */
    private void finishWithResult(int result) {
        if (!isFinishing() && !isDestroyed()) {
            setResult(result);
            finish();
        }
    }

    @Override
    protected void onCreate2(Bundle savedInstanceState) {
        getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.parseColor("#80FFFFFF")));
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        // Default result, so leaving by back or by any path that sets nothing reports cancelled.
        setResult(RESULT_CANCELED);
        // inApp2 must be set before releaseInterstitial, which reads it.
        this.inApp2 = InApp.getInstance();
        releaseInterstitial();
    }

    private InApp inApp2;

    /**
     * The error dialog's retry button runs this again, which starts a fresh PurchaseProcedure.
     */
    private void releaseInterstitial() {

        if (!inApp2.needsPurchase()) {


            finishWithResult(RESULT_OK);

        } else {


            inApp2.startPurchase(this, new PurchaseProcedure.ResultCallback() {
                // Any error shows the same retry dialog, whether the activity was gone or billing
                // disconnected.
                @Override
                public void onError(Throwable e) {


                    if (e instanceof InAppBillingException) {
                        ((InAppBillingException) e).getResponseCode();


                    }




                                        showErrorDialog(
                                                getString(R.string.unable_to_process_purchase_process)
                                        );
                }

                // isAuthorized is false when the flow failed, was cancelled or could not be
                // launched.
                @Override
                public void onResult(boolean isAuthorized) {
                    if (isAuthorized) {

                        final String thankMsg = getString
                                (R.string.thank_your_for_purchase
                                );

                        showSuccessDialog(
                                thankMsg
                        );
                    } else {

                        String message = getString
                                (R.string.unable_to_process_purchase_process
                                );
                        showErrorDialog(
                                message
                        );


                    }
                }
            });
        }
    }

    private void showErrorDialog(String message) {


        // Dialogs are not shown on a finishing or destroyed activity.
        if (!isFinishing() && !isDestroyed()) {
            new AlertDialog.Builder(this)
                    .setMessage(message)
                    .setPositiveButton(R.string.try_again,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {


                                    releaseInterstitial();
                                }
                            })
                    .setNegativeButton(R.string.cancel,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    finishWithResult(RESULT_CANCELED);
                                }
                            })
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        // Dismissing without a button re-checks the stored status, so a purchase
                        // that completed meanwhile still finishes with RESULT_OK.
                        @Override
                        public void onCancel(DialogInterface dialog) {


                            if (inApp2.needsPurchase()) {
                                finishWithResult(RESULT_CANCELED);
                            } else {
                                finishWithResult(RESULT_OK);
                            }


                        }
                    })
                    .create()
                    .show();

        }
    }

    /**
     * Both the OK button and dismissal finish with RESULT_OK.
     */
    private void showSuccessDialog(String message) {
        if (!isFinishing() && !isDestroyed()) {

            new AlertDialog.Builder(this)
                    .setMessage(message)
                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finishWithResult(RESULT_OK);
                        }
                    })
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            finishWithResult(RESULT_OK);
                        }
                    })
                    .create()
                    .show();

        }
    }
}
