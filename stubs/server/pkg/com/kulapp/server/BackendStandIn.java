/*
 * STAND-IN: this is not the app's real backend. The real REST server cannot be had, so this small
 * in-process server replaces it for the tests and for the README's start example. It follows the
 * contract read from the app's own requests and parsing:
 * form-encoded POSTs answered with HTTP 200 and UTF-8 JSON. Every answer is computed from the
 * state kept here, which comes from the requests received (there are no canned answers).
 *
 * The host's side: start() binds 127.0.0.1 on a free port, and ApiUrls.mapperUrl = mapperUrl()
 * points the app at it. lastOtp()/lastSms() return the OTP "SMS" (also printed to stdout), and
 * takePushes()/outbox() return the {"msg": data} pushes queued per device token by DIRECT_MSG and
 * GRP_MSG. The host delivers those to MyFirebaseMessagingService.
 */
package pkg.com.kulapp.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public final class BackendStandIn {

    /** Sender id of the OTP SMS; the OTP screen's MsgReciever only accepts senders containing "EXSENDER". */
    public static final String SMS_SENDER = "EXSENDER";

    private static final long OTP_LIFETIME_MS = 10 * 60 * 1000L;

    /** The 38 mapper keys, in the order the app reads them, with the app's key. */
    private static final String[][] KEYS = {
            {"getInfo", "GET_INFO"}, {"updateAttendance", "UPDATE_ATTENDENCE"},
            {"AddStudent", "ADD_STUDENT"}, {"CreateGroup", "CREATE_GROUP"},
            {"RemoveStudent", "REMOVE_STUDENT"}, {"SendOTP", "SEND_OTP"}, {"InterLink", "INTER_LINK"},
            {"RegisterParent", "REGISTER_PARENT"}, {"VerifyOTP", "VERIFY_OTP"},
            {"RegisterTeacher", "REGSTER_TEACHER"}, {"RemoveGroup", "REMOVE_GROUP"},
            {"RenameGroup", "RENAME_GROUP"}, {"getTimetable", "GETTIME_TABLE"},
            {"setTimetable", "SETTIME_TABLE"}, {"getStudentInfo", "GET_STUDENTINFO"},
            {"getAttendance", "GET_ATTENDANCE"}, {"setResult", "SET_RESULT"},
            {"AndroidWebLogin", "ANDROID_WEB_LOGIN"}, {"deleteProfile", "DELETE_PROFILE"},
            {"AndroidWebLogin_dev", "ANDROID_WEB_LOGIN_DEV"},
            {"getStudentTimetable", "CHILD_TIME_TABLE"}, {"getStudentResult", "GET_CHILD_RESULT"},
            {"AllowSharing", "ALLOW_SHARING"}, {"RemoveSharing", "REMOVE_SHARING"},
            {"getOnlyStudentToken", "GET_STUDENT_TOKEN"}, {"updateParent", "UPDATE_PARENT"},
            {"webSocket", "WEB_SOCKET_URL"}, {"setFees", "SET_FEES"}, {"getFees", "GET_FEES"},
            {"isSSL", "IS_USE_SSL"}, {"initialSubscibeCheck", "IS_SUBSCRIBE"},
            {"updateVersion", "UPDATE_VERSION"}, {"updateFirebaseToken", "UPDATE_FIREBASE_TOKEN"},
            {"subscribeToTopic", "SUBSCRIBE_TOPIC"}, {"unsubscribeToTopic", "UN_SUBSCRIBE_TOPIC"},
            {"sendDirectMsg", "DIRECT_MSG"}, {"sendGrpMsg", "GRP_MSG"}, {"getVersion", "CHECK_VERSION"},
    };

    // ---------------------------------------------------------------- state

    private static final class Teacher {
        String tid, first, middle, last, phone, school, gender, token, webToken, createdAt;
        int seq;
    }

    private static final class Student {
        String sid, first, middle, last, phone, parentName, school, dob, ec1, ec2, token, createdAt;
        int seq;
    }

    private static final class Group {
        String gid, name, school, owner, token, createdAt, timetable = "";
        final Set<String> helpers = new LinkedHashSet<>();   // helper tids (ALLOW_SHARING)
        final Set<String> students = new LinkedHashSet<>();  // accepted enrolments (ADD_STUDENT)
    }

    private static final class Device {
        String deviceId, token, phone;
    }

    private final Object lock = new Object();
    private final SecureRandom random = new SecureRandom();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    private final Map<String, String[]> otps = new HashMap<>();     // phone -> {code, expiry}
    private final Map<String, String> lastOtp = new HashMap<>();
    private final Map<String, String> lastSms = new HashMap<>();
    private final Map<String, Teacher> teachers = new LinkedHashMap<>();
    private final Map<String, Student> students = new LinkedHashMap<>();
    private final Map<String, Group> groups = new LinkedHashMap<>();
    /** Deleted classes, kept only so that a GRP_MSG the app sends after a delete finds its recipients. */
    private final Map<String, Group> removedGroups = new HashMap<>();
    private final Map<String, Device> devices = new LinkedHashMap<>();
    private final Map<String, TreeMap<String, String>> attendance = new HashMap<>();
    private final Map<String, Map<String, String>> fees = new HashMap<>();
    private final Map<String, JsonObject> results = new HashMap<>();   // gid|sid -> {"grade", "subjects"}
    private final Map<String, Set<String>> topicSubs = new HashMap<>();
    private final Map<String, Map<String, String>> webLogins = new LinkedHashMap<>();
    private final Map<String, List<Map<String, String>>> outbox = new LinkedHashMap<>();
    private int nextTid = 101, nextSid = 501, nextGid = 1, seq;

    private volatile boolean down;
    private final HttpServer server;
    private final ExecutorService pool;
    private final String base;

    private BackendStandIn() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        pool = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "backend-stand-in");
                t.setDaemon(true);
                return t;
            }
        });
        server.setExecutor(pool);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        server.start();
    }

    // ---------------------------------------------------------------- host side

    /** Starts a fresh stand-in (empty state) on 127.0.0.1 and a free port. */
    public static BackendStandIn start() {
        try {
            return new BackendStandIn();
        } catch (IOException e) {
            throw new IllegalStateException("backend stand-in could not start", e);
        }
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    /** The value for ApiUrls.mapperUrl: http://127.0.0.1:PORT/Mapper/get */
    public String mapperUrl() {
        return base + "/Mapper/get";
    }

    /** The URL the mapper gives for an app key such as "VERIFY_OTP" (null for an unknown key). */
    public String urlOf(String appKey) {
        for (String[] k : KEYS) {
            if (k[1].equals(appKey)) {
                return base + "/api/" + k[0];
            }
        }
        return null;
    }

    /** The last OTP code "sent" by SMS to this phone (any form; matched on the last 10 digits), or null. */
    public String lastOtp(String phone) {
        synchronized (lock) {
            return lastOtp.get(phone(phone));
        }
    }

    /** The full text of the last OTP SMS to this phone (sender {@link #SMS_SENDER}), or null. */
    public String lastSms(String phone) {
        synchronized (lock) {
            return lastSms.get(phone(phone));
        }
    }

    /** The pushes queued for a device token, each {"msg": data}, without removing them. */
    public List<Map<String, String>> outbox(String deviceToken) {
        synchronized (lock) {
            List<Map<String, String>> q = outbox.get(deviceToken);
            return q == null ? new ArrayList<>() : new ArrayList<>(q);
        }
    }

    /** Removes and returns the pushes queued for a device token, oldest first. */
    public List<Map<String, String>> takePushes(String deviceToken) {
        synchronized (lock) {
            List<Map<String, String>> q = outbox.remove(deviceToken);
            return q == null ? new ArrayList<>() : q;
        }
    }

    /** Device tokens registered (UPDATE_FIREBASE_TOKEN) for a phone. */
    public List<String> tokensOf(String phone) {
        synchronized (lock) {
            return tokensOfPhone(phone(phone));
        }
    }

    /**
     * The students subscribed to a class's topic. A class deleted by its teacher keeps its topic
     * until the teacher's app unsubscribes each student (UN_SUBSCRIBE_TOPIC).
     */
    public List<String> topicMembers(String gid) {
        synchronized (lock) {
            Set<String> subs = topicSubs.get(topicOf(gid));
            return subs == null ? new ArrayList<>() : new ArrayList<>(subs);
        }
    }

    /** The contact that logged in to the web dashboard with this QR text (ANDROID_WEB_LOGIN*), or null. */
    public String webLoginContact(String qr) {
        synchronized (lock) {
            Map<String, String> s = webLogins.get(qr);
            return s == null ? null : s.get("contact");
        }
    }

    /**
     * Handles one request exactly as if the app had posted it to the URL of {@code appKey}
     * (e.g. "REGISTER_PARENT" with contact, parentName, firstname, ...) and returns the JSON answer.
     * For setting up state in tests the way the app's own requests would.
     */
    public String request(String appKey, Map<String, String> params) {
        synchronized (lock) {
            return gson.toJson(safeAnswer(appKey, params == null ? new HashMap<>() : params));
        }
    }

    /**
     * A server-made push (admin types: 3/32 disable, 3/33 enable, 3/34 re-fetch
     * the link map, 3/39 maintenance, 3/391 end of maintenance) queued to every registered device.
     * Returns the number of devices it was queued for.
     */
    public int adminPush(int messageType, int subMessageType) {
        JsonObject m = new JsonObject();
        m.addProperty("messag_type", messageType);
        m.addProperty("subMessageType", subMessageType);
        synchronized (lock) {
            Set<String> tokens = new LinkedHashSet<>();
            for (Device d : devices.values()) {
                tokens.add(d.token);
            }
            return queue(tokens, gson.toJson(m));
        }
    }

    /**
     * A server-made push 3/38 about an enrolment held here: the class's owner is
     * asked to get the parent's consent, and the enrolment waits for it (the owner's app posts
     * ADD_STUDENT again once the parent accepts). Queued to the owner's devices; returns their
     * number, or 0 when the child is not enrolled in the class.
     */
    public int joinRequest(String gid, String sid) {
        synchronized (lock) {
            Group g = groups.get(gid);
            Teacher t = g == null ? null : teachers.get(g.owner);
            if (t == null || !g.students.remove(sid)) {
                return 0;
            }
            JsonObject m = put(new JsonObject(), "StudentId", sid, "GroupId", gid, "Teacher_id", t.tid,
                    "group_name", g.name, "teacher_name", join(t.first, t.middle, t.last));
            m.addProperty("messag_type", 3);
            m.addProperty("subMessageType", 38);
            return queue(new LinkedHashSet<>(tokensOfPhone(t.phone)), gson.toJson(m));
        }
    }

    /** While down, every request is answered 503 Service Unavailable and changes nothing, as by a backend that is down. */
    public void setDown(boolean down) {
        this.down = down;
    }

    // ---------------------------------------------------------------- transport

    private void serve(HttpExchange ex) throws IOException {
        if (down) {
            ex.sendResponseHeaders(503, -1);
            ex.close();
            return;
        }
        String path = ex.getRequestURI().getPath();
        Map<String, String> params = new HashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), params);
        parseForm(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8), params);
        String body;
        synchronized (lock) {
            JsonObject out;
            if (path.equals("/Mapper/get")) {
                out = mapper();
            } else {
                String appKey = null;
                for (String[] k : KEYS) {
                    if (path.equals("/api/" + k[0])) {
                        appKey = k[1];
                    }
                }
                out = appKey == null ? fail("Unknown path " + path) : safeAnswer(appKey, params);
            }
            body = gson.toJson(out);
        }
        if (Boolean.getBoolean("standin.verbose")) {
            System.out.println("[stand-in] " + path + " " + params + " -> " + body);
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, bytes.length);
        OutputStream os = ex.getResponseBody();
        os.write(bytes);
        os.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) > 0; ) {
            buf.write(b, 0, n);
        }
        return buf.toByteArray();
    }

    private static void parseForm(String form, Map<String, String> into) throws UnsupportedEncodingException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    private JsonObject mapper() {
        JsonObject m = new JsonObject();
        for (String[] k : KEYS) {
            if (k[0].equals("isSSL") || k[0].equals("initialSubscibeCheck")) {
                m.addProperty(k[0], "false");
            } else if (k[0].equals("webSocket")) {
                m.addProperty(k[0], base.replace("http:", "ws:") + "/api/webSocket");
            } else {
                m.addProperty(k[0], base + "/api/" + k[0]);
            }
        }
        return m;
    }

    // ---------------------------------------------------------------- dispatch (caller holds lock)

    private JsonObject safeAnswer(String key, Map<String, String> p) {
        try {
            return answer(key, p);
        } catch (RuntimeException e) {   // bad input (e.g. a non-numeric month): still a 200 JSON answer
            JsonObject r = fail("Server error: " + e);
            r.addProperty("isError", true);
            return r;
        }
    }

    private JsonObject answer(String key, Map<String, String> p) {
        if ("SEND_OTP".equals(key)) return sendOtp(p);
        if ("VERIFY_OTP".equals(key)) return verifyOtp(p);
        if ("REGSTER_TEACHER".equals(key)) return registerTeacher(p);
        if ("REGISTER_PARENT".equals(key)) return registerParent(p);
        if ("UPDATE_PARENT".equals(key)) return updateParent(p);
        if ("GET_INFO".equals(key)) return getInfo(p);
        if ("CREATE_GROUP".equals(key)) return createGroup(p);
        if ("RENAME_GROUP".equals(key)) return renameGroup(p);
        if ("REMOVE_GROUP".equals(key)) return removeGroup(p);
        if ("GETTIME_TABLE".equals(key)) return timetable(p, true);
        if ("CHILD_TIME_TABLE".equals(key)) return timetable(p, false);
        if ("SETTIME_TABLE".equals(key)) return setTimetable(p);
        if ("GET_STUDENTINFO".equals(key)) return studentInfo(p);
        if ("ADD_STUDENT".equals(key)) return addStudent(p);
        if ("REMOVE_STUDENT".equals(key)) return removeStudent(p);
        if ("INTER_LINK".equals(key)) return interLink(p);
        if ("ALLOW_SHARING".equals(key)) return allowSharing(p);
        if ("REMOVE_SHARING".equals(key)) return removeSharing(p);
        if ("UPDATE_ATTENDENCE".equals(key)) return updateAttendance(p);
        if ("GET_ATTENDANCE".equals(key)) return getAttendance(p);
        if ("SET_FEES".equals(key)) return setFees(p);
        if ("GET_FEES".equals(key)) return getFees(p);
        if ("SET_RESULT".equals(key)) return setResult(p);
        if ("GET_CHILD_RESULT".equals(key)) return getResult(p);
        if ("DELETE_PROFILE".equals(key)) return deleteProfile(p);
        if ("ANDROID_WEB_LOGIN".equals(key)) return webLogin(p, false);
        if ("ANDROID_WEB_LOGIN_DEV".equals(key)) return webLogin(p, true);
        if ("UPDATE_FIREBASE_TOKEN".equals(key)) return updateToken(p);
        if ("SUBSCRIBE_TOPIC".equals(key)) return subscribe(p);
        if ("UN_SUBSCRIBE_TOPIC".equals(key)) return unsubscribe(p);
        if ("DIRECT_MSG".equals(key) || "GRP_MSG".equals(key)) return relay(p);
        // Mapped but never called by the app: only the URL is needed.
        JsonObject r = fail("Not available on the stand-in");
        r.addProperty("isError", true);
        return r;
    }

    // ---------------------------------------------------------------- accounts

    private JsonObject sendOtp(Map<String, String> p) {
        String phone = phone(p.get("contact"));
        if (phone.length() < 10) {
            return fail("Please enter a valid mobile number");
        }
        String code = String.format(Locale.US, "%06d", random.nextInt(1000000));
        otps.put(phone, new String[]{code, String.valueOf(System.currentTimeMillis() + OTP_LIFETIME_MS)});
        String text = "Your KULAPP verification code is " + code + ". It is valid for 10 minutes.";
        lastOtp.put(phone, code);
        lastSms.put(phone, text);
        System.out.println("SMS to " + phone + " from " + SMS_SENDER + ": " + text);
        JsonObject r = ok();
        r.addProperty("message", "OTP sent to " + phone);
        return r;
    }

    private JsonObject verifyOtp(Map<String, String> p) {
        String phone = phone(p.get("contact"));
        String[] otp = otps.get(phone);
        if (otp == null) {
            return fail("Please request an OTP first");
        }
        if (System.currentTimeMillis() > Long.parseLong(otp[1])) {
            otps.remove(phone);
            return fail("OTP expired, please request a new one");
        }
        if (!otp[0].equals(arg(p, "otp"))) {
            return fail("Invalid OTP");
        }
        // The code stays valid until it expires or a new one is sent, so a repeated verify also passes.
        Device d = devices.get(arg(p, "deviceId"));
        if (d != null) {
            d.phone = phone;
        }
        Teacher t = teacherByPhone(phone);
        List<Student> kids = studentsOf(phone);
        JsonObject r = ok();
        r.addProperty("isTeacher", t != null);
        r.addProperty("isStudent", !kids.isEmpty());
        r.addProperty("isTeacherFirst", t != null && (kids.isEmpty() || t.seq < kids.get(0).seq));
        if (t != null) {
            r.add("teacher", put(new JsonObject(), "tid", t.tid, "firstname", t.first, "middlename", t.middle,
                    "lastname", t.last, "contact", t.phone, "created_at", t.createdAt, "SchoolName", t.school,
                    "Gender", t.gender, "token", t.token, "webToken", t.webToken));
        }
        JsonObject js = new JsonObject();
        for (Student s : kids) {
            String name = join(s.first, s.middle, s.last);
            if (name.isEmpty() || js.has(name)) {
                name = (name + " (" + s.sid + ")").trim();   // display names are keys: keep them unique
            }
            js.add(name, put(new JsonObject(), "sid", s.sid, "firstname", s.first, "middlename", s.middle,
                    "lastname", s.last, "contact", s.phone, "parentName", s.parentName, "token", s.token,
                    "created_at", s.createdAt, "SchoolName", s.school, "dob", s.dob,
                    "ec1", s.ec1, "ec2", s.ec2));
        }
        r.add("students", js);
        return r;
    }

    private JsonObject registerTeacher(Map<String, String> p) {
        String phone = phone(p.get("contactInfo"));
        String first = arg(p, "firstName");
        if (phone.length() < 10 || first.isEmpty()) {
            return fail("First name and mobile number are required");
        }
        if (teacherByPhone(phone) != null) {
            return fail("A teacher is already registered with this number");
        }
        Teacher t = new Teacher();
        t.tid = String.valueOf(nextTid++);
        t.first = first;
        t.middle = arg(p, "middletName");     // sic: the app sends "middletName"
        t.last = arg(p, "lastName");
        t.phone = phone;
        t.school = arg(p, "SchoolName");
        t.gender = arg(p, "Gender");
        t.token = hex();
        t.webToken = hex();
        t.createdAt = now();
        t.seq = ++seq;
        teachers.put(t.tid, t);
        JsonObject r = ok();
        r.addProperty("teacher_contact", t.phone);
        r.add("teacher", put(new JsonObject(), "tid", t.tid, "firstName", t.first, "middleName", t.middle,
                "lastName", t.last, "contact", t.phone, "SchoolName", t.school, "created_at", t.createdAt,
                "token", t.token, "Gender", t.gender, "webToken", t.webToken));
        return r;
    }

    /** Parent-and-child registration (no caller in the sources; shape proposed from the app's fields). */
    private JsonObject registerParent(Map<String, String> p) {
        String phone = phone(p.get("contact"));
        String first = pick(p, "firstname", "firstName");
        if (phone.length() < 10 || first.isEmpty()) {
            return fail("Child's first name and parent's mobile number are required");
        }
        Student s = new Student();
        s.sid = String.valueOf(nextSid++);
        s.first = first;
        s.middle = pick(p, "middlename", "middleName");
        s.last = pick(p, "lastname", "lastName");
        s.phone = phone;
        s.parentName = pick(p, "parentName", "parentname");
        s.school = pick(p, "SchoolName", "schoolName");
        s.dob = pick(p, "dob", "DOB");
        String ec1 = phone(p.get("ec1"));
        s.ec1 = ec1.isEmpty() ? phone : ec1;
        s.ec2 = phone(p.get("ec2"));
        s.token = hex();
        s.createdAt = now();
        s.seq = ++seq;
        students.put(s.sid, s);
        JsonObject r = ok();
        put(r, "studentId", s.sid, "sid", s.sid, "firstname", s.first, "middlename", s.middle,
                "lastname", s.last, "contact", s.phone, "parentName", s.parentName, "SchoolName", s.school,
                "dob", s.dob, "ec1", s.ec1, "ec2", s.ec2, "token", s.token, "created_at", s.createdAt);
        return r;
    }

    /** Edits the names and school of a child of this contact (the app's child list edit form). */
    private JsonObject updateParent(Map<String, String> p) {
        Student s = students.get(arg(p, "studentId"));
        String first = arg(p, "firstname");
        if (s == null || !s.phone.equals(phone(p.get("contact")))) {
            return fail("Student not found");
        }
        if (first.isEmpty()) {
            return fail("Child's first name is required");
        }
        s.first = first;
        s.middle = arg(p, "middlename");
        s.last = arg(p, "lastname");
        s.school = arg(p, "SchoolName");
        return ok();
    }

    private JsonObject deleteProfile(Map<String, String> p) {
        String phone = phone(p.get("contact"));
        JsonObject r = new JsonObject();
        boolean done = false;
        if ("1".equals(arg(p, "isTeacher")) || "true".equalsIgnoreCase(arg(p, "isTeacher"))) {
            Teacher t = teacherByPhone(phone);
            if (t != null) {
                for (Group g : new ArrayList<>(groups.values())) {
                    if (g.owner.equals(t.tid)) {
                        dropGroup(g);
                        topicSubs.remove(topicOf(g.gid));
                    }
                    g.helpers.remove(t.tid);
                }
                teachers.remove(t.tid);
                done = true;
            }
        } else {
            String which = arg(p, "studentId");
            for (Student s : studentsOf(phone)) {
                if (which.equalsIgnoreCase("all") || which.equals(s.sid)) {
                    dropStudent(s);
                    done = true;
                }
            }
        }
        r.addProperty("isError", !done);
        r.addProperty("status", done ? "success" : "Profile not found");
        return r;
    }

    private JsonObject webLogin(Map<String, String> p, boolean dev) {
        String phone = phone(p.get("contact"));
        String qr = arg(p, "qr");
        Teacher t = teacherByPhone(phone);
        if (t == null || qr.isEmpty()) {
            return fail(t == null ? "Only a registered teacher can log in to the web dashboard"
                    : "Empty QR code");
        }
        Map<String, String> s = new LinkedHashMap<>();
        s.put("contact", phone);
        s.put("tid", t.tid);
        s.put("dev", String.valueOf(dev));
        s.put("at", now());
        webLogins.put(qr, s);
        JsonObject r = ok();
        r.addProperty("teacherId", t.tid);
        return r;
    }

    // ---------------------------------------------------------------- teacher data and classes

    private JsonObject getInfo(Map<String, String> p) {
        Teacher t = teachers.get(arg(p, "teacherId"));
        if (t == null) {
            return fail("Teacher not found");
        }
        JsonObject jg = new JsonObject();
        for (Group g : groups.values()) {
            if (!g.owner.equals(t.tid) && !g.helpers.contains(t.tid)) {
                continue;
            }
            Teacher owner = teachers.get(g.owner);
            JsonObject o = put(new JsonObject(), "groupId", g.gid, "groupName", g.name, "groupToken", g.token,
                    "groupOwner", g.owner);
            o.add("groupOwnerName", names(owner));
            JsonObject helpers = new JsonObject();
            for (String h : g.helpers) {
                Teacher ht = teachers.get(h);
                if (ht != null) {
                    JsonObject jh = names(ht);
                    jh.addProperty("contact", ht.phone);
                    helpers.add(ht.tid, jh);
                }
            }
            o.add("helper", helpers);
            JsonObject js = new JsonObject();
            for (String sid : g.students) {
                Student s = students.get(sid);
                if (s != null) {
                    js.add(s.sid, put(new JsonObject(), "studentId", s.sid, "firstName", s.first,
                            "middleName", s.middle, "lastName", s.last, "token", s.token,
                            "ec1", s.ec1, "ec2", s.ec2));
                }
            }
            o.add("students", js);
            jg.add(g.gid, o);
        }
        JsonObject r = ok();
        r.addProperty("teacherId", t.tid);
        r.addProperty("No_Groups", String.valueOf(jg.size()));
        r.add("Groups", jg);
        return r;
    }

    private JsonObject createGroup(Map<String, String> p) {
        Teacher t = teachers.get(arg(p, "teacherId"));
        String name = arg(p, "groupName").replaceAll("\\s+", " ");
        if (t == null) {
            return fail("Teacher not found");
        }
        if (name.isEmpty()) {
            return fail("Please enter a class name");
        }
        if (ownedGroupNamed(t.tid, name, null) != null) {
            return fail("Class already exists");
        }
        Group g = new Group();
        g.gid = String.valueOf(nextGid++);
        g.name = name;
        String school = arg(p, "SchoolName");
        g.school = school.isEmpty() ? t.school : school;
        g.owner = t.tid;
        g.token = hex();
        g.createdAt = now();
        groups.put(g.gid, g);
        JsonObject r = ok();
        put(r, "groupId", g.gid, "groupName", g.name, "groupToken", g.token);
        return r;
    }

    private JsonObject renameGroup(Map<String, String> p) {
        Group g = groups.get(arg(p, "groupId"));
        String tid = arg(p, "teacherId");
        String name = arg(p, "groupName").replaceAll("\\s+", " ");
        if (g == null) {
            return fail("Class not found");
        }
        if (!teachesIn(g, tid)) {
            return fail("You are not a teacher of this class");
        }
        if (name.isEmpty()) {
            return fail("Please enter a class name");
        }
        if (ownedGroupNamed(g.owner, name, g.gid) != null) {
            return fail("Class already exists");
        }
        g.name = name;
        return ok();
    }

    private JsonObject removeGroup(Map<String, String> p) {
        Group g = groups.get(arg(p, "groupId"));
        if (g == null) {
            return fail("Class not found");
        }
        if (!g.owner.equals(arg(p, "teacherId"))) {
            return fail("Only the class owner can delete the class");
        }
        dropGroup(g);
        return ok();
    }

    // ---------------------------------------------------------------- timetable

    private JsonObject timetable(Map<String, String> p, boolean teacher) {
        Group g = groups.get(arg(p, "groupId"));
        if (g == null) {
            return fail("Class not found");
        }
        if (teacher && !teachesIn(g, arg(p, "teacherId"))) {
            return fail("You are not a teacher of this class");
        }
        JsonObject r = ok();
        r.addProperty("timeTable", g.timetable);
        return r;
    }

    private JsonObject setTimetable(Map<String, String> p) {
        Group g = groups.get(arg(p, "groupId"));
        if (g == null) {
            return fail("Class not found");
        }
        if (!teachesIn(g, arg(p, "teacherId"))) {
            return fail("You are not a teacher of this class");
        }
        g.timetable = str(p.get("timeTable"));
        return ok();
    }

    // ---------------------------------------------------------------- students and enrolment

    private JsonObject studentInfo(Map<String, String> p) {
        List<Student> kids = studentsOf(phone(p.get("contact")));
        JsonObject js = new JsonObject();
        for (Student s : kids) {
            JsonObject o = put(new JsonObject(), "studentId", s.sid, "firstname", s.first,
                    "middlename", s.middle, "lastname", s.last, "contact", s.phone,
                    "parentName", s.parentName, "token", s.token, "SchoolName", s.school, "dob", s.dob,
                    "ec1", s.ec1, "ec2", s.ec2, "created_at", s.createdAt);
            JsonObject jg = new JsonObject();
            for (Group g : groups.values()) {
                Teacher t = teachers.get(g.owner);
                if (!g.students.contains(s.sid) || t == null) {
                    continue;
                }
                JsonObject o2 = names(t);
                put(o2, "groupId", g.gid, "groupName", g.name, "teacherId", t.tid, "teacherToken", t.token,
                        "teacherWebToken", t.webToken, "Gender", t.gender);
                jg.add(g.gid, o2);
            }
            o.add("Groups", jg);
            js.add(s.sid, o);
        }
        JsonObject r = ok();
        r.addProperty("No_student", kids.size());
        r.addProperty("error_msg", kids.isEmpty() ? "No child is registered with this number" : "");
        r.add("students", js);
        return r;
    }

    private JsonObject addStudent(Map<String, String> p) {
        Group g = groups.get(arg(p, "groupId"));
        Student s = students.get(arg(p, "studentId"));
        String tid = arg(p, "teacherId");
        if (g == null) {
            return fail("Class not found");
        }
        if (s == null) {
            return fail("Student not found");
        }
        if (!teachesIn(g, tid)) {
            return fail("You are not a teacher of this class");
        }
        g.students.add(s.sid);
        JsonObject r = ok();
        put(r, "groupId", g.gid, "studentId", s.sid, "teacherId", tid, "firstName", s.first,
                "middleName", s.middle, "lastName", s.last, "token", s.token, "ec1", s.ec1, "ec2", s.ec2);
        return r;
    }

    private JsonObject removeStudent(Map<String, String> p) {
        Group g = groups.get(arg(p, "groupId"));
        String sid = arg(p, "studentId");
        if (g == null) {
            return fail("Class not found");
        }
        if (!teachesIn(g, arg(p, "teacherId"))) {
            return fail("You are not a teacher of this class");
        }
        if (!g.students.remove(sid)) {
            return fail("Student not found in this class");
        }
        Set<String> subs = topicSubs.get(topicOf(g.gid));
        if (subs != null) {
            subs.remove(sid);
        }
        return ok();
    }

    // ---------------------------------------------------------------- sharing

    private JsonObject interLink(Map<String, String> p) {
        boolean wantTeachers = !"0".equals(arg(p, "isteacher"))
                && !"false".equalsIgnoreCase(arg(p, "isteacher"));
        JsonObject available = new JsonObject();
        JsonElement contacts = parseJson(p.get("contacts"));
        if (contacts != null && contacts.isJsonObject()) {
            for (Map.Entry<String, JsonElement> e : contacts.getAsJsonObject().entrySet()) {
                String ph = phone(e.getKey());
                if (ph.isEmpty()) {
                    continue;
                }
                JsonObject o = null;
                Teacher t = teacherByPhone(ph);
                List<Student> kids = studentsOf(ph);
                if (wantTeachers && t != null) {
                    o = names(t);
                    o.addProperty("Name", join(t.first, t.middle, t.last));
                } else if (!wantTeachers && !kids.isEmpty()) {
                    String parent = kids.get(0).parentName;
                    o = new JsonObject();
                    put(o, "firstName", parent, "middleName", "", "lastName", "", "Name", parent);
                }
                if (o != null) {
                    available.add(e.getKey(), o);
                }
            }
        }
        JsonObject r = ok();
        r.add("Available", available);
        return r;
    }

    /** Expected failures answer error:false plus a status text: on error:true the app shows nothing. */
    private JsonObject allowSharing(Map<String, String> p) {
        Group g = groups.get(arg(p, "groupId"));
        String phone = phone(p.get("subTeachercontact"));
        Teacher helper = teacherByPhone(phone);
        String status = null;
        if (g == null) {
            status = "Class not found";
        } else if (!g.owner.equals(arg(p, "teacherId"))) {
            status = "Only the class owner can share the class";
        } else if (helper == null) {
            status = "Teacher not registered";
        } else if (helper.tid.equals(g.owner)) {
            status = "You cannot share a class with yourself";
        } else if (g.helpers.contains(helper.tid)) {
            status = "Class is already shared with this teacher";
        }
        if (status != null) {
            JsonObject r = new JsonObject();
            r.addProperty("error", false);
            r.addProperty("status", status);
            return r;
        }
        g.helpers.add(helper.tid);
        JsonObject r = names(helper);
        r.addProperty("error", false);
        put(r, "status", "success", "token", helper.token, "subTeacherId", helper.tid,
                "contact", helper.phone);
        return r;
    }

    private JsonObject removeSharing(Map<String, String> p) {
        Group g = groups.get(arg(p, "groupId"));
        String tid = arg(p, "teacherId");
        Teacher helper = teacherByPhone(phone(p.get("subTeachercontact")));
        if (g == null) {
            return fail("Class not found");
        }
        if (helper == null || !g.helpers.contains(helper.tid)) {
            return fail("This teacher does not share the class");
        }
        if (!teachesIn(g, tid)) {
            return fail("You are not a teacher of this class");
        }
        g.helpers.remove(helper.tid);
        Teacher owner = teachers.get(g.owner);
        JsonObject r = names(helper);
        r.addProperty("error", false);
        put(r, "status", "Success", "token", helper.token, "subTeacherId", helper.tid,
                "Ownertoken", owner == null ? "" : owner.token, "OwnerId", g.owner,
                "OwnerfirstName", owner == null ? "" : owner.first,
                "OwnermiddleName", owner == null ? "" : owner.middle,
                "OwnerlastName", owner == null ? "" : owner.last);
        return r;
    }

    // ---------------------------------------------------------------- attendance and fees

    private JsonObject updateAttendance(Map<String, String> p) {
        Group g = groups.get(arg(p, "groupId"));
        String date = arg(p, "date");
        date = date.length() >= 10 ? date.substring(0, 10) : date;
        JsonElement r = parseJson(p.get("r"));
        if (g == null) {
            return fail("Class not found");
        }
        if (!date.matches("\\d{4}-\\d{2}-\\d{2}") || r == null || !r.isJsonObject()) {
            return fail("Invalid attendance data");
        }
        int stored = 0;
        for (Map.Entry<String, JsonElement> e : r.getAsJsonObject().entrySet()) {
            String v = e.getValue().isJsonPrimitive() ? e.getValue().getAsString().trim() : "";
            String code = v.equals("1") || v.equalsIgnoreCase("true") ? "1"
                    : v.equals("0") || v.equalsIgnoreCase("false") ? "0" : v.equals("2") ? "2" : null;
            if (code != null) {
                String k = g.gid + "|" + e.getKey().trim();
                if (!attendance.containsKey(k)) {
                    attendance.put(k, new TreeMap<>());
                }
                attendance.get(k).put(date, code);
                stored++;
            }
        }
        JsonObject out = ok();
        out.addProperty("updated", stored);
        return out;
    }

    /** One URL, two callers: with month/year the parent's month view, otherwise one date. */
    private JsonObject getAttendance(Map<String, String> p) {
        String gid = arg(p, "groupId");
        if (!groups.containsKey(gid) && !removedGroups.containsKey(gid)) {
            return fail("Class not found");
        }
        TreeMap<String, String> rows = attendance.get(gid + "|" + arg(p, "studentId"));
        if (rows == null) {
            rows = new TreeMap<>();
        }
        JsonObject tt = new JsonObject();
        JsonObject r = ok();
        String month = arg(p, "month");
        if (!month.isEmpty()) {
            String year = arg(p, "year");
            if (year.isEmpty()) {
                year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
            }
            String prefix = String.format(Locale.US, "%04d-%02d-",
                    Integer.parseInt(year), Integer.parseInt(month));
            int present = 0, absent = 0, noData = 0;
            for (Map.Entry<String, String> e : rows.entrySet()) {
                if (e.getKey().startsWith(prefix)) {
                    tt.addProperty(e.getKey(), e.getValue());
                    present += "1".equals(e.getValue()) ? 1 : 0;
                    absent += "0".equals(e.getValue()) ? 1 : 0;
                    noData += "2".equals(e.getValue()) ? 1 : 0;
                }
            }
            r.addProperty("presentCount", present);
            r.addProperty("absentCount", absent);
            r.addProperty("noDataCount", noData);
            r.addProperty("month", month);
            r.addProperty("year", year);
        } else {
            String date = arg(p, "date");
            date = date.length() >= 10 ? date.substring(0, 10) : date;
            if (rows.containsKey(date)) {
                tt.addProperty(date, rows.get(date));
            }
        }
        r.add("timeTable", tt);
        return r;
    }

    private JsonObject setFees(Map<String, String> p) {
        Group g = groups.get(arg(p, "groupId"));
        JsonElement m = parseJson(p.get("studentId"));
        if (g == null) {
            return fail("Class not found");
        }
        if (m == null || !m.isJsonObject() || !isInt(p.get("month")) || !isInt(p.get("year"))) {
            return fail("Invalid fees data");
        }
        String k = feeKey(g.gid, p.get("year"), p.get("month"));
        if (!fees.containsKey(k)) {
            fees.put(k, new LinkedHashMap<>());
        }
        for (Map.Entry<String, JsonElement> e : m.getAsJsonObject().entrySet()) {
            String v = e.getValue().isJsonPrimitive() ? e.getValue().getAsString().trim() : "";
            fees.get(k).put(e.getKey().trim(), v.equals("1") || v.equalsIgnoreCase("true") ? "1" : "0");
        }
        return ok();
    }

    private JsonObject getFees(Map<String, String> p) {
        Group g = groups.get(arg(p, "groupId"));
        if (g == null) {
            return fail("Class not found");
        }
        if (!isInt(p.get("month")) || !isInt(p.get("year"))) {
            return fail("Invalid month or year");
        }
        JsonObject sf = new JsonObject();
        Map<String, String> rows = fees.get(feeKey(g.gid, p.get("year"), p.get("month")));
        if (rows != null) {
            for (Map.Entry<String, String> e : rows.entrySet()) {
                sf.addProperty(e.getKey(), e.getValue());
            }
        }
        JsonObject r = ok();
        r.add("studentFees", sf);
        r.addProperty("month", p.get("month"));      // echoed exactly: the app compares it as text
        r.addProperty("year", p.get("year"));
        return r;
    }

    // ---------------------------------------------------------------- results

    /** SET_RESULT: "r" maps each student id of the class to {"grade": overall, "subjects": {subject: grade}}. */
    private JsonObject setResult(Map<String, String> p) {
        Group g = groups.get(arg(p, "groupId"));
        JsonElement r = parseJson(p.get("r"));
        if (g == null) {
            return fail("Class not found");
        }
        if (!teachesIn(g, arg(p, "teacherId"))) {
            return fail("You are not a teacher of this class");
        }
        if (r == null || !r.isJsonObject()) {
            return fail("Invalid result data");
        }
        for (Map.Entry<String, JsonElement> e : r.getAsJsonObject().entrySet()) {
            JsonElement v = e.getValue();
            if (!g.students.contains(e.getKey()) || !v.isJsonObject() || !v.getAsJsonObject().has("grade")
                    || !v.getAsJsonObject().has("subjects") || !v.getAsJsonObject().get("subjects").isJsonObject()) {
                return fail("Invalid result for student " + e.getKey());
            }
        }
        for (Map.Entry<String, JsonElement> e : r.getAsJsonObject().entrySet()) {
            results.put(g.gid + "|" + e.getKey(), e.getValue().getAsJsonObject());
        }
        return ok();
    }

    /** GET_CHILD_RESULT: the child's last posted result in the class; none yet gives no grade and no subjects. */
    private JsonObject getResult(Map<String, String> p) {
        Group g = groups.get(arg(p, "groupId"));
        if (g == null) {
            return fail("Class not found");
        }
        JsonObject stored = results.get(g.gid + "|" + arg(p, "studentId"));
        JsonObject r = ok();
        r.add("grade", stored == null ? new JsonPrimitive("") : stored.get("grade"));
        r.add("subjects", stored == null ? new JsonObject() : stored.get("subjects"));
        return r;
    }

    // ---------------------------------------------------------------- FCM relay

    private JsonObject updateToken(Map<String, String> p) {
        String token = arg(p, "tokenno");
        String id = arg(p, "deviceid");
        if (token.isEmpty()) {
            return fail("Missing token");
        }
        Device d = devices.get(id.isEmpty() ? token : id);
        if (d == null) {
            d = new Device();
            d.deviceId = id.isEmpty() ? token : id;
            devices.put(d.deviceId, d);
        }
        d.token = token;
        String phone = phone(p.get("contactno"));
        if (!phone.isEmpty() || d.phone == null) {
            d.phone = phone;
        }
        return ok();
    }

    private JsonObject subscribe(Map<String, String> p) {
        String topic = arg(p, "topic");
        String sid = arg(p, "studentId");
        JsonObject r = new JsonObject();
        boolean bad = topic.isEmpty() || sid.isEmpty();
        if (!bad) {
            if (!topicSubs.containsKey(topic)) {
                topicSubs.put(topic, new LinkedHashSet<>());
            }
            topicSubs.get(topic).add(sid);
        }
        r.addProperty("isError", bad);
        r.addProperty("status", bad ? "Missing topic or student" : "success");
        return r;
    }

    /** The student leaves the class's topic "<g>KULAPP<g>"; an unknown topic is a no-op. */
    private JsonObject unsubscribe(Map<String, String> p) {
        Set<String> subs = topicSubs.get(arg(p, "topic"));
        if (subs != null) {
            subs.remove(arg(p, "studentId"));
        }
        JsonObject r = new JsonObject();
        r.addProperty("isError", false);
        r.addProperty("status", "success");
        return r;
    }

    /** DIRECT_MSG and GRP_MSG: resolve the recipients' devices and queue {"msg": data} for each. */
    private JsonObject relay(Map<String, String> p) {
        String to = arg(p, "to");
        String data = p.get("data");
        boolean forStudents = "true".equalsIgnoreCase(arg(p, "isstudent"));
        if (data == null || to.isEmpty()) {
            return fail("Missing recipient or data");
        }
        Set<String> phones = new LinkedHashSet<>();
        int k = to.indexOf("KULAPP");
        if (k >= 0) {
            String gid = to.substring(to.startsWith("/topics/") ? 8 : 0, k);
            Group g = groups.containsKey(gid) ? groups.get(gid) : removedGroups.get(gid);
            if (g == null) {
                return fail("Unknown topic " + to);
            }
            if (forStudents) {
                Set<String> sids = new LinkedHashSet<>(g.students);
                Set<String> subs = topicSubs.get(topicOf(gid));
                if (subs != null) {
                    sids.addAll(subs);
                }
                for (String sid : sids) {
                    Student s = students.get(sid);
                    if (s != null) {
                        phones.add(s.phone);
                    }
                }
            } else {
                Set<String> tids = new LinkedHashSet<>();
                tids.add(g.owner);
                tids.addAll(g.helpers);
                for (String tid : tids) {
                    Teacher t = teachers.get(tid);
                    if (t != null) {
                        phones.add(t.phone);
                    }
                }
            }
        } else if (forStudents) {
            Student s = students.get(to);
            if (s == null) {
                return fail("Student not found");
            }
            phones.add(s.phone);
        } else {
            Teacher t = teachers.get(to);
            if (t == null) {
                return fail("Teacher not found");
            }
            phones.add(t.phone);
        }
        Set<String> tokens = new LinkedHashSet<>();
        for (String ph : phones) {
            tokens.addAll(tokensOfPhone(ph));
        }
        JsonObject r = ok();
        r.addProperty("sent", queue(tokens, data));
        return r;
    }

    private int queue(Set<String> tokens, String data) {
        for (String token : tokens) {
            if (!outbox.containsKey(token)) {
                outbox.put(token, new ArrayList<>());
            }
            outbox.get(token).add(Collections.singletonMap("msg", data));
        }
        return tokens.size();
    }

    // ---------------------------------------------------------------- helpers (caller holds lock)

    private void dropGroup(Group g) {
        groups.remove(g.gid);
        removedGroups.put(g.gid, g);
        for (String k : new ArrayList<>(attendance.keySet())) {
            if (k.startsWith(g.gid + "|")) {
                attendance.remove(k);
            }
        }
        for (String k : new ArrayList<>(fees.keySet())) {
            if (k.startsWith(g.gid + "|")) {
                fees.remove(k);
            }
        }
    }

    private void dropStudent(Student s) {
        students.remove(s.sid);
        for (Group g : groups.values()) {
            g.students.remove(s.sid);
        }
        for (Set<String> subs : topicSubs.values()) {
            subs.remove(s.sid);
        }
    }

    private Teacher teacherByPhone(String phone) {
        for (Teacher t : teachers.values()) {
            if (t.phone.equals(phone)) {
                return t;
            }
        }
        return null;
    }

    private List<Student> studentsOf(String phone) {
        List<Student> out = new ArrayList<>();
        for (Student s : students.values()) {
            if (!phone.isEmpty() && s.phone.equals(phone)) {
                out.add(s);
            }
        }
        return out;
    }

    private List<String> tokensOfPhone(String phone) {
        List<String> out = new ArrayList<>();
        for (Device d : devices.values()) {
            if (!phone.isEmpty() && phone.equals(d.phone) && !out.contains(d.token)) {
                out.add(d.token);
            }
        }
        return out;
    }

    private Group ownedGroupNamed(String tid, String name, String exceptGid) {
        for (Group g : groups.values()) {
            if (g.owner.equals(tid) && g.name.equalsIgnoreCase(name) && !g.gid.equals(exceptGid)) {
                return g;
            }
        }
        return null;
    }

    private static boolean teachesIn(Group g, String tid) {
        return g.owner.equals(tid) || g.helpers.contains(tid);
    }

    private static String topicOf(String gid) {
        return gid + "KULAPP" + gid;
    }

    private static String feeKey(String gid, String year, String month) {
        return gid + "|" + Integer.parseInt(year.trim()) + "|" + Integer.parseInt(month.trim());
    }

    private static JsonObject names(Teacher t) {
        return t == null ? put(new JsonObject(), "firstName", "", "middleName", "", "lastName", "")
                : put(new JsonObject(), "firstName", t.first, "middleName", t.middle, "lastName", t.last);
    }

    /** Adds string properties given as key, value pairs (null values become ""). */
    private static JsonObject put(JsonObject o, String... kv) {
        for (int i = 0; i < kv.length; i += 2) {
            o.addProperty(kv[i], kv[i + 1] == null ? "" : kv[i + 1]);
        }
        return o;
    }

    private static JsonObject ok() {
        JsonObject r = new JsonObject();
        r.addProperty("error", false);
        r.addProperty("status", "Success");
        return r;
    }

    private static JsonObject fail(String status) {
        JsonObject r = new JsonObject();
        r.addProperty("error", true);
        r.addProperty("status", status);
        r.addProperty("error_msg", status);
        return r;
    }

    /** Phones are kept and matched as their last 10 digits. */
    static String phone(String raw) {
        String d = str(raw).replaceAll("[^0-9]", "");
        return d.length() > 10 ? d.substring(d.length() - 10) : d;
    }

    private static String arg(Map<String, String> p, String key) {
        return str(p.get(key)).trim();
    }

    private static String str(String s) {
        return s == null ? "" : s;
    }

    private static String pick(Map<String, String> p, String a, String b) {
        return str(p.containsKey(a) ? p.get(a) : p.get(b)).trim();
    }

    private static String join(String... parts) {
        StringBuilder b = new StringBuilder();
        for (String s : parts) {
            if (s != null && !s.trim().isEmpty()) {
                b.append(b.length() == 0 ? "" : " ").append(s.trim());
            }
        }
        return b.toString();
    }

    private static boolean isInt(String s) {
        return s != null && s.trim().matches("\\d{1,4}");
    }

    private static JsonElement parseJson(String s) {
        try {
            return s == null ? null : JsonParser.parseString(s);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private String hex() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format(Locale.US, "%02x", x));
        }
        return sb.toString();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }
}
