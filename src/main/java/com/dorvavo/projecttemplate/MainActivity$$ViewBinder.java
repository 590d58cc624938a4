/*
 * Wires MainActivity's five layout views into its fields. bind looks up each id in the source
 * through the Finder and casts it to the field's type, and unbind clears the same fields so the
 * views can be released.
 */
package com.dorvavo.projecttemplate;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import butterknife.ButterKnife;

// Generated code from Butter Knife. Do not modify!
public class MainActivity$$ViewBinder<T extends com.dorvavo.projecttemplate.MainActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup pairs findRequiredView with castView for the same id. The quoted text names the
   * field in the error Butter Knife raises when the view is missing or has the wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.adViewContainer, "field 'adViewContainer'");
    target.adViewContainer = finder.castView(view, R.id.adViewContainer, "field 'adViewContainer'");
    view = finder.findRequiredView(source, R.id.ivBtn, "field 'ivButton'");
    target.ivButton = finder.castView(view, R.id.ivBtn, "field 'ivButton'");
    view = finder.findRequiredView(source, R.id.sbWidth, "field 'sbWidth'");
    target.sbWidth = finder.castView(view, R.id.sbWidth, "field 'sbWidth'");
    view = finder.findRequiredView(source, R.id.sbHeight, "field 'sbHeight'");
    target.sbHeight = finder.castView(view, R.id.sbHeight, "field 'sbHeight'");
    view = finder.findRequiredView(source, R.id.slidingDrawer, "field 'slidingDrawer'");
    target.slidingDrawer = finder.castView(view, R.id.slidingDrawer, "field 'slidingDrawer'");
  }

  /**
   * Clears exactly the five fields that bind set.
   */
  @Override public void unbind(T target) {
    target.adViewContainer = null;
    target.ivButton = null;
    target.sbWidth = null;
    target.sbHeight = null;
    target.slidingDrawer = null;
  }
}
