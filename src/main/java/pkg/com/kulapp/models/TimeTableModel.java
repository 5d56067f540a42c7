/*
 * Data holder for one timetable slot: day, start and end time, a time set, subject, and the group
 * and teacher ids, all as Strings, plus the int issync. The accessors store and return values
 * exactly as given.
 */
package pkg.com.kulapp.models;

public class TimeTableModel {
    String week_day;
    String time_from;
    String time_to;
    String timeset;
    String subject;
    String groupId;
    String teacherId;
    /**
     * As a primitive int, issync reads 0 on a new instance until setIssync is called, whereas
     * every String field starts as null.
     */
    int issync;

    public String getTime_from() {
        return time_from;
    }

    public void setTime_from(String time_from) {
        this.time_from = time_from;
    }

    public String getWeek_day() {
        return week_day;
    }

    public void setWeek_day(String week_day) {
        this.week_day = week_day;
    }

    public String getTime_to() {
        return time_to;
    }

    public void setTime_to(String time_to) {
        this.time_to = time_to;
    }

    public String getTimeset() {
        return timeset;
    }

    public void setTimeset(String timeset) {
        this.timeset = timeset;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getTeacherId() {
        return teacherId;
    }

    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
    }

    public int getIssync() {
        return issync;
    }

    public void setIssync(int issync) {
        this.issync = issync;
    }
}
