/*
 * Holds one device contact for display: its id, name, photo Uri, hidden flag and phone numbers.
 * The photo is kept both as a Uri and as the string it was parsed from, because only the string
 * survives Java serialization.
 */
package in.jallaza.whatsnot.model;

import android.net.Uri;

import com.google.firebase.database.Exclude;

import java.io.Serializable;
import java.util.List;

public class ContactDto implements Serializable{


    private long _id;
    private String name;
    @Exclude
    private transient Uri displayPic;
    @Exclude
    private String displayPicString;
    @Exclude
    private boolean isHidden;
    @Exclude
    private List<Number> numbers;

    /**
     * Needed by Firebase's data mapping, which builds objects through a no-argument constructor.
     */
    public ContactDto(){}

    public ContactDto(long id, String name, String displayPic, boolean isHidden) {
        this._id = id;
        this.name = name;
        setDisplayPic(displayPic);
        this.isHidden = isHidden;
        this.numbers = null;
    }

    public long get_id() {
        return _id;
    }

    public void set_id(long id) {
        this._id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Uri getDisplayPic() {
        return displayPic;
    }

    public Uri getDisplayPicFromString() {
        if(displayPicString == null)
            return null;
        return Uri.parse(displayPicString);
    }

    /**
     * A null argument clears the string but leaves any earlier Uri in displayPic unchanged.
     */
    public void setDisplayPic(String displayPic) {
        this.displayPicString = displayPic;
        if(displayPic != null)
            this.displayPic = Uri.parse(displayPic);
    }

    public boolean isHidden() {
        return isHidden;
    }

    public void setHidden(boolean hidden) {
        isHidden = hidden;
    }

    public List<Number> getNumbers() {
        return numbers;
    }

    public void setNumbers(List<Number> numbers) {
        this.numbers = numbers;
    }


}
