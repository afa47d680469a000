/*
 * Connects HomepageActivity's fields to the views of its layout and routes clicks on the four tab
 * layouts to onViewClicked. The constructor looks up each view by ID and assigns it to the
 * activity. unbind reverses this by nulling every bound field and removing the four click
 * listeners, and it may run only once.
 */
package com.valnoza.dayitianxia.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valnoza.dayitianxia.R;
import com.kyle.radiogrouplib.NestedRadioGroup;
import com.kyle.radiogrouplib.NestedRadioLayout;

public class HomepageActivity_ViewBinding implements Unbinder {
  private HomepageActivity target;

  /**
   * The four clickable views are kept here so unbind can detach their listeners after the
   * activity's fields are cleared.
   */
  private View rbMoviesoneView;

  private View rbMoviestwoView;

  private View rbVodioView;

  private View rbMinethreeView;

  @UiThread
  public HomepageActivity_ViewBinding(HomepageActivity target) {
    // Uses the window's decor view as the search root, so any view in the activity's content can
    // be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomepageActivity_ViewBinding(final HomepageActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType and castView throw IllegalStateException naming the field when the ID
    // is missing or the view has another type.
    target.frame = Utils.findRequiredViewAsType(source, R.id.frame, "field 'frame'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.rb_moviesone, "field 'rbMoviesone' and method 'onViewClicked'");
    target.rbMoviesone = Utils.castView(view, R.id.rb_moviesone, "field 'rbMoviesone'", NestedRadioLayout.class);
    rbMoviesoneView = view;
    // DebouncingOnClickListener ignores further clicks until its posted reset runs, so a fast
    // double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.one1 = Utils.findRequiredViewAsType(source, R.id.one1, "field 'one1'", LinearLayout.class);
    target.san1 = Utils.findRequiredViewAsType(source, R.id.san1, "field 'san1'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.rb_moviestwo, "field 'rbMoviestwo' and method 'onViewClicked'");
    target.rbMoviestwo = Utils.castView(view, R.id.rb_moviestwo, "field 'rbMoviestwo'", NestedRadioLayout.class);
    rbMoviestwoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_vodio, "field 'rbVodio' and method 'onViewClicked'");
    target.rbVodio = Utils.castView(view, R.id.rb_vodio, "field 'rbVodio'", NestedRadioLayout.class);
    rbVodioView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.grouptwo = Utils.findRequiredViewAsType(source, R.id.grouptwo, "field 'grouptwo'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.rb_minethree, "field 'rbMinethree' and method 'onViewClicked'");
    target.rbMinethree = Utils.castView(view, R.id.rb_minethree, "field 'rbMinethree'", NestedRadioLayout.class);
    rbMinethreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.groupthree = Utils.findRequiredViewAsType(source, R.id.groupthree, "field 'groupthree'", LinearLayout.class);
    target.homebackground = Utils.findRequiredViewAsType(source, R.id.homebackground, "field 'homebackground'", RelativeLayout.class);
    target.rgGroup = Utils.findRequiredViewAsType(source, R.id.rg_group, "field 'rgGroup'", NestedRadioGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomepageActivity target = this.target;
    // A second call throws, since the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity's bound fields are null, so they must not be used once unbinding has
    // run.
    target.frame = null;
    target.rbMoviesone = null;
    target.one1 = null;
    target.san1 = null;
    target.rbMoviestwo = null;
    target.rbVodio = null;
    target.grouptwo = null;
    target.rbMinethree = null;
    target.groupthree = null;
    target.homebackground = null;
    target.rgGroup = null;

    // Removing the listeners stops the views from holding the anonymous listeners, which reference
    // the activity.
    rbMoviesoneView.setOnClickListener(null);
    rbMoviesoneView = null;
    rbMoviestwoView.setOnClickListener(null);
    rbMoviestwoView = null;
    rbVodioView.setOnClickListener(null);
    rbVodioView = null;
    rbMinethreeView.setOnClickListener(null);
    rbMinethreeView = null;
  }
}
