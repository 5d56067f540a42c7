/*
 * Form field checks: each method reads trimmed text from views, clears or sets the view's error
 * text, and returns whether the input passes. The two cross-field checks report a clash with a
 * Toast instead. Those toasts use a context kept in a static field that only the constructor sets,
 * so an instance must be created before validateNamesDistinct or validateNotSame finds a clash.
 */
package pkg.com.kulapp.util;

import android.content.Context;
import android.telephony.PhoneNumberUtils;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.regex.Pattern;

public class FormValidator {

	/**
	 * Shared by every caller; the most recently constructed instance's context is the one used.
	 */
	private static Context appContext;

	public FormValidator(Context context) {
		appContext = context;
	}

	public static boolean validatePhone(EditText textView, boolean isRequired) {
		return validateWithPattern(textView, "^[789]\\d{9}$",
				"invalid number", isRequired);
	}

	/**
	 * Required and blank fails with "required"; blank but optional passes; otherwise trimmed text
	 * must fully match the pattern, so "\\d+" accepts " 42 " and rejects "4a2", showing errMsg.
	 */
	public static boolean validateWithPattern(EditText textView, String pattern,
			String errMsg, boolean isRequired) {

		boolean ret = false;

		String text = textView.getText().toString().trim();
		textView.setError(null);

		if (!isRequired || isRequired(textView))
		{
			// A blank optional field passes. For the phone pattern the regex is never run. The
			// result comes from isGlobalPhoneNumber alone, and no error text is set when it fails.
			if (pattern.equalsIgnoreCase("^[789]\\d{9}$"))
			{
				ret = text.length() == 0 || PhoneNumberUtils.isGlobalPhoneNumber(textView.getText()
						.toString().trim());
			}else if(text.length() > 0 && !Pattern.matches(pattern, text))
			{
				textView.setError(errMsg);
			}else
			{
				ret = true;
			}
		}

		return ret;
	}

	/**
	 * Any blank field passes with no check. Only one toast is shown, chosen in order: all three
	 * equal, then first and second, first and third, second and third; "Ann", "Ann", "Bob" gives
	 * the firstname and middlename message.
	 */
	public static boolean validateNamesDistinct(EditText editTextChild1,
			EditText editTextChild2, EditText editTextChild3) {
		boolean ret = true;

		String child1 = editTextChild1.getText().toString().trim();
		final String child2 = editTextChild2.getText().toString().trim();
		final String child3 = editTextChild3.getText().toString().trim();

		if (child1.length() == 0 || child2.length() == 0|| child3.length()==0) {
			ret = true;
		} else {
			if(child1.equals(child2) && child2.equals(child3) && child1.equals(child3)) {
				ret = false;

				Toast.makeText(appContext,
						"firstname,middlename and lastname must not be same",
						Toast.LENGTH_SHORT).show();
			}else if(child1.equals(child2)){
				ret = false;

				Toast.makeText(appContext,
						"firstname and middlename must not be same",
						Toast.LENGTH_SHORT).show();
			}else if(child1.equals(child3)){
				ret = false;

				Toast.makeText(appContext,
						"firstname and lastname must not be same",
						Toast.LENGTH_SHORT).show();
			}else if(child2.equals(child3)){
				ret = false;

				Toast.makeText(appContext,
						"middlename and lastname must not be same",
						Toast.LENGTH_SHORT).show();
			}
		}

		return ret;
	}

	public static boolean validateNotSame(EditText editText1, EditText editText2) {

		boolean ret = true;

		String text1 = editText1.getText().toString().trim();
		final String comparableText = editText2.getText().toString().trim();

		if (text1.length() == 0 || comparableText.length() == 0) {
			ret = true;
		} else {
			if (text1.equals(comparableText)) {
				ret = false;

				Toast.makeText(appContext,
						"Both emergengency contact should not be same",
						Toast.LENGTH_SHORT).show();
			}
		}

		return ret;
	}

	/**
	 * The old error is cleared first, so a field filled since the last check loses its "required"
	 * marker; whitespace alone counts as blank.
	 */
	public static boolean isRequired(EditText editText) {

		boolean ret = true;

		editText.setError(null);
		if (editText.getText().toString().trim().length() == 0) {
			editText.setError("required");
			ret = false;
		}

		return ret;
	}

	public static boolean isRequired(TextView editText) {

		boolean ret = true;

		editText.setError(null);
		if (editText.getText().toString().trim().length() == 0) {
			editText.setError("required");
			ret = false;
		}

		return ret;
	}

	/**
	 * Unlike AppUtils.isEmpty, null gives false here; only "" gives true.
	 */
	public static boolean isEmpty(String string) {
		if (string != null && string.equalsIgnoreCase("")) {
			return true;
		} else {
			return false;
		}
	}
}
