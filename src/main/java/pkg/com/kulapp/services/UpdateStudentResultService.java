package pkg.com.kulapp.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

import pkg.com.kulapp.database.AppDatabaseHelper;

/**
 * Service which loads the stored student results of the teacher
 */
public class UpdateStudentResultService extends Service {

    AppDatabaseHelper dbHelper;
    String currentGroupId, teacherId;
    ArrayList<String> studentIds = new ArrayList<>(), studentResults = new ArrayList<>();
    HashMap<String, String> resultByStudentId = new HashMap<>(), nameByStudentId = new HashMap<>();
    Context context;
    ArrayList<String> studentNames = new ArrayList<>();

    HashMap<String, ArrayList<String>> studentData = new HashMap<>();

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        context=this;
        Log.d(getClass().getCanonicalName(), "Update result database service started");
        dbHelper = new AppDatabaseHelper(context);

        // The intent can be null when the system restarts a sticky service. In that case the group
        // and teacher ids are not set.
        if (intent!=null) {
            Bundle bundle=intent.getExtras();
            currentGroupId= bundle.getString("current_grp_id");
            teacherId = bundle.getString("teacher_id");
        }

        // Get result map from DB
        studentData = dbHelper.getResultMap(this);
        // These three lists run in parallel: index i in each refers to the same student.
        // studentResults must be at least as long as studentIds.
        studentIds = studentData.get("student_id");
        studentResults = studentData.get("student_result");
        studentNames = studentData.get("student_name");

        // Map each student id to its result
        for (int i = 0; i < studentIds.size(); i++) {
            // If a student id repeats, the later result overwrites the earlier one.
            resultByStudentId.put(studentIds.get(i), studentResults.get(i));
        }


        if (studentIds.size() != 0) {
        }

        // After a process kill the system restarts this service with a null intent.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }
}
