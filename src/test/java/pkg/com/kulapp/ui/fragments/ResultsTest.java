/*
 * Robolectric tests of student results. On the teacher's phone a class is built on the server with
 * admitted children and a timetable, and the results screen offers each timetable subject once to
 * grade and submit. The first test then logs in as a parent and checks each subject's grade and
 * the overall grade on the class's results page. The second shrinks the subject list to two rows
 * and scrolls it both ways, checking that recycled rows keep their own subject and choice. Both
 * share main, which every helper reads.
 */
package pkg.com.kulapp.ui.fragments;

import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import pkg.com.kulapp.Host;
import pkg.com.kulapp.R;
import pkg.com.kulapp.StandInTest;
import pkg.com.kulapp.database.AppDatabaseHelper;
import pkg.com.kulapp.ui.activities.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static pkg.com.kulapp.Host.params;

/** The teacher enters a student's results, the parent sees them (jobs 25, 44). */
@RunWith(RobolectricTestRunner.class)
public class ResultsTest extends StandInTest {

    /**
     * Contacts for the teacher account and for the two parents whose children are admitted.
     */
    private static final String TEACHER = "9000000061", PARENT_A = "9000000062", PARENT_B = "9000000063";

    private MainActivity main;

    @Test
    public void resultsEnteredOnAStudentsPageShowOnTheParentsResultsPage() throws Exception {
        // The teacher's phone: a class with Kabir and Riya admitted, and its timetable as the timetable screen
        // posts it; the dashboard, opened again, fetches it.
        main = Host.launchApp(server);
        Host.teacherOnNewClass(main, server, TEACHER, "GRADE 5 A");
        String sidA = Host.parentWithChild(server, PARENT_A, "Riya", "parent-a");
        Host.admitByScan(main, sidA);
        Host.admitByScan(main, Host.parentWithChild(server, PARENT_B, "Kabir", "parent-b"));
        // Maths appears on two days and English on one, so the subject list must hold Maths and
        // English once each, in that order.
        timetable(new JSONObject().put("09:00 AM to 10:00 AM", new JSONArray(Arrays.asList("Maths", "", "Maths", "", "", "", "")))
                .put("10:00 AM to 11:00 AM", new JSONArray(Arrays.asList("", "English", "", "", "", "", ""))));

        // Riya's page, Results: each subject once, graded; Submit stores, posts and lists her grade.
        Host.click(main, R.id.etEdtStudentList);
        // The second row is the first parent's child, as the sid check after Up confirms.
        Host.rows(main, R.id.rvEditStudent).getChildAt(1).performClick();
        Host.click(main, R.id.etResultsStudent);
        assertEquals(Arrays.asList("Kabir Roy", "Riya Roy"), shown());
        ((ListView) Host.screen(main).getView().findViewById(R.id.list_student_result)).performItemClick(null, 1, 1);
        ListView subjects = (ListView) Host.screen(main).getView().findViewById(R.id.list_student_result_detail);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < subjects.getAdapter().getCount(); i++) {
            names.add(((TextView) subjects.getAdapter().getView(i, null, subjects).findViewById(R.id.txt_subject_name)).getText().toString());
        }
        assertEquals(Arrays.asList("Maths", "English"), names);
        ((RadioGroup) subjects.getAdapter().getView(0, null, subjects).findViewById(R.id.result_group)).check(R.id.result_disticion);
        ((RadioGroup) subjects.getAdapter().getView(1, null, subjects).findViewById(R.id.result_group)).check(R.id.result_firstclass);
        Host.click(main, R.id.btSubmit);
        // Submit starts a service; it is run here, and then the wait lasts until the stored result
        // map's student_id entry is empty.
        Host.runStartedServices();
        assertTrue(Host.idleUntil(() -> AppDatabaseHelper.getResultMap(main).get("student_id").isEmpty()));
        // A distinction and a first class give this student an overall first class, shown after
        // the name; the unmarked student has no grade.
        assertEquals(Arrays.asList("Kabir Roy", "Riya Roy - firstclass"), shown());
        Host.up(main);
        assertEquals(sidA, Host.screen(main).getArguments().getString("sid"));

