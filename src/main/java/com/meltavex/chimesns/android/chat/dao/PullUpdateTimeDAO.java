/*
 * Records when a named page was last refreshed by updating its row through the content URI of
 * PullUpdateTimeModel.
 */
package com.meltavex.chimesns.android.chat.dao;

import android.content.ContentValues;
import android.content.Context;

import com.meltavex.chimesns.android.chat.model.PullUpdateTimeModel;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PullUpdateTimeDAO implements DAO {

	/**
	 * Formats the epoch-millisecond time as local yyyy-MM-dd HH:mm:ss and stores it in updateTime
	 * on rows whose pageName equals the argument. For example, time 0 in a UTC zone gives
	 * 1970-01-01 00:00:00. It only updates, so a page with no row gets none.
	 */
	public static void setUpdateTime(Context context, String
                            pageName, long time) {

            try {
                StringBuffer whereCondition = new StringBuffer();
                whereCondition.append("pageName"
                            ).append(" = ? ");
                ContentValues cv = new ContentValues();
                SimpleDateFormat sdf = new SimpleDateFormat(
                            "yyyy-MM-dd HH:mm:ss"); 
                String updateTime = sdf.format(new Date(time));
                cv.put("updateTime", updateTime);
                context.getContentResolver().update(
                            PullUpdateTimeModel.getInstance().getContentUri(), 
                            cv, whereCondition.toString(), new String[] {pageName});

            } catch (Exception e) {
               
            }
	}

}
