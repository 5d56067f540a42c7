/*
 * Runs AppDatabaseHelper's static writes and reads against the database that Host.freshDatabase
 * resets before each test, with a Robolectric activity as the Context. Each test writes rows
 * through the helper's insert methods and reads them back through its getters under named keys. A
 * column read from the wrong position therefore shows as a wrong value under a key. The cases are
 * login and child rows, one day's attendance, fees saved twice, notification order and clearing
 * one profile of two.
 */
package pkg.com.kulapp.database;

import android.app.Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import pkg.com.kulapp.Host;
import pkg.com.kulapp.models.FeesDetails;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The helper on its real SQLite database, created by SchemaMigrator: the positional reads, and what no job test
 * reaches (a register day without rows, a second fees save, the notifications' order, one profile of two cleared).
 */
@RunWith(RobolectricTestRunner.class)
public class AppDatabaseHelperTest {

    /**
     * A set-up Activity built fresh for each test, passed wherever the helper needs a Context.
     */
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // The reset comes first, so rows from an earlier test cannot leak into the counts and
        // orders asserted here.
        Host.freshDatabase();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void teacherLoginAndChildRowsReadBackByPosition() {
        // Arguments are positional. The reads below check that tid "41", the school, the title and
        // the first of the two tokens each come back under their own key. The full name joins
        // first, middle and last with single spaces, giving "Asha K Rao".
        AppDatabaseHelper.insertLogin("Asha", "K", "Rao", "9876543210", "2024-06-01", "41", "Hill School", "Mrs.", "device-token", "web-token", activity);
        HashMap<String, String> login = AppDatabaseHelper.getLoginDetails(activity);
        assertEquals("41", login.get("tid"));
        assertEquals("Hill School", login.get("schoolName"));
        assertEquals("Mrs.", login.get("gender"));
        assertEquals("device-token", login.get("token"));
        // The token read by tid must be the first token argument ("device-token"), not the second.
        assertEquals("device-token", AppDatabaseHelper.getLoginToken("41", activity));
        assertEquals("Asha K Rao", AppDatabaseHelper.getLoginFullNameById(41, activity));
        assertTrue(AppDatabaseHelper.hasLogin(activity));

        AppDatabaseHelper.insertChildInfo("Ravi", "", "Rao", "2015-03-09", "Asha Rao", "Hill School", "9876543210",
                "9000000001", "9000000002", "S-77", "child-token", "2024-06-02", "", activity);
        // The child is found by its sid "S-77". Each assertion pins one column, including the
        // second emergency contact, which is the tenth argument.
        HashMap<String, String> child = AppDatabaseHelper.getChildDetailsBySid("S-77", activity);
        assertEquals("Ravi", child.get("childfirstname"));
        assertEquals("2015-03-09", child.get("childdob"));
        assertEquals("Hill School", child.get("childschoolname"));
        assertEquals("9000000002", child.get("parentemergencycontact2"));
        assertEquals("Asha Rao", child.get("childparentname"));
        assertEquals("S-77", child.get("sid"));
    }

    @Test
    public void theTeachersRegisterOfADayWithoutRowsIsEmpty() {
        // not the previous day's students
        AppDatabaseHelper.insertAttendance("12", "S-77", "Ravi Rao", "P", 0, "240503", "41", activity);
        // Group "12" and teacher "41" have one row on day "240503", so that day's student_name
        // list holds exactly that name.
        assertEquals(Collections.singletonList("Ravi Rao"), AppDatabaseHelper.getAttendanceMap("12", "240503", "41", activity).get("student_name"));
        // The next day, "240504", has no rows, so the map must be empty rather than carry over the
        // earlier day's list.
        assertTrue(AppDatabaseHelper.getAttendanceMap("12", "240504", "41", activity).isEmpty());
    }

    @Test
    public void feesSaveIsAnUpsertPerStudentAndMonth() {
        // Both saves share student, group, month and year. The second status "0" must replace "1"
        // in place rather than add a row, so one row remains.
        AppDatabaseHelper.insertFees(fees("1"), activity);
        AppDatabaseHelper.insertFees(fees("0"), activity);
        // The query takes month "5", year "2024", group "12" and tid "41", matching the fields set
        // in fees.
        List<FeesDetails> list = AppDatabaseHelper.getFeesList("5", "2024", "12", "41", activity);
        assertEquals(1, list.size());
        assertEquals("0", list.get(0).getFees_status());
        assertEquals("S-77", list.get(0).getSid());
    }

    /**
     * Builds a fees row where only the status varies, so two calls describe the same student and
     * month.
     */
    private static FeesDetails fees(String status) {
        FeesDetails fees = new FeesDetails();
        fees.setStudentName("Ravi Rao");
        fees.setTid("41");
        fees.setSid("S-77");
        fees.setGroup_id("12");
        fees.setFees_status(status);
        fees.setMonth("5");
        fees.setYear("2024");
        return fees;
    }

    @Test
    public void notificationTextsNewestFirst() {
        // Inserted oldest first; the getter must return them newest first.
        AppDatabaseHelper.insertNotificationText(activity, "Ravi was added to Class 4");
        AppDatabaseHelper.insertNotificationText(activity, "Class 4 was renamed");
        assertEquals(Arrays.asList("Class 4 was renamed", "Ravi was added to Class 4"), AppDatabaseHelper.getNotificationTexts(activity));
    }

    @Test
    public void clearingTheTeacherKeepsThePhonesParentProfile() {
        // A teacher login and a child profile held on the same phone.
        AppDatabaseHelper.insertLogin("Asha", "", "Rao", "9876543210", "", "41", "Hill School", "Mrs.", "t", "w", activity);
        AppDatabaseHelper.insertChildInfo("Ravi", "", "Rao", "", "Asha Rao", "", "", "", "", "S-77", "t", "", "", activity);
        // "1" is the AuthPrefs status that OnboardingTest expects after a teacher registration.
        // Clearing with it must succeed, remove the login row and leave the child rows.
        assertTrue(AppDatabaseHelper.clearUserData("1", activity));
        assertFalse(AppDatabaseHelper.hasLogin(activity));
        assertTrue(AppDatabaseHelper.hasChildren(activity));
    }
}
