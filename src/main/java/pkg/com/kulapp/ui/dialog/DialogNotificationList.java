/*
 * Shows the stored notification texts as a vertical list in a dialog sized to 90% of the screen,
 * and marks the notifications open when it reads them. onCreate loads the texts from
 * AppDatabaseHelper, and onCreateView inflates the layout and binds the list and the back button.
 * onActivityCreated then sizes the window and attaches a NotificationListAdapter over the loaded
 * list. The back button dismisses the dialog.
 */
package pkg.com.kulapp.ui.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;

import pkg.com.kulapp.R;
import pkg.com.kulapp.database.AppDatabaseHelper;
import pkg.com.kulapp.adapter.NotificationListAdapter;
import pkg.com.kulapp.util.AppUtils;

public class DialogNotificationList extends DialogFragment {
    @Bind(R.id.rcNotifcationList)
    RecyclerView rcNotifcationList;
    NotificationListAdapter adapter;
    /**
     * Empty until onCreate fills it; setupAdapter reads it later, so onCreate must come first for
     * the adapter to get the loaded texts.
     */
    ArrayList<String> notifications;

    @Bind(R.id.ivBack)
    ImageView ivBack;

    /**
     * Kept by setListener; DismissListener declares no methods.
     */
    private DismissListener listener;

    public DialogNotificationList() {
        notifications=new ArrayList<>();
    }

    public static DialogNotificationList newInstance() {
        return new DialogNotificationList();
    }

    public void setListener(DismissListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_notifiacation_list, container, false);
        // Fills rcNotifcationList and ivBack and wires the back click; onActivityCreated relies on
        // both fields being set here.
        ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces the empty list from the constructor. The texts are read before
        // markNotificationsOpen runs, and both run on every onCreate, including when the fragment
        // is recreated.
        notifications=AppDatabaseHelper.getNotificationTexts(getContext());
        AppDatabaseHelper.markNotificationsOpen(getContext());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // sizeDialog needs the window of the Dialog from onCreateDialog, which exists by this
        // point, and the list setup needs the views bound in onCreateView.
        sizeDialog();
        setupRecyclerView();
        setupAdapter();
    }

    @OnClick(R.id.ivBack)
    void onBackPress() {
        dismiss();
    }

    private void setupRecyclerView() {
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        rcNotifcationList.setLayoutManager(manager);
        // Tells the RecyclerView that adapter changes do not alter its own size, so it can skip
        // re-measuring itself.
        rcNotifcationList.setHasFixedSize(true);
    }

    private void setupAdapter() {
        adapter = new NotificationListAdapter(getContext(), notifications);
        rcNotifcationList.setAdapter(adapter);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(getContext());
        // Transparent window background, so only the inflated layout's own background is drawn.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    /**
     * Sets the window to 90% of each display dimension. For example, a 1080 x 1920 display gives
     * 972 x 1728.
     */
    private void sizeDialog() {
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        int height = (int) (0.90f * AppUtils.getDisplayMetrics(getActivity()).heightPixels);
        int width = (int) (0.90f * AppUtils.getDisplayMetrics(getActivity()).widthPixels);
        params.height = height;
        params.width = width;
        getDialog().getWindow().setAttributes(params);
    }

    public interface DismissListener {

    }
}
