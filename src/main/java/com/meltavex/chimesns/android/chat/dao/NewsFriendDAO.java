/*
 * Declares a DAO implementation that holds only a private tag string.
 */
package com.meltavex.chimesns.android.chat.dao;

public class NewsFriendDAO implements DAO {
	private final String tag = "NewsFriendDAO";
}
