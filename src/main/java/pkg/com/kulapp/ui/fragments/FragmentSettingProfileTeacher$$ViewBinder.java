/*
 * Connects the settings fragment's views to its fields and click handlers. bind looks up each
 * required view in source by resource id, casts it into the matching field of target, and attaches
 * a debouncing listener that forwards clicks to the fragment's handler method. unbind later clears
 * the seven field references but leaves the listeners on the views. bind must run before the
 * fragment reads any of these fields.
 */
package pkg.com.kulapp.ui.fragments;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import pkg.com.kulapp.R;

public class FragmentSettingProfileTeacher$$ViewBinder<T extends pkg.com.kulapp.ui.fragments.FragmentSettingProfileTeacher> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // A single local is reused for every lookup, so the view just found can both fill a field and
    // receive that field's click listener.
    View view;
    // findRequiredView fails with an error when the id is absent from the layout, and the
    // description string names the field or method in that error.
    view = finder.findRequiredView(source, R.id.txt_user_name, "field 'txtUserName'");
    target.txtUserName = finder.castView(view, R.id.txt_user_name, "field 'txtUserName'");
    view = finder.findRequiredView(source, R.id.teacherName, "field 'teacherName' and method 'profileteacher'");
    target.teacherName = finder.castView(view, R.id.teacherName, "field 'teacherName'");
    // The debouncing listener ignores a repeated click until the current one has been handled, so
    // a double tap does not open the profile screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.profileteacher();
      }
    });
    view = finder.findRequiredView(source, R.id.profile_section, "field 'txtProfileSection' and method 'profilclickListner'");
    target.txtProfileSection = finder.castView(view, R.id.profile_section, "field 'txtProfileSection'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.profilclickListner();
      }
    });
    view = finder.findRequiredView(source, R.id.tool_bar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.tool_bar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.profile, "field 'txtProfile'");
    target.txtProfile = finder.castView(view, R.id.profile, "field 'txtProfile'");
    view = finder.findRequiredView(source, R.id.profile_name, "field 'txtprofileName'");
    target.txtprofileName = finder.castView(view, R.id.profile_name, "field 'txtprofileName'");
    view = finder.findRequiredView(source, R.id.profileActivate, "field 'profileActivate' and method 'switchProfile'");
    target.profileActivate = finder.castView(view, R.id.profileActivate, "field 'profileActivate'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.switchProfile();
      }
    });
    // The FAQ, terms, about and privacy views are bound only for clicks, and no field keeps them.
    view = finder.findRequiredView(source, R.id.rlFaq, "method 'profileFaq'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.profileFaq();
      }
    });
    view = finder.findRequiredView(source, R.id.rlTerms, "method 'profileTerms'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.profileTerms();
      }
    });
    view = finder.findRequiredView(source, R.id.rlAbout, "method 'profileAbout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.profileAbout();
      }
    });
    view = finder.findRequiredView(source, R.id.tvPrivacypolicy, "method 'privacyPolicy'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.privacyPolicy();
      }
    });
  }

  /**
   * Only the view fields are reset to null, so the fragment stops holding the views after they are
   * destroyed.
   */
  @Override
  public void unbind(T target) {
    target.txtUserName = null;
    target.teacherName = null;
    target.txtProfileSection = null;
    target.toolbar = null;
    target.txtProfile = null;
    target.txtprofileName = null;
    target.profileActivate = null;
  }
}
