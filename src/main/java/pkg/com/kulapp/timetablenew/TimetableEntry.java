package pkg.com.kulapp.timetablenew;

/**
 * One lesson of a day's timetable: its day, subject, start time (e.g. "09:00 AM") and end time.
 */
public class TimetableEntry {

    private String day;
    private String subject;
    private String time;
    private String endTime;

    public void setDay(String day) {
        this.day = day;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
