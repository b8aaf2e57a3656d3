package com.meltavex.chimesns.android.news;

import com.meltavex.chimesns.android.chat.dao.DAO;

/**
 * DAO of the pushed news table (NewPushModel), handed out by DAOFactory.
 */
public class NewPushDAO implements DAO {
}
