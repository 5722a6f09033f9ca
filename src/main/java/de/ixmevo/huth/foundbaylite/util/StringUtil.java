package de.ixmevo.huth.foundbaylite.util;

import android.net.Uri;

import com.google.common.collect.Maps;

import de.Constants;

import java.util.HashMap;
import java.util.regex.Pattern;

public class StringUtil {
    
    private static final HashMap<String, String[]> keyboard = Maps.newHashMap();
    
    /**
     * Returns the last path segment quoted as a literal regular expression. Returns null when the
     * url or its last segment is null.
     */
    private static String getLastBitFromUrl(final String url){
        String result = null;
        if (url != null) {
            final Uri uri = Uri.parse(url);
            result = uri.getLastPathSegment();
            if (result != null) {
                result = Pattern.quote(result);
            }
        }
        return result;
    }
    
    public static String calculateBigUrl(final String url) {
        String last = getLastBitFromUrl(url);
        String result = null;
        if (last != null) {
           
            try {
                // Every occurrence of the segment is replaced, not only the end. Any exception
                // returns the url unchanged.
                result = url.replaceAll(last, Constants.URL57.getName());
            } catch (Exception e) {
                result = url;
            }
        }
        return result;
    }
    
    /**
     * Requires 0 <= index < length, otherwise substring throws. For example, ("abc", 1, 'x')
     * gives "axc".
     */
    public static String replaceCharAt(String text, int index, char replacement) {
        return text.substring(0, index) + replacement + text.substring(index + 1);
    }
    
    static {
        // Keys are single lowercase characters and lookups are case-sensitive. Some pairs go both
        // ways, such as k/c and n/m, but others do not.
        keyboard.put("1", new String[]{"2"});
        keyboard.put("2", new String[]{"1", "3"});
        keyboard.put("3", new String[]{"2", "4"});
        keyboard.put("4", new String[]{"3", "5"});
        keyboard.put("5", new String[]{"4", "6"});
        keyboard.put("6", new String[]{"5", "7"});
        keyboard.put("7", new String[]{"6", "8"});
        keyboard.put("8", new String[]{"7", "9"});
        keyboard.put("9", new String[]{"8", "0"});
        keyboard.put("0", new String[]{"9", "8", "o"});
        keyboard.put("-", new String[]{" "});
        keyboard.put(" ", new String[]{"-"});
        keyboard.put("p", new String[]{"o", "0"});
        
        keyboard.put("k", new String[]{"c"});
        keyboard.put("c", new String[]{"k"});
    
        keyboard.put("n", new String[]{"m"});
        keyboard.put("m", new String[]{"n"});
    
        keyboard.put("i", new String[]{"l"});
        keyboard.put("l", new String[]{"i"});
    }
    /**
     * Returns null when the string has no entry.
     */
    public static String[] keyboardForString(final String s) {
        return keyboard.containsKey(s) ? keyboard.get(s) : null;
    }
}
