/*
 * Declares an empty class with no fields or methods.
 */
package com.meltavex.chimesns.android.chat.model;

public class CommonShareDialogDataModel {
}
