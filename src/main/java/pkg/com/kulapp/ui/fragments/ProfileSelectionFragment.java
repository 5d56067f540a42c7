/*
 * Gives a freshly verified number two ways forward, teacher or parent, and passes the number to
 * the chosen registration screen. The number arrives once in the "Contact" argument and is kept in
 * a field. Each button wraps it in a new bundle and calls the shared helper, which swaps the
 * registration screen into the activity's frame.
 */
package pkg.com.kulapp.ui.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import pkg.com.kulapp.R;
import pkg.com.kulapp.base.BaseFragment;

/**
 * Lets a verified number that has no profile yet choose one. Argument: "Contact". The teacher
 * button opens FragmentTeacherRegistration with "Contact", the parent button
 * FragmentChildRegistration with "contact" and an empty "Key1"; neither is added to the back stack.
 */
public class ProfileSelectionFragment extends BaseFragment {

    String contact;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_profile_selection, container, false);
        Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.tool_bar);
        ((AppCompatActivity) activity).setSupportActionBar(toolbar);
        ((AppCompatActivity) activity).getSupportActionBar().setTitle("Select Profile");
        // This is read when the view is created, so both buttons send that value. If the argument
        // is missing, null is sent.
        contact = getArguments().getString("Contact");

        rootView.findViewById(R.id.btTeacherProfile).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("Contact", contact);
                open(new FragmentTeacherRegistration(), bundle);
            }
        });
        rootView.findViewById(R.id.btParentProfile).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // This key is lowercase "contact", while the teacher path uses "Contact". Bundle
                // keys are case-sensitive, so keep each one as written.
                bundle.putString("contact", contact);
                bundle.putString("Key1", "");
                open(new FragmentChildRegistration(), bundle);
            }
        });
        return rootView;
    }

    /**
     * Replaces whatever is in framelayout_activity and commits without a back stack entry, so
     * popping the back stack does not bring this selection screen back.
     */
    private void open(Fragment fragment, Bundle bundle) {
        fragment.setArguments(bundle);
        getFragmentManager().beginTransaction().replace(R.id.framelayout_activity, fragment).commit();
    }
}
