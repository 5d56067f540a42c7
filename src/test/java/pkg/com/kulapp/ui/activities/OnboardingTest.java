/*
 * Each test starts from a reset database and a running BackendStandIn and drives MainActivity
 * through Host. It types the phone number, requests and enters the OTP, and reads which fragment
 * Host.screen shows next. Server state is seeded by direct request calls before launch, so the
 * fragment shown after login depends on what the server answers. Checks read toasts, dialogs, logs
 * and the app's database through Robolectric shadows and AppDatabaseHelper.
 */
package pkg.com.kulapp.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import pkg.com.kulapp.Host;
import pkg.com.kulapp.StandInTest;
import pkg.com.kulapp.R;
import pkg.com.kulapp.database.AppDatabaseHelper;
import pkg.com.kulapp.models.ChildData;
import pkg.com.kulapp.prefs.AuthPrefs;
import pkg.com.kulapp.server.BackendStandIn;
import pkg.com.kulapp.ui.fragments.ChildClassFragment;
import pkg.com.kulapp.ui.fragments.FragmentChildRegistration;
import pkg.com.kulapp.ui.fragments.FragmentParentShowcase;
import pkg.com.kulapp.ui.fragments.Fragment_noclass_yet;
import pkg.com.kulapp.ui.fragments.OtpFragment;
import pkg.com.kulapp.ui.fragments.ProfileSelectionFragment;
import pkg.com.kulapp.ui.fragments.TeacherClassesFragment;
import pkg.com.kulapp.ui.fragments.VerifyFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static pkg.com.kulapp.Host.params;
import static pkg.com.kulapp.Host.type;
import static org.robolectric.Shadows.shadowOf;

