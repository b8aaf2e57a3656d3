/*
 * Declares a nested config class holding a static self-typed field.
 */
package com.meltavex.chimesns.android.contact;

public class ContactOperations {

	public static class ContactAssistConfig {
		private static ContactAssistConfig instance;

		class DefaultValues {

		}
	}
}