        // Parent A's phone gets the admission notice the teacher's app sent; the class's Results page.
        Host.freshInstall();
        main = Host.launchApp(server);
        Host.loginAs(main, server, PARENT_A);
        Host.deliverPushes(server, "parent-a");
        // Relaunched after the push is delivered, so the children list opens with the admitted
        // class.
        main = Host.launchApp(server);
        Host.rows(main, R.id.rvChildList).getChildAt(0).findViewById(R.id.card_view).performClick();
        GridView classes = (GridView) Host.screen(main).getView().findViewById(R.id.group_gridview);
        classes.performItemClick(classes.getAdapter().getView(0, null, classes), 0, 0);
        Host.click(main, R.id.etResults);
        // Two subject rows and the overall result; compared as a set, because their order is not
        // checked.
        assertTrue(Host.idleUntil(() -> shown().size() == 3));
        assertEquals(new HashSet<>(Arrays.asList("Maths: distinction", "English: firstclass", "Result: firstclass")),
                new HashSet<>(shown()));
    }

    @Test
    public void eachSubjectRowKeepsItsOwnNameAndChoiceWhileTheListScrolls() throws Exception {
        main = Host.launchApp(server);
        Host.teacherOnNewClass(main, server, TEACHER, "GRADE 5 A");
        Host.admitByScan(main, Host.parentWithChild(server, PARENT_A, "Riya", "parent-a"));
        timetable(new JSONObject().put("09:00 AM to 10:00 AM", new JSONArray(Arrays.asList("Maths", "English",
                "Science", "History", "Art", "", ""))));
        Host.click(main, R.id.etEdtStudentList);
        Host.rows(main, R.id.rvEditStudent).getChildAt(0).performClick();
        Host.click(main, R.id.etResultsStudent);
        ((ListView) Host.screen(main).getView().findViewById(R.id.list_student_result)).performItemClick(null, 0, 0);

        // As on a small phone: the list two rows high; Maths gets distinction, then row by row to Art, which
        // gets just pass, and back; each row shows its own subject and choice.
        ListView subjects = (ListView) Host.screen(main).getView().findViewById(R.id.list_student_result_detail);
        // Measured at two row heights, so only about two rows are on screen and scrolling reuses
        // row views for other subjects.
        int rowHeight = subjects.getChildAt(0).getHeight();
        subjects.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2 * rowHeight, View.MeasureSpec.EXACTLY));
        subjects.layout(0, 0, 480, 2 * rowHeight);
        ((RadioGroup) subjects.getChildAt(0).findViewById(R.id.result_group)).check(R.id.result_disticion);
        Map<String, Integer> chosen = new HashMap<>();
        chosen.put("Maths", R.id.result_disticion);
        List<String> seen = new ArrayList<>();
        for (int direction : new int[]{1, -1}) {
            while (subjects.canScrollList(direction)) {
                // Half-row steps, e.g. 40 px when rows are 80 px, so each row is seen while partly
                // scrolled in and out.
                subjects.scrollListBy(direction * rowHeight / 2);
                for (int i = 0; i < subjects.getChildCount(); i++) {
                    View row = subjects.getChildAt(i);
                    String name = ((TextView) row.findViewById(R.id.txt_subject_name)).getText().toString();
                    assertEquals(Arrays.asList("Maths", "English", "Science", "History", "Art")
                            .get(subjects.getFirstVisiblePosition() + i), name);
                    // RadioGroup returns −1 when nothing is checked, which is expected for every
                    // subject not yet chosen.
                    assertEquals(name, chosen.containsKey(name) ? chosen.get(name) : -1,
                            ((RadioGroup) row.findViewById(R.id.result_group)).getCheckedRadioButtonId());
                    // The fifth subject is chosen the first time it appears, and the scroll back
                    // up then checks that its choice stayed.
                    if (name.equals("Art") && !chosen.containsKey(name)) {
                        ((RadioGroup) row.findViewById(R.id.result_group)).check(R.id.result_justpass);
                        chosen.put(name, R.id.result_justpass);
                    }
                    seen.add(name);
                }
            }
        }
        // Ensures the downward scroll reached the last row; otherwise the checks above would miss
        // it.
        assertTrue(seen.toString(), seen.contains("Art"));
        // One distinction and one just pass: a tie, which gives firstclass.
        Host.click(main, R.id.btSubmit);
        assertTrue(Host.idleUntil(() -> shown().equals(Arrays.asList("Riya Roy - firstclass"))));
    }

    /** The rows of the results page on the screen, the teacher's or the parent's. */
    private List<String> shown() {
        ListView list = (ListView) Host.screen(main).getView().findViewById(R.id.list_student_result);
        List<String> rows = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            // Whitespace runs are collapsed, so spacing in the row text does not affect the
            // comparison.
            rows.add(((TextView) list.getAdapter().getView(i, null, list)).getText().toString().replaceAll("\\s+", " "));
        }
        return rows;
    }

    /** The class's timetable as the timetable screen posts it; the dashboard, opened again, fetches it. */
    private void timetable(JSONObject timeTable) throws Exception {
        // The current class's id, read from the preferences the teacher's dashboard keeps.
        String gid = main.getSharedPreferences("proflestatus", 0).getString("group_id", "");
        server.request("SETTIME_TABLE", params("groupId", gid, "teacherId", AppDatabaseHelper.getLoginTid(main),
                "timeTable", timeTable.toString()));
        // Going into the student list and back up reopens the dashboard, which fetches the
        // timetable; the wait then lasts until it is stored.
        Host.click(main, R.id.etEdtStudentList);
        Host.up(main);
        assertTrue(Host.idleUntil(() -> AppDatabaseHelper.getTimeTableCount(gid, main) > 0));
    }
}
