/*
 * Tests SharedPrefService's storage of saved numbers, saved contacts, the install and ad times and
 * the backup flag, plus FileUtil's text backup and TextUtil.isNumeric. Each test starts with the
 * service's static editor cleared.
 */
package in.jallaza.whatsnot.service;

import android.content.SharedPreferences;
import android.os.Environment;

import in.jallaza.whatsnot.model.SavedContact;
import in.jallaza.whatsnot.model.SavedNumber;
import in.jallaza.whatsnot.util.FileUtil;
import in.jallaza.whatsnot.util.TextUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class StoreTest {

    /** SharedPrefService keeps the first test's preferences for the whole run: start each test empty. */
    @Before
    public void clearStore() throws Exception {
        // Reads the private static editor by reflection and commits a clear, so no data from
        // another test is seen.
        Field editor = SharedPrefService.class.getDeclaredField("editor");
        editor.setAccessible(true);
        ((SharedPreferences.Editor) editor.get(null)).clear().commit();
    }

    @Test
    public void numbersAreAddedAndReplaced() {
        SharedPrefService.saveNumber(new SavedNumber("123", "Ann", 1, 2, 3));
        SharedPrefService.saveNumber(new SavedNumber("(456) 789", "Bob (Lee)", 4, 5, 6));
        List<SavedNumber> saved = SharedPrefService.getSavedNumbers();
        // Each number prints the third constructor argument, then number and name, then the last
        // two, every value wrapped in ()()(); parentheses inside values such as "(456) 789" must
        // survive the round trip.
        assertEquals("[()()()1()()()123()()()Ann()()()2()()()3()()(), ()()()4()()()(456) 789()()()Bob (Lee)()()()5()()()6()()()]",
                saved.toString());

        // saveNumbers replaces the whole stored list rather than appending: only Bob remains.
        SharedPrefService.saveNumbers(saved.subList(1, 2));
        assertEquals("Bob (Lee)", SharedPrefService.getSavedNumbers().get(0).getDisplayName());
        assertEquals(1, SharedPrefService.getSavedNumbers().size());
    }

    @Test
    public void contactsComeBackWithTheirNumbers() {
        SharedPrefService.saveContacts(Arrays.asList(
                new SavedContact(Arrays.asList(new SavedNumber("123", "Ann", 1, 2, 9), new SavedNumber("456", "Ann", 3, 2, 9)), 9),
                new SavedContact(new ArrayList<SavedNumber>(), 7)));
        List<SavedContact> saved = SharedPrefService.getSavedContacts();
        assertEquals(2, saved.size());
        assertEquals(9, saved.get(0).getContact_id());
        assertEquals("[()()()1()()()123()()()Ann()()()2()()()9()()(), ()()()3()()()456()()()Ann()()()2()()()9()()()]",
                saved.get(0).getSavedNumber().toString());
        assertEquals(7, saved.get(1).getContact_id());
        assertTrue(saved.get(1).getSavedNumber().isEmpty());
    }

    @Test
    public void installTimeIsKeptFromTheFirstCallAndFlagsReadBack() {
        SharedPrefService.saveTimeOfInstall();
        long installed = SharedPrefService.getTimeOfInstall();
        assertTrue(installed > 0);
        SharedPrefService.saveLastTimeOfShowingAd(installed + 1000);
        // A second call keeps the first stored time, so the install time is set only once.
        SharedPrefService.saveTimeOfInstall();
        assertEquals(installed, SharedPrefService.getTimeOfInstall());
        assertEquals(installed + 1000, SharedPrefService.getLastTimeOfShowingAd());

        // After a clear the backup flag reads true.
        assertTrue(SharedPrefService.isBackupRequired());
        SharedPrefService.setBackupRequired(false);
        assertFalse(SharedPrefService.isBackupRequired());
    }

    @Test
    public void nothingStoredReadsAsEmptyLists() {
        // With nothing stored the getters give empty lists, not null.
        assertTrue(SharedPrefService.getSavedNumbers().isEmpty());
        assertTrue(SharedPrefService.getSavedContacts().isEmpty());
    }

    @Test
    public void backupWritesANumberedList() throws Exception {
        FileUtil.backupContacts(Arrays.asList(new SavedNumber("123", "Ann", 1, 2, 3), new SavedNumber("456", "Bob", 4, 5, 6)));
        // The backup goes to a Whatsnot folder in external storage, and one call writes one file
        // there.
        File[] files = new File(Environment.getExternalStorageDirectory(), "Whatsnot").listFiles();
        assertEquals(1, files.length);
        String text = new String(Files.readAllBytes(files[0].toPath()), "UTF-8");
        assertTrue(text.startsWith("WhatsNot Hidden Contacts Backup\n\n\nName | Number\n\n"));
        // Entries are numbered from 1 as "name | number", each followed by a blank line.
        assertTrue(text.endsWith("1. Ann | 123\n\n2. Bob | 456\n\n"));
    }

    @Test
    public void numericMeansNoLatinLetters() {
        // Spaces, + and - don't stop a string counting as numeric, while letters do.
        assertTrue(TextUtil.isNumeric("+91 98765-43210"));
        assertFalse(TextUtil.isNumeric("Ann"));
    }
}
