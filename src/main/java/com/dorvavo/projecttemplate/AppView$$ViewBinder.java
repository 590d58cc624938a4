/*
 * Wires an AppView's ivIcon and tvName fields to the child views with matching ids in a source,
 * and sets both fields back to null on unbind.
 */
package com.dorvavo.projecttemplate;

import android.view.View;

import butterknife.ButterKnife;

public class AppView$$ViewBinder<T extends AppView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // A required lookup fails when the id is absent, and the quoted field name is used in that
    // error.
    view = finder.findRequiredView(source, R.id.ivIcon, "field 'ivIcon'");
    target.ivIcon = finder.castView(view, R.id.ivIcon, "field 'ivIcon'");
    view = finder.findRequiredView(source, R.id.tvName, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tvName, "field 'tvName'");
  }

  @Override public void unbind(T target) {
    target.ivIcon = null;
    target.tvName = null;
  }
}
