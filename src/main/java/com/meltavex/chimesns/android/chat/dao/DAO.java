/*
 * Empty marker type for every value stored in DAOFactory's map.
 */
package com.meltavex.chimesns.android.chat.dao;

public interface DAO {
}
