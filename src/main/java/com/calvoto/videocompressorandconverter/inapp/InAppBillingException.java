/*
 * Checked exception that exposes a billing response code through getResponseCode.
 */
package com.calvoto.videocompressorandconverter.inapp;

public class InAppBillingException extends Exception {
    private int responseCode;

    public int getResponseCode() {
        return responseCode;
    }
}
