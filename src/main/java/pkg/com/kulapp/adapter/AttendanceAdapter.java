package pkg.com.kulapp.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.util.ArrayList;
import java.util.HashMap;

import pkg.com.kulapp.R;
import pkg.com.kulapp.common.Marker;
import pkg.com.kulapp.database.AppDatabaseHelper;
import pkg.com.kulapp.holder.AttendanceHolder;

/**
 * Attendance list where each row's toggle sets one student's entry in the attendance map. True
 * means present and false means absent.
 */
public class AttendanceAdapter extends RecyclerView.Adapter<AttendanceAdapter.AttendanceViewHolder> {
    ArrayList<String> names = new ArrayList<String>();

    ArrayList<String> studentIds = new ArrayList<String>();
    Context context;
    LayoutInflater inflater;
    private Marker dataSource;
    String selectedStudent;
    private SparseBooleanArray checkedStates;
    public static AttendanceHolder attendanceStore;
    HashMap<String, Boolean> attendance = new HashMap<String, Boolean>();

    ArrayList<String> savedStatuses = new ArrayList<String>();

    AppDatabaseHelper callback = null;

    public AttendanceAdapter(Context context, Marker callers, ArrayList<String> list, ArrayList<String> studentIdList, ArrayList<String> status) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.dataSource = callers;
        checkedStates = new SparseBooleanArray();
        this.names = list;
        this.studentIds = studentIdList;
        // Every student starts as status reads (the rules of onBindViewHolder), so the map has an
        // entry for each id, and the right one, even for rows that are never bound.
        for (int i = 0; i < studentIds.size(); i++) {
            attendance.put(studentIds.get(i), status == null || i >= status.size()
                    || status.get(i).equalsIgnoreCase("") || status.get(i).equalsIgnoreCase("true"));
        }
        this.savedStatuses = status;
        Log.d("RecyclerAdapter", "attendence list--" + savedStatuses);
        // Set here too, so a class with no rows to bind does not submit the previous adapter's map.
        attendanceStore = new AttendanceHolder();
        attendanceStore.setAttendance(attendance);
    }

    public class AttendanceViewHolder extends RecyclerView.ViewHolder {
        CardView cardView;
        TextView nameView;
        ToggleButton attendanceToggle;

        public AttendanceViewHolder(View itemView) {
            super(itemView);
            cardView = (CardView) itemView.findViewById(R.id.card_view);
            attendanceToggle = (ToggleButton) this.itemView.findViewById(R.id.togglebutton_attendence);
            nameView = (TextView) this.itemView.findViewById(R.id.list_title);

        }
    }

    ;


    @Override
    public AttendanceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list, parent, false);
        AttendanceViewHolder attendanceViewHolder = new AttendanceViewHolder(itemView);
        Log.d("RecyclerAdapter", "student_name---" + names);
        return attendanceViewHolder;
    }

    @Override
    public void onBindViewHolder(AttendanceViewHolder holder, final int position) {
        // names drives the row count, and studentIds is read at the same position, so studentIds
        // must be at least as long as names.
        holder.nameView.setText(names.get(position));
        holder.itemView.setActivated(checkedStates.get(position, false));
        // A recycled row still holds the listener of the row it showed before.
        holder.attendanceToggle.setOnCheckedChangeListener(null);

        // a checked toggle marks the student absent (false), unchecked present (true)
        if (savedStatuses != null) {
            // savedStatuses may be shorter than names. Rows beyond its end, an empty string, and
            // "true" (any case) all count as present. Any other text counts as absent.
            if (savedStatuses.size() > 0 && position <= savedStatuses.size() - 1) {

                String status = savedStatuses.get(position);

                if (!status.equalsIgnoreCase("")) {
                    if (status.equalsIgnoreCase("true")) {

                        holder.attendanceToggle.setChecked(false);
                        attendance.put(studentIds.get(position), true);

                    } else {

                        holder.attendanceToggle.setChecked(true);
                        attendance.put(studentIds.get(position), false);

                    }
                } else {

                    holder.attendanceToggle.setChecked(false);
                    attendance.put(studentIds.get(position), true);
                }
            } else {

                holder.attendanceToggle.setChecked(false);
                attendance.put(studentIds.get(position), true);
            }

        } else {

            holder.attendanceToggle.setChecked(false);
            attendance.put(studentIds.get(position), true);
        }

        // The static store is replaced on construction, every bind and every toggle, so readers
        // must fetch it from the class each time rather than keep a reference.
        attendanceStore = new AttendanceHolder();
        attendanceStore.setAttendance(attendance);

        // The position is captured at bind time and decides which student id each toggle writes.
        // The toggle is written back into savedStatuses too, so a later bind of the row keeps it.
        holder.attendanceToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                Log.e("On the Checkbox", String.valueOf(isChecked));
                attendanceStore = new AttendanceHolder();
                if (savedStatuses != null && position < savedStatuses.size()) {
                    savedStatuses.set(position, String.valueOf(!isChecked));
                }
                if (isChecked) {
                    selectedStudent = studentIds.get(position).toString();
                    Log.d("RecyclerAdapter.java", "position of checked checkeBOX--" + position);
                    attendance.put(studentIds.get(position), false);
                    Log.d("RecyclerAdapter.java", "List of student attendence--" + attendance);
                    attendanceStore.setAttendance(attendance);

                } else {
                    selectedStudent = studentIds.get(position).toString();
                    Log.d("RecyclerAdapter.java", "position of unchecked checkeBOX--" + position);
                    attendance.put(studentIds.get(position), true);
                    attendanceStore.setAttendance(attendance);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return names.size();
    }


}
