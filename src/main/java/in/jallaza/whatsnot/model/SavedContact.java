/*
 * Ties a contact id to a list of SavedNumber entries and turns them to and from one text line for
 * storage. toString writes each number in SavedNumber's own format between SAVED_NUMBER_SEPERATOR
 * marks, then wraps the contact id and that block in SEPERATOR marks; parse undoes the two levels
 * in the same order.
 */
package in.jallaza.whatsnot.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.regex.Pattern;

public class SavedContact implements Serializable{

    private List<SavedNumber> savedNumber;
    private long contact_id;


    public static final String SEPERATOR = "<><><>";
    public static final String SAVED_NUMBER_SEPERATOR = "[][][]";

    public SavedContact() {}

    public SavedContact(List<SavedNumber> savedNumber, long contact_id) {
        this.savedNumber = savedNumber;
        this.contact_id = contact_id;
    }

    public List<SavedNumber> getSavedNumber() {
        return savedNumber;
    }

    public void setSavedNumber(List<SavedNumber> savedNumber) {
        this.savedNumber = savedNumber;
    }

    public long getContact_id() {
        return contact_id;
    }

    public void setContact_id(long contact_id) {
        this.contact_id = contact_id;
    }

    /**
     * Requires a non-null number list. For contact id 3 with no numbers the result is
     * "<><><>3<><><>[][][]<><><>", which parses back to id 3 and an empty list.
     */
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder(SAVED_NUMBER_SEPERATOR);

        for(SavedNumber savedNumber : getSavedNumber()) {
            stringBuilder.append(savedNumber.toString());
            stringBuilder.append(SAVED_NUMBER_SEPERATOR);
        }

        StringBuilder res = new StringBuilder(SEPERATOR);
        res.append(getContact_id());
        res.append(SEPERATOR);
        res.append(stringBuilder.toString());
        res.append(SEPERATOR);

        return res.toString();
    }

    public static SavedContact parse(String savedContactString) {
        SavedContact savedContact = new SavedContact();

        // Splits on the whole SEPERATOR, so a field may hold '<' and '>'.
        Scanner t = new Scanner(savedContactString).useDelimiter(Pattern.quote(SEPERATOR));

        // A missing id leaves contact_id at 0; a token that is not a number throws
        // NumberFormatException.
        if(t.hasNext())
            savedContact.setContact_id(Long.parseLong(t.next()));

        // Without a second token the number list stays null rather than empty.
        if(t.hasNext()) {
            String numbers = t.next();

            // Splits on the whole SAVED_NUMBER_SEPERATOR. Each token is one SavedNumber in its own
            // text form.
            Scanner numberT = new Scanner(numbers).useDelimiter(Pattern.quote(SAVED_NUMBER_SEPERATOR));

            List<SavedNumber> savedNumbers = new ArrayList<>();

            while(numberT.hasNext())
                savedNumbers.add(SavedNumber.parse(numberT.next()));

            savedContact.setSavedNumber(savedNumbers);
        }

        return savedContact;
    }
}
