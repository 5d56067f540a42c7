/*
 * Offers a teacher one way forward: an add-class image that opens Fragment_teacher_add_class and
 * passes on the teacher id read from this fragment's arguments. The toolbar arrow does not go
 * back. A first press shows a toast, a second press within three seconds asks for confirmation,
 * and Yes closes the whole activity. The only state kept is the teacher id and the time of the
 * last arrow press.
 */
package pkg.com.kulapp.ui.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import pkg.com.kulapp.R;
import pkg.com.kulapp.base.BaseFragment;

public class Fragment_noclass_yet extends BaseFragment {
    private Toolbar toolbar;
    @Bind(R.id.addClassSub_teacher)
    ImageView addClass;

    /**
     * Time of the last arrow press in milliseconds. Starting at 0 puts the first press outside the
     * 3000 ms window, so it only shows the toast.
     */
    private long lastBackPressTime=0;

    /**
     * Read from the arguments in onCreateView and used only when addClass builds the next
     * fragment's arguments.
     */
    String teacherId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootview =
                inflater.inflate(R.layout.fragment_noclass_yet, container, false);
        ButterKnife.bind(this, rootview);
        // The toolbar is looked up directly instead of through a @Bind field.
        toolbar = (Toolbar) rootview.findViewById(R.id.tool_bar);
        ((AppCompatActivity) activity).setSupportActionBar(toolbar);
        ((AppCompatActivity) activity).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((AppCompatActivity) activity).getSupportActionBar().setDisplayShowHomeEnabled(true);
        ((AppCompatActivity) activity).getSupportActionBar().setTitle("Add a class");

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // a second press within 3 seconds asks for confirmation before exiting
                if (lastBackPressTime + 3000 > System.currentTimeMillis()) {
                    final android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(activity);
                    builder.setMessage("Are you sure you want to exit").setCancelable(false)
                            // Add action buttons
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    // finish() ends the host activity itself, not just this
                                    // fragment.
                                    activity.finish();

                                }
                            })
                            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                // No only closes the dialog; the press time is already stored.
                                public void onClick(DialogInterface dialog, int id) {

                                }
                            });
                    builder.create().show();
                } else {
                    Toast.makeText(activity, "Press again to exit",
                            Toast.LENGTH_SHORT).show();
                }
                // Every press is stamped, including one that opens the dialog. Example: presses at
                // 10000 and 12000 give a toast, then the dialog since 13000 > 12000; a press at
                // 20000 is past 15000 and gives the toast again.
                lastBackPressTime = System.currentTimeMillis();

        }});

        // The arguments must exist here, or reading the teacher id fails.
        Bundle bundle=getArguments();
        teacherId=bundle.getString("teacher_id");

        return rootview;
    }
    /**
     * Replaces this screen in framelayout_activity with no back stack entry, passing teacherId
     * under the same key it was read from.
     */
    @OnClick(R.id.addClassSub_teacher) void addClass(){

        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();

        Fragment_teacher_add_class fragment_teacher_add_class=new Fragment_teacher_add_class();
        Bundle bundle=new Bundle();
        bundle.putString("teacher_id",teacherId);
        fragment_teacher_add_class.setArguments(bundle);

        fragmentTransaction.replace(R.id.framelayout_activity, fragment_teacher_add_class);

        fragmentTransaction.commit();

    }
}
