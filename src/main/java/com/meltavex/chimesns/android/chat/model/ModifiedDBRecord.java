/*
 * Pairs a set of models with a plain count; it holds no logic.
 */
package com.meltavex.chimesns.android.chat.model;

import java.util.HashSet;

public class ModifiedDBRecord {
	public HashSet<BaseModel> models;
	public int count;
}
