/*
 * Shows the parent's children from the local database in a RecyclerView and acts as the
 * ChildListAdapter's action listener. Navigation goes through open, which replaces the activity's
 * frame and adds the change to the back stack, so Back returns here. Edits and photos change local
 * tables and then rebuild the list with loadChildren. An edit is stored only after UPDATE_PARENT
 * answers without error. Taking a photo spans two calls: onCaptureClick keeps the child id and
 * camera Uri in fields that onActivityResult reads later.
 */
package pkg.com.kulapp.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import pkg.com.kulapp.R;
import pkg.com.kulapp.adapter.ChildListAdapter;
import pkg.com.kulapp.app.AppController;
import pkg.com.kulapp.base.BaseFragment;
import pkg.com.kulapp.database.AppDatabaseHelper;
import pkg.com.kulapp.models.ChildData;
import pkg.com.kulapp.models.ChildProfileDetails;
import pkg.com.kulapp.prefs.AuthPrefs;
import pkg.com.kulapp.util.ImageCropper;
import pkg.com.kulapp.util.ImageFiles;

/**
 * The parent's home: "My Children". Takes no arguments; every child comes from child_info. A row
 * opens the child's classes, shares or enlarges the Student ID QR, edits the child (UPDATE_PARENT)
 * or sets the child's photo from the camera or the gallery.
 */
public class FragmentChildList extends BaseFragment implements ChildListAdapter.ChildActionListener {

    /**
     * The edit form's fields, their child_info columns (getChildDetailsBySid keys) and UPDATE_PARENT
     * params, in step. Only these: the GET_STUDENTINFO syncs store placeholders for the parent's
     * name and first emergency contact, which must not go back to the server.
     */
    private static final int[] FIELDS = {R.id.etEditFirstName, R.id.etEditMiddleName, R.id.etEditLastName,
            R.id.etEditSchool};
    /**
     * Index i of FIELDS, COLUMNS and PARAMS describes one field, so the three arrays must keep the
     * same length and order. For example, index 3 is etEditSchool, childschoolname and SchoolName.
     */
    private static final String[] COLUMNS = {"childfirstname", "childmiddlename", "childlastname", "childschoolname"};
    private static final String[] PARAMS = {"firstname", "middlename", "lastname", "SchoolName"};

