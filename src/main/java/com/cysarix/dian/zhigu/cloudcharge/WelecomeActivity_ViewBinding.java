/*
 * Binds the welcome screen's iv_image view to WelecomeActivity.ivImage. The one-argument
 * constructor searches the window's decor view, and unbind clears both the field and the stored
 * target, so a second unbind throws IllegalStateException.
 */
package com.cysarix.dian.zhigu.cloudcharge;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class WelecomeActivity_ViewBinding implements Unbinder {
  private WelecomeActivity target;

  @UiThread
  public WelecomeActivity_ViewBinding(WelecomeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WelecomeActivity_ViewBinding(WelecomeActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the view is missing or is not an ImageView.
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'ivImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WelecomeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivImage = null;
  }
}
