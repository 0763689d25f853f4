package in.jallaza.whatsnot.model;

import java.io.Serializable;

/**
 * One phone number of a contact, with the id of the raw contact that holds it.
 */
public class Number implements Serializable{

    private String number;
    private long _id;

    public Number(String number, long rawContactId) {
        this.number = number;
        this._id = rawContactId;
    }

    public String getNumber() {
        return number;
    }

    public long get_id() {
        return _id;
    }
}
