/*
 * Static helpers over the Android contacts provider, all run through the application context:
 * listing contacts that have a phone number, listing one contact's numbers, changing a number's
 * text and deleting a number. updateNumbers first calls getRawIdOfNumber to find the data row to
 * change. Provider errors in the write methods are printed and not rethrown, so callers get no
 * signal that a change failed.
 */
package in.jallaza.whatsnot.service;

import android.content.ContentProviderOperation;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.util.Log;

import in.jallaza.whatsnot.MyApplication;
import in.jallaza.whatsnot.model.ContactDto;
import in.jallaza.whatsnot.model.Number;

import java.util.ArrayList;
import java.util.List;

public class ContactsService {

    public static List<ContactDto> getContacts(String filter) {
        List<ContactDto> contacts = new ArrayList<>();

        Cursor c = null;
        // The filter is bound as a query argument and wrapped in %, so "an" matches any display
        // name containing "an"; a null filter returns every contact. Both queries sort by display
        // name, ascending.
        if (filter != null) {
            c = MyApplication.getAppContext().getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, null,
                    ContactsContract.Contacts.DISPLAY_NAME + " LIKE ?", new String[]{"%" + filter + "%"},
                    ContactsContract.Contacts.DISPLAY_NAME + " ASC");
        } else {
            c = MyApplication.getAppContext().getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, null,
                    null, null, ContactsContract.Contacts.DISPLAY_NAME + " ASC");
        }

        while (c.moveToNext()) {

            // Contacts whose HAS_PHONE_NUMBER is 0 are left out of the list.
            if (c == null || c.getInt(c.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER)) == 0) {
                continue;
            }

            // The thumbnail column holds a content Uri as text or null; every contact starts as
            // not hidden.
            ContactDto contact = new ContactDto(c.getLong(c.getColumnIndex(ContactsContract.Contacts._ID)),
                    c.getString(c.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME)),
                    c.getString(c.getColumnIndex(ContactsContract.Contacts.PHOTO_THUMBNAIL_URI)), false);
            contacts.add(contact);
        }

        c.close();

        return contacts;
    }

    public static List<Number> getAllNumbers(long contactId) {
        List<Number> numbers = new ArrayList<>();

        // Selects the phone rows of one aggregated contact, so numbers from all of its raw
        // contacts come back, each with its RAW_CONTACT_ID.
        Cursor c = MyApplication.getAppContext().getContentResolver().query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{String.valueOf(contactId)}, null);


        while (c.moveToNext()) {

            String number = c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
            long rawId = c.getLong(c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID));

            if (number == null) {
                continue;
            }

            numbers.add(new Number(number, rawId));
        }

        c.close();

        return numbers;
    }

    public static void updateNumbers(Number oldNumber, String newNumber) {

        ArrayList<ContentProviderOperation> operations = new ArrayList<>();

        // oldNumber.get_id() is passed as the raw contact id; the result is the _ID of the data
        // row whose DATA1 equals the old number, or -1.
        long rawId = getRawIdOfNumber(oldNumber.get_id(), oldNumber.getNumber());

        // Matching on both _ID and the old DATA1 value means the update touches nothing when the
        // lookup returned -1 or the row's value has changed since.
        operations.add(ContentProviderOperation.newUpdate(ContactsContract.Data.CONTENT_URI)
            .withSelection(ContactsContract.Data._ID + "=? AND " + ContactsContract.Data.DATA1 + "=?", new String[]{
                    String.valueOf(rawId), String.valueOf(oldNumber.getNumber())
            })
            .withValue(ContactsContract.Data.DATA1, newNumber)
            .build());

        try {
            MyApplication.getAppContext().getContentResolver().applyBatch(ContactsContract.AUTHORITY, operations);
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (OperationApplicationException e) {
            e.printStackTrace();
        }
    }

    public static void deleteNumber(Number number) {
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();

        // Phone.NUMBER is the DATA1 column, so this deletes every data row of that raw contact
        // holding exactly this number text.
        operations.add(ContentProviderOperation.newDelete(ContactsContract.Data.CONTENT_URI)
                .withSelection(ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID + "=? AND " + ContactsContract.CommonDataKinds.Phone.NUMBER + "=?",
                        new String[]{String.valueOf(number.get_id()), String.valueOf(number.getNumber())})
                .build());

        try {
            MyApplication.getAppContext().getContentResolver().applyBatch(ContactsContract.AUTHORITY, operations);
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (OperationApplicationException e) {
            e.printStackTrace();
        } catch (Exception e) {
            Log.e("ContactsService", e.toString());
        }

    }

    /**
     * Scans all data rows of the raw contact and returns the _ID of the first whose DATA1 equals
     * number exactly, without phone-number normalization; returns -1 when the query yields no
     * cursor or nothing matches.
     */
    public static Long getRawIdOfNumber(long rawContactId, String number) {

        Cursor c = MyApplication.getAppContext().getContentResolver()
                .query(ContactsContract.Data.CONTENT_URI, null, ContactsContract.Data.RAW_CONTACT_ID+ "=?", new String[]{String.valueOf(rawContactId)}, null);

        if(c == null) {
            return -1L;
        }

        while (c.moveToNext()) {

            String num = c.getString(c.getColumnIndex(ContactsContract.Data.DATA1));

            if (c == null || !number.equals(num)) {
                continue;
            }

            long id = c.getLong(c.getColumnIndex(ContactsContract.Data._ID));
            c.close();
            return id;
        }

        c.close();
        return -1L;
    }
}
