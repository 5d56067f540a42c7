/*
 * Runs a dialog that adds or edits one timetable slot for a week day of a group and teacher,
 * stored through AppDatabaseHelper. A slot is a start time with its AM/PM marker, an end time and
 * a subject. onCreate reads the slot and the mode from the fragment arguments. onCreateView binds
 * the views, shows the saved subjects as up to six coloured tag buttons, and wires the day arrows,
 * time pickers and save button; onActivityCreated then sizes the window and fills the fields. A
 * save checks the times and the slot, inserts or updates rows, flags the timetable for sending in
 * AuthPrefs and reports the day index to the SaveListener.
 */
package pkg.com.kulapp.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.wefika.flowlayout.FlowLayout;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pkg.com.kulapp.R;
import pkg.com.kulapp.database.AppDatabaseHelper;
import pkg.com.kulapp.util.AppUtils;
import pkg.com.kulapp.models.TimeTableModel;
import pkg.com.kulapp.prefs.AuthPrefs;
import pkg.com.kulapp.timetablenew.Exception.AllDaysNotFound;
import pkg.com.kulapp.timetablenew.Exception.DuplicateKeyException;
import pkg.com.kulapp.timetablenew.Exception.NoIntervalFoundException;
import pkg.com.kulapp.timetablenew.TimePickerFragment;
import pkg.com.kulapp.timetablenew.WeeklyTimetable;

/**
 * Arguments must be set before creation and must include "from" and "weekDay". Both strings are
 * compared with no null check, in populateFields and onCreateView.
 */
public class SetTimeTable extends DialogFragment implements TimePickerFragment.TimeCallback {
    ImageView nextButton, prevButton;
    TextView fromText, toText;
    EditText subjectEdit;
    TextView dayText;
    TextView dayTypeText;
    LayoutInflater inflater;
    int position;
    FlowLayout flowLayout;
    Button saveButton;
    ImageView backButton;
    /**
     * Tag background colours, used in order through colorIndex and restarted from the first after
     * the sixth.
     */
    String colors[] = {"#98D25E", "#DB85AF", "#7ED0CD", "#F5C72D", "#9E94DE", "#6B8E23"};
    Button tagButton;
    ArrayList<String> tags = new ArrayList<>();
    /**
     * Day names indexed 0 for Monday to 6 for Sunday. dayIndex, position and the per-day subject
     * list in saveTimeIntervals all follow this order.
     */
    private String[] weekDays;
    /**
     * Must be set through setListener before a save, because onSaved is called without a null
     * check.
     */
    public SaveListener listener;
    /**
     * Subject of the slot being edited. The update path compares it with the typed subject to
     * detect an unchanged edit.
     */
    String originalSubject;
    String emptyText = "";
    String emptyNote = "";
    String zeroValue = "0";
    /**
     * The value "updateTimeTable" selects edit mode: the arrows are hidden and a save rewrites the
     * original row instead of adding one.
     */
    String source = "";
    Dialog progressDialog;
    /**
     * Start of the slot being edited. populateFields cuts it to its first word so that it compares
     * with the bare hh:mm start the save handler reads.
     */
    String fromTime;
    String groupId;
    String toTime;
    private String timeSet;
    private String originalTimeset;
    private String selectedTag;
    String teacherId;
    JSONArray jsonArrayK = new JSONArray();
    JSONArray jsonArrayL = new JSONArray();
    JSONArray jsonArrayM = new JSONArray();
    JSONArray jsonArrayN = new JSONArray();
    JSONArray jsonArrayO = new JSONArray();
    JSONArray jsonArrayP = new JSONArray();
    JSONArray jsonArrayQ = new JSONArray();
    JSONObject payload = new JSONObject();
    JSONArray jsonArrayS = new JSONArray();
    JSONArray jsonArrayT = new JSONArray();

    /**
     * Not reset when the view is rebuilt, so a second onCreateView continues from the value the
     * first one left.
     */
    int colorIndex = 0;
    int dayIndex = 0;
    boolean modified = false;
    ArrayList<String> savedSubjects;
    HashMap<String, ArrayList<String>> timetableByDay;
    String tempNoteOne = "";
    String tempNoteTwo = "";
    String tempNoteThree = "";
    JSONObject jsonPayload = new JSONObject();
    String currentWeekDay;

