/*
 * Shows five grade labels on a screen that opens and closes with a curved shared-element
 * animation, and returns the chosen grade to the activity that started it. onCreate finds the
 * container before calling setupTransitions, which makes the container the animation's target. A
 * tap on a label goes through onClick, which stores the grade string in the grade field and calls
 * sendGradeResult to return it under the "Grade" extra. Tapping the frame or pressing Back closes
 * the screen with the return animation and sets no result.
 */
package pkg.com.kulapp.ui.activities;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.transition.ArcMotion;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import pkg.com.kulapp.R;
import pkg.com.kulapp.base.BaseActivity;
import pkg.com.kulapp.ui.customeui.SharedReturnTransition;
import pkg.com.kulapp.ui.customeui.SharedEnterTransition;

public class DialogActivity extends BaseActivity  implements View.OnClickListener{

    private ViewGroup container;
    private String grade;
    private TextView grade1Label,grade2Label,grade3Label,grade4Label,grade5Label;
    private FrameLayout frame;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog);
        container = (ViewGroup) findViewById(R.id.container);
        frame=(FrameLayout)findViewById(R.id.frame);
        // Must follow the container lookup: setupTransitions adds the container as a transition
        // target only when it is non-null, so calling it earlier would animate nothing.
        setupTransitions();
        grade1Label=(TextView)findViewById(R.id.tvGrade1);
        grade2Label=(TextView)findViewById(R.id.tvGrade2);
        grade3Label=(TextView)findViewById(R.id.tvGrade3);
        grade4Label=(TextView)findViewById(R.id.tvGrade4);
        grade5Label=(TextView)findViewById(R.id.tvGrade5);

        grade1Label.setOnClickListener(this);
        grade2Label.setOnClickListener(this);
        grade3Label.setOnClickListener(this);
        grade4Label.setOnClickListener(this);
        grade5Label.setOnClickListener(this);

        View.OnClickListener finishListener = new View.OnClickListener(){
            @Override
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            public void onClick(View view) {
                finishAfterTransition();
            }
        };
        frame.setOnClickListener(finishListener);

    }


    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void sendGradeResult(){
        Intent i = new Intent();
        // The starting activity must read the grade under exactly this "Grade" key; the value is
        // one of the five strings set in onClick.
        i.putExtra("Grade", grade);
        setResult(Activity.RESULT_CANCELED, i);
        finishAfterTransition();
    }
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onBackPressed() {
        // Closing without sendGradeResult leaves the default result, a cancel code with no data,
        // so the caller gets no Grade extra.
        finishAfterTransition();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void setupTransitions() {
        ArcMotion motion = new ArcMotion();
        // Setting both minimum angles to 50 degrees forces a visibly curved path even when the
        // start and end points are nearly aligned. The enter and return transitions share this
        // motion and interpolator, so the exit follows the same kind of path as the entrance.
        motion.setMinimumHorizontalAngle(50f);
        motion.setMinimumVerticalAngle(50f);

        Interpolator interpolator =
                AnimationUtils.loadInterpolator(this,
                        android.R.interpolator.fast_out_slow_in);

        SharedEnterTransition enter = new SharedEnterTransition();
        enter.setPathMotion(motion);
        enter.setInterpolator(interpolator);

        SharedReturnTransition returnT = new SharedReturnTransition();
        returnT.setPathMotion(motion);
        returnT.setInterpolator(interpolator);

        if (container != null) {
            enter.addTarget(container);
            returnT.addTarget(container);
        }
        getWindow().setSharedElementEnterTransition(enter);
        getWindow().setSharedElementReturnTransition(returnT);
    }


    @Override
    public void onClick(View v) {
        // Each label id maps to one fixed grade string; for example, tvGrade2 sets "A". Any other
        // id falls to the default branch and does nothing.
        switch (v.getId()) {
            case R.id.tvGrade1:
                grade="A+";
                sendGradeResult();
                break;
            case R.id.tvGrade2:
                grade="A";
                sendGradeResult();
                break;
            case R.id.tvGrade3:
                grade="B";
                sendGradeResult();
                break;
            case R.id.tvGrade4:
                grade="C";
                sendGradeResult();
                break;
            case R.id.tvGrade5:
                grade="D";
                sendGradeResult();
                break;
            default:
                break;
        }

    }
}
