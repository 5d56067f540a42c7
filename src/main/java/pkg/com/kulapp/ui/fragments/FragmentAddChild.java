package pkg.com.kulapp.ui.fragments;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import pkg.com.kulapp.R;
import pkg.com.kulapp.base.BaseFragment;

/**
 * Teacher admits a student to a class. Callers add it to the back stack, so Up pops it. Its
 * layout holds the QR scanner, FragmentAddStudentToClass, which admits the scanned student id.
 */
public class FragmentAddChild extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_add_child, container, false);
        Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.tool_bar);
        ((AppCompatActivity) activity).setSupportActionBar(toolbar);
        ((AppCompatActivity) activity).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((AppCompatActivity) activity).getSupportActionBar().setTitle("Scan A Student");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
            }
        });
        return rootView;
    }
}
