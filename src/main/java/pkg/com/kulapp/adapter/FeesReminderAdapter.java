/*
 * Shows one row per student with a switch for whether fees are paid, and sends the whole student
 * list to the fragment whenever a status changes. The flags choose the mode: with neither set, a
 * switch is on exactly when the student's id is in paidStudentIds; with isPaid every switch is on
 * and reads Paid; with isUnpaid every switch is off and reads Unpaid; with both set, the Unpaid
 * branch runs last and wins. Each bind attaches a PaidStatusListener that, on a toggle, sets the
 * student's fees status to 1 or 0, adds or removes its id in paidStudentIds and calls
 * onStudentsUpdated.
 */
package pkg.com.kulapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import java.util.ArrayList;
import java.util.List;

import pkg.com.kulapp.R;
import pkg.com.kulapp.holder.FeesReminderViewHolder;
import pkg.com.kulapp.models.StudentDetials;
import pkg.com.kulapp.ui.fragments.FragmentFeesReminder;

public class FeesReminderAdapter extends RecyclerView.Adapter<FeesReminderViewHolder> {
    Context context;

    boolean isPaid = false;
    boolean isUnpaid = false;

    /**
     * Given as FragmentFeesReminder, so that fragment has to implement FeesUpdateListener for this
     * field to accept it.
     */
    FeesUpdateListener listener;
    StudentDetials selectedStudent;
    /**
     * The caller's list itself; fees status changes are written into its StudentDetials objects.
     */
    List<StudentDetials> students = new ArrayList<StudentDetials>();
    /**
     * Also the caller's list, so the ids added and removed by toggles reach the caller. It must be
     * non-null whenever a switch can be toggled, since the listener reads it in every mode.
     */
    List<String> paidStudentIds;

    /**
     * Receives the full student list, not only the changed row, after each toggle and each bind of
     * a paid row in the neither-flag mode.
     */
    public interface FeesUpdateListener {
        void onStudentsUpdated(List<StudentDetials> students);
    }

    public FeesReminderAdapter(List<StudentDetials> studentslist, Context c, boolean isPaid, FragmentFeesReminder listener, List<String> paidStudentIds, boolean isUnpaid) {
        this.students = studentslist;
        this.context = c;
        this.isPaid = isPaid;
        this.isUnpaid = isUnpaid;
        this.listener = listener;
        this.paidStudentIds = paidStudentIds;
        // With neither flag set, the students in paidStudentIds are marked paid now, as a bind
        // marks them, so rows that are never bound are saved as paid too.
        for (StudentDetials student : studentslist) {
            if (!isPaid && !isUnpaid && paidStudentIds.contains(student.getStudentId())) {
                student.setFeesStatus(1);
            }
        }
    }

    @Override
    public FeesReminderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.adapter_fees_reminder, parent, false);
        FeesReminderViewHolder feesReminderViewHolder = new FeesReminderViewHolder(v);
        return feesReminderViewHolder;
    }

    @Override
    public void onBindViewHolder(FeesReminderViewHolder holder, final int position) {
        if (holder != null) {
            // selectedStudent is a field, so it holds the last row bound, not a row the user
            // picked.
            selectedStudent = students.get(position);
            // A recycled row still holds the listener of the row it showed before.
            holder.scFeesPaidStatus.setOnCheckedChangeListener(null);
            String studentname = selectedStudent.getStudName();
            if (studentname != null)
                holder.tvStudentName.setText(studentname);
            // With neither flag set, the rows whose student id is in paidStudentIds are switched
            // on and marked paid, and every other row is switched off as unpaid.
            if (!isUnpaid && !isPaid) {
                if (paidStudentIds.contains(selectedStudent.getStudentId())) {
                    holder.scFeesPaidStatus.setChecked(true);
                    holder.scFeesPaidStatus.setText("Paid");
                    holder.scFeesPaidStatus.setTextColor(context.getResources().getColor(R.color.switch_color));
                    // This runs on every bind of such a row, so the fragment can be called many
                    // times while the list scrolls.
                    selectedStudent.setFeesStatus(1);
                    students.set(position, selectedStudent);
                    listener.onStudentsUpdated(students);
                } else {
                    holder.scFeesPaidStatus.setChecked(false);
                    holder.scFeesPaidStatus.setText("Unpaid");
                    holder.scFeesPaidStatus.setTextColor(context.getResources().getColor(R.color.dark_red));
                }
            } else {
                // In these modes a bind changes only the switch; the student's fees status stays
                // as it came until the switch is toggled.
                if (isPaid) {
                    holder.scFeesPaidStatus.setChecked(isPaid);
                    holder.scFeesPaidStatus.setTextColor(isPaid ? context.getResources().getColor(R.color.switch_color) : context.getResources().getColor(R.color.dark_red));
                    holder.scFeesPaidStatus.setText("Paid");
                }
                if (isUnpaid) {
                    holder.scFeesPaidStatus.setChecked(!isUnpaid);
                    holder.scFeesPaidStatus.setTextColor(isUnpaid ? context.getResources().getColor(R.color.switch_color) : context.getResources().getColor(R.color.dark_red));
                    holder.scFeesPaidStatus.setText("Unpaid");
                }
            }
            // Attached after setChecked so the bind's own check does not count as a toggle; the
            // listener keeps this position to find its student.
            holder.scFeesPaidStatus.setOnCheckedChangeListener(new PaidStatusListener(position, students, holder, context));
        }
    }

    @Override
    public int getItemCount() {
        return students.size();
    }

    /**
     * Handles toggles for one bound row. Its students is the same list as the adapter's, so the
     * update reaches the objects the fragment holds.
     */
    private class PaidStatusListener implements CompoundButton.OnCheckedChangeListener {
        FeesReminderViewHolder holder;
        Context context;
        int position;
        List<StudentDetials> students;
        StudentDetials student;

        public PaidStatusListener(int position, List<StudentDetials> students, FeesReminderViewHolder holder, Context context) {
            this.holder = holder;
            this.context = context;
            this.students = students;
            this.position = position;
        }

        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            if (isChecked) {
                holder.scFeesPaidStatus.setText("Paid");
                holder.scFeesPaidStatus.setTextColor(context.getResources().getColor(R.color.switch_color));
                student = students.get(position);
                student.setFeesStatus(1);
                // Kept in paidStudentIds too, so a later bind of the row shows the teacher's choice.
                if (!paidStudentIds.contains(student.getStudentId())) {
                    paidStudentIds.add(student.getStudentId());
                }
                FeesReminderAdapter.this.students.set(position, student);
                listener.onStudentsUpdated(FeesReminderAdapter.this.students);
            } else {
                holder.scFeesPaidStatus.setText("Unpaid");
                holder.scFeesPaidStatus.setTextColor(context.getResources().getColor(R.color.dark_red));
                student = students.get(position);
                student.setFeesStatus(0);
                // List.remove drops the first equal id, and the contains check before add keeps
                // toggling from adding a second copy.
                paidStudentIds.remove(student.getStudentId());
                FeesReminderAdapter.this.students.set(position, student);
                listener.onStudentsUpdated(FeesReminderAdapter.this.students);
            }
        }
    }
}