    /**
     * Defaults for a Monday start. onCreate overwrites currentWeekDay with the "weekDay" argument.
     */
    public SetTimeTable() {
        weekDays = new String[]{"Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday", "Sunday"};
        savedSubjects = new ArrayList<>();
        timetableByDay = new HashMap<>();
        currentWeekDay = "Monday";
    }

    public static SetTimeTable newInstance() {
        return new SetTimeTable();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Falls back to 0, which is Monday in weekDays, when the argument is absent.
        position = getArguments().getInt("position", 0);
        // The arrows step from the day the dialog was opened for; position is its index.
        dayIndex = position;
        source = getArguments().getString("from");
        groupId = getArguments().getString("group_id");
        teacherId = getArguments().getString("teacher_id");

        fromTime = getArguments().getString("fromTime");
        toTime = getArguments().getString("toTime");
        // These edit values stay null when absent, and populateFields then leaves the inputs
        // blank.
        originalTimeset = getArguments().getString("timeset");
        originalSubject = getArguments().getString("subject");
        currentWeekDay = getArguments().getString("weekDay");

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        sizeDialog();
        populateFields();
    }

    private void populateFields() {
        // All three present means an existing slot is being edited. fromText gets the start plus
        // its marker, so fromTime "09:00" with timeset "AM" shows "09:00 AM", the form the save
        // handler splits.
        if (!AppUtils.isEmpty(fromTime) && !AppUtils.isEmpty(toTime)
                && !AppUtils.isEmpty(originalTimeset)) {

            fromText.setText(fromTime + " " + originalTimeset);
            toText.setText(toTime);
            subjectEdit.setText(originalSubject);
            String[] sp = fromTime.split("\\s+");
            fromTime = sp[0];
            dayText.setText(currentWeekDay);
        }
        // source must be non-null here. Edit mode hides both arrows because the update is keyed by
        // currentWeekDay, not by the label.
        if (source.equalsIgnoreCase("updateTimeTable")) {
            prevButton.setVisibility(View.GONE);
            nextButton.setVisibility(View.GONE);
        } else {
            prevButton.setVisibility(View.VISIBLE);
            nextButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.setlayout, container, false);

        dayText = (TextView) root.findViewById(R.id.txtview);
        fromText = (TextView) root.findViewById(R.id.txtfrom);
        toText = (TextView) root.findViewById(R.id.txtTo);
        subjectEdit = (EditText) root.findViewById(R.id.editSub);
        nextButton = (ImageView) root.findViewById(R.id.nxt);
        prevButton = (ImageView) root.findViewById(R.id.prv);
        dayTypeText = (TextView) root.findViewById(R.id.txtdef);
        // Queried with currentWeekDay, so onCreate must already have run. savedSubjects supplies
        // the tag buttons built at the end of this method.
        timetableByDay = AppDatabaseHelper.getTimetableByDay(currentWeekDay, groupId, teacherId, getContext());
        savedSubjects = AppDatabaseHelper.getSubjects(getContext(), groupId, teacherId);
        saveButton = (Button) root.findViewById(R.id.btnset);
        if (currentWeekDay.equalsIgnoreCase("Saturday") || currentWeekDay.equalsIgnoreCase("Sunday")) {
            dayTypeText.setText("Weekend");
        } else {
            dayTypeText.setText("Weekday");
        }
        dayText.setText(currentWeekDay);
        this.inflater = LayoutInflater.from(getContext());
        flowLayout = (FlowLayout) root.findViewById(R.id.flowLay);
        backButton = (ImageView) root.findViewById(R.id.bbck);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        prevButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dayIndex starts at the page's position, the day the dialog was opened for.
                // position moves in step with it and is what onSaved receives.
                if (dayIndex > 0) {
                    dayIndex--;
                    dayText.setText(weekDays[dayIndex]);
                    if (weekDays[dayIndex].equalsIgnoreCase("Saturday") || weekDays[dayIndex].equalsIgnoreCase("Sunday")) {
                        dayTypeText.setText("Weekend");
                    } else {
                        dayTypeText.setText("Weekday");
                    }
                    position--;
                }
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops at index 6, Sunday. For example, opened at 5 (Saturday), one press moves
                // to 6 and a second press does nothing.
                if (dayIndex < weekDays.length - 1) {
                    dayIndex++;
                    dayText.setText(weekDays[dayIndex]);
                    if (weekDays[dayIndex].equalsIgnoreCase("Saturday") || weekDays[dayIndex].equalsIgnoreCase("Sunday")) {
                        dayTypeText.setText("Weekend");
                    } else {
                        dayTypeText.setText("Weekday");
                    }
                    position++;
                }
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The day is read from the label, so an arrow move changes the day used by the add
                // path. The edit path still keys the original row by currentWeekDay.
                final String day = dayText.getText().toString();
                String subject = subjectEdit.getText().toString();
                String tempTextFrom = fromText.getText().toString();
                // time[1] is read only past the empty check, when fromText holds "hh:mm a".
                String[] time = tempTextFrom.split("\\s+");
                String timeFrom = time[0];
                String timeTo = toText.getText().toString();
                if (subject == null || timeFrom == null || timeTo == null || subject.equalsIgnoreCase(emptyText) ||
                        timeFrom.equalsIgnoreCase(emptyText) || timeTo.equalsIgnoreCase(emptyText)) {
                    Toast.makeText(getContext(), "Fields are empty", Toast.LENGTH_SHORT).show();
                } else {
                    timeSet = time[1];
                    try {
                        // The start is rebuilt as "hh:mm a" for isTimeAfter. "09:00 AM" to "10:00
                        // AM" passes, while equal times or "10:00 AM" to "09:00 AM" fail and show
                        // the "not valid" toast.
                        boolean isValidTime = isTimeAfter(timeFrom + " " + time[1], timeTo);
                        if (isValidTime) {
                            if (source != null && !source.equalsIgnoreCase(emptyNote) &&
                                    source.equalsIgnoreCase("updateTimeTable")) {
                                TimeTableModel model = new TimeTableModel();
                                model.setGroupId(groupId);
                                model.setSubject(subject);
                                model.setTeacherId(teacherId);
                                model.setWeek_day(day);
                                model.setTime_from(timeFrom);
                                model.setTime_to(timeTo);
                                model.setTimeset(timeSet);
                                // Same start and timeset as the original means an in-place edit.
                                // If the subject and the end are also unchanged, the save is
                                // refused with the "occupied" message.
                                if (fromTime.equalsIgnoreCase(timeFrom) &&
                                        originalTimeset.equalsIgnoreCase(timeSet)) {
                                    if (originalSubject.equalsIgnoreCase(subject) && toTime.equalsIgnoreCase(timeTo)) {
                                        Toast.makeText(getContext(), "Selected Time Slot Is Already Occupied", Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                    // Even an in-place edit must pass isTimeSlotFree for the new
                                    // values before the original row is rewritten.
                                    boolean isSubjectUpdated = AppDatabaseHelper.isTimeSlotFree(getContext(), timeFrom, timeSet, day, groupId, teacherId);
                                    if (!isSubjectUpdated) {
                                        Toast.makeText(getContext(), "Selected Time Slot Is Already Occupied", Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                    // Passes the original day, start and timeset from the
                                    // arguments together with a model that holds the new values.
                                    AppDatabaseHelper.updateTimeTable(groupId, currentWeekDay, fromTime, originalTimeset, model, getContext());
                                    syncTimetable();
                                } else {
                                    // A moved slot must pass isTimeSlotEmpty, then isTimeSlotFree,
                                    // then isTimeSlotEmpty again, in that order. Any false result
                                    // shows the occupied toast and returns without writing.
                                    boolean isFreshSlotSet = AppDatabaseHelper.isTimeSlotEmpty(getContext(), timeFrom, timeSet, day, groupId, teacherId);
                                    if (!isFreshSlotSet) {
                                        Toast.makeText(getContext(), "Selected Time Slot Is Already Occupied", Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                    boolean present = AppDatabaseHelper.isTimeSlotFree(getContext(), timeFrom, timeSet, day, groupId, teacherId);
                                    if (!present) {
                                        Toast.makeText(getContext(), "Selected Time Slot Is Already Occupied", Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                    isFreshSlotSet = AppDatabaseHelper.isTimeSlotEmpty(getContext(), timeFrom, timeSet, day, groupId, teacherId);
                                    if (!isFreshSlotSet) {
                                        Toast.makeText(getContext(), "Selected Time Slot Is Already Occupied", Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                    // As in the in-place case, the original day, start and timeset
                                    // are passed alongside the model holding the new start.
                                    AppDatabaseHelper.updateTimeTable(groupId, currentWeekDay, fromTime, originalTimeset, model, getContext());
                                    syncTimetable();
                                }
                            } else if (day != null && subject != null && !subject.equalsIgnoreCase("")) {
                                boolean isSubjectPresent = AppDatabaseHelper.isTimeSlotFree(getContext(), timeFrom, timeSet, day, groupId, teacherId);
                                if (isSubjectPresent) {
                                    boolean isTimeAvailable = AppDatabaseHelper.isTimeSlotEmpty(getContext(), timeFrom, timeSet, day, groupId, teacherId);
                                    if (isTimeAvailable) {
                                        AppDatabaseHelper.insertTimeTable(day.trim(), timeFrom.trim(),
                                                timeTo.trim(), subject.trim(), groupId.trim(), teacherId.trim(), timeSet.trim(), 0, getContext());
                                        syncTimetable();
                                    } else {
                                        TimeTableModel model = new TimeTableModel();
                                        model.setGroupId(groupId);
                                        model.setSubject(subject);
                                        model.setTeacherId(teacherId);
                                        model.setWeek_day(day);
                                        model.setTime_from(timeFrom);
                                        model.setTime_to(timeTo);
                                        model.setTimeset(timeSet);
                                        AppDatabaseHelper.updateTimeTable(groupId.trim(), day.trim(), timeFrom.trim(),
                                                timeSet.trim(), model, getContext());
                                        syncTimetable();
                                    }
                                    // Runs after either write, and rewrites this start and timeset
                                    // for all seven days with the new end time.
                                    saveTimeIntervals(timeFrom, timeSet, timeTo);
                                } else {
                                    Toast.makeText(getContext(), "Selected time slot is not available please change time", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            }
                            // Both paths return early on a refused slot, so only a stored slot
                            // reaches this block, which calls onSaved and dismisses.
                            try {
                                progressDialog = new Dialog(getContext(), android.R.style.Theme_Translucent);
                                progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                progressDialog.setContentView(R.layout.custom_progresss);
                                progressDialog.setCancelable(true);

                                progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                                    @Override
                                    public void onCancel(DialogInterface dialogInterface) {

                                    }
                                });

                                progressDialog.show();
                                progressDialog.dismiss();
                                // position starts at the "position" argument and follows the
                                // arrows; for example, opened at 2 (Wednesday) with one next
                                // press, it reports 3. If no listener was set, the exception lands
                                // in the catch below and dismiss is skipped.
                                listener.onSaved(position);
                                dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            Toast.makeText(getContext(), "Selected time slot is not valid", Toast.LENGTH_SHORT).show();
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // Request codes tell apart the "from" and "to" time pickers
        fromText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogFragment dialogFragment = new TimePickerFragment(1111);
                ((TimePickerFragment) dialogFragment).setCallback(SetTimeTable.this);
                // The picker reports the chosen time back through onTimeFormatted on this dialog.
                dialogFragment.show(getFragmentManager(), "TimePicker");
            }
        });
        toText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                DialogFragment dialogFragment = new TimePickerFragment(2222);
                ((TimePickerFragment) dialogFragment).setCallback(SetTimeTable.this);
                dialogFragment.show(getFragmentManager(), "TimePicker");
            }
        });

        // Rebuilt on every onCreateView so tags do not pile up. "History" always comes first,
        // followed by saved subjects not already in the list; contains is case-sensitive.
        tags = new ArrayList<>();
        try {
            tags.add("History");
            for (int z = 0; z < savedSubjects.size(); z++) {
                if (!tags.contains(savedSubjects.get(z)))
                    tags.add(savedSubjects.get(z));
            }
            for (int i = 0; i < tags.size(); i++) {

                // Only the first six tags get buttons, one for each colour.
                if (i < 6) {
                    tagButton = (Button) this.inflater.inflate(R.layout.item_layout, flowLayout, false);
                    tagButton.setText(tags.get(i));
                    String subText = tagButton.getText().toString();
                    if (subText != null && !subText.equalsIgnoreCase("")) {
                        // Copied into a final local so that each button's listener keeps its own
                        // index.
                        final int tempi = i;
                        tagButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                subjectEdit.setText(tags.get(tempi));
                            }
                        });
                    }
                    // Within one pass colorIndex runs from 0 to 5. On a rebuilt view it starts at
                    // 6, so the first button takes the else branch and wraps to colors[0], and the
                    // rest continue from index 1.
                    if (colorIndex < colors.length) {
                        Log.d("rowan if", colorIndex + "");
                        selectedTag = tags.get(i);
                        tagButton.setBackgroundResource(R.drawable.tags_rounded_corners);
                        ((GradientDrawable) tagButton.getBackground()).setColor(Color.parseColor(colors[colorIndex]));
                        colorIndex++;
                    } else if (colorIndex >= colors.length) {
                        colorIndex = 0;
                        Log.d("rowan else", colorIndex + "");
                        tagButton.setBackgroundResource(R.drawable.tags_rounded_corners);
                        ((GradientDrawable) tagButton.getBackground()).setColor(Color.parseColor(colors[colorIndex]));
                        colorIndex++;
                    }

                    flowLayout.addView(tagButton);
                }
            }
        } catch (Exception e) {
            Log.d("rowan exc", e.toString());
        }

        return root;
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(getContext());
        // Transparent window background, so only the inflated layout's own background is drawn.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    /**
     * Parses both times as hh:mm a on the same default date, so only the time of day counts. A
     * slot crossing midnight, such as "11:30 PM" to "12:15 AM" (00:15), returns false, and equal
     * times return false too. The AM/PM marker is parsed in the default locale.
     */
    public static boolean isTimeAfter(String startTime, String endTime)
            throws ParseException {
        final String OLD_FORMAT = "hh:mm a";
        // Specifying date format that matches the given date
        SimpleDateFormat sdf = new SimpleDateFormat(OLD_FORMAT);
        Date endDate = null;
        Date startDate = null;
        // Converting the input String to Date
        endDate = sdf.parse(endTime);
        startDate = sdf.parse(startTime);
        // Checks whether the end time comes after the start time
        if (endDate.after(startDate)) {
            return true;
        } else {
            return false;
        }
    }

    public void setListener(SaveListener listener) {
        this.listener = listener;
    }

    @Override
    public void onTimeFormatted(int timeRequestCode, String time) {
        // Codes must match the ones passed to TimePickerFragment in the click handlers, and any
        // other code is ignored. The text goes in as given, and the save handler splits it on
        // whitespace into time and marker.
        if (timeRequestCode == 2222) {
            toText.setText(time);
        } else if (timeRequestCode == 1111) {
            fromText.setText(time);
        }
    }

    /**
     * Called with the dialog's position, the weekDays index of the day shown at save time.
     */
    public interface SaveListener {
        void onSaved(int position);
    }

    /**
     * Needs the Dialog from onCreateDialog, which exists by onActivityCreated. For example, a 1080
     * x 1920 display gives 972 x 1728.
     */
    private void sizeDialog() {
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        int height = (int) (0.90f * AppUtils.getDisplayMetrics(getActivity()).heightPixels);
        int width = (int) (0.90f * AppUtils.getDisplayMetrics(getActivity()).widthPixels);
        params.height = height;
        params.width = width;
        getDialog().getWindow().setAttributes(params);
    }

    /**
     * Reads the subject stored at this start and timeset for each of the seven days and puts the
     * list in a WeeklyTimetable under one interval key. It then reads the intervals back from a
     * copy built from that JSON and writes one row per day: an insert where isTimeSlotEmpty is
     * true, otherwise an update with issync 0.
     */
    private void saveTimeIntervals(String timeFrom, String timeSet, String timeTo) {
        ArrayList<String> allDayTimeInterval = new ArrayList<>();
        WeeklyTimetable weeklyTimetable = new WeeklyTimetable();
        // One subject per week day, Monday to Sunday
        allDayTimeInterval.add(AppDatabaseHelper.getSubjectForSlot(timeFrom, "Monday", timeSet, groupId, teacherId, getContext()));
        allDayTimeInterval.add(AppDatabaseHelper.getSubjectForSlot(timeFrom, "Tuesday", timeSet, groupId, teacherId, getContext()));
        allDayTimeInterval.add(AppDatabaseHelper.getSubjectForSlot(timeFrom, "Wednesday", timeSet, groupId, teacherId, getContext()));
        allDayTimeInterval.add(AppDatabaseHelper.getSubjectForSlot(timeFrom, "Thursday", timeSet, groupId, teacherId, getContext()));
        allDayTimeInterval.add(AppDatabaseHelper.getSubjectForSlot(timeFrom, "Friday", timeSet, groupId, teacherId, getContext()));
        allDayTimeInterval.add(AppDatabaseHelper.getSubjectForSlot(timeFrom, "Saturday", timeSet, groupId, teacherId, getContext()));
        allDayTimeInterval.add(AppDatabaseHelper.getSubjectForSlot(timeFrom, "Sunday", timeSet, groupId, teacherId, getContext()));

        try {
            // For example, "09:00", "AM" and "10:00 AM" give the key "09:00 AM to 10:00 AM", which
            // the loop below splits back apart.
            String time = timeFrom + " " + timeSet + " to " + timeTo;
            if (allDayTimeInterval != null && allDayTimeInterval.size() > 0) {
                weeklyTimetable.setDaysFor(time, allDayTimeInterval);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        WeeklyTimetable parsedTimetable = null;
        try {
            parsedTimetable = new WeeklyTimetable(weeklyTimetable.getJson());
        } catch (DuplicateKeyException e) {
            e.printStackTrace();
        }
        for (String timetableInterval : parsedTimetable.getIntervals()) {
            Log.d(getClass().getCanonicalName(), "TimeTableIntervalse--" + timetableInterval);
            try {
                ArrayList<String> subjectsOfDays = new ArrayList<>();
                subjectsOfDays = parsedTimetable.getDaysFor(timetableInterval);
                // Splitting "09:00 AM to 10:00 AM" on "to" gives "09:00 AM " and " 10:00 AM". That
                // yields start "09:00", set "AM" and end "10:00 AM".
                String[] finalTime = timetableInterval.trim().split("to");
                String timeFromServer = finalTime[0].trim().split(" ")[0];
                String timeSetServer = finalTime[0].trim().split(" ")[1].trim();
                Log.d(getClass().getCanonicalName(), "timeSet--" + timeSetServer);
                Log.d(getClass().getCanonicalName(), "from time from server--" + timeFromServer);
                String timeTemp = finalTime[1].trim();
                Log.d(getClass().getCanonicalName(), "remainig time--" + timeTemp);
                String timeToServer = timeTemp.trim();
                Log.d(getClass().getCanonicalName(), "time to--" + timeToServer);
                // Subject i belongs to weekDays[i], so the list built above must stay in
                // Monday-to-Sunday order.
                for (int i = 0; i < subjectsOfDays.size(); i++) {
                    TimeTableModel model = new TimeTableModel();
                    model.setTime_from(timeFromServer);
                    model.setTime_to(timeToServer);
                    model.setTimeset(timeSetServer);
                    model.setWeek_day(weekDays[i]);
                    model.setSubject(subjectsOfDays.get(i));
                    model.setGroupId(groupId);
                    model.setTeacherId(teacherId);
                    boolean isSlotEmpty = AppDatabaseHelper.isTimeSlotEmpty(getContext(), timeFromServer, timeSetServer, weekDays[i], groupId, teacherId);
                    if (isSlotEmpty)
                        AppDatabaseHelper.insertTimeTable(weekDays[i], timeFromServer, timeToServer, subjectsOfDays.get(i), groupId, teacherId, timeSetServer, 0, getContext());
                    else {
                        model.setIssync(0);
                        AppDatabaseHelper.updateTimeTable(groupId, weekDays[i], timeFromServer, timeSetServer, model, getContext());
                    }
                }
            } catch (NoIntervalFoundException e) {
                e.printStackTrace();
            } catch (AllDaysNotFound allDaysNotFound) {
                allDaysNotFound.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only sets the AuthPrefs flag that allows the timetable to be sent. The save handler calls it
     * after each database write.
     */
    private void syncTimetable() {
        AuthPrefs prefs = new AuthPrefs(getContext());
        prefs.setAllowTimeTableSend(true);
    }
}