    private RecyclerView childList;
    /** The child whose photo is being taken, and the file the camera writes into. */
    private String photoChildId;
    /**
     * Set only for the Camera choice, and read only for REQUEST_CAMERA results.
     */
    private Uri cameraUri;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_child_list, container, false);
        Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.tool_bar);
        ((AppCompatActivity) activity).setSupportActionBar(toolbar);
        ((AppCompatActivity) activity).getSupportActionBar().setTitle("My Children");
        // Without this, onCreateOptionsMenu and onOptionsItemSelected are not called for this
        // fragment.
        setHasOptionsMenu(true);
        childList = (RecyclerView) rootView.findViewById(R.id.rvChildList);
        childList.setLayoutManager(new LinearLayoutManager(activity));
        // Must come after the layout manager is set on childList.
        loadChildren();
        rootView.findViewById(R.id.btAddChild).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("contact", AppDatabaseHelper.getLoginContactNo(activity));
                bundle.putString("Key1", "");
                // With count 6, the registration screen's Up opens a new FragmentChildList instead
                // of the profile choice.
                bundle.putInt("count", 6);
                open(new FragmentChildRegistration(), bundle);
            }
        });
        return rootView;
    }

    private void loadChildren() {
        // A new adapter is built from a fresh database read each time, so edits and photos show up
        // after each reload.
        childList.setAdapter(new ChildListAdapter(activity, AppDatabaseHelper.getAllChildData(activity), this));
    }

    private void open(Fragment fragment, Bundle arguments) {
        fragment.setArguments(arguments);
        getFragmentManager().beginTransaction().replace(R.id.framelayout_activity, fragment)
                .addToBackStack("tag").commit();
    }

    /** A child with accepted or pending classes opens its classes, otherwise its "no class yet" page. */
    @Override
    public void onItemClick(ChildData child) {
        Bundle bundle = new Bundle();
        bundle.putString("child_id", child.getSid());
        // Example: a child with no accepted groups and one pending group has hasClasses true and
        // opens ChildClassFragment.
        boolean hasClasses = !AppDatabaseHelper.getAcceptedGroupIds(child.getSid(), activity).isEmpty()
                || !AppDatabaseHelper.getNotAcceptedGroupIds(child.getSid(), activity).isEmpty();
        open(hasClasses ? new ChildClassFragment() : new ChildDetailFragment(), bundle);
    }

    @Override
    public void onShareClick(ChildData child) {
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_student_id, child.getSid()));
        startActivity(Intent.createChooser(sendIntent, "Share via"));
    }

    /** Shows the row's QR code large, for a teacher to scan. */
    @Override
    public void onChildItemClick(View view, ChildData child) {
        ImageView qrCode = new ImageView(activity);
        // The QR in the dialog gets its own drawable instance built from the row's constant state,
        // so the row's drawable is not moved into the dialog. The clicked view must be an
        // ImageView.
        qrCode.setImageDrawable(((ImageView) view).getDrawable().getConstantState().newDrawable());
        new AlertDialog.Builder(activity).setTitle(child.getSid()).setView(qrCode)
                .setPositiveButton("OK", null).show();
    }

    /** The form holds the stored names and school; Save sends them to UPDATE_PARENT and stores them once the server agrees. */
    @Override
    public void onEditClick(ChildData child) {
        final String sid = child.getSid();
        // Keyed by child_info column names. A column absent from the map fills its field with no
        // text.
        final HashMap<String, String> details = AppDatabaseHelper.getChildDetailsBySid(sid, activity);
        final View form = LayoutInflater.from(activity).inflate(R.layout.dialog_edit_child, null);
        for (int i = 0; i < FIELDS.length; i++) {
            ((EditText) form.findViewById(FIELDS[i])).setText(details.get(COLUMNS[i]));
        }
        new AlertDialog.Builder(activity).setTitle("Edit child").setView(form)
                .setPositiveButton("Save", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String[] values = new String[FIELDS.length];
                        for (int i = 0; i < FIELDS.length; i++) {
                            values[i] = ((EditText) form.findViewById(FIELDS[i])).getText().toString().trim();
                        }
                        // Only the first name is required; the other three may be sent as empty
                        // strings.
                        if (values[0].isEmpty()) {
                            Toast.makeText(activity, "Please enter the child's first name", Toast.LENGTH_SHORT).show();
                        } else {
                            updateChild(sid, details, values);
                        }
                    }
                })
                .setNegativeButton("Cancel", null).show();
    }

    /**
     * values are trimmed and in FIELDS order; details supply the stored columns that the form does
     * not edit.
     */
    private void updateChild(final String sid, final HashMap<String, String> details, final String[] values) {
        StringRequest request = new StringRequest(Request.Method.POST,
                AppDatabaseHelper.getUrl("UPDATE_PARENT", activity), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jObj = new JSONObject(response);
                    // On a server-side error, only the returned status is shown and nothing is
                    // stored.
                    if (jObj.getBoolean("error")) {
                        Toast.makeText(activity, jObj.getString("status"), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    ChildData child = new ChildData();
                    child.childFirstName = values[0];
                    child.childMiddleName = values[1];
                    child.childLastName = values[2];
                    child.childSchoolName = values[3];
                    // Date of birth, parent name and both emergency contacts are copied unchanged
                    // from the stored details, so the record passed to updateChildBySid is
                    // complete.
                    child.childDob = details.get("childdob");
                    child.childParentName = details.get("childparentname");
                    child.parentEmergencyContact1 = details.get("parentemergencycontact1");
                    child.parentEmergencyContact2 = details.get("parentemergencycontact2");
                    AppDatabaseHelper.updateChildBySid(sid, child, activity);
                    loadChildren();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(activity, R.string.internet_error, Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("kulHU", "YOUR_API_KEY");
                // The contact comes from the child's stored row, not from the login.
                params.put("contact", details.get("contact"));
                params.put("studentId", sid);
                // Each PARAMS[i] is paired with values[i], so the arrays' shared order decides
                // what the server gets.
                for (int i = 0; i < PARAMS.length; i++) {
                    params.put(PARAMS[i], values[i]);
                }
                return params;
            }
        };
        // Tagged req_register, the same tag the registration screen uses.
        AppController.getInstance().addToRequestQueue(request, "req_register");
    }

    /** The camera writes into a file from ImageCropper; the gallery hands back a Uri (onActivityResult). */
    @Override
    public void onCaptureClick(ChildData child, int position) {
        // Stored before the chooser opens, because the result arrives later in onActivityResult.
        photoChildId = child.getSid();
        new AlertDialog.Builder(activity).setItems(new String[]{"Camera", "Gallery"},
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            cameraUri = new ImageCropper(activity).createTempImageUri(null);
                            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                                    .putExtra(MediaStore.EXTRA_OUTPUT, cameraUri)
                                    .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION), ImageCropper.REQUEST_CAMERA);
                        } else {
                            startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"),
                                    ImageCropper.REQUEST_GALLERY);
                        }
                    }
                }).show();
    }

    /** Copies the photo into the app's pictures folder and stores its path as the child's profile photo. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // && binds tighter than ||, so this returns unless the result is OK and the request is
        // either the camera or the gallery. Example: RESULT_OK with REQUEST_GALLERY continues.
        if (resultCode != Activity.RESULT_OK
                || requestCode != ImageCropper.REQUEST_CAMERA && requestCode != ImageCropper.REQUEST_GALLERY) {
            return;
        }
        try {
            // The copy goes into a new file in the app's own external pictures folder, so later
            // changes to the source do not affect the stored photo.
            File file = ImageFiles.getInstance(activity)
                    .createImageFile(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES));
            InputStream in = activity.getContentResolver()
                    .openInputStream(requestCode == ImageCropper.REQUEST_CAMERA ? cameraUri : data.getData());
            OutputStream out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            // Copies in 8 KB chunks until read returns -1 at the end of the stream.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            in.close();
            out.close();
            ChildProfileDetails profile = new ChildProfileDetails();
            profile.setChildId(photoChildId);
            profile.setLocalPath(file.getPath());
            // An empty download path marks the photo as local only.
            profile.setImageDownloadPath("");
            AppDatabaseHelper.insertChildProfile(activity, profile);
            loadChildren();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first keeps items left by other fragments' menus from piling up with this menu.
        menu.clear();
        inflater.inflate(R.menu.menu_child_list, menu);
        // The switch item appears only once AuthPrefs records that both profiles exist.
        menu.findItem(R.id.action_child_list_profile_switch).setVisible(new AuthPrefs(activity).isProfileSwitched());
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Settings with code 3, whose Up comes back here. The profile switch, as ChildClassFragment's:
     * the teacher's classes on an empty back stack, or the teacher registration when none is stored.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_child_list_profile_switch) {
            Fragment next = new TeacherClassesFragment();
            if (AppDatabaseHelper.hasLogin(activity)) {
                // Popping everything with a null name and INCLUSIVE leaves the teacher's classes
                // as the root, with no parent screens to go back to.
                getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            } else {
                // commit writes the switchingToTeacher flag synchronously, so it is stored before
                // the teacher registration opens.
                activity.getSharedPreferences("proflestatus", Context.MODE_PRIVATE).edit()
                        .putBoolean("switchingToTeacher", true).commit();
                next = new FragmentTeacherRegistration();
                Bundle bundle = new Bundle();
                bundle.putString("Contact", AppDatabaseHelper.getLoginContactNo(activity));
                next.setArguments(bundle);
            }
            // Replaced without adding to the back stack, so Back does not return to the parent
            // profile.
            getFragmentManager().beginTransaction().replace(R.id.framelayout_activity, next).commit();
            return true;
        }
        // Any item that is neither the switch nor Settings is handled by the superclass.
        if (item.getItemId() != R.id.action_child_list_settings) {
            return super.onOptionsItemSelected(item);
        }
        Bundle bundle = new Bundle();
        bundle.putString("isTeacher", "false");
        bundle.putInt("fromsettingteacher", 3);
        open(new FragmentSettingProfileTeacher(), bundle);
        return true;
    }
}
