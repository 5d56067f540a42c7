/*
 * Shows the settings screen for the current teacher or parent profile and routes its taps.
 * onCreateView binds the views and reads the launch arguments. It uses the fromsettingteacher code
 * to pick where the back arrow goes, and it fills the name and contact from the local database
 * according to the isTeacher flag. The click handlers wired by the view binder then open
 * Profile_Option, the FAQ, terms, about or privacy screens, or a confirmation dialog that leads to
 * teacher or child registration. isTeacher, contact, the dialog message and the ids read in
 * onCreateView are shared state, and the later handlers rely on them.
 */
package pkg.com.kulapp.ui.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.HashMap;

import pkg.com.kulapp.R;
import pkg.com.kulapp.base.BaseFragment;
import pkg.com.kulapp.database.AppDatabaseHelper;
import pkg.com.kulapp.prefs.AuthPrefs;
import pkg.com.kulapp.profilesetting.Profile_Option;
import pkg.com.kulapp.ui.activities.AboutActivity;
import pkg.com.kulapp.ui.activities.FaqActivity;
import pkg.com.kulapp.ui.activities.PrivacyPolicyActivity;
import pkg.com.kulapp.ui.activities.WebviewActivity;

public class FragmentSettingProfileTeacher extends BaseFragment {

    /**
     * Filled by ButterKnife and looked up again in onCreateView; its navigation listener depends
     * on fromsettingteacher.
     */
    @Bind(R.id.tool_bar)
    Toolbar toolbar;
    /**
     * Taken from whichever profile map applies, and replaced by the login name when it ends up
     * empty.
     */
    String firstName;
    String lastName;
    @Bind(R.id.txt_user_name)
    TextView txtUserName;
    @Bind(R.id.teacherName)
    TextView teacherName;
    @Bind(R.id.profile_section)
    TextView txtProfileSection;
    @Bind(R.id.profile)
    TextView txtProfile;
    /**
     * Launch flag compared case-insensitively: onCreateView treats "true" as teacher and any other
     * value as parent, while the dialog checks for "false".
     */
    String  isTeacher;
    @Bind(R.id.profile_name)
    TextView txtprofileName;
    @Bind(R.id.profileActivate)
    TextView profileActivate;
    private RelativeLayout faqLayout,termsLayout,aboutLayout;
    /**
     * Code for the screen that opened this one; 0 or any value outside 1 to 9 leaves the back
     * arrow without a listener.
     */
    private int fromSettingTeacher;
    /**
     * Copied from the arguments and handed back to the previous screen when the back arrow is
     * tapped.
     */
    private String groupId,teacherId,className,childId,studentId;
    private TextView headerText;
    HashMap<String, String> cachedDetails = new HashMap<>();
    /**
     * Replaced with the database maps in onCreateView; only the map for the current profile is
     * filled.
     */
    HashMap<String, String> teacherDetails = new HashMap<>();
    HashMap<String, String> parentDetails = new HashMap<>();

