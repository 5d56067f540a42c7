/*
 * Three mutable static session strings, shared across the process and null until set.
 */
package pkg.com.kulapp.app;

public class AppPrefs {
    public static String sessionKey;
    public static String sessionValue;
    public static String sessionExtra;
}
