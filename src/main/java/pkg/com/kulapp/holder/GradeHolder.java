/*
 * Stores a grade string, turning four known words into the codes 0 to 3.
 */
package pkg.com.kulapp.holder;

public class GradeHolder 
{

    String grade;
    public String getGrade() 
    {
        return grade;
    }

    public void setGrade(String grade) 
    {
        // Matching is exact: "firstclass" becomes "2", while "FirstClass" or any other word is
        // stored unchanged, and a null argument throws NullPointerException at the switch.
        switch (grade) 
        {
            case "fail":
                grade = "0";
                break;
            case "justpass":
                grade = "1";
                break;
            case "firstclass":
                grade = "2";
                break;
            case "distinction":
                grade = "3";
                break;
        }
        this.grade = grade;
    }
}
