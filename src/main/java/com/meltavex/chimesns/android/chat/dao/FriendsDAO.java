/*
 * Declares a DAO implementation that has no members of its own.
 */
package com.meltavex.chimesns.android.chat.dao;

public class FriendsDAO implements DAO {
}
