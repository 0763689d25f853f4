/*
 * Reports by contact id that a contact was hidden, unhidden or could not be hidden.
 */
package in.jallaza.whatsnot.listener;

public interface ContactHideListener {

    public void contactHidden(String contactId);

    public void contactUnHidden(String contactId);

    public void contactCannotBeHidden(String contactId);
}
