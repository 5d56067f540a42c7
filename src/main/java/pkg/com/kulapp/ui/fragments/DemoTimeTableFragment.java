/*
 * Shows the timetable demo image inside the shared demo_fragment layout, with the toolbar hidden.
 * onCreate reads the page position and the ids from the arguments; onCreateView binds the views
 * and then calls showIntroTour. When the position is 0, that method also shows a swipe_layout
 * overlay on the rlContainer view through ShapeBuilder.
 */
package pkg.com.kulapp.ui.fragments;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import pkg.com.kulapp.R;
import pkg.com.kulapp.base.BaseFragment;
import pkg.com.kulapp.ui.shapes.ShapeBuilder;

public class DemoTimeTableFragment extends BaseFragment
{
    private String groupId, teacherId, className;
    private int position;

    @Bind(R.id.tool_bar)
    Toolbar mtoolbar;

    @Bind(R.id.ivImage)
    ImageView ivImage;

    @Bind(R.id.tvAttendance)
    TextView tvAttendance;

    @Bind(R.id.pager)
    ViewPager pager;


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // A missing "position" reads as 0, which counts as the first page and shows the swipe
        // hint.
        position = bundle.getInt("position");
        groupId = bundle.getString("group_id");
        teacherId = bundle.getString("teacher_id");
        className = bundle.getString("class");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.demo_fragment, container, false);
        ButterKnife.bind(this, view);
        // The layout's toolbar is hidden here, so unlike DemoFragment this screen sets up no title
        // or navigation.
        mtoolbar.setVisibility(View.GONE);
        setHasOptionsMenu(true);
        showIntroTour();
        onContentReady();
        return view;
    }

    public void showIntroTour()
    {
        ivImage.setImageDrawable(getResources().getDrawable(R.drawable.demotimetable));
        // The swipe hint is only shown on the first page
        if (position == 0)
        {

            // Builds and shows the overlay with the delay of 399 passed to setDelay; the value
            // "key1" is handed to show, and the completion listener does nothing.
            ShapeBuilder.with(getActivity())


                    .setListener(new ShapeBuilder.ShapeListener()
                    {
                        @Override
                        public void onComplete()
                        {


                        }
                    }).setLayout(R.layout.swipe_layout).setEnabled(true).setTargetViewId(R.id.rlContainer)


                    .build()


                    .setDelay(399).setEnabled(true).show("key1");

        }
    }


    /**
     * Empty hook, called last in onCreateView.
     */
    public void onContentReady()
    {
    }
}
