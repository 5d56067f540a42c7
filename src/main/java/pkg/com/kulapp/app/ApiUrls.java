/*
 * Holds the remote mapper endpoint's URL as a mutable static string.
 */
package pkg.com.kulapp.app;

public class ApiUrls {
    public static String mapperUrl = "https://web.schoolapp.example/Mapper/get";

}
