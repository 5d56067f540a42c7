/*
 * Lists StudentEditRemove entries as cards showing the student name and reports a row click to the
 * StudentEditListener set through setOnItemClickListener. Each bind stores the row's entry as the
 * item view's tag, and the holder's click handler reads it back. A click therefore reports the
 * entry last bound to that row. Clicks made before a listener is set are ignored.
 */
package pkg.com.kulapp.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import pkg.com.kulapp.R;
import pkg.com.kulapp.models.StudentEditRemove;

/**
 * Lists the students and passes item clicks to the listener
 */

public class StudentEditAdapter extends RecyclerView.Adapter<StudentEditAdapter.StudentEditViewHolder> {

    Context context;
    /**
     * The constructor always replaces this initializer, and the list it receives is used directly.
     */
    List<StudentEditRemove> students = new ArrayList<StudentEditRemove>();
    public StudentEditListener listener;


    /**
     * {@inheritDoc}
     */
    @Override
    public void onBindViewHolder(StudentEditViewHolder holder, int position) {
        bindStudentViewHolder(holder,position);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public StudentEditViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createStudentViewHolder(parent,viewType);
    }

    public StudentEditAdapter(Context context, List<StudentEditRemove> students) {
        this.context = context;
        this.students = students;

    }


    public StudentEditAdapter.StudentEditViewHolder createStudentViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.listview_editstudent_list, parent, false);

        //inflate your layout and pass it to view holder
        return new StudentEditViewHolder(itemView);
    }

    public interface StudentEditListener {
        public void onItemClick (View view, StudentEditRemove studentremovedetail);
    }


    public void setOnItemClickListener (StudentEditListener listener) {
        this.listener = listener;
    }


    public void bindStudentViewHolder(StudentEditAdapter.StudentEditViewHolder viewHolder, int position) {

        StudentEditRemove studentdetail = students.get(position);
        // A null name leaves the previous text of a recycled row in place.
        if (null != studentdetail.getStudentname())
            viewHolder.nameView.setText(studentdetail.getStudentname());

        // The tag is set even when the name is null, so a click reports this row's entry.
        viewHolder.itemView.setTag(studentdetail);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getItemCount() {
        return students.size();
    }

    public class StudentEditViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        TextView nameView;
        CardView cardView;

        public StudentEditViewHolder(View itemView) {
            super(itemView);

            // The holder registers itself as the click handler once, at creation; bind only
            // changes the tag.
            itemView.setOnClickListener(this);
            cardView = (CardView) itemView.findViewById(R.id.card_view);
            nameView = (TextView) itemView.findViewById(R.id.txtview_student_name);

        }

        @Override
        public void onClick(View view) {
            if(listener != null) {
                // view is the item view, the same view that carries the tag.
                listener.onItemClick(view, (StudentEditRemove)view.getTag());
            }
        }
    }
}
