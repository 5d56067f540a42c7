/*
 * Shows the parent's "My Children" screen and runs a guided tour over five of its controls.
 * onCreate records a status flag in preferences. onCreateView inflates and binds the layout, sets
 * up the toolbar, then builds the tour steps. Those steps are queued 500 ms later and shown one
 * after another. Each step has its own showOnce key, so the library skips steps it has already
 * shown. The last step has a custom overlay, and tapping it replaces this fragment with the child
 * list.
 */
package pkg.com.kulapp.ui.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import me.toptas.fancyshowcase.FancyShowCaseQueue;
import me.toptas.fancyshowcase.FancyShowCaseView;
import me.toptas.fancyshowcase.FocusShape;
import me.toptas.fancyshowcase.OnViewInflateListener;

import pkg.com.kulapp.R;
import pkg.com.kulapp.base.BaseFragment;

public class FragmentParentShowcase extends BaseFragment {
    @Bind(R.id.ivQrCode)
    ImageView ivQrCode;
    @Bind(R.id.tvNotificationCount)
    TextView tvNotificationCount;
    @Bind(R.id.tvUniqueid)
    TextView tvUniqueid;
    @Bind(R.id.ciImage)
    ImageView ciImage;
    @Bind(R.id.btCapture)
    Button btCapture;
    @Bind(R.id.btnShareChildButton)
    Button btnShareChildButton;

    @Bind(R.id.btnEditChildButton)
    Button btnEditChildButton;
    @Bind(R.id.tvNameOfChild)
    TextView tvNameOfChild;
    @Bind(R.id.card_view)
    CardView card_view;

    @Bind(R.id.btAddChild)
    Button btAddChild;
    @Bind(R.id.tool_bar)
    Toolbar mtoolbar;
    @Bind(R.id.tvAttendance)
    TextView tvAttendance;
    private FancyShowCaseView showcaseView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootview = inflater.inflate(R.layout.fragment_parent_showcase, container, false);

        // Binding has to come before setupToolbar and setupShowcase, because both read the bound
        // fields such as mtoolbar and btAddChild. Those fields would still be null otherwise.
        ButterKnife.bind(FragmentParentShowcase.this, rootview);

        // Without this flag the fragment manager never calls onCreateOptionsMenu, and menu_main
        // would not appear.
        setHasOptionsMenu(true);
        setupToolbar();
        setupShowcase();
        return rootview;
    }

    /**
     * Writes state "1" under "proflestatus" every time the fragment is created. It relies on the
     * inherited activity field already being set. apply stores the change without blocking the UI
     * thread.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        statusPreferences = activity.getSharedPreferences("proflestatus", Context.MODE_PRIVATE);
        editor = statusPreferences.edit();
        editor.putString("state", "1");
        editor.apply();
    }

    /**
     * Both casts assume the host is an AppCompatActivity. getSupportActionBar returns the toolbar
     * just installed, so the three calls after it act on mtoolbar.
     */
    private void setupToolbar() {
        ((AppCompatActivity) activity).setSupportActionBar(mtoolbar);
        ((AppCompatActivity) activity).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((AppCompatActivity) activity).getSupportActionBar().setDisplayShowHomeEnabled(true);
        ((AppCompatActivity) activity).getSupportActionBar().setTitle("My Children");

        tvAttendance.setText("My Children");
        mtoolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    /**
     * Set in onCreate and kept as fields. They are not read again elsewhere in this class.
     */
    SharedPreferences statusPreferences;
    SharedPreferences.Editor editor;


    /**
     * Builds four plain steps, each focusing a rounded rectangle with radius 90 on one control. It
     * then builds a fifth step around ciImage with a custom layout. The steps are only built here
     * and are displayed later by the queue.
     */
    public void setupShowcase() {
        final FancyShowCaseView fcvUserProfileFirst = new FancyShowCaseView.Builder(activity)
                .title("You can Add multiple students to your Profile")
                .focusShape(FocusShape.ROUNDED_RECTANGLE)
                .roundRectRadius(90)
                .focusOn(btAddChild)
                .titleStyle(R.style.MyCustomTitleStyle, Gravity.TOP | Gravity.CENTER_HORIZONTAL)

                .showOnce("fancy1").build();


        final FancyShowCaseView fcvEditChild = new FancyShowCaseView.Builder(activity)
                .title("You can Edit your Student Profile.")
                .focusShape(FocusShape.ROUNDED_RECTANGLE)
                .roundRectRadius(90)
                .focusOn(btnEditChildButton)
                .titleStyle(R.style.MyCustomTitleStyle, Gravity.CENTER)

                .showOnce("fancy2").build();

        final FancyShowCaseView fcvShareChildButton = new FancyShowCaseView.Builder(activity)
                .title(" You can share the Student profile with the Teacher using any messaging service for remote Admission to a Class.")
                .focusShape(FocusShape.ROUNDED_RECTANGLE)
                .roundRectRadius(90)
                .focusOn(btnShareChildButton)
                .titleStyle(R.style.MyCustomTitleStyle, Gravity.CENTER)

                .showOnce("fancy3").build();

        final FancyShowCaseView fcvQrCode = new FancyShowCaseView.Builder(activity)
                .title("Get this QR Code Scanned  by a KulApp registered Teacher, to Admit the Student in its Class.")
                .focusShape(FocusShape.ROUNDED_RECTANGLE)
                .roundRectRadius(90)
                .focusOn(ivQrCode)
                .titleStyle(R.style.MyCustomTitleStyle, Gravity.TOP | Gravity.CENTER_HORIZONTAL)

                .showOnce("fancy4").build();

        // Kept in a field, not a local, because showcaseClickListener must hide this exact step.
        showcaseView = new FancyShowCaseView.Builder(activity)
                .focusShape(FocusShape.ROUNDED_RECTANGLE)
                .roundRectRadius(90)
                .focusOn(ciImage)
                .customView(R.layout.layout_my_custom_view, new OnViewInflateListener() {
                    @Override
                    public void onViewInflated(View view) {
                        View layout = view.findViewById(R.id.rlContainer);

                        // showcaseClickListener is a field initializer, so it is already assigned
                        // when this inflate callback runs.
                        layout.setOnClickListener(showcaseClickListener);

                    }
                })
                .closeOnTouch(false)
                .showOnce("fancy5")
                .build();

        // Posting on a bound view runs the queue on the UI thread after 500 ms. The isFinishing
        // check stops the tour from opening on an activity that is closing in the meantime.
        btnEditChildButton.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!activity.isFinishing()) {
                    // create a fancy showcase list
                    new FancyShowCaseQueue()
                            .add(fcvUserProfileFirst)
                            .add(fcvEditChild)
                            .add(fcvShareChildButton)
                            .add(fcvQrCode)
                            .add(showcaseView)
                            .show();

                }
            }
        }, 500);
    }

    /**
     * Hides the last tour step, then swaps framelayout_activity for a new FragmentChildList. The
     * transaction goes on the back stack, so Back returns to this screen.
     */
    View.OnClickListener showcaseClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            showcaseView.hide();
            FragmentChildList childListFragment = new FragmentChildList();
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            ft.replace(R.id.framelayout_activity, childListFragment);
            ft.addToBackStack("tag");
            ft.commit();
        }
    };

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first drops any items already in the menu, so menu_main's items are not added
        // twice.
        menu.clear();
        inflater.inflate(R.menu.menu_main, menu);

        super.onCreateOptionsMenu(menu, inflater);
    }
}
