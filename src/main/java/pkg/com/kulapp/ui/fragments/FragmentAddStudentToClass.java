/*
 * Scans QR codes with the camera and adds each scanned student id to the teacher's group.
 * onCreateView asks for the camera permission, creates a ZXingScannerView that uses
 * CustomZXingScannerView as its viewfinder, and reads the group and teacher ids from shared
 * preferences. onResume registers the fragment as result handler and starts the camera; onPause
 * stops it. handleResult checks the network, the scanned text and the local student table, then
 * addStudentToGroup sends a JSON message, subscribes the student and starts the
 * AddStudentForTeacher service. Two seconds after any result the preview resumes so the next code
 * can be scanned.
 */
package pkg.com.kulapp.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import java.util.ArrayList;

import me.dm7.barcodescanner.core.IViewFinder;
import me.dm7.barcodescanner.zxing.ZXingScannerView;

import pkg.com.kulapp.R;
import pkg.com.kulapp.base.BaseFragment;
import pkg.com.kulapp.database.AppDatabaseHelper;
import pkg.com.kulapp.models.Applicaton_message;
import pkg.com.kulapp.services.AddStudentForTeacher;
import pkg.com.kulapp.ui.customeui.CustomZXingScannerView;
import pkg.com.kulapp.util.AppUtils;
import pkg.com.kulapp.util.FirebaseApi;
import pkg.com.kulapp.util.NetworkUtils;

public class FragmentAddStudentToClass extends BaseFragment implements ZXingScannerView.ResultHandler
{

    private static final String TAG = FragmentAddStudentToClass.class.getSimpleName();
    private String scannedText, groupId;
    private Vibrator vibrator;
    String teacherId;
    private boolean resultRequested;
    /**
     * Intent extra key; onCreateView reads a boolean under this name from the host activity's
     * intent.
     */
    public static String SCANNER_RESULT_EXTRA = "SCANNER_GIVE_RESULT";
    private SharedPreferences preferences;

    private ZXingScannerView scannerView;
    /**
     * Request code matched in onRequestPermissionsResult to pick out this fragment's camera
     * request.
     */
    private int CAMERA_PERMISSION_REQUEST = 23;
    private int previewWidth = 300;
    private int previewHeight = 300;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {

        //check permission
        requestCameraPermission();


        // The anonymous subclass only swaps in CustomZXingScannerView as the viewfinder drawn over
        // the preview.
        scannerView = new ZXingScannerView(activity)
        {
            @Override
            protected IViewFinder createViewFinderView(Context context)
            {

                return new CustomZXingScannerView(context);

            }
        };

        preferences = activity.getSharedPreferences("proflestatus", activity.MODE_PRIVATE);
        // Both ids default to an empty string when absent; addStudentToGroup later parses them
        // with Integer.parseInt, so they need to hold numeric text.
        groupId = preferences.getString("group_id", "");
        teacherId = preferences.getString("teacher_id", "");
        Log.d(getClass().getCanonicalName(), "group_id--" + groupId);
        Log.d(getClass().getCanonicalName(), "teacherid--" + teacherId);
        ArrayList<BarcodeFormat> list = new ArrayList<>();
        list.add(BarcodeFormat.QR_CODE);

        resultRequested = activity.getIntent().getBooleanExtra(SCANNER_RESULT_EXTRA, false);

        return scannerView;
    }


    @Override
    public void onResume()
    {
        // The camera is restarted on every resume because onPause stops it each time.
        super.onResume();
        // Register ourselves as a handler for scan results.
        scannerView.setResultHandler(this);
        scannerView.startCamera();
    }


