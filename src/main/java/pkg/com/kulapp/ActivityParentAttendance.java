/*
 * Shows one student's monthly attendance as colored calendar days and as a pie chart of absent,
 * present and no-data counts. On each month change, and at start when a network is available,
 * fetchAttendance posts the group, student, year, month and day. A successful reply replaces that
 * month's stored rows; loadMonthData then reads them back and updatePieChart redraws the chart.
 * Offline at start, those two methods run on rows already stored. loadMonthData appends dates to
 * shared lists and starts three background tasks that turn them into calendar decorators after a
 * short delay.
 */
package pkg.com.kulapp;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.prolificinteractive.materialcalendarview.OnMonthChangedListener;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

import lecho.lib.hellocharts.model.PieChartData;
import lecho.lib.hellocharts.model.SliceValue;
import lecho.lib.hellocharts.view.PieChartView;

import org.json.JSONException;
import org.json.JSONObject;

import pkg.com.kulapp.app.AppController;
import pkg.com.kulapp.app.AppPrefs;
import pkg.com.kulapp.base.BaseActivity;
import pkg.com.kulapp.calendar.CurrentDayDecorator;
import pkg.com.kulapp.calendar.HighlightDecorator;
import pkg.com.kulapp.calendar.TodayDecorator;
import pkg.com.kulapp.util.NetworkUtils;

/**
 * onCreate registers this activity with the calendar as both its date-selection listener and its
 * month-change listener.
 */
public class ActivityParentAttendance extends BaseActivity implements OnDateSelectedListener, OnMonthChangedListener {
    private static final String TAG = ActivityParentAttendance.class.getSimpleName();
    @Bind(R.id.calendarView)
    MaterialCalendarView widget;
    /**
     * Marks the tapped date; onDateSelected moves it to each new selection.
     */
    private final TodayDecorator selectionDecorator = new TodayDecorator();
    private Toolbar toolbar;
    /**
     * These four chart flags are read only by updatePieChart and are never set to true, so the
     * largeRadius spacing branch does not run.
     */
    private boolean showValues = false;
    private boolean showPercentages = false;
    private boolean largeRadius = false;
    private boolean showLegend = false;
    PieChartView pieChart;
    String currentDate;
    String attendanceUrl;

    /**
     * Static, so one value is shared by every instance of this activity; onCreate replaces it on
     * each start.
     */
    private static ArrayList<String> monthDates;
    ArrayList<String> currentDates = new ArrayList<>();
    /**
     * Holds string counts keyed absent_count, present_count and nodata_count, reloaded from the
     * database by loadMonthData and updatePieChart.
     */
    HashMap<String, String> attendanceCounts = new HashMap<>();
    HashMap<String, ArrayList<String>> timetableRecords = new HashMap<>();

    /**
     * loadMonthData appends to this list the same way as to absentDates and presentDates, and
     * NoDataDatesTask reads it on a background thread.
     */
    List<String> noDataDates = new CopyOnWriteArrayList<>();

    /**
     * loadMonthData only appends to these lists and never clears them, so they hold dates from
     * every month loaded so far. The date tasks read them from a background thread, each over the
     * list as it was when its loop began.
     */
    private List<String> absentDates = new CopyOnWriteArrayList<String>();
    private List<String> presentDates = new CopyOnWriteArrayList<String>();
    /**
     * Reassigned to the "date" list of the latest present records; only its contents are copied
     * into presentDates.
     */
    private ArrayList<String> currentPresentDates = new ArrayList<String>();

    /**
     * Maps keyed by column name, whose "date" entry holds the date strings; each load replaces
     * them whole, and being static they are shared by every instance of this activity.
     */
    private static HashMap<String, ArrayList<String>> absentRecords = new HashMap<>();
    private static HashMap<String, ArrayList<String>> presentRecords = new HashMap<>();
    private static HashMap<String, ArrayList<String>> noDataRecords = new HashMap<>();

    /**
     * Set by loadMonthData from stored strings; the percents are integer-divided before being
     * stored as floats, so they only ever hold whole numbers.
     */
    private String absentCount, presentCount, noDataCount;
    private float absentPercent, presentPercent, noDataPercent;

