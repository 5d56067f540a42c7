/*
 * Fills the student name label and paid-status switch of a FeesReminderViewHolder from its row
 * view, and clears both on unbind.
 */
package pkg.com.kulapp.holder;

import android.view.View;

import butterknife.ButterKnife;

import pkg.com.kulapp.R;

public class FeesReminderViewHolder$$ViewBinder<T extends FeesReminderViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The id txtview_student_name fills the field tvStudentName; the quoted text names the
        // field in the error raised when the view is missing.
        view = finder.findRequiredView(source, R.id.txtview_student_name, "field 'tvStudentName'");
        target.tvStudentName = finder.castView(view, R.id.txtview_student_name, "field 'tvStudentName'");
        view = finder.findRequiredView(source, R.id.scFeesPaidStatus, "field 'scFeesPaidStatus'");
        target.scFeesPaidStatus = finder.castView(view, R.id.scFeesPaidStatus, "field 'scFeesPaidStatus'");
    }

    @Override public void unbind(T target) {
        target.tvStudentName = null;
        target.scFeesPaidStatus = null;
    }
}