    @Override
    public void handleResult(Result rawResult)
    {
        // The scanned text is taken as the student id itself.
        scannedText = rawResult.getText();

        vibrator = (Vibrator) activity.getSystemService(Activity.VIBRATOR_SERVICE);
        // Vibrates for 100 milliseconds as feedback that a code was read.
        vibrator.vibrate(100);

        // Checks run in order: network first, then empty text, then the local duplicate check;
        // each failure only shows a toast.
        if (NetworkUtils.isNetworkAvailable(activity))
        {
            if (scannedText.length() != 0)
            {
                // The student is added only when AppDatabaseHelper.isRowAbsent reports true for
                // student_table with this group id and scanned text; otherwise the duplicate toast
                // is shown.
                if (AppDatabaseHelper.isRowAbsent("student_table", "group_id", groupId, scannedText, 0, activity))
                {
                    addStudentToGroup(scannedText);
                }
                else
                {
                    Toast.makeText(activity, "Student already present in class", Toast.LENGTH_SHORT).show();
                }
            }
            else
            {
                Toast.makeText(activity, "QR code not found", Toast.LENGTH_SHORT).show();
            }
        }
        else
        {
            Toast.makeText(activity, R.string.internet_error, Toast.LENGTH_SHORT).show();
        }

        // Runs after every branch, so scanning resumes after 2000 ms whether the student was
        // added, rejected or the network was missing.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                scannerView.resumeCameraPreview(FragmentAddStudentToClass.this);
            }
        }, 2000);
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Stop camera on pause
        scannerView.stopCamera();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults)
    {
        // Results for other request codes are ignored here.
        if (requestCode == CAMERA_PERMISSION_REQUEST)
        {
            // An empty result array counts as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            {
                Toast.makeText(activity, "Permission granted now you can read the storage", Toast.LENGTH_LONG).show();
            }
            else
            {
                Toast.makeText(activity, "Oops you just denied the permission", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Runs on every onCreateView; the rationale branch is empty, so the request is always made.
     */
    private void requestCameraPermission()
    {
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, android.Manifest.permission.CAMERA))
        {
            //If the user has denied the permission previously your code will come to this block
        }
        //And finally ask for the permission
        ActivityCompat.requestPermissions(activity, new String[]{android.Manifest.permission.CAMERA}, CAMERA_PERMISSION_REQUEST);
    }

    /**
     * Looks up the student, group and teacher names locally, builds an Applicaton_message with
     * them and the ids, and sends it as JSON. It then subscribes the student through FirebaseApi
     * and starts AddStudentForTeacher with the same ids.
     */
    private void addStudentToGroup(String studentId)
    {
        String studentName = AppDatabaseHelper.getStudentName(studentId, activity);
        // Both ids are parsed as ints here, so a non-numeric group or teacher id throws
        // NumberFormatException before anything is sent.
        String group_name = AppDatabaseHelper.getGroupNameById(Integer.parseInt(groupId), activity);
        String teacher_name = AppDatabaseHelper.getLoginFullNameById(Integer.parseInt(teacherId), activity);

        Applicaton_message applicaton_message = new Applicaton_message();
        // The message, sub-message and add-student codes are fixed numbers that the receiving side
        // has to match.
        applicaton_message.setMessag_type(4);
        applicaton_message.setMessage_from(teacherId);
        applicaton_message.setSubMessageType(41);
        applicaton_message.setAddStudentType(4011);
        applicaton_message.setGroupId(groupId);
        applicaton_message.setStudentId(studentId);
        applicaton_message.setStudent_name(studentName);
        applicaton_message.setTeacher_id(teacherId);
        applicaton_message.setGroup_name(group_name);
        applicaton_message.setTeacher_name(teacher_name);
        // The message is turned into JSON with AppUtils.toJson before sending.
        final String message = AppUtils.toJson(applicaton_message);
        String groupName = AppDatabaseHelper.getGroupName(applicaton_message.getGroupId(), activity);
        String data = groupName.trim().replaceAll("\\s", "");

        // The student is subscribed with the group and teacher ids before the message is sent
        // directly to the student id.
        FirebaseApi.subscribeTopic(studentId, groupId, teacherId, true, activity);
        FirebaseApi.sendDirectMessage(studentId, message, true, activity);

        // The success toast appears straight after the two calls, without checking whether they
        // succeeded.
        Toast.makeText(activity, "Student " + studentName + " Added Successfully in a " + group_name, Toast.LENGTH_SHORT).show();
        Log.e("TAG_", "Student add into group successfully");

        // The service receives the same three ids as extras under "grp_id", "student_id" and
        // "teacher_id".
        Intent intent = new Intent(activity, AddStudentForTeacher.class);
        intent.putExtra("grp_id", groupId);
        intent.putExtra("student_id", studentId);
        intent.putExtra("teacher_id", teacherId);
        activity.startService(intent);

    }

}
