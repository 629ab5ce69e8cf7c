/*
 * Binds NotificationFragment to its layout. The constructor assigns the tab layout and the pager
 * found in source, throwing IllegalStateException if either id is missing or has another type.
 * unbind nulls both fields and throws on a second call, since target is cleared first.
 */
package com.example.cityriverchiefoffice.fragment;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.cityriverchiefoffice.R;
import com.google.android.material.tabs.TabLayout;

public class NotificationFragment_ViewBinding implements Unbinder {
  private NotificationFragment target;

  public NotificationFragment_ViewBinding(NotificationFragment target, View source) {
    this.target = target;

    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.noticeTabLayout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.noticePager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    NotificationFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.viewPager = null;
  }
}
