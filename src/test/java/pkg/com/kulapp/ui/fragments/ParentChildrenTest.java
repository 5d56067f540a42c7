/*
 * End-to-end Robolectric tests, with native graphics, of the parent's child screens against the
 * inherited server field. Each test launches MainActivity through Host, acts through views,
 * dialogs and shadowed intents, then checks the visible rows and, where it matters, the server's
 * GET_STUDENTINFO answer. parentOnList and joinRequestOnTheParentsPhone build the starting states.
 * The latter also fills sid, gid, token and teacherPhone, which the two join-request tests read
 * afterwards. The row helpers read the current main's child RecyclerView, and decode reads QR
 * bitmaps with ZXing.
 */
package pkg.com.kulapp.ui.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import pkg.com.kulapp.Host;
import pkg.com.kulapp.StandInTest;
import pkg.com.kulapp.R;
import pkg.com.kulapp.database.AppDatabaseHelper;
import pkg.com.kulapp.ui.activities.AddChildNotificationActivity;
import pkg.com.kulapp.ui.activities.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static pkg.com.kulapp.Host.params;
import static pkg.com.kulapp.Host.type;
import static org.robolectric.Shadows.shadowOf;

/** The parent's children: walkthrough, list, add, edit, photo, share, delete (jobs 8, 32-36, 46). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ParentChildrenTest extends StandInTest {

    /**
     * Phone numbers of the two accounts. PARENT is also typed as emergency contact 1 and sent as
     * the contact of the GET_STUDENTINFO query.
     */
    private static final String PARENT = "9000000031", TEACHER = "9000000032";

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Reassigned on each relaunch. row, name and assertRedPhotoOnRow read the list of whichever
     * activity it holds at call time.
     */
    private MainActivity main;
    /** Set by joinRequestOnTheParentsPhone. */
    private String sid, gid, token, teacherPhone;


    @Test
    public void walkthroughRunsOnceAndEndsOnTheList() throws Exception {
        // registerParent leaves the app on the walkthrough, which the next assertion checks before
        // any overlay is clicked.
        main = Host.launchApp(server);
        Host.registerParent(main, server, PARENT, "Riya", "Lee", "Anil Lee");
        assertTrue(Host.screen(main) instanceof FragmentParentShowcase);
        // Advances the main looper by 500 ms so the walkthrough overlay is attached to the content
        // view before the loop reads its last child.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        ViewGroup content = (ViewGroup) main.findViewById(android.R.id.content);
        // Four steps: each one takes the topmost child of the content view as the overlay,
        // requires its first child to show text, and clicks it to advance.
        for (int step = 0; step < 4; step++) {
            ViewGroup overlay = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
            assertTrue(((TextView) overlay.getChildAt(0)).getText().length() > 0);
            overlay.performClick();
        }
        // Leaving through rlContainer must land on the list and leave only the activity's own
        // layout in the content view, so no overlay remains.
        main.findViewById(R.id.rlContainer).performClick();
        assertTrue(Host.screen(main) instanceof FragmentChildList);
        assertEquals(1, content.getChildCount());

        // A second launch goes straight to the list, which shows that the walkthrough runs only
        // once.
        main = Host.launchApp(server);
        assertTrue(Host.screen(main) instanceof FragmentChildList);
    }

    @Test
    public void listShowsTheChildWithItsIdAndAQrOfIt() throws Exception {
        parentOnList();
        // The only child on the server, read through GET_STUDENTINFO.
        String sid = sid();
        assertEquals(1, Host.rows(main, R.id.rvChildList).getChildCount());
        assertEquals("Riya Lee", name(0));
        assertEquals(sid, ((TextView) row(0).findViewById(R.id.tvUniqueId)).getText().toString());
        // The row's QR image must decode back to the same Student ID shown as text.
        assertEquals(sid, decode(((ImageView) row(0).findViewById(R.id.ivQrCode)).getDrawable()));

        row(0).findViewById(R.id.ivQrCode).performClick();
        // Tapping the QR opens a dialog. image() searches its view tree for the first ImageView
        // that holds a bitmap, and that bitmap must decode to the sid as well.
        assertEquals(sid, decode(image(ShadowDialog.getLatestDialog().getWindow().getDecorView()).getDrawable()));
    }

    @Test
    public void addingASecondChildAddsARow() throws Exception {
        parentOnList();
        Host.screen(main).getView().findViewById(R.id.btAddChild).performClick();
        Fragment form = Host.screen(main);
        assertTrue(form instanceof FragmentChildRegistration);
        type(form, R.id.etChildFirstName, "Kabir");
        type(form, R.id.etChildLastName, "Lee");
        type(form, R.id.etChildDob, "02-03-2018");
        type(form, R.id.etParentName, "Anil Lee");
        type(form, R.id.etChildSchool, "Green Valley School");
        // The parent's own number is used as emergency contact 1, as registration does for the
        // first child.
        type(form, R.id.etEmergencyContact1, PARENT);
        type(form, R.id.etEmergencyContact2, "9000000039");
        form.getView().findViewById(R.id.btRegisterChild).performClick();
        // Registration is answered asynchronously, so the test idles until the app is back on the
        // list before counting rows.
        assertTrue(Host.idleUntil(() -> Host.screen(main) instanceof FragmentChildList));

        assertEquals(2, Host.rows(main, R.id.rvChildList).getChildCount());
        assertEquals("Kabir Lee", name(1));
        // Two children on the server: the one from registerParent and the new one.
        assertEquals(2, serverChildren().length());
    }

    @Test
    public void editingANameShowsTheNewName() throws Exception {
        parentOnList();
        row(0).findViewById(R.id.btnEditChildButton).performClick();
        // The edit button opens a support AlertDialog, and only its first-name field is changed.
        Dialog edit = ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.etEditFirstName)).setText("Mira");
        ((android.support.v7.app.AlertDialog) edit).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The row changes only after the update round trip, hence the polling.
        assertTrue(Host.idleUntil(() -> name(0).equals("Mira Lee")));
        JSONObject child = serverChildren().getJSONObject(sid());
        assertEquals("Mira", child.getString("firstname"));
        // Editing the first name must keep the other fields. Here ec1 still holds the parent's
        // number.
        assertEquals(PARENT, child.getString("ec1"));
    }

    @Test
    public void aChosenPhotoShowsOnTheRow() throws Exception {
        parentOnList();
        choosePhotoOnFirstRow();
        assertRedPhotoOnRow();
    }

    @Test
    public void aPhotoStaysOnItsChildWhileTheListScrolls() throws Exception {
        for (String child : new String[]{"Riya", "Kabir", "Mira", "Tara", "Zoya"}) {
            // Five children are created directly on the server for PARENT, bound to device
            // "parent-device", before the app is opened.
            Host.parentWithChild(server, PARENT, child, "parent-device");
        }
        Host.loginAs(Host.launchApp(server), server, PARENT);
        main = Host.launchApp(server);
        assertTrue(Host.screen(main) instanceof FragmentChildList);
        // The app decides the list order, so the test reads which child is on row 0 and does not
        // assume it.
        String first = name(0).split(" ")[0];
        choosePhotoOnFirstRow();
        Host.screen(main);

        // Row by row to the last child and back, every row seen shows a photo only if it is the first child's.
        RecyclerView list = (RecyclerView) Host.screen(main).getView().findViewById(R.id.rvChildList);
        List<String> seen = new ArrayList<>();
        for (int direction : new int[]{1, -1}) {
            while (list.canScrollVertically(direction)) {
                // Scrolling by half a row at a time, first down and then back up, makes recycled
                // row views bind to other children at many offsets.
                list.scrollBy(0, direction * list.getChildAt(0).getHeight() / 2);
                for (int i = 0; i < list.getChildCount(); i++) {
                    View row = list.getChildAt(i);
                    String child = ((TextView) row.findViewById(R.id.tvNameOfChild)).getText().toString().split(" ")[0];
                    boolean photo = ((ImageView) row.findViewById(R.id.ciImage)).getDrawable() != null;
                    // Keyed by child name. A row shows a photo, and hides its Capture button,
                    // exactly when it belongs to the child whose photo was chosen.
                    assertEquals(child, child.equals(first), photo);
                    assertEquals(child, child.equals(first), row.findViewById(R.id.btCapture).getVisibility() == View.GONE);
                    seen.add(child);
                }
            }
        }
        // Requires that the scroll reached Zoya and saw the first child, so the loop cannot pass
        // by having checked no rows.
        assertTrue(seen.toString(), seen.contains("Zoya") && seen.contains(first));
    }

    @Test
    public void theCameraWritesThroughAContentUriAndItsPhotoShowsOnTheRow() throws Exception {
        // As on a phone, the public Pictures folder lies in external storage (Robolectric keeps them apart).
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // Item 0 of the Capture dialog is the camera; choosePhotoOnFirstRow uses item 1, the
        // gallery.
        parentOnList();
        row(0).findViewById(R.id.btCapture).performClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult capture = shadowOf(main).getNextStartedActivityForResult();
        // The capture intent must name a content Uri as its output and grant write access to it.
        // Otherwise the camera app could not write the file.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", output.getScheme());
        assertTrue((capture.intent.getFlags() & Intent.FLAG_GRANT_WRITE_URI_PERMISSION) != 0);

        // The camera app writes the photo through the Uri it was granted.
        try (OutputStream out = context.getContentResolver().openOutputStream(output)) {
            redPhoto(out);
        }
        // The result carries no data, so the app has to read the photo from the Uri it handed out.
        shadowOf(main).receiveResult(capture.intent, Activity.RESULT_OK, null);
        assertRedPhotoOnRow();
    }

    @Test
    public void shareHandsOutTheStudentId() throws Exception {
        parentOnList();
        row(0).findViewById(R.id.btnShareChildButton).performClick();
        // The started activity is a chooser, and the send intent travels inside it as
        // EXTRA_INTENT.
        Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The trailing space makes the match fail when the text holds a longer ID that merely
        // begins with sid.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Student ID " + sid() + " "));
    }

    @Test
    public void aJoinRequestFromTheServerIsAcceptedAndTheChildIsInTheClassOnBothPhones() throws Exception {
        // The request notification's intent opens AddChildNotificationActivity, which shows the
        // accept dialog at once.
        Intent request = joinRequestOnTheParentsPhone();
        AddChildNotificationActivity requestScreen = Robolectric.buildActivity(AddChildNotificationActivity.class,
                request).setup().get();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Accepting fetches the child's classes. Polling ends when ChildClassFragment lists GRADE
        // 5 A.
        assertTrue(Host.idleUntil(() -> classes(requestScreen).contains("GRADE 5 A")));
        // The acceptance (3/31) the teacher's phone gets is sent by the child.
        JSONObject accept = new JSONObject(server.outbox(token).get(0).get("msg"));
        // Subtype 31 marks the acceptance, and message_from must be the child's sid, not the
        // parent's number.
        assertEquals(31, accept.getInt("subMessageType"));
        assertEquals(sid, accept.optString("message_from"));

        // The teacher's phone gets the acceptance (3/31) and its app admits the child again.
        Host.freshInstall();
        // Switching back to the device ID saved while the teacher's app ran makes the relaunch act
        // as the teacher's phone.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, teacherPhone);
        main = Host.launchApp(server);
        Host.loginAs(main, server, TEACHER);
        Host.runStartedServices();
        // The teacher's home must list the class before the queued acceptance is delivered.
        assertTrue(Host.idleUntil(() -> Host.homeClasses(main).contains("GRADE 5 A")));
        Host.deliverPushes(server, token);
        // After the acceptance is delivered, the child is admitted again once the local database
        // holds a name for sid.
        assertTrue(Host.idleUntil(() -> !AppDatabaseHelper.getStudentName(sid, main).isEmpty()));
        GridView grid = (GridView) Host.screen(main).getView().findViewById(R.id.group_gridview);
        // Opens the first class in the grid and then its student editor, whose first row must name
        // the child with whitespace collapsed.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        Host.click(main, R.id.etEdtStudentList);
        assertEquals("Riya Roy", ((TextView) Host.rows(main, R.id.rvEditStudent).getChildAt(0)
                .findViewById(R.id.txtview_student_name)).getText().toString().replaceAll("\\s+", " "));
        // The server's record of the child must list gid under Groups.
        assertTrue(serverChildren().getJSONObject(sid).getJSONObject("Groups").has(gid));
    }

    @Test
    public void aJoinRequestAcceptedJustBeforeTheAppGoesToTheBackgroundShowsTheClassOnReturn() throws Exception {
        AddChildNotificationActivity requestScreen = Robolectric.buildActivity(AddChildNotificationActivity.class,
                joinRequestOnTheParentsPhone()).setup().get();
        // The same acceptance as above, but here the app is sent to the background straight after
        // Yes.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The app goes to the background right after Yes, and the child's classes are fetched meanwhile.
        new Handler(Looper.getMainLooper()).post(() -> Host.toBackground(requestScreen));
        // Waits until the latest dialog is dismissed while the app is in the background, then
        // brings the screen back.
        assertTrue(Host.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing()));
        Host.toForeground(requestScreen);
        assertTrue(Host.idleUntil(() -> classes(requestScreen).contains("GRADE 5 A")));
    }

    @Test
    public void deletingAChildRemovesItFromServerAndList() throws Exception {
        parentOnList();
        String sid = sid();
        // Tapping the card opens the child's detail page, whose share ID must be the sid.
        row(0).findViewById(R.id.card_view).performClick();
        Fragment page = Host.screen(main);
        assertTrue(page instanceof ChildDetailFragment);
        assertEquals(sid, ((TextView) page.getView().findViewById(R.id.ctShareid)).getText().toString());

        ((Toolbar) page.getView().findViewById(R.id.tool_bar)).getMenu()
                .performIdentifierAction(R.id.action_no_child_class_delete_child, 0);
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After the confirmed delete, the app returns to the list, which is empty both in the app
        // and on the server.
        assertTrue(Host.idleUntil(() -> Host.screen(main) instanceof FragmentChildList));
        assertEquals(0, Host.rows(main, R.id.rvChildList).getChildCount());
        assertEquals(0, serverChildren().length());
    }

    @Test
    public void leavingTheChildsPageBeforeTheDeleteIsAnsweredStillDeletesTheChild() throws Exception {
        parentOnList();
        String sid = sid();
        row(0).findViewById(R.id.card_view).performClick();
        ((Toolbar) Host.screen(main).getView().findViewById(R.id.tool_bar)).getMenu()
                .performIdentifierAction(R.id.action_no_child_class_delete_child, 0);
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Back, right after Yes.
        main.getSupportFragmentManager().popBackStack();
        // Back is pressed before the delete is answered. The delete must still clear the child
        // locally, leave the app on the list and empty the server's list.
        assertTrue(Host.idleUntil(() -> AppDatabaseHelper.isChildSidAbsent(sid, main)));
        assertTrue(Host.screen(main) instanceof FragmentChildList);
        assertEquals(0, serverChildren().length());
    }

    // ------------------------------------------------------------ helpers

    /**
     * The server's join request (3/38) for a child its parent's own app registered: on the teacher's phone
     * (token) the child is admitted to GRADE 5 A (gid) by its QR, and the teacher's app asks the parent
     * (4/41/4012); the parent's phone signs in and gets the scan's notice (4011) and the request. Returns the
     * request notification's intent.
     */
    private Intent joinRequestOnTheParentsPhone() throws Exception {
        // The child is registered for PARENT on device "parent-device", which later receives the
        // request.
        sid = Host.parentWithChild(server, PARENT, "Riya", "parent-device");
        main = Host.launchApp(server);
        // The teacher creates GRADE 5 A and admits the child by scanning its sid. The class's
        // group_id is then taken from the screen's arguments.
        Host.teacherOnNewClass(main, server, TEACHER, "GRADE 5 A");
        Host.admitByScan(main, sid);
        gid = Host.screen(main).getArguments().getString("group_id");
        // Saved before the fresh install replaces the device, so later tests can return to the
        // teacher's phone.
        teacherPhone = MainActivity.deviceId;
        main = Host.launchApp(server);
        // The relaunch registers the teacher's push token, and the server must list it under
        // TEACHER before the request is sent.
        token = FirebaseInstanceId.getInstance().getToken();
        assertTrue(Host.idleUntil(() -> server.tokensOf(TEACHER).contains(token)));
        // The server's join request is expected to report 1.
        assertEquals(1, server.joinRequest(gid, sid));
        Host.deliverPushes(server, token);
        // Delivering the teacher's pushes makes the teacher's app ask the parent. The wait ends
        // once a message is queued for the parent's device.
        assertTrue(Host.idleUntil(() -> !server.outbox("parent-device").isEmpty()));

        Host.freshInstall();
        // The fresh install is given the parent's device ID, so its sign-in receives what was
        // queued for "parent-device".
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "parent-device");
        Host.loginAs(Host.launchApp(server), server, PARENT);
        Host.deliverPushes(server, "parent-device");
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Picks the first notification whose pending intent targets AddChildNotificationActivity.
        // get() throws if there is none.
        return shadowOf(notifications).getAllNotifications().stream()
                .map(n -> shadowOf(n.contentIntent).getSavedIntent())
                .filter(i -> AddChildNotificationActivity.class.getName().equals(i.getComponent().getClassName()))
                .findFirst().get();
    }

    /** A parent registered through the app, past the walkthrough, who opens the app again. */
    private void parentOnList() throws Exception {
        // Registration runs on one launch. The second launch checks that the app opens on the
        // child list, past the walkthrough.
        Host.registerParent(Host.launchApp(server), server, PARENT, "Riya", "Lee", "Anil Lee");
        main = Host.launchApp(server);
        assertTrue(Host.screen(main) instanceof FragmentChildList);
    }

    /** The parent's children on the server (GET_STUDENTINFO), keyed by Student ID. */
    private JSONObject serverChildren() throws Exception {
        // Queries GET_STUDENTINFO with PARENT as contact and returns the students object, whose
        // keys are Student IDs.
        return new JSONObject(server.request("GET_STUDENTINFO", params("contact", PARENT))).getJSONObject("students");
    }

    private String sid() throws Exception {
        // Returns the first key. The callers use it where the parent has one child, and next()
        // throws if there is none.
        Iterator<String> ids = serverChildren().keys();
        return ids.next();
    }

    /** On the first row: Capture, Gallery, and a red photo handed back by the gallery. */
    private void choosePhotoOnFirstRow() throws Exception {
        row(0).findViewById(R.id.btCapture).performClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());

        // The red PNG is written to the cache dir and handed back as a file Uri, as a gallery
        // result would be.
        File png = new File(context.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            redPhoto(out);
        }
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
    }

    /** A 24x24 red PNG, as a camera or gallery hands it over. */
    private static void redPhoto(OutputStream out) {
        // The PNG format is lossless, so the quality argument of 100 does not change the pixels.
        Bitmap photo = Bitmap.createBitmap(24, 24, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        photo.compress(Bitmap.CompressFormat.PNG, 100, out);
    }

    private void assertRedPhotoOnRow() {
        // A width of 24 means the bitmap is shown unscaled. The centre pixel at (12, 12) must
        // still be red, and the Capture button must be hidden.
        Bitmap shown = ((BitmapDrawable) ((ImageView) row(0).findViewById(R.id.ciImage)).getDrawable()).getBitmap();
        assertEquals(24, shown.getWidth());
        assertEquals(Color.RED, shown.getPixel(12, 12));
        assertEquals(View.GONE, row(0).findViewById(R.id.btCapture).getVisibility());
    }

    private View row(int position) {
        // getChildAt counts attached row views, not adapter positions. Index 0 is the first child
        // only while the list is at its top.
        return Host.rows(main, R.id.rvChildList).getChildAt(position);
    }

    private String name(int position) {
        // Collapses runs of whitespace so that first and last name compare as "First Last".
        return ((TextView) row(position).findViewById(R.id.tvNameOfChild)).getText().toString().replaceAll("\\s+", " ");
    }

    /** The class names of ChildClassFragment on the activity's screen. */
    private static List<String> classes(FragmentActivity activity) {
        // Returns an empty list while the screen is not a ChildClassFragment or its view is not
        // yet created, so idleUntil simply polls again.
        List<String> names = new ArrayList<>();
        Fragment screen = Host.screen(activity);
        if (screen instanceof ChildClassFragment && screen.getView() != null) {
            GridView grid = (GridView) screen.getView().findViewById(R.id.group_gridview);
            // Builds each cell through the adapter rather than reading on-screen children, so
            // every class counts, visible or not.
            for (int i = 0; grid.getAdapter() != null && i < grid.getAdapter().getCount(); i++) {
                names.add(((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.textView1)).getText().toString());
            }
        }
        return names;
    }

    /**
     * Depth-first search for the first ImageView holding a BitmapDrawable; null if the tree has
     * none.
     */
    private static ImageView image(View view) {
        if (view instanceof ImageView && ((ImageView) view).getDrawable() instanceof BitmapDrawable) {
            return (ImageView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ImageView found = image(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static String decode(Drawable drawable) throws Exception {
        // The bitmap's ARGB pixels become a luminance source, are binarized, and are decoded by
        // ZXing's QRCodeReader, which throws when it finds no code.
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)))).getText();
    }
}