    /**
     * Opened from the "proflestatus" preferences file when a teacher confirms the switch.
     */
    SharedPreferences profileStatusPrefs;
    /**
     * Set in onCreateView to offer the other profile; stays empty if the dialog is shown before
     * that.
     */
    String switchDialogMessage = "";
    /**
     * Passed to the registration screens; falls back to the login contact number when the profile
     * has none.
     */
    String contact = "";
    AuthPrefs authPrefs;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_teacher_setting, container, false);
        // Fills the @Bind fields and wires the @OnClick methods, so it must come before any of
        // those fields are used.
        ButterKnife.bind(this, view);
        // The toolbar becomes the activity's action bar, so the up arrow and the "Settings" title
        // apply to it. The arrow's click action is chosen below from fromsettingteacher.
        toolbar = (Toolbar) view.findViewById(R.id.tool_bar);
        ((AppCompatActivity) activity).setSupportActionBar(toolbar);
        ((AppCompatActivity) activity).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((AppCompatActivity) activity).getSupportActionBar().setDisplayShowHomeEnabled(true);
        ((AppCompatActivity) activity).getSupportActionBar().setTitle("Settings");
        // The tvAttendance view is reused as the screen heading.
        headerText = (TextView) view.findViewById(R.id.tvAttendance);
        headerText.setText("Settings");

        // New params replace the view's existing ones. setMargins takes pixels, so the right
        // margin of 43 is not scaled by screen density.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, 43, 0);
        headerText.setLayoutParams(layoutParams);

        // Lets this fragment take part in the activity's options menu.
        setHasOptionsMenu(true);
        faqLayout = (RelativeLayout) view.findViewById(R.id.rlFaq);
        termsLayout = (RelativeLayout) view.findViewById(R.id.rlTerms);
        aboutLayout = (RelativeLayout) view.findViewById(R.id.rlAbout);


        // getString yields null for keys the caller did not supply, and such ids are passed back
        // as null by the arrow listeners.
        isTeacher = getArguments().getString("isTeacher");
        groupId = getArguments().getString("group_id");
        teacherId = getArguments().getString("teacher_id");
        className = getArguments().getString("class");
        childId = getArguments().getString("child_id");
        studentId = getArguments().getString("student_id");

        // getInt returns 0 when the key is missing, which skips all the arrow wiring below.
        fromSettingTeacher = getArguments().getInt("fromsettingteacher");

        // Each code names the screen to rebuild on the back arrow. Codes 1 and 7 both go to
        // ProfileSetupFragment, and codes 3 and 8 both go to FragmentChildList. Every listener
        // builds a fresh fragment rather than popping the stack, and adds the transaction to the
        // back stack so system back returns here.
        if (fromSettingTeacher != 0) {
            if (fromSettingTeacher == 1) {
                toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ProfileSetupFragment mFragment = new ProfileSetupFragment();
                        FragmentTransaction mFragmentTransaction = getFragmentManager().beginTransaction();
                        mFragmentTransaction.replace(R.id.framelayout_activity, mFragment);
                        mFragmentTransaction.addToBackStack("tag");
                        mFragmentTransaction.commit();
                    }
                });
            }else if(fromSettingTeacher == 2){
                toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FragmentTeacherClassDetail mFragmment = new FragmentTeacherClassDetail();
                        Bundle mBundle  = new Bundle();
                        // Example: opened with code 2, group_id "g1", teacher_id "t1" and class
                        // "c1". Tapping the arrow rebuilds FragmentTeacherClassDetail with those
                        // same three values.
                        mBundle.putString("group_id" ,groupId);
                        mBundle.putString("teacher_id" ,teacherId);
                        mBundle.putString("class" ,className);
                        mFragmment.setArguments(mBundle);
                        FragmentTransaction mFragmentTransaction = getFragmentManager().beginTransaction();
                        mFragmentTransaction.replace(R.id.framelayout_activity, mFragmment);
                        mFragmentTransaction.addToBackStack("tag");
                        mFragmentTransaction.commit();
                    }
                });

            }else if(fromSettingTeacher == 3){
                toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // FragmentChildList is opened without arguments.
                        FragmentChildList childList = new FragmentChildList();
                        FragmentTransaction mFragmentTransaction = getFragmentManager().beginTransaction();
                        mFragmentTransaction.replace(R.id.framelayout_activity, childList);
                        mFragmentTransaction.addToBackStack("tag");
                        mFragmentTransaction.commit();

                    }
                });

            }else if(fromSettingTeacher == 4){
                toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ChildClassFragment childClassFragment = new ChildClassFragment();
                        Bundle bundle = new Bundle();
                        // Only child_id is handed to ChildClassFragment.
                        bundle.putString("child_id",childId);
                        childClassFragment.setArguments(bundle);
                        FragmentTransaction transaction = getFragmentManager().beginTransaction();
                        transaction.replace(R.id.framelayout_activity, childClassFragment);
                        transaction.addToBackStack("tag");
                        transaction.commit();
                    }
                });
            }else if(fromSettingTeacher == 5){
                toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ChildClassDetailFragment child_classdetail = new ChildClassDetailFragment();
                        Bundle mBundle  = new Bundle();
                        mBundle.putString("group_id" ,groupId);
                        // Passes student_id instead of teacher_id, unlike the teacher class detail
                        // route.
                        mBundle.putString("student_id" ,studentId);
                        mBundle.putString("class" ,className);
                        child_classdetail.setArguments(mBundle);
                        FragmentTransaction mFragmentTransaction = getFragmentManager().beginTransaction();
                        mFragmentTransaction.replace(R.id.framelayout_activity, child_classdetail);
                        mFragmentTransaction.addToBackStack("tag");
                        mFragmentTransaction.commit();
                    }
                });
            }else if(fromSettingTeacher == 6){
                toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only teacher_id is handed to the add-class screen.
                        Fragment_teacher_add_class addClass = new Fragment_teacher_add_class();
                        Bundle mBundle  = new Bundle();
                        mBundle.putString("teacher_id" ,teacherId);
                        addClass.setArguments(mBundle);
                        FragmentTransaction mFragmentTransaction = getFragmentManager().beginTransaction();
                        mFragmentTransaction.replace(R.id.framelayout_activity, addClass);
                        mFragmentTransaction.addToBackStack("tag");
                        mFragmentTransaction.commit();
                    }
                });
            }else if(fromSettingTeacher == 7){
                toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ProfileSetupFragment mFragment = new ProfileSetupFragment();
                        FragmentTransaction mFragmentTransaction = getFragmentManager().beginTransaction();
                        mFragmentTransaction.replace(R.id.framelayout_activity, mFragment);
                        mFragmentTransaction.addToBackStack("tag");
                        mFragmentTransaction.commit();
                    }
                });
            }else if(fromSettingTeacher == 8){
                toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FragmentChildList fragmentChildList = new FragmentChildList();
                        FragmentTransaction mFragmentTransaction = getFragmentManager().beginTransaction();
                        mFragmentTransaction.replace(R.id.framelayout_activity, fragmentChildList);
                        mFragmentTransaction.addToBackStack("tag");
                        mFragmentTransaction.commit();
                    }
                });
            }else if (fromSettingTeacher == 9) {
                toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Returns to the attendance screen with the teacher, group and class it
                        // needs.
                        FragmentTeacherStudentAttendance teacherStudentAttendance = new FragmentTeacherStudentAttendance();
                        Bundle mBundle  = new Bundle();
                        mBundle.putString("teacher_id" ,teacherId);
                        mBundle.putString("group_id" ,groupId);
                        mBundle.putString("class" ,className);
                        teacherStudentAttendance.setArguments(mBundle);
                        FragmentTransaction mFragmentTransaction = getFragmentManager().beginTransaction();
                        mFragmentTransaction.replace(R.id.framelayout_activity, teacherStudentAttendance);
                        mFragmentTransaction.addToBackStack("tag");
                        mFragmentTransaction.commit();
                    }
                });
            }
        }

        // The profile label and dialog text depend on the flag; the dialog always offers to
        // activate the profile the user is not currently using.
        if (isTeacher.equalsIgnoreCase("true")) {
            txtProfile.setText("Teacher");
            txtprofileName.setText("Teacher");
            switchDialogMessage = "Are you sure you want to create Parent Profile ?";
            profileActivate.setText("Activate Parent profile");

            // Missing map keys give null, and nulls become empty strings so the labels never show
            // "null". Example: first name "A" with no last name shows "A " with a trailing space.
            teacherDetails = AppDatabaseHelper.getLoginDetails(activity);
            contact = teacherDetails.get("contact");
            firstName = teacherDetails.get("firstName");
            lastName = teacherDetails.get("lastName");
            if (firstName == null) {
                firstName = "";
            }
            if (lastName == null) {
                lastName = "";
            }
            txtUserName.setText(firstName + " " + lastName);
            teacherName.setText(firstName + " " + lastName);

        } else {
            txtProfile.setText("Parent");
            txtprofileName.setText("Parent");

            switchDialogMessage = "Are you sure you want to create Teacher Profile ?";
            profileActivate.setText("Activate Teacher profile");


            // Parent details come from the child map; the first name is stored under
            // "childparentname".
            parentDetails = AppDatabaseHelper.getChildDetailsMap(activity);
            contact = parentDetails.get("contact");
            firstName = parentDetails.get("childparentname");
            lastName = parentDetails.get("lastName");


            if (firstName == null) {
                firstName = "";
            }
            if (lastName == null) {
                lastName = "";
            }
            txtUserName.setText(firstName + " " + lastName);
            teacherName.setText(firstName + " " + lastName);

        }
        // Both branches leave firstName non-null, so in practice only the empty case applies. With
        // no stored first name, the login name replaces both labels and hides any last name.
        if (firstName == null || firstName.equalsIgnoreCase("")) {
            firstName = AppDatabaseHelper.getLoginName(activity);
            txtUserName.setText(firstName);
            teacherName.setText(firstName);
        }

        // The registration screens opened from the dialog need a contact, so the login contact
        // number is used when the profile has none.
        if (contact == null || contact.equalsIgnoreCase("")) {
            contact = AppDatabaseHelper.getLoginContactNo(activity);
        }

        return view;
    }

    /**
     * Only delegates to the superclass; all setup happens in onCreateView.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    /**
     * Opens Profile_Option with the same flag, plus code 7 for a teacher or 8 for a parent. Those
     * are the codes this fragment maps back to ProfileSetupFragment and FragmentChildList.
     * addToBackStack(null) lets system back return here.
     */
    @OnClick(R.id.profile_section)
    void profilclickListner() {
        Profile_Option mFragmment = new Profile_Option();

        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        Bundle bundle = new Bundle();
        bundle.putString("isTeacher", isTeacher);

        if(isTeacher.equalsIgnoreCase("true")){
            bundle.putInt("fromsettingteacher", 7);
        }else{
            bundle.putInt("fromsettingteacher", 8);
        }

        mFragmment.setArguments(bundle);
        transaction.replace(R.id.framelayout_activity, mFragmment);
        transaction.addToBackStack(null);
        transaction.commit();

    }
    /**
     * Tapping the name label does exactly what the profile section does.
     */
    @OnClick(R.id.teacherName)
    void profileteacher() {
        Profile_Option mFragmment = new Profile_Option();

        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        Bundle bundle = new Bundle();
        bundle.putString("isTeacher", isTeacher);

        if(isTeacher.equalsIgnoreCase("true")){
            bundle.putInt("fromsettingteacher", 7);
        }else{
            bundle.putInt("fromsettingteacher", 8);
        }

        mFragmment.setArguments(bundle);
        transaction.replace(R.id.framelayout_activity, mFragmment);
        transaction.addToBackStack(null);
        transaction.commit();

    }


    /**
     * Nothing changes until the user confirms in the dialog.
     */
    @OnClick(R.id.profileActivate)
    void switchProfile() {
        showSwitchProfileDialog();
    }



    /**
     * Starts FaqActivity.
     */
    @OnClick(R.id.rlFaq)
    void profileFaq() {
        Intent intObj = new Intent(activity, FaqActivity.class);
        startActivity(intObj);
    }

    /**
     * WebviewActivity starts with no extras, so which page it shows is up to that activity.
     */
    @OnClick(R.id.rlTerms)
    void profileTerms() {
        Intent intObj = new Intent(activity, WebviewActivity.class);
        startActivity(intObj);

    }

    /**
     * Starts AboutActivity.
     */
    @OnClick(R.id.rlAbout)
    void profileAbout() {
        Intent intObj = new Intent(getActivity(), AboutActivity.class);
        startActivity(intObj);

    }

    /**
     * Starts PrivacyPolicyActivity.
     */
    @OnClick(R.id.tvPrivacypolicy)
    void privacyPolicy() {
        Intent intObj = new Intent(getActivity(), PrivacyPolicyActivity.class);
        startActivity(intObj);
    }
    /**
     * Asks before switching profiles. The text comes from switchDialogMessage, and "Yes" opens the
     * matching registration screen only when that profile does not already exist.
     */
    private void showSwitchProfileDialog() {



        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        // Because the dialog cannot be cancelled, back or an outside tap does not dismiss it; only
        // Yes or No closes it.
        builder.setTitle("Switch Profile");
        //Setting message manually and performing action on button click
        builder.setMessage(switchDialogMessage)
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                        // A parent with no stored login goes to teacher registration, with the
                        // contact under the key "Contact". This transaction is not added to the
                        // back stack, unlike the other navigation here.
                        if (isTeacher.equalsIgnoreCase("false")) {
                            if (!AppDatabaseHelper.hasLogin(activity)) {
                                FragmentTeacherRegistration teacherRegFragment = new FragmentTeacherRegistration();
                                FragmentTransaction mFragmentTransaction = getFragmentManager().beginTransaction();
                                Bundle mBundle = new Bundle();
                                mBundle.putString("Contact", contact);
                                teacherRegFragment.setArguments(mBundle);
                                mFragmentTransaction.replace(R.id.framelayout_activity, teacherRegFragment);
                                mFragmentTransaction.commit();

                            } else {
                                Toast.makeText(activity, "You already have activated Teacher Profile", Toast.LENGTH_SHORT).show();
                            }

                        } else {
                            // A teacher with no stored children goes to child registration after
                            // the data-reloaded flag is cleared. The contact goes under the
                            // lowercase key "contact", and "Key1" is set to empty.
                            profileStatusPrefs = activity.getSharedPreferences("proflestatus", Context.MODE_PRIVATE);
                            if (!AppDatabaseHelper.hasChildren(activity)) {
                                AuthPrefs sessionManager = new AuthPrefs(activity);
                                sessionManager.setDataReloaded(false);
                                FragmentChildRegistration childRegFragment = new FragmentChildRegistration();
                                FragmentTransaction mFragmentTransaction = getFragmentManager().beginTransaction();
                                Bundle mBundle = new Bundle();
                                mBundle.putString("contact", contact);
                                mBundle.putString("Key1", "");
                                childRegFragment.setArguments(mBundle);
                                mFragmentTransaction.replace(R.id.framelayout_activity, childRegFragment);

                                mFragmentTransaction.commit();
                            } else {

                                Toast.makeText(activity, "You already have activated Parent Profile", Toast.LENGTH_SHORT).show();
                            }
                        }

                        // The profile-switched flag is set after either branch, even when only the
                        // toast was shown.
                        authPrefs = new AuthPrefs(activity);
                        authPrefs.setProfileSwitched(true);

                    }
                })

                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        //  Action for 'NO' Button
                        dialog.cancel();
                    }
                });
        // The dialog is built only when the switch is requested, so it always carries the current
        // message.
        AlertDialog alert = builder.create();
        alert.show();
    }
}
