/*
 * Shows a RecyclerView list of children, one card per ChildData. Each card shows the joined name,
 * the sid as text and as a QR code bitmap, a badge with the count from
 * AppDatabaseHelper.getChildTotalCount, and a photo decoded from the child's local profile path.
 * The adapter reads the caller's list itself, not a copy. Row clicks go to the ChildActionListener
 * given at construction: image and card to onItemClick, share and edit to their own callbacks,
 * capture with the row position, and the QR image to onChildItemClick along with the clicked view.
 */
package pkg.com.kulapp.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

import pkg.com.kulapp.R;
import pkg.com.kulapp.database.AppDatabaseHelper;
import pkg.com.kulapp.models.ChildData;
import pkg.com.kulapp.qrcode.QrCodeEncoder;
import pkg.com.kulapp.util.AppUtils;

/**
 * Class used to display child name
 */
public class ChildListAdapter extends RecyclerView.Adapter<ChildListAdapter.ChildListViewHolder> {

    Context context;
    Activity activity;
    /**
     * The constructor always replaces this initializer, so getItemCount and bind read the list the
     * caller passed.
     */
    ArrayList<ChildData> children = new ArrayList<ChildData>();
    ChildActionListener listener;
    /**
     * Overwritten on each bind with the row being bound. The click listeners capture their child
     * at bind time instead, because this field holds whichever row was bound last.
     */
    ChildData currentChild;

    /**
     * The activity serves two roles: the Context for database and system services, and the
     * Activity whose isFinishing ShowcaseRunnable checks.
     */
    public ChildListAdapter(Activity context, ArrayList<ChildData> children,
                            ChildActionListener listener) {

        this.context = context;
        this.activity = context;
        this.children = children;
        this.listener = listener;

    }

    @Override
    public ChildListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createChildViewHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(ChildListViewHolder holder, int position) {
        bindChildViewHolder(holder,position);

    }

