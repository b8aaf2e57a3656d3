/*
 * Marker DAO registered in DAOFactory under AT_FREQ_FRIENDS; no members.
 */
package com.meltavex.chimesns.android.chat.dao;

public class AtFreqFriendsDAO implements DAO {
}
