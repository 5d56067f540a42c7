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
 * The parent's home: "My Children". Takes no arguments. For now it shows only its toolbar; the
 * child list and its actions come later.
 */
public class FragmentChildList extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_child_list, container, false);
        Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.tool_bar);
        ((AppCompatActivity) activity).setSupportActionBar(toolbar);
        ((AppCompatActivity) activity).getSupportActionBar().setTitle("My Children");
        return rootView;
    }
}
