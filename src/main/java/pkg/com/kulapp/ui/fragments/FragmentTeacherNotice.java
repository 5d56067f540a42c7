package pkg.com.kulapp.ui.fragments;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;

import pkg.com.kulapp.R;
import pkg.com.kulapp.base.BaseFragment;
import pkg.com.kulapp.database.AppDatabaseHelper;
import pkg.com.kulapp.models.Applicaton_message;
import pkg.com.kulapp.util.AppUtils;
import pkg.com.kulapp.util.FirebaseApi;
import pkg.com.kulapp.util.FormValidator;
import pkg.com.kulapp.util.NetworkUtils;

/**
 * Sends a notice (group message sub-type 12) to a class. Arguments: "teacher_id", "group_id" and
 * "class". The caller adds it to the back stack, so Up pops it. A notice has a title and a body,
 * both required; it is stored and sent like homework (FragmentTeacherHomeWork), online only, and
 * the class broadcast screen follows.
 */
public class FragmentTeacherNotice extends BaseFragment {

    String teacherId;
    String groupId;
    String className;
    EditText titleInput, bodyInput;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_teacher_notice, container, false);
        Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.tool_bar);
        ((AppCompatActivity) activity).setSupportActionBar(toolbar);
        ((AppCompatActivity) activity).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((AppCompatActivity) activity).getSupportActionBar().setTitle("Notice");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
            }
        });
        teacherId = getArguments().getString("teacher_id");
        groupId = getArguments().getString("group_id");
        className = getArguments().getString("class");
        titleInput = (EditText) rootView.findViewById(R.id.etNoticeTitle);
        bodyInput = (EditText) rootView.findViewById(R.id.etNoticeBody);
        rootView.findViewById(R.id.btSend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields are checked, so both show their error.
                boolean valid = FormValidator.isRequired(titleInput);
                valid = FormValidator.isRequired(bodyInput) && valid;
                if (!valid) {
                    Toast.makeText(activity, "Please enter the required field", Toast.LENGTH_SHORT).show();
                } else if (!NetworkUtils.isConnected(activity)) {
                    Toast.makeText(activity, R.string.internet_error, Toast.LENGTH_SHORT).show();
                } else {
                    sendNotice();
                }
            }
        });
        return rootView;
    }

    /**
     * Stores the notice in messageTable (message_type 1, as every class message), sends it to the
     * class topic for the parents and opens the class broadcast screen.
     */
    private void sendNotice() {
        JsonObject body = new JsonObject();
        body.addProperty("subMessageType", 12);
        body.addProperty("grpMsgJson", bodyInput.getText().toString());
        body.addProperty("messageHead", titleInput.getText().toString());
        Applicaton_message notice = new Applicaton_message();
        notice.setMessag_type(1);
        notice.setSubGroupMessageType(12);
        notice.setGroupId(groupId);
        notice.setGrpMsgJson(body);
        notice.setTeacher_id(teacherId);
        notice.setMessage_from(AppDatabaseHelper.getLoginToken(teacherId, activity));
        notice.setMessage_to(AppDatabaseHelper.getGroupOwnerToken(groupId, activity));
        Date now = new Date();
        notice.setTime(new SimpleDateFormat("hh:mm:ss a").format(now));
        notice.setDate(new SimpleDateFormat("dd-MM-yy").format(now));
        AppDatabaseHelper.insertMessage(notice, activity);
        FirebaseApi.sendGroupMessage(notice, AppUtils.toJson(notice), true, activity);
        FragmentTeacherBoardcast broadcast = new FragmentTeacherBoardcast();
        broadcast.setArguments(new Bundle(getArguments()));
        getFragmentManager().beginTransaction().replace(R.id.framelayout_activity, broadcast).commit();
    }
}
