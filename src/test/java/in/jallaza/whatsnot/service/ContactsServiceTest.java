/*
 * Checks ContactsService against the in-memory contacts provider. Before each test fillContacts
 * registers the provider and adds four contacts. The tests cover the name search, listing numbers,
 * updating and deleting a number by raw contact, and looking up a number's raw id.
 */
package in.jallaza.whatsnot.service;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.provider.ContactsContract;

import com.android.providers.contacts.ContactsProvider;

import in.jallaza.whatsnot.model.ContactDto;
import in.jallaza.whatsnot.model.Number;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class ContactsServiceTest {

    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    /** Contact n has raw contact 10 * n. */
    @Before
    public void fillContacts() {
        // Registering a provider for ContactsContract.AUTHORITY routes the resolver's calls to it.
        Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
        contact(1, "Zara", "111", "222");
        contact(2, "Anand", "111");
        // Bob has no number, so has_phone_number is false for him and no search returns him.
        contact(3, "Bob");
        contact(4, "Dan", "444");
    }

    @Test
    public void contactsWithNumbersAreFoundSortedByName() {
        // Null gives every contact with a number, in name order; "an" keeps the names containing
        // it, Anand and Dan, and drops Zara.
        assertEquals(List.of("Anand", "Dan", "Zara"), names(ContactsService.getContacts(null)));
        assertEquals(List.of("Anand", "Dan"), names(ContactsService.getContacts("an")));
    }

    @Test
    public void allNumbersOfAContactAreListedWithTheirRawContact() {
        List<Number> numbers = ContactsService.getAllNumbers(1);
        assertEquals(2, numbers.size());
        assertEquals("111", numbers.get(0).getNumber());
        assertEquals("222", numbers.get(1).getNumber());
        // Both of Zara's numbers sit on raw contact 10, from the 10 * id rule in contact.
        assertEquals(10, numbers.get(1).get_id());
    }

    @Test
    public void updateChangesOnlyThatContactsNumber() {
        // 111 belongs to Zara (raw 10) and Anand (raw 20); updating with raw id 10 must leave
        // Anand's copy alone.
        ContactsService.updateNumbers(new Number("111", 10), "999");
        assertEquals("999", ContactsService.getAllNumbers(1).get(0).getNumber());
        assertEquals("111", ContactsService.getAllNumbers(2).get(0).getNumber());
    }

    @Test
    public void deleteRemovesOnlyThatContactsNumber() {
        ContactsService.deleteNumber(new Number("111", 10));
        assertEquals("222", ContactsService.getAllNumbers(1).get(0).getNumber());
        assertEquals(1, ContactsService.getAllNumbers(1).size());
        assertEquals("111", ContactsService.getAllNumbers(2).get(0).getNumber());
    }

    @Test
    public void rawIdOfANumberTheRawContactLacksIsMinusOne() {
        // 444 is on Dan's raw contact 40, not 10, so the lookup reports -1.
        assertEquals(-1L, (long) ContactsService.getRawIdOfNumber(10, "444"));
    }

    private void contact(long id, String name, String... numbers) {
        ContentValues contact = new ContentValues();
        contact.put(ContactsContract.Contacts._ID, id);
        contact.put(ContactsContract.Contacts.DISPLAY_NAME, name);
        resolver.insert(ContactsContract.Contacts.CONTENT_URI, contact);
        for(String number : numbers) {
            ContentValues data = new ContentValues();
            data.put(ContactsContract.Data.CONTACT_ID, id);
            data.put(ContactsContract.Data.RAW_CONTACT_ID, 10 * id);
            data.put(ContactsContract.Data.DATA1, number);
            resolver.insert(ContactsContract.Data.CONTENT_URI, data);
        }
    }

    private List<String> names(List<ContactDto> contacts) {
        List<String> names = new ArrayList<>();
        for(ContactDto contact : contacts)
            names.add(contact.getName());
        return names;
    }
}
