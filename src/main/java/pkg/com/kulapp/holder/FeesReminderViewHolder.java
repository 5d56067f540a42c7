/*
 * Holds a student name label and a paid-status switch for one RecyclerView row.
 */
package pkg.com.kulapp.holder;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import pkg.com.kulapp.R;

public class FeesReminderViewHolder extends RecyclerView.ViewHolder 
{

    @Bind(R.id.txtview_student_name)
    public TextView tvStudentName;

    @Bind(R.id.scFeesPaidStatus)
    public SwitchCompat scFeesPaidStatus;

    public FeesReminderViewHolder(View view) 
    {
        super(view);
        // Fills both fields at construction, so they are ready once the holder exists.
        ButterKnife.bind(this, view);
    }
}
