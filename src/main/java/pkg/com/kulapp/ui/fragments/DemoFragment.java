/*
 * Shows one demo screen, chosen by an integer level from the fragment arguments. onCreate stores
 * the teacher id, group id, class name and level; onCreateView inflates demo_fragment, binds the
 * views, then sets the toolbar title and navigation before filling the content. Levels 1–3 and 5–8
 * show a fixed image with the pager hidden, while level 4 hides the image and pages through a
 * DemoPagerAdapter. The toolbar's navigation button swaps this screen for
 * FragmentTeacherClassDetail with the same teacher, group and class values. A level outside 1–8
 * leaves the title and image as the layout defines them.
 */
package pkg.com.kulapp.ui.fragments;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import pkg.com.kulapp.R;
import pkg.com.kulapp.adapter.DemoPagerAdapter;
import pkg.com.kulapp.base.BaseFragment;

public class DemoFragment extends BaseFragment
{
    /**
     * Set only in onCreate, then read by the title text, the level-4 adapter and the back
     * navigation.
     */
    private String groupId, teacherId, className;
    private int level;

    @Bind(R.id.tool_bar)
    Toolbar mtoolbar;

    @Bind(R.id.ivImage)
    ImageView ivImage;

    @Bind(R.id.tvAttendance)
    TextView tvAttendance;
    @Bind(R.id.pager)
    ViewPager pager;
    @Bind(R.id.rlContainer)
    RelativeLayout rlContainer;

    private DemoPagerAdapter adapter;


    @Override


    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The arguments are expected to carry these keys; a missing "level" reads as 0, which
        // matches no case in either switch.
        Bundle bundle = getArguments();
        groupId = bundle.getString("group_id");
        teacherId = bundle.getString("teacher_id");
        className = bundle.getString("class");
        level = bundle.getInt("level");

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.demo_fragment, container, false);
        // Binding has to come first, because setupToolbar and setupContent both use the bound view
        // fields.
        ButterKnife.bind(this, view);

        setupToolbar();
        // Without this the host would not call onCreateOptionsMenu for this fragment.
        setHasOptionsMenu(true);
        setupContent();
        onContentReady();

        return view;
    }


    /**
     * Casts the inherited activity field to AppCompatActivity, so the host must be one for the
     * toolbar to become its action bar.
     */
    private void setupToolbar()
    {
        ((AppCompatActivity) activity).setSupportActionBar(mtoolbar);
        ((AppCompatActivity) activity).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((AppCompatActivity) activity).getSupportActionBar().setDisplayShowHomeEnabled(true);
        // The title depends on the demo level passed in the arguments
        switch (level)
        {
            case 1:
                tvAttendance.setText("Attendance");
                break;

            case 2:

                // The class name is appended as is, e.g. "5A" gives "Broadcasting to 5A".
                tvAttendance.setText("Broadcasting to " + className);
                break;

            case 3:
                tvAttendance.setText("Send Message To");
                break;

            case 4:
                tvAttendance.setText("TimeTable");
                break;

            case 5:
                tvAttendance.setText("Scan A Student");
                break;

            case 6:
                tvAttendance.setText("Student List / Remove");
                break;

            case 7:
                tvAttendance.setText("Fees Reminder");
                break;

            case 8:
                tvAttendance.setText("Results");
                break;
        }
        mtoolbar.setNavigationOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // The level is not forwarded; the detail screen only receives the teacher id,
                // group id and class name.
                FragmentTeacherClassDetail fragmentTeacherClassDetail = new FragmentTeacherClassDetail();
                Bundle bundle = new Bundle();
                bundle.putString("teacher_id", teacherId);
                bundle.putString("group_id", groupId);
                bundle.putString("class", className);
                fragmentTeacherClassDetail.setArguments(bundle);
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.framelayout_activity, fragmentTeacherClassDetail);
                // Putting the replace on the back stack under "tag" lets the back button bring
                // this demo screen back.
                fragmentTransaction.addToBackStack("tag");
                fragmentTransaction.commit();
            }
        });

    }

    /**
     * Must run after binding and after onCreate has set level; the image and pager visibility are
     * chosen by the same level values as the title.
     */
    public void setupContent()
    {
        switch (level)
        {

            case 1:
                ivImage.setImageDrawable(getResources().getDrawable(R.drawable.demoattendance));
                pager.setVisibility(View.GONE);
                break;

            case 2:
                ivImage.setImageDrawable(getResources().getDrawable(R.drawable.demomsgclass));
                pager.setVisibility(View.GONE);
                break;

            case 3:
                ivImage.setImageDrawable(getResources().getDrawable(R.drawable.demomsgstudent));
                pager.setVisibility(View.GONE);
                break;

            case 4:
                ivImage.setVisibility(View.GONE);
                pager.setVisibility(View.VISIBLE);
                // The adapter is built from the child fragment manager, so its pages belong to
                // this fragment rather than to the activity.
                adapter = new DemoPagerAdapter(getChildFragmentManager(), activity, teacherId, groupId, className);
                // Keeps up to seven pages on each side of the current one alive instead of
                // recreating them while swiping.
                pager.setOffscreenPageLimit(7);
                pager.setAdapter(adapter);
                pager.setCurrentItem(0);
                // After setCurrentItem(0) this always stores 0.
                currentPage = pager.getCurrentItem();

                break;

            case 5:
                ivImage.setImageDrawable(getResources().getDrawable(R.drawable.demoscan));
                pager.setVisibility(View.GONE);
                break;

            case 6:
                ivImage.setImageDrawable(getResources().getDrawable(R.drawable.demomsgstudent));
                pager.setVisibility(View.GONE);
                break;

            case 7:
                ivImage.setImageDrawable(getResources().getDrawable(R.drawable.demofeesremainder));
                pager.setVisibility(View.GONE);
                break;

            case 8:
                ivImage.setImageDrawable(getResources().getDrawable(R.drawable.demoresult));
                pager.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Empty hook, called last in onCreateView after the content is set up.
     */
    public void onContentReady()
    {
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        // Clearing first stops items added earlier in the same menu from being repeated before
        // menu_main is inflated.
        menu.clear();
        inflater.inflate(R.menu.menu_main, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Written only in the level-4 branch of setupContent.
     */
    private int currentPage = 0;
}