    /**
     * Inflates with attachToRoot false because the RecyclerView attaches the row itself. The
     * holder's constructor then fills its fields.
     */
    public ChildListViewHolder createChildViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.listviewdatalayout, parent, false);

        //inflate your layout and pass it to view holder
        return new ChildListViewHolder(itemView);
    }

    /**
     * Resets each part of the row for this position, because a recycled holder keeps whatever the
     * previous child set. A null list entry leaves the old row's contents and listeners as they
     * were.
     */
    public void bindChildViewHolder(final ChildListViewHolder holder, final int position) {

        currentChild = children.get(position);
        if (currentChild != null) {

            // The three name parts are joined with one space between each, whatever each part
            // contains.
            holder.tvNameOfChild.setText(AppUtils.nullToEmpty(currentChild.getChildFirstName()) + " "
                    + AppUtils.nullToEmpty(currentChild.getChildMiddleName()) + " " + AppUtils.nullToEmpty(currentChild.getChildLastName()));
            holder.tvUniqueId.setText(currentChild.getSid());

            // Hide the view if the notification count is zero
            String notificationCount = String.valueOf(AppDatabaseHelper.getChildTotalCount(currentChild.getSid(), context));
            // The count is turned into a string and parsed back to compare with zero. A count of 3
            // shows the badge with text 3, while 0 hides it with GONE so it takes no space.
            if(Integer.parseInt(notificationCount) > 0){
                holder.tvNotificationCount.setText(notificationCount);
                holder.tvNotificationCount.setVisibility(View.VISIBLE);
            }else{
                holder.tvNotificationCount.setVisibility(View.GONE);
            }

            // Generate QR code for the child sid and set it in image view

            Bitmap bitmap = generateQrCode(context, currentChild.getSid());
            // A null bitmap from a failed encode leaves the image view as it was.
            if(bitmap != null) {
                holder.ivQrCode.setImageBitmap(bitmap);
            }

            // if picture exists in local storage, show it and hide capture button
            // A recycled row may still show the photo of the child it showed before.
            holder.ciImage.setImageDrawable(null);
            // The button is set visible before the photo check, so a row recycled from a child
            // with a photo does not stay hidden.
            holder.btCapture.setVisibility(View.VISIBLE);
            if(!AppUtils.isEmpty(currentChild.getLocalProfilePath())) {
                // The capture button is hidden only when the file actually decodes; an empty path
                // or a failed decode leaves it shown.
                Bitmap localBitmap = loadBitmapFromFile(currentChild.getLocalProfilePath());
                if(localBitmap != null) {
                    // show it in image view

                    holder.ciImage.setImageBitmap(localBitmap);
                    holder.btCapture.setVisibility(View.GONE);
                }
            }
                // Image and card both forward to onItemClick with the child captured at this bind.
                holder.ciImage.setOnClickListener(new ItemClickListener(currentChild));

            holder.card_view.setOnClickListener(new ItemClickListener(currentChild));

            holder.btnShareChildButton.setOnClickListener(new ShareClickListener(currentChild));

            holder.btnEditChildButton.setOnClickListener(new EditClickListener(currentChild));

            // The position passed is the one at this bind and is not updated if rows move without
            // a rebind.
            holder.btCapture.setOnClickListener(new CaptureClickListener(currentChild, position));

            // The QR click listener has no field and reads the child back from this tag at click
            // time, so the tag must be set on each bind.
            holder.ivQrCode.setTag(currentChild);
            holder.ivQrCode.setOnClickListener(new QrCodeClickListener());




        }

    }

    /**
     * Load bitmap from file path. if success return the bitmap, otherwise return null
     */
    public Bitmap loadBitmapFromFile(String bitmapPath){

        // Any exception, such as a missing file, is printed and yields null. decodeStream also
        // returns null for data it cannot decode, and the caller treats both cases alike.
        Bitmap bitmap = null;

        try{
            File f = new File(bitmapPath);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // ARGB_8888 asks for full colour with alpha, four bytes per pixel.
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            bitmap = BitmapFactory.decodeStream(new FileInputStream(f), null, options);
        }catch (Exception e){
            e.printStackTrace();
        }
        return bitmap;
    }

    @Override
    public int getItemCount() {
        return children.size();
    }

    /**
     * The click listeners below call these methods. Only the QR callback receives the clicked
     * view.
     */
    public interface ChildActionListener {
        public void onChildItemClick(View view, ChildData child);
         public void onItemClick(ChildData child);
         public void onShareClick(ChildData child);
         public void onEditClick(ChildData child);
         public void onCaptureClick(ChildData child, int position);
    }

    /**
     * ChildListViewHolder$$ViewBinder assigns these fields directly, so each must stay non-private
     * and keep its name and id in step with that class.
     */
    public class ChildListViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.ivQrCode) public ImageView ivQrCode;
        @Bind(R.id.tvNotificationCount) public TextView tvNotificationCount;
        @Bind(R.id.tvUniqueId) public TextView tvUniqueId;
        @Bind(R.id.ciImage) public ImageView ciImage;
        @Bind(R.id.btCapture) public Button btCapture;
        @Bind(R.id.btnShareChildButton) public Button btnShareChildButton;
        @Bind(R.id.btnEditChildButton) public Button btnEditChildButton;
        @Bind(R.id.tvNameOfChild) public TextView tvNameOfChild;
        @Bind(R.id.card_view) public CardView card_view;


        public ChildListViewHolder(View itemView) {
            super(itemView);
            // Binding runs once per inflated row, before any bindChildViewHolder call reads the
            // fields.
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Keeps the child of the row as it was at bind time, so a click reports that child even after
     * currentChild has moved on.
     */
    private class ItemClickListener implements View.OnClickListener {

        ChildData child;

        private ItemClickListener(ChildData child) {
            this.child = child;
        }

        @Override
        public void onClick(View v) {
            listener.onItemClick(child);
        }
    }

    private class ShareClickListener implements View.OnClickListener {

        ChildData child;

        private ShareClickListener(ChildData child) {
            this.child = child;
        }

        @Override
        public void onClick(View v) {
            listener.onShareClick(child);
        }
    }

    private class EditClickListener implements View.OnClickListener {

        ChildData child;

        private EditClickListener(ChildData child) {
            this.child = child;
        }

        @Override
        public void onClick(View v) {
            listener.onEditClick(child);
        }
    }

    private class QrCodeClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // With a null adapter listener, a click on the QR image does nothing.
            if(listener != null) {
                listener.onChildItemClick(v, (ChildData)v.getTag());
            }
        }
    }


    private class CaptureClickListener implements View.OnClickListener {

        ChildData child;
        int position;

        private CaptureClickListener(ChildData child, int position) {
            this.child = child;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            listener.onCaptureClick(child, position);
        }
    }

    /**
     * Reads the display size in pixels from the window manager and encodes sId as a QR square
     * whose side is three quarters of the shorter screen side.
     */
    private Bitmap generateQrCode(Context context, String sId) {
        Bitmap bitmap = null;

        WindowManager manager = (WindowManager) context.getSystemService(Activity.WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        int width = point.x;
        int height = point.y;
        int smallerDimension = width < height ? width : height;
        // For a 1080 by 1920 display the shorter side is 1080, giving 1080 * 3 / 4 = 810.
        // Multiplying before dividing keeps integer precision.
        smallerDimension = smallerDimension * 3 / 4;
        QrCodeEncoder qrCodeEncoder = new QrCodeEncoder(sId,
                null, "TEXT_TYPE", BarcodeFormat.QR_CODE.toString(),
                smallerDimension);
        // A WriterException is printed and null is returned, and the bind step then skips setting
        // the image.
        try {
            bitmap = qrCodeEncoder.encode();
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return bitmap;

    }
}
