/*
 * Reports whether a string holds no letters A to Z, in either case.
 */
package in.jallaza.whatsnot.util;

public class TextUtil {

    public static boolean isNumeric(String input) {
        return input.toUpperCase().matches("^[^A-Z]*$");
    }
}
