/*
 * One saved phone number with its display name and three ids, turned to and from a single text
 * line. toString writes the fields between SEPERATOR marks in the fixed order _id, number,
 * displayName, rawId, contactId, and parse reads them back in that same order, so the two methods
 * must change together.
 */
package in.jallaza.whatsnot.model;

import java.io.Serializable;
import java.util.Scanner;
import java.util.regex.Pattern;

public class SavedNumber implements Serializable{

    private String number;
    private long contactId;
    private String displayName;
    private long _id;
    private long rawId;
    public static final String SEPERATOR = "()()()";

    public SavedNumber() {}

    public SavedNumber(String number, String displayName, long _id, long rawId, long contactId) {
        this.number = number;
        this.displayName = displayName;
        this._id = _id;
        this.rawId = rawId;
        this.contactId = contactId;
    }

    public long getContactId() {
        return contactId;
    }

    public void setContactId(long contactId) {
        this.contactId = contactId;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public long get_id() {
        return _id;
    }

    public void set_id(long _id) {
        this._id = _id;
    }

    /**
     * For _id 5, number "5550100", name "Home", rawId 7 and contactId 3 the result is
     * "()()()5()()()5550100()()()Home()()()7()()()3()()()". A null number or name is written as
     * the text "null" and reads back as that text.
     */
    public String toString() {
        StringBuilder sb = new StringBuilder();

        sb.append(SEPERATOR);
        sb.append(this._id);
        sb.append(SEPERATOR);
        sb.append(this.number);
        sb.append(SEPERATOR);
        sb.append(this.displayName);
        sb.append(SEPERATOR);
        sb.append(this.rawId);
        sb.append(SEPERATOR);
        sb.append(this.contactId);
        sb.append(SEPERATOR);

        return sb.toString();
    }

    public static SavedNumber parse(String savedNumberString) {
        SavedNumber savedNumber = new SavedNumber();

        // Splits on the whole SEPERATOR, so a field may hold parentheses.
        Scanner t = new Scanner(savedNumberString).useDelimiter(Pattern.quote(SEPERATOR));

        // Fields are filled in order; when the text ends early the rest keep their defaults, 0 for
        // ids and null for strings, and a non-numeric id throws NumberFormatException.
        if(t.hasNext())
            savedNumber.set_id(Long.parseLong(t.next()));

        if(t.hasNext())
            savedNumber.setNumber(t.next());

        if(t.hasNext())
            savedNumber.setDisplayName(t.next());

        if(t.hasNext())
            savedNumber.setRawId(Long.parseLong(t.next()));

        if(t.hasNext())
            savedNumber.setContactId(Long.parseLong(t.next()));

        return savedNumber;
    }

    public long getRawId() {
        return rawId;
    }

    public void setRawId(long rawId) {
        this.rawId = rawId;
    }
}
