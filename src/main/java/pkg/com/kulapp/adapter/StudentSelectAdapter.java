/*
 * Lists students by name in cards and reports a tapped card's student id and name to a
 * StudentClickListener. A tap first vibrates briefly and then passes the id, or an empty string
 * when the student has none, so the listener never receives a null id. Each row's view also
 * carries its StudentInfo as its tag.
 */
package pkg.com.kulapp.adapter;

import android.content.Context;
import android.os.Vibrator;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import pkg.com.kulapp.R;
import pkg.com.kulapp.models.StudentInfo;

public class StudentSelectAdapter extends RecyclerView.Adapter<StudentSelectAdapter.StudentViewHolder> {

    private List<StudentInfo> students;
    public StudentClickListener listener;
    private Context context;
    /**
     * Fetched again from the system on every tap.
     */
    private Vibrator vibrator;
    /**
     * Holds the id from the most recent tap; nothing else in the adapter reads it.
     */
    private String selectedStudentId;

    public StudentSelectAdapter(Context c, List<StudentInfo> studentList, StudentClickListener listener) {
        this.context = c;
        this.students = studentList;
        this.listener = listener;
    }

    @Override
    public StudentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_send_msgto, parent, false);
        StudentViewHolder holder = new StudentViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(StudentViewHolder holder, final int position) {

        // Final so the click listener captures this row's StudentInfo object instead of looking it
        // up by position when the card is tapped.
        final StudentInfo student = students.get(position);
        String studentname = student.getStudentname();
        holder.nameView.setText(studentname);
        holder.cardView.setOnClickListener(new View.OnClickListener()

                                           {
                                               @Override
                                               public void onClick(View view) {
                                                   vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                                                   // Vibrates for 1 millisecond; Vibrator.vibrate needs
                                                   // the VIBRATE permission and throws
                                                   // SecurityException without it, before the listener
                                                   // is reached.
                                                   vibrator.vibrate(1);

                                                   if (student.getStudentId() != null) {
                                                       selectedStudentId = student.getStudentId();
                                                   } else {
                                                       selectedStudentId = "";
                                                   }
                                                   // The name is passed as it is and may be null; only
                                                   // the id is replaced with "".
                                                   String studentName = student.getStudentname();
                                                   listener.onStudentSelected(selectedStudentId, studentName);
                                               }
                                           }

        );
        // Lets code that holds the row view get its StudentInfo back through getTag.
        holder.itemView.setTag(student);
    }

    public interface StudentClickListener {
        public void onStudentSelected(String studentId, String studentname);
    }

    @Override
    public int getItemCount() {
        return students.size();
    }

    public class StudentViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        CardView cardView;

        public StudentViewHolder(View view) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.tvStudeNameName);
            cardView = (CardView) view.findViewById(R.id.card_view);
        }
    }

}
