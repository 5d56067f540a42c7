/*
 * Fragment that inflates the group-message layout and lets ButterKnife bind the compose field and
 * the send-button click to sendMsg.
 */
package pkg.com.kulapp.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import pkg.com.kulapp.R;
import pkg.com.kulapp.base.BaseFragment;

public class FragmentTeacherGroupMsg extends BaseFragment {
    @Bind(R.id.etCompose)
    EditText etCompose;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_teacher_group_msg, container, false);
        // Binding right after inflation fills etCompose from the new view, so nothing may read
        // etCompose before this call.
        ButterKnife.bind(this,view);
        return  view;
    }

    @OnClick(R.id.btSend)
    public void sendMsg(){

    }



}
