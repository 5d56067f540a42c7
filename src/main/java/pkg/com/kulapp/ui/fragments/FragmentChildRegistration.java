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
 * Registers a parent and a child. Arguments: "contact" (lower-case), "Key1" and the int "count"
 * (5, 6 or absent). For now it shows only its toolbar; the form and REGISTER_PARENT come later.
 */
public class FragmentChildRegistration extends BaseFragment {

    String contact;
    String key1;
    int count;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_child_registration, container, false);
        Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.tool_bar);
        ((AppCompatActivity) activity).setSupportActionBar(toolbar);
        ((AppCompatActivity) activity).getSupportActionBar().setTitle("Register Child");
        contact = getArguments().getString("contact");
        key1 = getArguments().getString("Key1");
        count = getArguments().getInt("count");
        return rootView;
    }
}
