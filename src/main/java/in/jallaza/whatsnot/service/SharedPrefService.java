/*
 * Keeps the app's saved contacts, saved numbers and a few timestamps and flags in the default
 * shared preferences. Each list is stored as one string: every item's own toString text followed
 * by a list delimiter. It is read back by splitting on that delimiter and handing each piece to
 * the item's parse method. Every write goes through one shared editor and is committed at once.
 */
package in.jallaza.whatsnot.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import in.jallaza.whatsnot.MyApplication;
import in.jallaza.whatsnot.model.SavedContact;
import in.jallaza.whatsnot.model.SavedNumber;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Scanner;
import java.util.regex.Pattern;

public class SharedPrefService {

    private static final String SAVED_CONTACTS = "savedContacts";
    private static final String SAVED_NUMBERS_DELIMETER = "[][]";
    // A contact's own text holds "[][][]", which contains "[][]", so the list of them needs another delimiter.
    private static final String CONTACT_LIST_DELIMETER = "{}{}";
    private static final String SAVED_NUMBERS = "saved Numbers";
    private static final String TIME_OF_AD = "timeOfAd";
    private static final String TIME_OF_INSTALL = "timeOfInstall";
    private static final String BACKUP_REQUIRED = "IS_BACKED_UP";
    /**
     * Set when the class loads, so MyApplication must already have its context before any method
     * here is first called.
     */
    private static Context context = MyApplication.getAppContext();
    private static SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
    private static SharedPreferences.Editor editor = settings.edit();


    public static void saveContacts(List<SavedContact> contacts) {

        // Each entry is followed by "{}{}". An empty list stores "{}{}", which reads back as an
        // empty list.
        StringBuilder sb = new StringBuilder(CONTACT_LIST_DELIMETER);

        for(SavedContact contact : contacts) {
            sb.append(contact.toString());
            sb.append(CONTACT_LIST_DELIMETER);
        }


        Log.e("saving contacts", sb.toString());
        editor.putString(SAVED_CONTACTS, sb.toString());
        editor.commit();
    }

    public static List<SavedContact> getSavedContacts() {

        List<SavedContact> res = new ArrayList<>();

        // Nothing saved yet gives an empty list.
        String savedContactString = settings.getString(SAVED_CONTACTS, null);
        Log.e("Saved Contacts", "" + savedContactString);
        if(savedContactString == null)
            return res;

        // Pattern.quote makes the braces literal text instead of regex syntax; each token is one
        // SavedContact's text.
        Scanner t = new Scanner(savedContactString).useDelimiter(Pattern.quote(CONTACT_LIST_DELIMETER));

        while(t.hasNext()) {
            res.add(SavedContact.parse(t.next()));
        }

        return res;
    }

    /**
     * Reads the stored list, appends the number and writes the whole list back; duplicates are not
     * checked, so saving the same number twice stores it twice.
     */
    public static List<SavedNumber> saveNumber(SavedNumber savedNumber) {
        List<SavedNumber> savedNumbers = getSavedNumbers();
        savedNumbers.add(savedNumber);
        return saveNumbers(savedNumbers);
    }

    public static List<SavedNumber> saveNumbers(List<SavedNumber> savedNumbers) {
        // For two numbers a and b the stored text is "[][]" + a + "[][]" + b + "[][]"; an empty
        // list stores "[][]".
        StringBuilder sb = new StringBuilder();
        sb.append(SAVED_NUMBERS_DELIMETER);

        for(SavedNumber savedNumber : savedNumbers) {

            sb.append(savedNumber.toString());
            sb.append(SAVED_NUMBERS_DELIMETER);
        }

        Log.e("saving number", sb.toString());
        editor.putString(SAVED_NUMBERS, sb.toString());
        // commit writes the change synchronously on the calling thread.
        editor.commit();

        return savedNumbers;
    }

    public static List<SavedNumber> getSavedNumbers() {

        List<SavedNumber> res = new ArrayList<>();

        String savedNumbersString = settings.getString(SAVED_NUMBERS, null);
        Log.e("Saved numbers", "" + savedNumbersString);
        if(savedNumbersString == null)
            return res;

        // The leading and trailing delimiters produce no entries.
        Scanner t = new Scanner(savedNumbersString).useDelimiter(Pattern.quote(SAVED_NUMBERS_DELIMETER));

        while(t.hasNext()) {
            res.add(SavedNumber.parse(t.next()));
        }
        return res;
    }

    /**
     * Returns 0 when no ad time has been stored.
     */
    public static long getLastTimeOfShowingAd() {
        return settings.getLong(TIME_OF_AD, 0);
    }

    public static void saveLastTimeOfShowingAd(long time) {
        editor.putLong(TIME_OF_AD, time);
        editor.commit();
    }

    /**
     * Stores the current time in milliseconds only when no install time exists yet, so later calls
     * keep the first value.
     */
    public static void saveTimeOfInstall() {
        if(getTimeOfInstall() == 0) {
            Date date = new Date();
            editor.putLong(TIME_OF_INSTALL, date.getTime());
            editor.commit();
        }
    }

    public static long getTimeOfInstall() {
        return settings.getLong(TIME_OF_INSTALL, 0);
    }


    /**
     * The stored key reads as backed up, but the value means backup is required. It defaults to true
     * until false is stored.
     */
    public static boolean isBackupRequired() {
        return settings.getBoolean(BACKUP_REQUIRED, true);
    }

    public static void setBackupRequired(boolean val) {
        editor.putBoolean(BACKUP_REQUIRED, val);
        editor.commit();
    }
}
