/*
 * Runs the address book flow end to end: a fake contacts provider supplies two people,
 * ContactManager uploads them, and the friends screen should then list both. Following everyone
 * turns the matched member into a followed user, and inviting the other person opens an SMS
 * composer and removes her from the server's invite list. Ben's number is signed up before the
 * sync so the server has a member to match it against. The invitable helper queries the server
 * directly, so the invite is checked on the server and not only in the UI.
 */
package com.meltavex.chimesns.android.contact;

import static com.meltavex.chimesns.android.AppTests.await;
import static com.meltavex.chimesns.android.AppTests.signUpAndLogIn;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.view.View;
import com.meltavex.chimesns.android.AppTests;
import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.view.TerminalIAcitvity;
import com.meltavex.chimesns.android.network.NetworkHttpService;
import com.meltavex.chimesns.android.relation.RelationStatus;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The address book jobs: upload it (contact.synchronize), then find and follow the members in it. */
@RunWith(RobolectricTestRunner.class)
public class ContactJobsTest {

    /** The phone's address book: Ben (a member) and Nora (not one), as the contacts provider serves them. */
    public static class AddressBook extends ContentProvider {
        /**
         * Returning true reports the provider as loaded; a false result would mark it as failed to
         * start.
         */
        @Override public boolean onCreate() { return true; }
        /**
         * Every query gets the same four rows, whatever URI, projection or selection it asks for:
         * one name row and one phone row per contact_id. The columns use the raw Data names, so
         * data1 is the display name or number, data2 the given name or phone type, and data3 the
         * family name.
         */
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor rows = new MatrixCursor(new String[] {"mimetype", "contact_id", "data1", "data2", "data3"});
            rows.addRow(new Object[] {StructuredName.CONTENT_ITEM_TYPE, 1, "Ben Member", "Ben", "Member"});
            // The member's number is formatted with spaces, brackets and a dash, while the account
            // was signed up as +15550170402, so only the digits are the same.
            rows.addRow(new Object[] {Phone.CONTENT_ITEM_TYPE, 1, "+1 (555) 017-0402", Phone.TYPE_MOBILE, null});
            rows.addRow(new Object[] {StructuredName.CONTENT_ITEM_TYPE, 2, "Nora Outside", "Nora", "Outside"});
            // This number has no country code, and it is exactly the string later expected after
            // smsto:.
            rows.addRow(new Object[] {Phone.CONTENT_ITEM_TYPE, 2, "5550179999", Phone.TYPE_HOME, null});
            return rows;
        }
        /**
         * The write-side methods do nothing, because the flow only ever reads the address book.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void theAddressBookIsUploadedAndItsMembersFollowedAll() {
        // Registering under ContactsContract.AUTHORITY routes the app's contacts queries to
        // AddressBook, and it has to happen before the sync reads contacts.
        Robolectric.buildContentProvider(AddressBook.class).create(ContactsContract.AUTHORITY);
        signUpAndLogIn("+15550170402", "Ben", "Member");
        signUpAndLogIn("+15550170401", "Ada", "Owner");

        // A bare activity is built only to serve as the Context for ContactManager.
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicReference<String> synced = new AtomicReference<>();
        ContactManager.getInstance(screen).syncContacts(new ContactManager.ContactSyncResponse() {
            @Override public void onSuccess() { synced.set("ok"); }
            @Override public void onFailure() { synced.set("failed"); }
        }, null);
        // The callback stores "ok" or "failed". await polls until either one arrives, and the
        // assert then tells the two apart.
        await(() -> synced.get() != null);
        assertEquals("ok", synced.get());

        // show only queues an intent; the hosting activity is built from that started intent on
        // the next line.
        TerminalIAcitvity.show(RuntimeEnvironment.getApplication(), GetFriendsFragment.class, null);
        TerminalIAcitvity host = Robolectric.buildActivity(TerminalIAcitvity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().visible().get();
        await(() -> GetFriendsFragment.items.size() == 2);
        LoginFreeItem ben = null;
        // Keeps the entry whose userId is nonzero, which is the contact the server matched to a
        // member. If none matches, ben stays null and the later await fails.
        for (Object o : GetFriendsFragment.items) {
            ben = ((LoginFreeItem) o).userId != 0 ? (LoginFreeItem) o : ben;
        }
        host.findViewById(R.id.contact_all_btn).performClick();
        // ben is reassigned in the loop, so an effectively final copy is needed for the lambda.
        LoginFreeItem member = ben;
        await(() -> member.relationStatus == RelationStatus.SINGLE_WATCH);

        // Nora is no member: inviting her opens the SMS composer to her number, and the server has her invited.
        assertEquals(1, invitable());
        View nora = AppTests.findText(host.getWindow().getDecorView(), "Nora Outside");
        // Walks up from the name's text view to the row that holds the invite button.
        while (nora.findViewById(R.id.addressList_item_btn) == null) {
            nora = (View) nora.getParent();
        }
        nora.findViewById(R.id.addressList_item_btn).performClick();
        assertEquals("smsto:5550179999", AppTests.nextStarted(host).getDataString());
        await(() -> invitable() == 0);
    }

    private static int invitable() {
        // Returns the size of the server's "friends" array: 1 before the invite and 0 after it.
        return AppTests.call(cb -> NetworkHttpService.getInvites(cb, 0, 1, 20)).getJsonArray("friends").size();
    }
}
