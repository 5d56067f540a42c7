package pkg.com.kulapp.database;

import android.app.Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Scanner;

import pkg.com.kulapp.Host;
import pkg.com.kulapp.models.FeesDetails;
import pkg.com.kulapp.server.BackendStandIn;
import pkg.com.kulapp.util.DeepLinkRouter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The helper on its real SQLite database, created by SchemaMigrator.
 */
@RunWith(RobolectricTestRunner.class)
public class AppDatabaseHelperTest {

    private Activity activity;

    @Before
    public void setUp() throws Exception {
        Host.freshDatabase();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void urlMapAsTheRouterStoresIt() throws Exception {
        BackendStandIn server = BackendStandIn.start();
        try {
            HttpURLConnection post = (HttpURLConnection) new URL(server.mapperUrl()).openConnection();
            post.setRequestMethod("POST");
            try (InputStream in = post.getInputStream()) {
                DeepLinkRouter.dispatchLinks(activity, new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            }
            assertEquals(server.urlOf("SEND_OTP"), AppDatabaseHelper.getUrl("SEND_OTP", activity));
            assertEquals(server.urlOf("ANDROID_WEB_LOGIN_DEV"), AppDatabaseHelper.getUrl(AppDatabaseHelper.androidWebLoginDevKey, activity));
            assertEquals(server.urlOf("REMOVE_STUDENT"), AppDatabaseHelper.loadLinkMap(activity).get("REMOVE_STUDENT"));
            assertEquals("", AppDatabaseHelper.getUrl("NO_SUCH_KEY", activity));
        } finally {
            server.stop();
        }
    }

    @Test
    public void teacherLoginAndChildRowsReadBackByPosition() {
        AppDatabaseHelper.insertLogin("Asha", "K", "Rao", "9876543210", "2024-06-01", "41", "Hill School", "Mrs.", "device-token", "web-token", activity);
        HashMap<String, String> login = AppDatabaseHelper.getLoginDetails(activity);
        assertEquals("41", login.get("tid"));
        assertEquals("Hill School", login.get("schoolName"));
        assertEquals("Mrs.", login.get("gender"));
        assertEquals("device-token", login.get("token"));
        assertEquals("device-token", AppDatabaseHelper.getLoginToken("41", activity));
        assertEquals("Asha K Rao", AppDatabaseHelper.getLoginFullNameById(41, activity));
        assertTrue(AppDatabaseHelper.hasLogin(activity));

        AppDatabaseHelper.insertChildInfo("Ravi", "", "Rao", "2015-03-09", "Asha Rao", "Hill School", "9876543210",
                "9000000001", "9000000002", "S-77", "child-token", "2024-06-02", "", activity);
        HashMap<String, String> child = AppDatabaseHelper.getChildDetailsBySid("S-77", activity);
        assertEquals("Ravi", child.get("childfirstname"));
        assertEquals("2015-03-09", child.get("childdob"));
        assertEquals("Hill School", child.get("childschoolname"));
        assertEquals("9000000002", child.get("parentemergencycontact2"));
        assertEquals("Asha Rao", child.get("childparentname"));
        assertEquals("S-77", child.get("sid"));
    }

    @Test
    public void attendanceCountsAndDatesByMonth() {
        // one row per day of May, each carrying the month's totals: 1 no-data, 1 absent, 2 present
        String[][] days = {{"2024-05-02", "1"}, {"2024-05-03", "0"}, {"2024-05-06", "1"}, {"2024-05-07", "2"}};
        for (String[] day : days) {
            AppDatabaseHelper.insertChildAttendance(1, 1, 2, day[1], day[0], "5", "S-77", "12", activity);
        }
        HashMap<String, String> counts = AppDatabaseHelper.getAttendanceCounts(5, "S-77", "12", activity);
        assertEquals("1", counts.get("absent_count"));
        assertEquals("2", counts.get("present_count"));
        assertEquals("1", counts.get("nodata_count"));
        assertEquals(Arrays.asList("2024-05-02", "2024-05-06"), AppDatabaseHelper.getPresentDates(5, "S-77", "12", activity).get("date"));
        assertEquals(Collections.singletonList("2024-05-03"), AppDatabaseHelper.getAbsentDates(5, "S-77", "12", activity).get("date"));
        assertEquals(Collections.singletonList("2024-05-07"), AppDatabaseHelper.getNoDataDates(5, "S-77", "12", activity).get("date"));
        assertEquals(1, AppDatabaseHelper.getNoDataCount(5, "S-77", "12", activity));
        assertTrue(AppDatabaseHelper.getAttendanceCounts(6, "S-77", "12", activity).isEmpty());

        // the teacher's register: a day without rows gives nothing, not the previous day's students
        AppDatabaseHelper.insertAttendance("12", "S-77", "Ravi Rao", "P", 0, "240503", "41", activity);
        assertEquals(Collections.singletonList("Ravi Rao"), AppDatabaseHelper.getAttendanceMap("12", "240503", "41", activity).get("student_name"));
        assertTrue(AppDatabaseHelper.getAttendanceMap("12", "240504", "41", activity).isEmpty());
    }

    @Test
    public void feesSaveIsAnUpsertPerStudentAndMonth() {
        AppDatabaseHelper.insertFees(fees("1"), activity);
        AppDatabaseHelper.insertFees(fees("0"), activity);
        List<FeesDetails> list = AppDatabaseHelper.getFeesList("5", "2024", "12", "41", activity);
        assertEquals(1, list.size());
        assertEquals("0", list.get(0).getFees_status());
        assertEquals("S-77", list.get(0).getSid());
    }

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
    public void notificationTextsNewestFirstUntilOpened() {
        AppDatabaseHelper.insertNotificationText(activity, "Ravi was added to Class 4");
        AppDatabaseHelper.insertNotificationText(activity, "Class 4 was renamed");
        assertEquals(Arrays.asList("Class 4 was renamed", "Ravi was added to Class 4"), AppDatabaseHelper.getNotificationTexts(activity));
        assertEquals(2, AppDatabaseHelper.getUnopenedNotificationCount(activity));
        AppDatabaseHelper.markNotificationsOpen(activity);
        assertEquals(0, AppDatabaseHelper.getUnopenedNotificationCount(activity));
        assertEquals(2, AppDatabaseHelper.getNotificationTexts(activity).size());
    }

    @Test
    public void clearUserDataRemovesThatProfilesRows() {
        AppDatabaseHelper.insertLogin("Asha", "", "Rao", "9876543210", "", "41", "Hill School", "Mrs.", "t", "w", activity);
        AppDatabaseHelper.insertGroup("12", "Class 4", "g", "41", "Hill School", "Asha Rao", activity);
        AppDatabaseHelper.insertStudent("41", "12", "S-77", "Ravi Rao", "t", "", "", activity);
        AppDatabaseHelper.insertTimeTable("Mon", "09:00", "10:00", "Maths", "12", "41", "1", 0, activity);
        AppDatabaseHelper.insertChildInfo("Ravi", "", "Rao", "", "Asha Rao", "", "", "", "", "S-77", "t", "", "", activity);
        AppDatabaseHelper.insertParentGroup("12", "Class 4", "41", "S-77", 1, "t", "Mrs.", "w", activity);
        AppDatabaseHelper.insertNotification("S-77", 1, "grpMsgCount", 1, "12", activity);

        assertTrue(AppDatabaseHelper.clearUserData("1", activity));
        assertFalse(AppDatabaseHelper.hasLogin(activity));
        assertTrue(AppDatabaseHelper.getAllStudents(activity).get("student_id").isEmpty());
        assertTrue(AppDatabaseHelper.getAllGroups(activity).get("group_id").isEmpty());
        assertEquals(0, AppDatabaseHelper.getTimeTableCount("12", activity));
        assertTrue(AppDatabaseHelper.hasNotification("S-77", "12", activity));
        // the same phone's parent profile stays
        assertTrue(AppDatabaseHelper.hasChildren(activity));

        assertTrue(AppDatabaseHelper.clearUserData("2", activity));
        assertFalse(AppDatabaseHelper.hasChildren(activity));
        assertTrue(AppDatabaseHelper.getAcceptedGroupIds("S-77", activity).isEmpty());
    }
}
