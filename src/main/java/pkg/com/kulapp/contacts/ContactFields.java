/*
 * Holds fixed column-name arrays for three phone numbers and three emails. Index i of a value
 * array lines up with index i of its type array, from primary to tertiary.
 */
package pkg.com.kulapp.contacts;

public class ContactFields {

    public static final String[] phoneFields = {"phone",
            "secondary_phone",
            "tertiary_phone"};

    public static final String[] phoneTypeFields = {"phone_type",
            "secondary_phone_type",
            "tertiary_phone_type"};

    public static final String[] emailFields = {"email",
            "secondary_email",
            "tertiary_email"};

    public static final String[] emailTypeFields = {"email_type",
            "secondary_email_type",
            "tertiary_email_type"};
}