/** The start and onboarding jobs, from the launcher against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OnboardingTest extends StandInTest {

    private final Context context = RuntimeEnvironment.getApplication();


    /** Types the number on the phone screen, sends it and returns the OTP screen. */
    private Fragment requestOtp(MainActivity main, String phone) throws Exception {
        // The send is asynchronous, so the helper waits until the OTP screen replaces the verify
        // screen and returns that new fragment.
        Fragment verify = Host.screen(main);
        type(verify, R.id.etMobileNumber, phone);
        verify.getView().findViewById(R.id.btSendOtp).performClick();
        assertTrue(Host.idleUntil(() -> Host.screen(main) instanceof OtpFragment));
        return Host.screen(main);
    }

    @Test
    public void newNumberReachesTheOtpScreenAndAnEmptyNumberIsRefused() throws Exception {
        MainActivity main = Host.launchApp(server);
        Fragment verify = Host.screen(main);
        assertTrue(verify instanceof VerifyFragment);

        verify.getView().findViewById(R.id.btSendOtp).performClick();
        // An empty number sets the field error "required" and leaves the verify screen in place.
        assertEquals("required", String.valueOf(((EditText) verify.getView().findViewById(R.id.etMobileNumber)).getError()));
        assertTrue(Host.screen(main) instanceof VerifyFragment);

        Fragment otp = requestOtp(main, "9876500001");
        // The OTP screen gets the number as its Contact argument.
        assertEquals("9876500001", otp.getArguments().getString("Contact"));
        // The server's latest code for this number is exactly six digits.
        assertTrue(server.lastOtp("9876500001").matches("\\d{6}"));
    }

    @Test
    public void theSmsCodeLogsInByItselfAndAWrongOtpIsRefusedOnce() throws Exception {
        MainActivity main = Host.launchApp(server);
        Fragment otp = requestOtp(main, "9876500002");
        String code = server.lastOtp("9876500002");

        // The sixth digit sends the code; Submit, tapped while it is checked, does not send it again.
        int toasts = ShadowToast.shownToastCount();
        // Types a code that cannot be the real one: "000000", or "111111" when the real code is
        // "000000".
        type(otp, R.id.etOtp, code.equals("000000") ? "111111" : "000000");
        otp.getView().findViewById(R.id.btOtpSubmit).performClick();
        // Waits for the "Invalid OTP" toast, and the screen must still be the OTP screen.
        assertTrue(Host.idleUntil(() -> "Invalid OTP".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(Host.screen(main) instanceof OtpFragment);

        // Builds the system SMS_RECEIVED broadcast with a single 3gpp PDU from the server's SMS
        // sender, carrying the server's last SMS text.
        Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", new Object[]{smsPdu(BackendStandIn.SMS_SENDER, server.lastSms("9876500002"))})
                .putExtra("format", "3gpp");
        context.sendBroadcast(sms);
        // The code in the broadcast logs in without typing and reaches profile selection.
        assertTrue(Host.idleUntil(() -> Host.screen(main) instanceof ProfileSelectionFragment));
        // One "Invalid OTP", then "successfully verified".
        assertEquals(toasts + 2, ShadowToast.shownToastCount());
        // The message, code and all, stays out of the phone's log.
        String text = server.lastSms("9876500002");
        // No log entry may contain the SMS text.
        assertTrue(ShadowLog.getLogs().stream().noneMatch(log -> log.msg.contains(text)));
    }

    @Test
    public void theServersOtpLogsInAKnownTeacherToTheClassList() throws Exception {
        // Registering the teacher on the server before launch makes the number known at login.
        server.request("REGSTER_TEACHER", params("contactInfo", "9876500003", "firstName", "Asha", "lastName", "Rao",
                "SchoolName", "Hill School", "Gender", "1"));
        MainActivity main = Host.launchApp(server);
        Host.loginAs(main, server, "9876500003");
        // A known teacher lands on the class list.
        assertTrue(Host.screen(main) instanceof TeacherClassesFragment);
    }

    @Test
    public void answersThatCameWhileTheAppWasInTheBackgroundShowOnReturn() throws Exception {
        server.request("REGSTER_TEACHER", params("contactInfo", "9876500006", "firstName", "Asha", "lastName", "Rao",
                "SchoolName", "Hill School", "Gender", "1"));
        MainActivity main = Host.launchApp(server);
        Fragment verify = Host.screen(main);
        type(verify, R.id.etMobileNumber, "9876500006");
        // The code is asked for, and the app goes to the background before the answer.
        verify.getView().findViewById(R.id.btSendOtp).performClick();
        // The app goes to the background while the request is in flight. The test waits until the
        // progress dialog closes, then brings the app back and expects the OTP screen.
        Host.toBackground(main);
        assertTrue(Host.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing()));
        assertTrue(Host.toForeground(main) instanceof OtpFragment);

        // The code is typed in full, which sends it, and the app goes to the background again.
        type(Host.screen(main), R.id.etOtp, server.lastOtp("9876500006"));
        Host.toBackground(main);
        assertTrue(Host.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing()));
        // The answer to the typed code, also received in the background, must show the class list
        // on return.
        assertTrue(Host.toForeground(main) instanceof TeacherClassesFragment);
    }

    @Test
    public void theServersOtpLogsInAKnownParentWithEveryChildToTheWalkthrough() throws Exception {
        // REGISTER_PARENT answers with the new child's sid, and Riya is then put in a class. A
        // second call for the same contact adds Kabir with a middle name.
        String sid = new JSONObject(server.request("REGISTER_PARENT", params("contact", "9876500004",
                "firstname", "Riya", "lastname", "Lee", "parentName", "Anil Lee", "dob", "09-03-2015", "ec2", "9876500009"))).getString("sid");
        String tid = Host.teacher(server, "9876500005", "Ann"), gid = Host.createClass(server, tid, "GRADE 5 A");
        server.request("ADD_STUDENT", params("groupId", gid, "studentId", sid, "teacherId", tid));
        server.request("REGISTER_PARENT", params("contact", "9876500004", "firstname", "Kabir", "middlename", "Dev",
                "lastname", "Lee", "parentName", "Anil Lee"));
        MainActivity main = Host.launchApp(server);
        Host.loginAs(main, server, "9876500004");
        assertTrue(Host.screen(main) instanceof FragmentParentShowcase);
        List<String> stored = new ArrayList<>();
        for (ChildData child : AppDatabaseHelper.getAllChildData(context)) {
            stored.add(child.getChildFirstName() + "|" + child.getChildMiddleName() + "|" + child.getChildLastName()
                    + "|" + child.getChildParentName());
        }
        // Children are stored in registration order, with Riya's missing middle name empty.
        assertEquals(Arrays.asList("Riya||Lee|Anil Lee", "Kabir|Dev|Lee|Anil Lee"), stored);

        // Riya's class came with the sign-in: her classes screen lists it.
        Host.runStartedServices();
        main = Host.launchApp(server);
        Host.rows(main, R.id.rvChildList).getChildAt(0).findViewById(R.id.card_view).performClick();
        assertTrue(Host.screen(main) instanceof ChildClassFragment);
        GridView grid = (GridView) Host.screen(main).getView().findViewById(R.id.group_gridview);
        // Waits until the grid has an adapter that holds exactly one class.
        assertTrue(Host.idleUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1));
        assertEquals("GRADE 5 A", ((TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.textView1))
                .getText().toString());
        // So did her date of birth and second emergency contact, as the server keeps them.
        assertEquals("09-03-2015", AppDatabaseHelper.getChildDetailsBySid(sid, main).get("childdob"));
        assertEquals("9876500009", AppDatabaseHelper.getChildDetailsBySid(sid, main).get("parentemergencycontact2"));
    }

    @Test
    public void anUnknownNumberRegistersAsATeacher() throws Exception {
        MainActivity main = Host.launchApp(server);
        Host.registerTeacher(main, server, "9876500005", "Asha", "Rao", "Hill School");
        assertTrue(Host.screen(main) instanceof Fragment_noclass_yet);
        // A teacher registration stores AuthPrefs status "1".
        assertEquals("1", new AuthPrefs(context).getStatus());
        assertEquals("9876500005", AppDatabaseHelper.getLoginContactNo(context));
    }

    @Test
    public void anUnknownNumberRegistersAsAParentWithAChild() throws Exception {
        MainActivity main = Host.launchApp(server);
        Host.registerParent(main, server, "9876500006", "Riya", "Lee", "Anil Lee");
        assertTrue(Host.screen(main) instanceof FragmentParentShowcase);
        // A parent registration stores AuthPrefs status "2".
        assertEquals("2", new AuthPrefs(context).getStatus());
        ChildData child = AppDatabaseHelper.getAllChildData(context).get(0);
        assertEquals("Riya", child.getChildFirstName());
        assertEquals("Anil Lee", child.getChildParentName());
    }

    @Test
    public void aParentRegistrationTheServerCannotTakeSaysSoOnTheForm() throws Exception {
        MainActivity main = Host.launchApp(server);
        // An unknown number reaches the profile choice, where the parent button opens the child
        // form.
        Host.loginAs(main, server, "9876500008");
        Host.click(main, R.id.btParentProfile);
        server.setDown(true);
        // With the server down, registerChild fails its own assertion. The test expects that
        // AssertionError, then checks the toast and that the form is still shown.
        assertThrows(AssertionError.class, () -> Host.registerChild(main, "9876500008", "Riya", "Lee", "Anil Lee"));
        assertEquals("Something went wrong please try again!", ShadowToast.getTextOfLatestToast());
        assertTrue(Host.screen(main) instanceof FragmentChildRegistration);
    }

    @Test
    public void aRelaunchLandsOnTheStoredHome() throws Exception {
        Host.registerTeacher(Host.launchApp(server), server, "9876500007", "Asha", "Rao", "Hill School");
        // With a class, the home stays the class list once its reload answers (without, it turns to the no-class screen).
        Host.createClass(server, AppDatabaseHelper.getLoginTid(context), "GRADE 5 A");
        MainActivity again = Host.launchApp(server);
        assertTrue(Host.screen(again) instanceof TeacherClassesFragment);
    }

    @Test
    public void theDisableFlagShowsTheBlockingScreen() throws Exception {
        // The flag is set before launch, so MainActivity must finish and its next started activity
        // must be DisabledAppActivity.
        new AuthPrefs(context).setDisableApp(true);
        MainActivity main = Host.launchApp(server);
        assertTrue(main.isFinishing());
        assertEquals(DisabledAppActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** A GSM SMS-DELIVER PDU from an alphanumeric sender, in the 7-bit alphabet (plain ASCII here). */
    private static byte[] smsPdu(String sender, String body) {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(0x00);                                  // no SMSC address
        pdu.write(0x04);                                  // SMS-DELIVER
        byte[] address = pack7(sender);
        // Counts semi-octets of the packed address. A 6-character sender is 42 bits, and (42 + 3)
        // / 4 = 11.
        pdu.write((sender.length() * 7 + 3) / 4);         // address length in semi-octets
        pdu.write(0xD0);                                  // alphanumeric
        pdu.write(address, 0, address.length);
        pdu.write(0x00);                                  // protocol id
        pdu.write(0x00);                                  // 7-bit default alphabet
        pdu.write(new byte[]{0x52, 0x10, 0x10, 0x21, 0x43, 0x00, 0x00}, 0, 7);   // time stamp
        // The user data length counts septets, that is characters, not bytes.
        pdu.write(body.length());
        byte[] text = pack7(body);
        pdu.write(text, 0, text.length);
        return pdu.toByteArray();
    }

    /**
     * Writes each character's low seven bits one after another, lowest bit first, with character i
     * starting at bit 7i. For "ab", 'b' starts at bit 7. Its lowest bit lands in byte 0, and 0x62
     * >> 1 = 0x31 goes into byte 1.
     */
    private static byte[] pack7(String s) {
        // (n × 7 + 7) / 8 rounds n septets up to whole bytes: 3 characters are 21 bits, so 3
        // bytes.
        byte[] out = new byte[(s.length() * 7 + 7) / 8];
        for (int i = 0; i < s.length(); i++) {
            int bit = i * 7;
            int septet = s.charAt(i) & 0x7f;
            // The left shift can push bits past eight. The byte cast drops them, and the spill
            // step below writes them into the next byte.
            out[bit / 8] |= (byte) (septet << (bit % 8));
            // Offsets 0 and 1 leave room in the byte for all seven bits, so only larger offsets
            // spill.
            if (bit % 8 > 1) {
                out[bit / 8 + 1] |= (byte) (septet >> (8 - bit % 8));
            }
        }
        return out;
    }
}
