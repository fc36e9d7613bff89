package com.ralravex.smslink.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralravex.smslink.R;

/**
 * Binds five views of MainActivity's layout to its fields and gives each a click listener that
 * calls the matching handler on the activity. The constructor looks up each view by id, casts it
 * to the field's type and keeps a reference to it in a view field. unbind undoes this in one pass:
 * it clears the activity's fields, then removes the listeners and drops the kept views.
 */
public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; that null also marks the bindings as already cleared.
   */
  private MainActivity target;

  private View view2131165250;

  private View view2131165248;

  private View view2131165249;

  private View view2131165303;

  private View view2131165267;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Searches from the window's decor view, so any view in the activity's content is found;
    // setContentView must already have run, or the lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the tree; the description string names the
    // field and method in that error.
    view = Utils.findRequiredView(source, R.id.layout_enable_settings, "field 'mEnableSettingLayout' and method 'onEnableSettingLayoutClicked'");
    // castView throws if the found view is not a LinearLayout.
    target.mEnableSettingLayout = Utils.castView(view, R.id.layout_enable_settings, "field 'mEnableSettingLayout'", LinearLayout.class);
    // Kept so unbind can detach this view's listener later.
    view2131165250 = view;
    // DebouncingOnClickListener ignores further clicks until the main thread re-enables it, so a
    // rapid double tap gives one handler call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEnableSettingLayoutClicked();
      }
    });
    // Same pattern as above, for the input method row and its handler.
    view = Utils.findRequiredView(source, R.id.layout_choose_input_method, "field 'mInputMethodLayout' and method 'onInputMethodLayoutClicked'");
    target.mInputMethodLayout = Utils.castView(view, R.id.layout_choose_input_method, "field 'mInputMethodLayout'", LinearLayout.class);
    view2131165248 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onInputMethodLayoutClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_choose_tutorial, "field 'mChooseTutorial' and method 'onTutorialClicked'");
    target.mChooseTutorial = Utils.castView(view, R.id.layout_choose_tutorial, "field 'mChooseTutorial'", LinearLayout.class);
    view2131165249 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTutorialClicked();
      }
    });
    // The two text rows are cast to TextView, not LinearLayout.
    view = Utils.findRequiredView(source, R.id.term_of_service_txt, "field 'mTermOfServiceTxt' and method 'onTermOfServiceClicked'");
    target.mTermOfServiceTxt = Utils.castView(view, R.id.term_of_service_txt, "field 'mTermOfServiceTxt'", TextView.class);
    view2131165303 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTermOfServiceClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.privacy_txt, "field 'mPrivacyTxt' and method 'onPrivacyClicked'");
    target.mPrivacyTxt = Utils.castView(view, R.id.privacy_txt, "field 'mPrivacyTxt'", TextView.class);
    view2131165267 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPrivacyClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local first, so the field can be nulled before the activity's fields are
    // cleared.
    MainActivity target = this.target;
    // A second call to unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEnableSettingLayout = null;
    target.mInputMethodLayout = null;
    target.mChooseTutorial = null;
    target.mTermOfServiceTxt = null;
    target.mPrivacyTxt = null;

    // Removing each listener drops the anonymous listener that references the activity, so the
    // views no longer keep it reachable.
    view2131165250.setOnClickListener(null);
    view2131165250 = null;
    view2131165248.setOnClickListener(null);
    view2131165248 = null;
    view2131165249.setOnClickListener(null);
    view2131165249 = null;
    view2131165303.setOnClickListener(null);
    view2131165303 = null;
    view2131165267.setOnClickListener(null);
    view2131165267 = null;
  }
}
