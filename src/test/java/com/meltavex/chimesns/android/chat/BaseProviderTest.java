/*
 * Registers BaseProvider under its authority, inserts one friend row through the ContentResolver
 * at FriendsModel's content URI, and reads two of its columns back by uid. This checks that the
 * provider's insert and query paths agree.
 */
package com.meltavex.chimesns.android.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.meltavex.chimesns.android.chat.model.BaseProvider;
import com.meltavex.chimesns.android.chat.model.FriendsModel;
import com.meltavex.chimesns.android.chat.model.FriendsModel.Friends;
import com.meltavex.chimesns.android.utils.Variables;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Local data exposed through BaseProvider (authority com.meltavex.chimesns.base),
 * one database per signed-in user.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseProviderTest {

    @Test
    public void friendsStoredThroughTheProviderCanBeReadBack() {
        // Set before the provider is created and queried, since the database used depends on the
        // signed-in user id.
        Variables.userId = 4242L;
        Robolectric.setupContentProvider(BaseProvider.class, "com.meltavex.chimesns.base");
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Uri friends = FriendsModel.getInstance().getContentUri();

        ContentValues values = new ContentValues();
        values.put(Friends.UID, 7L);
        values.put(Friends.USER_NAME, "Dana Lee");
        values.put(Friends.URL, "http://images.example/7.jpg");
        values.put(Friends.INDEX, "D");
        assertNotNull(resolver.insert(friends, values));

        // Projection order fixes the indexes read below: URL is column 0 and user name is column
        // 1. The uid goes in as a string selection argument.
        Cursor cursor = resolver.query(friends, new String[]{Friends.URL, Friends.USER_NAME},
                Friends.UID + "=?", new String[]{"7"}, null);
        try {
            assertTrue(cursor.moveToFirst());
            assertEquals("http://images.example/7.jpg", cursor.getString(0));
            assertEquals("Dana Lee", cursor.getString(1));
        } finally {
            cursor.close();
        }
    }
}