    private PieChartData pieChartData;
    private TextView attendanceText;
    /**
     * Time of the last home press; confirmExit compares it against a 3000 ms window.
     */
    private long lastBackPressTime;
    private ProgressDialog progressDialog;
    private String studentId;
    private String className;
    /**
     * Taken from today's date in onCreate; month is 0-based, as Calendar gives it.
     */
    private int year;
    private int month;
    private int dayOfMonth;
    private String groupId;
    private String timetableValue;
    private String timetableKey;
    MaterialCalendarView calendarView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_parent_attendance);
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Attendance");
        attendanceText = (TextView) findViewById(R.id.tvAttendance);
        attendanceText.setText("Attendance");

        // Binding must follow setContentView, because the binder looks up calendarView in the
        // inflated layout; widget is null until this call.
        ButterKnife.bind(this);
        widget.setOnDateChangedListener(this);
        widget.setShowOtherDates(MaterialCalendarView.SHOW_ALL);
        widget.setOnMonthChangedListener(this);
        Intent i = getIntent();
        studentId = i.getStringExtra("sid");
        groupId = i.getStringExtra("groupId");
        className = i.getStringExtra("class");
        attendanceUrl = databaseHelper.getUrl("GET_ATTENDANCE", activity);
        databaseHelper.resetNotification(studentId, "attendance_count", groupId, activity);
        progressDialog = new ProgressDialog(this);
        // Finds the same view, by the same id, that ButterKnife bound to widget.
        calendarView = (MaterialCalendarView) findViewById(R.id.calendarView);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        pieChart = (PieChartView) findViewById(R.id.chart);
        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);

        Log.d("Month chk", "Month=" + dayOfMonth);
        // Formats the current time in the device zone; if the zone is written as an offset such as
        // GMT+05:30, the replace leaves +05:30.
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm z");
        f.setTimeZone(calendar.getTimeZone());
        currentDate = f.format(calendar.getTime());
        currentDate = currentDate.replace("GMT", "");
        Log.d(TAG, "present_date:" + presentDates);
        Log.d(TAG, "absent_date:" + absentDates);
        Log.d(TAG, "dateValue:" + noDataDates);
        Log.d(TAG, "month:" + month);

        monthDates = getDatesOfMonth(month, year);
        // Calendar's month is 0-based, so month+1 is the 1-based month that the request and the
        // database use. With a network, the reply handler loads and charts the month; without one,
        // the stored rows are shown at once.
        if (NetworkUtils.isNetworkAvailable(activity)) {
            fetchAttendance(groupId, studentId, month+1, year, dayOfMonth);
        } else {
            loadMonthData(month+1);
            updatePieChart(month+1);
        }
        Log.d(TAG, "sid:" + studentId);
        Log.d(TAG, "groupId:" + groupId);

        Calendar cal = Calendar.getInstance();
        // Gives the calendar a starting selection of today before any tap.
        widget.setSelectedDate(cal.getTime());

        // Limit the calendar to the current year
        Calendar yearStart = Calendar.getInstance();
        yearStart.set(yearStart.get(Calendar.YEAR), Calendar.JANUARY, 1);

        Calendar yearEnd = Calendar.getInstance();
        yearEnd.set(yearEnd.get(Calendar.YEAR), Calendar.DECEMBER, 31);

        // Because navigation stays within the current year, onMonthChanged can send the year field
        // read at creation with every request.
        widget.state().edit().setMinimumDate(yearStart.getTime()).setMaximumDate(yearEnd.getTime()).commit();

        //Decorators
        widget.addDecorators(new CurrentDayDecorator(this), new HighlightDecorator.WeekendDecorator(), selectionDecorator);

        // Each task pauses, then reads its list as it stands; loadMonthData starts another three
        // tasks after appending, so a month's dates may be decorated by more than one run.
        new PresentDatesTask().executeOnExecutor(Executors.newSingleThreadExecutor());
        new AbsentDatesTask().executeOnExecutor(Executors.newSingleThreadExecutor());
        new NoDataDatesTask().executeOnExecutor(Executors.newSingleThreadExecutor());
    }

    @Override
    public void onBackPressed() {
        // While a fragment is on the back stack, back pops it; only with an empty stack does the
        // activity take its default back action.
        FragmentManager fm = getSupportFragmentManager();
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item asks for confirmation through confirmExit, then still passes the item to
        // the superclass and returns its result.
        switch (item.getItemId()) {
            case android.R.id.home:
                confirmExit();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void confirmExit() {
        // The dialog appears only if the previous call was under 3000 ms ago, and the time is
        // stamped on every call. Presses at 0 ms and 2500 ms give a toast, then the dialog;
        // presses at 0 ms and 3500 ms give two toasts.
        if (lastBackPressTime + 3000 > System.currentTimeMillis()) {
            final android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(ActivityParentAttendance.this);
            builder.setMessage("Are you sure you want to exit").setCancelable(false)
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            ActivityParentAttendance.this.finish();
                        }
                    }).setNegativeButton("No", new DialogInterface.OnClickListener() {

                // No only closes the dialog; because setCancelable(false) is set, the two buttons
                // are the only way to leave it.
                public void onClick(DialogInterface dialog, int id) {
                }

            });
            android.support.v7.app.AlertDialog alertDialog = builder.create();
            alertDialog.show();
        } else {
            Toast.makeText(getBaseContext(), "Press again to exit", Toast.LENGTH_SHORT).show();
        }
        lastBackPressTime = System.currentTimeMillis();
    }

    @Override
    public void onMonthChanged(MaterialCalendarView widget, CalendarDay date) {
        // CalendarDay months are 0-based here, as in Calendar, so +1 gives the month the database
        // keys rows by; these reads replace the static maps and timetableRecords.
        presentRecords = databaseHelper.getPresentDates(date.getMonth() + 1, studentId, groupId, activity);
        absentRecords = databaseHelper.getAbsentDates(date.getMonth() + 1, studentId, groupId, activity);
        timetableRecords = databaseHelper.getAttendanceDatesByMonth(date.getMonth() + 1, studentId, groupId, activity);
        // Both branches send the same request, so the month is fetched whether or not rows for it
        // are already stored.
        if (presentRecords.size() != 0) {
            fetchAttendance(groupId, studentId, date.getMonth() + 1, year, dayOfMonth);
        } else {
            fetchAttendance(groupId, studentId, date.getMonth() + 1, year, dayOfMonth);
        }
        // The request is only queued at this point; its reply runs after this close, and
        // loadMonthData uses databaseHelper again from there.
        databaseHelper.close();
    }

    @Override
    public void onDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected) {
        // Moves the selection mark to the tapped date; invalidateDecorators makes the calendar
        // redraw with the mark in its new place.
        selectionDecorator.setToday(date.getDate());
        widget.invalidateDecorators();
        Log.d(TAG, "GetMonth:" + date.getMonth());
    }

    /**
     * Returns each day of a 1-based month as a yyyy-MM-dd string, since MONTH is set to month - 1.
     * Month 4 selects April, whose actual maximum is 30, giving 30 strings ending -01 through -30.
     */
    private ArrayList<String> getDatesOfMonth(int month, int year) {
        ArrayList<String> result = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.MONTH, month - 1);
        calendar.set(Calendar.YEAR, year);
        int daysInMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        for (int day = 1; day <= daysInMonth; ++day) {
            calendar.set(Calendar.DAY_OF_MONTH, day);
            result.add(f.format(calendar.getTime()));
        }
        Log.d(TAG, "RESULT2:" + result);
        return result;
    }

    /**
     * Takes a 1-based month and reads that month's present, absent and no-data rows and its counts
     * from the database.
     */
    private void loadMonthData(int month) {
        presentRecords = databaseHelper.getPresentDates(month, studentId, groupId, activity);

        absentRecords = databaseHelper.getAbsentDates(month, studentId, groupId, activity);

        noDataRecords = databaseHelper.getNoDataDates(month, studentId, groupId, activity);

        // An empty map means no stored rows, and the list is left as it was; otherwise the map's
        // "date" entry is appended.
        if (presentRecords.size() != 0) {
            currentPresentDates = presentRecords.get("date");
            for (String date : currentPresentDates) {
                presentDates.add(date);
            }
        }

        if (absentRecords.size() != 0) {
            // currentDates is reused for the absent list and then for the no-data list, so when
            // no-data rows exist it ends up holding the no-data dates.
            currentDates = absentRecords.get("date");
            for (String date : currentDates) {
                absentDates.add(date);
            }
        }

        if (noDataRecords.size() != 0) {
            currentDates = noDataRecords.get("date");
            for (String date : currentDates) {
                noDataDates.add(date);
            }
        }
        Log.d("UpdateAttendance", "UpdateAttendance: monthchanged  " + absentDates + " presentDate = " + presentDates);

        attendanceCounts = databaseHelper.getAttendanceCounts(month, studentId, groupId, activity);
        absentCount = attendanceCounts.get("absent_count");
        presentCount = attendanceCounts.get("present_count");
        noDataCount = attendanceCounts.get("nodata_count");
        // count turns a missing string into 0, so a month with no stored counts gives a total of 0
        // and the division is skipped.
        int totalCount = count(absentCount) + count(presentCount) + count(noDataCount);
        if (totalCount != 0) {
            // Integer division truncates before the float store: absent 1, present 2 and no-data 0
            // give a total of 3 and percents of 33, 66 and 0. With a total of 0, the three fields
            // keep their previous values.
            absentPercent = (Integer.parseInt(absentCount) * 100) / totalCount;
            presentPercent = (Integer.parseInt(presentCount) * 100) / totalCount;
            noDataPercent = (Integer.parseInt(noDataCount) * 100) / totalCount;
        }
        Log.d("VAL SELECTED", "attendanceData: if month " + absentPercent + " " + presentPercent + " " + noDataPercent);

        // Each task gets its own new single-thread executor, so the three run in parallel instead
        // of queuing on AsyncTask's shared serial executor.
        new PresentDatesTask().executeOnExecutor(Executors.newSingleThreadExecutor());
        new AbsentDatesTask().executeOnExecutor(Executors.newSingleThreadExecutor());
        new NoDataDatesTask().executeOnExecutor(Executors.newSingleThreadExecutor());

        // The tasks read only the in-memory lists, so the database can be closed while they run.
        databaseHelper.close();

    }

    /**
     * Returns true once the request is queued; the reply is stored and shown later in the Volley
     * callbacks. month is 1-based and serves both as a request field and as the key for stored
     * rows.
     */
    private boolean fetchAttendance(final String groupId, final String studentId, final int month, final int year, final int day) {
        progressDialog.setMessage("ViewAttendance ...");
        showProgress();
        Log.d(TAG, "CheckResponse1223456789: " + AppPrefs.sessionKey);

        // The URL is read from the database at each call instead of taken from attendanceUrl.
        String url = databaseHelper.getUrl("GET_ATTENDANCE", activity);
        Log.d(getClass().getCanonicalName(), "Parent Attendence url --" + url);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d(TAG, "CheckResponse: " + response.toString());
                        // The dialog closes before parsing, so it is dismissed even when the reply
                        // is malformed and the JSONException below is caught.
                        hideProgress();
                        try {
                            JSONObject jObj = new JSONObject(response);
                            boolean error = jObj.getBoolean("error");
                            // With error true, nothing is stored and neither the date lists nor
                            // the chart are refreshed.
                            if (!error) {
                                int nodata = jObj.getInt("noDataCount");
                                JSONObject timetableObject = jObj.getJSONObject("timeTable");
                                int absentCount = jObj.getInt("absentCount");
                                Log.d(TAG, "absentCount:" + absentCount);
                                int presentCount = jObj.getInt("presentCount");
                                Log.d(TAG, "presentCount:" + presentCount);
                                Iterator<String> iterator = timetableObject.keys();
                                // tableCheck makes the delete run only once, before the first
                                // insert, so the reply's rows replace that month's stored rows; a
                                // timeTable with no keys deletes nothing and leaves the old rows
                                // in place.
                                boolean tableCheck = true;
                                while (iterator.hasNext()) {
                                    if (tableCheck) {
                                        // Clear the stored month before inserting the fresh rows
                                        databaseHelper.deleteChildAttendance(String.valueOf(month), studentId, groupId, activity);
                                    }
                                    timetableKey = iterator.next();


                                    try {
                                        timetableValue = timetableObject.getString(timetableKey);
                                        // If the child_attendance table is missing, checkDb is
                                        // called instead of the insert, so that entry is not
                                        // stored.
                                        if (databaseHelper.isTableMissing("child_attendance", true, activity)) {
                                            databaseHelper.checkDb(activity);
                                        } else {
                                            // Every row repeats the three whole-month counts from
                                            // the reply, next to its own timetable key and value.
                                            databaseHelper.insertChildAttendance(
                                                    nodata,
                                                    absentCount,
                                                    presentCount, timetableValue, timetableKey, String.valueOf(month),
                                                    studentId,
                                                    groupId,
                                                    activity
                                            );
                                        }
                                    } catch (JSONException e) {
                                        // A bad value skips only this key; the loop and the later
                                        // loadMonthData still run.
                                        e.printStackTrace();
                                        Log.d(TAG, "Error: " + e);
                                    }
                                    tableCheck = false;
                                }
                                // Reads back what was just stored, so the calendar and the chart
                                // come from the database, not directly from the reply.
                                loadMonthData(month);

                                updatePieChart(month);

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Log.d(TAG, "Error: " + e);
                        }

                    }
                }, new com.android.volley.Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or server failure only the dialog is closed; the stored rows and
                // the chart stay as they were.
                Log.e(TAG, "Registration Error: " + error.getMessage());
                hideProgress();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                // POST parameters for the attendance request
                Map<String, String> params = new HashMap<>();
                params.put("kulHU", "API_KEY_PLACEHOLDER");
                params.put("groupId", groupId);
                params.put("studentId", studentId);
                params.put("year", String.valueOf(year));
                // The same 1-based month that deleteChildAttendance and insertChildAttendance key
                // the stored rows by.
                params.put("month", String.valueOf(month));
                params.put("day", String.valueOf(day));

                return params;
            }

        };

        // The request is queued under the tag req_register; sending it and both callbacks happen
        // later.
        AppController.getInstance().addToRequestQueue(stringRequest, "req_register");
        return true;
    }

    private void hideProgress() {
        // Dismissing only while the dialog shows lets the success and the error path both call
        // this without acting on a dialog already closed.
        if (progressDialog.isShowing())
            progressDialog.dismiss();
    }

    private void showProgress() {
        if (!progressDialog.isShowing())
            progressDialog.show();
    }

    /**
     * Takes a 1-based month. The no-data slice comes from getNoDataCount, not from the stored
     * nodata_count. Each slice is sized by its truncated percentage and labelled with its raw
     * count. Absent 2, present 17 and no-data 1 give a total of 20, which yields slices of 10, 85
     * and 5 labelled "2", "17" and "1". A total of 0 leaves all three slices at 0.
     */
    private void updatePieChart(int month) {
        attendanceCounts = databaseHelper.getAttendanceCounts(month, studentId, groupId, activity);
        int absentCountValue = count(attendanceCounts.get("absent_count"));
        int presentCountValue = count(attendanceCounts.get("present_count"));
        int noDataValue = databaseHelper.getNoDataCount(month, studentId, groupId, activity);
        int totalCount = absentCountValue + presentCountValue + noDataValue;
        int absentPercentage = 0;
        int presentPercentage = 0;
        int noDataPercentage = 0;
        if (totalCount != 0) {
            absentPercentage = (absentCountValue * 100) / totalCount;
            presentPercentage = (presentCountValue * 100) / totalCount;
            noDataPercentage = (noDataValue * 100) / totalCount;
        }
        List<SliceValue> values = new ArrayList<SliceValue>();
        Log.e("data of attendance", "abs =" + absentCountValue + " prs =" + presentCountValue + " hol =" + noDataValue);
        SliceValue value = new SliceValue(absentPercentage, Color.RED);
        value.setLabel(absentCountValue + "");
        values.add(value); //Absent

        value = new SliceValue(presentPercentage, Color.GREEN);
        value.setLabel(presentCountValue + "");
        values.add(value); //Present

        value = new SliceValue(noDataPercentage, Color.GRAY);
        value.setLabel(noDataValue + "");
        values.add(value); //No data

        pieChartData = new PieChartData(values);
        pieChartData.setHasLabels(true);
        pieChartData.setHasLabelsOnlyForSelected(showLegend);
        pieChartData.setHasLabelsOutside(showValues);
        pieChartData.setHasCenterCircle(showPercentages);
        if (largeRadius) {
            pieChartData.setSlicesSpacing(24);
        }
        pieChart.setPieChartData(pieChartData);
    }

    /**
     * A stored count. A month without stored rows has none, and counts 0.
     */
    private static int count(String stored) {
        // A string that isn't a plain integer still makes Integer.parseInt throw
        // NumberFormatException.
        return stored == null ? 0 : Integer.parseInt(stored);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    /**
     * Turns presentDates into CalendarDays off the main thread and adds a green highlight
     * decorator for them.
     */
    private class PresentDatesTask extends AsyncTask<Void, Void, List<CalendarDay>> {

        @Override
        protected List<CalendarDay> doInBackground(Void... params) {

            try {
                // The loop starts after a 1000 ms pause and reads the list as it is then; an
                // interrupt only cuts the pause short, and the loop still runs.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            Log.d(TAG, "CHECKDATE YELLOW:" + String.valueOf(presentDates));
            final ArrayList<CalendarDay> dates = new ArrayList<>();
            DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            Calendar dateCal = Calendar.getInstance();
            // A string that doesn't parse as yyyy-MM-dd is skipped. Calendar.MONTH is 0-based, so
            // a month part of 07 becomes 6 in CalendarDay.from, the same base onMonthChanged adds
            // 1 to.
            for (String dateValue : presentDates) {
                try {
                    Date date = format.parse(dateValue);
                    dateCal.setTime(date);
                    dates.add(CalendarDay.from(dateCal.get(Calendar.YEAR), dateCal.get(Calendar.MONTH), dateCal.get(Calendar.DATE)));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            return dates;
        }

        @Override
        protected void onPostExecute(List<CalendarDay> calendarDays) {
            super.onPostExecute(calendarDays);
            // A task that finishes while the activity is closing adds nothing. Each run adds one
            // more decorator rather than replacing the last, and the list keeps every month
            // loaded, so days from earlier months stay colored.
            if (isFinishing()) {
                return;
            }
            widget.addDecorator(new HighlightDecorator(Color.GREEN, calendarDays));

        }
    }

    /**
     * Converts absentDates the same way as PresentDatesTask and colors those days red.
     */
    private class AbsentDatesTask extends AsyncTask<Void, Void, List<CalendarDay>> {

        @Override
        protected List<CalendarDay> doInBackground(Void... params) {

            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            Log.d(TAG, "CHECKDATE RED:" + String.valueOf(absentDates));
            final ArrayList<CalendarDay> dates = new ArrayList<>();
            DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            Calendar dateCal = Calendar.getInstance();
            for (String dateValue : absentDates) {
                try {
                    Date date = format.parse(dateValue);
                    dateCal.setTime(date);
                    dates.add(CalendarDay.from(dateCal.get(Calendar.YEAR), dateCal.get(Calendar.MONTH), dateCal.get(Calendar.DATE)));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            return dates;
        }

        @Override
        protected void onPostExecute(List<CalendarDay> calendarDays) {
            super.onPostExecute(calendarDays);
            if (isFinishing()) {
                return;
            }
            widget.addDecorator(new HighlightDecorator(Color.RED, calendarDays));
        }
    }

    /**
     * Converts noDataDates the same way after a 500 ms pause, half as long as the other two tasks;
     * its days get light gray, while the no-data pie slice uses gray.
     */
    private class NoDataDatesTask extends AsyncTask<Void, Void, List<CalendarDay>> {

        @Override
        protected List<CalendarDay> doInBackground(Void... params) {

            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            Log.d(TAG, "CHECKDATE GRAY:" + noDataDates);
            final ArrayList<CalendarDay> dates = new ArrayList<>();
            DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            Calendar dateCal = Calendar.getInstance();
            for (String dateValue : noDataDates) {
                try {
                    Date date = format.parse(dateValue);
                    dateCal.setTime(date);
                    dates.add(CalendarDay.from(dateCal.get(Calendar.YEAR), dateCal.get(Calendar.MONTH), dateCal.get(Calendar.DATE)));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            return dates;
        }

        @Override
        protected void onPostExecute(List<CalendarDay> calendarDays) {
            super.onPostExecute(calendarDays);
            if (isFinishing()) {
                return;
            }
            widget.addDecorator(new HighlightDecorator(Color.LTGRAY, calendarDays));
        }
    }
}
