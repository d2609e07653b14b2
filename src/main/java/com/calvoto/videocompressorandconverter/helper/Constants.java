/*
 * Declares an empty abstract class with no members.
 */
package com.calvoto.videocompressorandconverter.helper;

public abstract class Constants {
}
