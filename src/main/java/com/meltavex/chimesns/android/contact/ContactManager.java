/*
 * Reads the device's name, phone and email data rows through the content resolver, merges them
 * into one Contact per contact id and uploads the result. getInstance keeps a single instance and
 * the static context that the other methods share. loadContacts gets its resolver from that
 * context, and syncContacts casts it to Activity. syncContacts loads contacts on a background
 * thread, then on the UI thread hands the array to ContactHttpService.synchronize with a
 * ContactResponse. That response reports back through the caller's ContactSyncResponse.
 */
package com.meltavex.chimesns.android.contact;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.text.TextUtils;

import com.meltavex.chimesns.android.framework.json.JsonObject;
import com.meltavex.chimesns.android.framework.json.JsonValue;
import com.meltavex.chimesns.android.framework.net.INetRequest;
import com.meltavex.chimesns.android.framework.net.INetResponse;
import com.meltavex.chimesns.android.utils.Methods;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;

/**
 * 联系人管理器,负责联系人信息的加载与同步
 */
public class ContactManager {

	private static ContactManager instance;
	/**
	 * Shared by every caller. The first getInstance call sets it whatever its type, and later
	 * calls replace it only when they pass an Activity.
	 */
	static Context context;

	ContactSyncResponse syncResponse;

	/**
	 * Projection for the data query; CONTACT_ID groups rows, and the name, phone and email columns
	 * are read only for rows of the matching MIME type.
	 */
	private static final String[] columns = new String[] { Phone.RAW_CONTACT_ID, Phone.MIMETYPE, Phone.LABEL,
			Phone.TYPE, Phone.NUMBER, StructuredName.DISPLAY_NAME, StructuredName.FAMILY_NAME,
			StructuredName.GIVEN_NAME, Email.DATA, Email.TYPE, Email.LABEL, Phone.CONTACT_ID };

	private ContactManager() {

	}

	private ContactManager(Context ctx) {
		context = ctx;
	}

	/**
	 * Double-checked locking creates one instance. The context update runs outside the lock on
	 * every call, so a later call with an Activity switches the shared context even though the
	 * instance is reused.
	 */
	public static ContactManager getInstance(Context ctx) {
		if (ctx instanceof Activity) {
			context = ctx;
		}
		if (instance == null) {
			synchronized (ContactManager.class) {
				if (instance == null) {
					instance = new ContactManager(ctx);
				}
			}
		}
		return instance;
	}

