/*
 * Writes a list of saved contacts as a numbered plain-text backup into the APP_FOLDER directory on
 * external storage, creating that directory if needed. The whole text is built in memory first and
 * then written in one call. Write errors are only logged, so callers get no failure signal.
 */
package in.jallaza.whatsnot.util;

import android.os.Environment;
import android.util.Log;

import in.jallaza.whatsnot.model.SavedNumber;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Date;
import java.util.List;

public class FileUtil {

    public static final String APP_FOLDER =
            "/Whatsnot/";

    public static void backupContacts(List<SavedNumber> savedNumberList) {
        final StringBuilder stringBuilder = new StringBuilder("WhatsNot Hidden Contacts Backup\n\n\n" +
                "Name | Number\n\n");
        File appDir = new File(Environment.getExternalStorageDirectory(),
                APP_FOLDER + File.separator);
        if (!appDir.exists()) {
            appDir.mkdirs();
        }
        // Numbering starts at 1, so the first contact line reads "1. name | number".
        int i = 1;
        for (SavedNumber savedNumber : savedNumberList
                ) {
            stringBuilder.append(String.format("%d. %s | %s\n\n", i, savedNumber.getDisplayName(),
                    savedNumber.getNumber()));
            i++;
        }

        // Date.toString() has second precision, so two backups made in the same second target the
        // same file, and FileWriter replaces its contents.
        File saveFile = new File(appDir, String.format("backup_%s.txt", new Date()));

        FileWriter writer = null;
        try {
            writer = new FileWriter(saveFile);
            writer.append(stringBuilder.toString());
            writer.flush();
            writer.close();
        } catch (IOException e) {
            Log.e("backupFailed", e.toString());
            if(writer != null) {
                try {
                    writer.close();
                } catch (IOException closeFailed) {
                    // The write has failed already and is logged above.
                }
            }
        }


    }
}
