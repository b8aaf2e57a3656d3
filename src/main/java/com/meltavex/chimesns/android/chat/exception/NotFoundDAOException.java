/*
 * Checked exception built from a source object, whose constructor also calls the empty CLog.init
 * hook.
 */
package com.meltavex.chimesns.android.chat.exception;

public class NotFoundDAOException extends Exception {

	public NotFoundDAOException(Object sourceDAO) {
		// The message is built but not passed on to the superclass.
		new StringBuilder().append(sourceDAO).append("not found in DAOFactory");
		CLog.init();
	}

}
