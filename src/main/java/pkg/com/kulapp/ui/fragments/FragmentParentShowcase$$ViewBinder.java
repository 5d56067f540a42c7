/*
 * Copies twelve views from the inflated showcase layout into the matching fields of the fragment
 * in bind, and clears the same twelve fields in unbind. ButterKnife.bind calls this class, and
 * bind must finish before the fragment touches any of these fields.
 */
package pkg.com.kulapp.ui.fragments;

import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import pkg.com.kulapp.R;

public class FragmentParentShowcase$$ViewBinder<T extends FragmentParentShowcase> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView looks the id up under source, which is the fragment's root view here, and
    // fails with the quoted field description if the layout lacks that id. castView then converts
    // the view to the field's declared type.
    view = finder.findRequiredView(source, R.id.ivQrCode, "field 'ivQrCode'");
    target.ivQrCode = finder.castView(view, R.id.ivQrCode, "field 'ivQrCode'");
    view = finder.findRequiredView(source, R.id.tvNotificationCount, "field 'tvNotificationCount'");
    target.tvNotificationCount = finder.castView(view, R.id.tvNotificationCount, "field 'tvNotificationCount'");
    view = finder.findRequiredView(source, R.id.tvUniqueid, "field 'tvUniqueid'");
    target.tvUniqueid = finder.castView(view, R.id.tvUniqueid, "field 'tvUniqueid'");
    view = finder.findRequiredView(source, R.id.ciImage, "field 'ciImage'");
    target.ciImage = finder.castView(view, R.id.ciImage, "field 'ciImage'");
    view = finder.findRequiredView(source, R.id.btCapture, "field 'btCapture'");
    target.btCapture = finder.castView(view, R.id.btCapture, "field 'btCapture'");
    view = finder.findRequiredView(source, R.id.btnShareChildButton, "field 'btnShareChildButton'");
    target.btnShareChildButton = finder.castView(view, R.id.btnShareChildButton, "field 'btnShareChildButton'");
    view = finder.findRequiredView(source, R.id.btnEditChildButton, "field 'btnEditChildButton'");
    target.btnEditChildButton = finder.castView(view, R.id.btnEditChildButton, "field 'btnEditChildButton'");
    view = finder.findRequiredView(source, R.id.tvNameOfChild, "field 'tvNameOfChild'");
    target.tvNameOfChild = finder.castView(view, R.id.tvNameOfChild, "field 'tvNameOfChild'");
    view = finder.findRequiredView(source, R.id.card_view, "field 'card_view'");
    target.card_view = finder.castView(view, R.id.card_view, "field 'card_view'");
    view = finder.findRequiredView(source, R.id.btAddChild, "field 'btAddChild'");
    target.btAddChild = finder.castView(view, R.id.btAddChild, "field 'btAddChild'");
    // The layout id is tool_bar but the field is mtoolbar, so the error text names the field
    // rather than the id.
    view = finder.findRequiredView(source, R.id.tool_bar, "field 'mtoolbar'");
    target.mtoolbar = finder.castView(view, R.id.tool_bar, "field 'mtoolbar'");
    view = finder.findRequiredView(source, R.id.tvAttendance, "field 'tvAttendance'");
    target.tvAttendance = finder.castView(view, R.id.tvAttendance, "field 'tvAttendance'");
  }

  /**
   * Sets every bound field to null so the fragment stops referencing views of a layout that is no
   * longer shown. Any use of these fields after this call gets null.
   */
  @Override public void unbind(T target) {
    target.ivQrCode = null;
    target.tvNotificationCount = null;
    target.tvUniqueid = null;
    target.ciImage = null;
    target.btCapture = null;
    target.btnShareChildButton = null;
    target.btnEditChildButton = null;
    target.tvNameOfChild = null;
    target.card_view = null;
    target.btAddChild = null;
    target.mtoolbar = null;
    target.tvAttendance = null;
  }
}
