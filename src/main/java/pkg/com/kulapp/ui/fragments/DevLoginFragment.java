/*
 * Inflates the dev login screen, installs its toolbar as the activity's support action bar with an
 * up arrow and the title "Dev Login", and makes the toolbar's navigation button swap in a
 * ProfileSetupFragment. The layout field lasts across view creations of one instance, so an old
 * view is detached from its parent before a new one is inflated.
 */
package pkg.com.kulapp.ui.fragments;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import pkg.com.kulapp.R;
import pkg.com.kulapp.base.BaseFragment;

public class DevLoginFragment extends BaseFragment {
    private View layout;
    private Toolbar toolbar;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view left from an earlier call is removed from its old parent, since a view that still
        // has a parent cannot be attached elsewhere.
        if (layout != null) {
            Log.d("Main view","Not null main view");
            ViewGroup parent = (ViewGroup) layout.getParent();
            if(parent!=null){
                Log.d("Main parent","Not null parent view");
            }
            if (parent != null)
                parent.removeView(layout);

        }
        try {
            layout = inflater.inflate(R.layout.fragment_devlogin, container, false);

        } catch (InflateException e) {
            /* keep the previously inflated view */
        }

        // The casts require the base fragment's activity to be an AppCompatActivity.
        // getSupportActionBar is read only after setSupportActionBar, so it returns the bar backed
        // by this toolbar.
        toolbar = (Toolbar) layout.findViewById(R.id.tool_bar);
        ((AppCompatActivity) activity).setSupportActionBar(toolbar);
        ((AppCompatActivity) activity).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((AppCompatActivity) activity).getSupportActionBar().setDisplayShowHomeEnabled(true);
        ((AppCompatActivity) activity).getSupportActionBar().setTitle("Dev Login");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Replaces whatever is in framelayout_activity and records the step on the back
                // stack under "tag", so Back returns to this screen.
                ProfileSetupFragment nextFrag = new ProfileSetupFragment();
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.replace(R.id.framelayout_activity, nextFrag);
                transaction.addToBackStack("tag");
                transaction.commit();
            }
        });

        return layout;
    }

}
