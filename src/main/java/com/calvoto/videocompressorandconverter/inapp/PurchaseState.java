/*
 * Stored ownership status; every value except PURCHASED means a purchase is needed.
 */
package com.calvoto.videocompressorandconverter.inapp;

public enum PurchaseState {
    PURCHASED,
    UN_PURCHASED,
    UNKNOWN
}