	/**
	 * Precondition: getInstance must have set the context first. Returns an empty array when the
	 * query yields no rows or throws SecurityException, and drops every contact whose display name
	 * is null or empty.
	 */
	public static Contact[] loadContacts() {
		ContentResolver resolver = context.getContentResolver();
		try {
			// Selection ORs the three MIME types as quoted literals, so one pass over the cursor
			// sees name, phone and email rows mixed in any order.
			Cursor cursor = resolver.query(
					ContactsContract.Data.CONTENT_URI,
					columns, Data.MIMETYPE + "=" + "'" + Phone.CONTENT_ITEM_TYPE + "'" + " OR " + Data.MIMETYPE + "="
							+ "'" + StructuredName.CONTENT_ITEM_TYPE + "'" + " OR " + Data.MIMETYPE+ "=" + "'"
							+ Email.CONTENT_ITEM_TYPE + "'", null, null);

			Contact contact[];
			if (cursor == null || !cursor.moveToFirst()) {
				contact = new Contact[0];
			} else {

				// Keyed by contact id, so a contact's phone row may create the entry before its
				// name row arrives, and later rows fill in the same object.
				Hashtable<Long, Contact> table = new Hashtable<Long, Contact>();

				do {
					String mimeType = cursor.getString(cursor.getColumnIndex(Data.MIMETYPE));
					long contactId = cursor.getLong(cursor.getColumnIndex(Data.CONTACT_ID));

					if (StructuredName.CONTENT_ITEM_TYPE.equals(mimeType)) {
						String fullName = cursor.getString(cursor.getColumnIndex(StructuredName.DISPLAY_NAME));
						String lastName = cursor.getString(cursor.getColumnIndex(StructuredName.FAMILY_NAME));
						String firstName = cursor.getString(cursor.getColumnIndex(StructuredName.GIVEN_NAME));

						Contact con = table.get(contactId);
						if (con == null) {
							con = new Contact();
							table.put(new Long(contactId), con);
							con.setSerialNumber(contactId);
						}

						// A later name row for the same contact id overwrites the names set
						// earlier.
						con.setLastName(lastName);
						con.setFirstName(firstName);
						con.setFullName(fullName);

					} else if (Phone.CONTENT_ITEM_TYPE.equals(mimeType)) {

						int labelType = cursor.getInt(cursor.getColumnIndex(Phone.TYPE));
						String number = Methods.stripNonDigits(cursor.getString(cursor.getColumnIndex(Phone.NUMBER)));

						Contact con = table.get(contactId);
						if (con == null) {
							con = new Contact();
							table.put(new Long(contactId), con);
							con.setSerialNumber(contactId);
						}

						String label;
						// A custom type uses the user-entered label; home, mobile and work map to
						// fixed words, and any other type such as fax becomes "other".
						switch (labelType) {
						case Phone.TYPE_CUSTOM:
							label = cursor.getString(cursor.getColumnIndex(Phone.LABEL));
							break;
						case Phone.TYPE_HOME:
							label = "home";
							break;
						case Phone.TYPE_MOBILE:
							label = "mobile";
							break;
						case Phone.TYPE_WORK:
							label = "work";
							break;
						default:
							label = "other";
						}

						con.addPhone(number, label, labelType);

					} else if (Email.CONTENT_ITEM_TYPE.equals(mimeType)) {
						String data1 = cursor.getString(cursor.getColumnIndex(Email.DATA));
						int labelType = cursor.getInt(cursor.getColumnIndex(Email.TYPE));

						Contact con = table.get(contactId);
						if (con == null) {
							con = new Contact();
							table.put(new Long(contactId), con);
							con.setSerialNumber(contactId);
						}

						String label;
						switch (labelType) {
						case Email.TYPE_CUSTOM:
							label = cursor.getString(cursor.getColumnIndex(Email.LABEL));
							break;
						case Email.TYPE_HOME:
							label = "home";
							break;
						case Email.TYPE_WORK:
							label = "work";
							break;
						case Email.TYPE_MOBILE:
							label = "mobile";
							break;
						default:
							label = "other";
						}

						con.addEMail(data1, label, labelType);
					}
				} while (cursor.moveToNext());

				// values() is a live view of the table, so removeAll also removes the nameless
				// entries from the table before the array is sized. Example: three entries with
				// one lacking a name give an array of length 2.
				Collection<Contact> list = table.values();
				Collection<Contact> without_names = new ArrayList<Contact>();
				for (Contact con : list) {
					if (con.fullName == null || TextUtils.isEmpty(con.fullName))
						without_names.add(con);
				}
				list.removeAll(without_names);
				contact = new Contact[list.size()];
				list.toArray(contact);
			}
			if (cursor != null && !cursor.isClosed()) {
				try {
					cursor.close();
				} catch (Exception e) {
				}
			}
			return contact;
		} catch (SecurityException e) {
			// Reached when reading contacts is not permitted; the trace is printed and the method
			// falls through to an empty array.
			e.printStackTrace();
		}
		return new Contact[0];
	}

	/**
	 * Interface with no methods.
	 */
	public interface ImportingProgressListner {
		
	}

	public interface ContactDeleInfoProgressListener {

	}

	/**
	 * Interface with no methods; syncContacts only passes it through to ContactResponse.
	 */
	public interface ContactSyncProgressListener {

	}

	/**
	 * onValue calls exactly one of these per response.
	 */
	public interface ContactSyncResponse {

		public void onSuccess();

		public void onFailure();
	}

	/**
	 * The lock covers only starting the thread, not the load or the upload. The shared context
	 * must be an Activity, since the result is posted with runOnUiThread.
	 */
	public final synchronized void syncContacts(final ContactSyncResponse response,
			final ContactSyncProgressListener listener) {
		final int requestCode = 583;
		new Thread() {
			@Override
			public void run() {
				final Contact[] contacts = loadContacts();

				((Activity) context).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// The field is overwritten on each sync, so it holds the callback of the
						// most recent call.
						syncResponse = response;
						ContactResponse response = new ContactResponse(syncResponse, listener);
						ContactHttpService.synchronize(contacts, response, requestCode);
					}
				});
			}
		}.start();
	}

	/**
	 * synchronize contact response
	 */
	class ContactResponse extends INetResponse {

		public ContactResponse(ContactSyncResponse aSyncResponse, ContactSyncProgressListener aListener) {
			syncResponse = aSyncResponse;
			progressListener = aListener;
		}

		private ContactSyncResponse syncResponse;
		private ContactSyncProgressListener progressListener;

		/**
		 * 处理返回结果
		 */
		@Override
		public final void onValue(INetRequest req, JsonValue value) {
			// A null or non-object reply counts as failure.
			if (value == null || !(value instanceof JsonObject)) {
				syncResponse.onFailure();
				return;
			}
			JsonObject jsonObject = (JsonObject) value;
			Methods.logDebug(null, "contact.synchronize----" + value.toString());
			// On success the reply is parsed by Contact.parseContacts before onSuccess fires; any
			// other reply falls through to onFailure.
			boolean success = Methods.isResponseSuccessWithFlag(jsonObject, false);
			if (success) {
				Contact.parseContacts(jsonObject);
				syncResponse.onSuccess();
				return;
			} else {
				final long error_code = jsonObject.getNum("error_code");
				final String error_msg = jsonObject.getString("error_msg");
				
			}
			syncResponse.onFailure();
		}
	}

}
