/*
 * Binds the two annotated views of CategoryListFragment from the inflated layout by id and type,
 * and clears them in unbind. A missing or wrongly typed view makes the constructor throw, and the
 * error message names the field.
 */
package il.co.calteto.rlive.fragments;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.greenshpits.RLive.R;

import il.co.calteto.rlive.widget.RetryProgressView;

public class CategoryListFragment_ViewBinding implements Unbinder {
  private CategoryListFragment target;

  @UiThread
  public CategoryListFragment_ViewBinding(CategoryListFragment target, View source) {
    this.target = target;

    target.mRetryProgress = Utils.findRequiredViewAsType(source, R.id.retry, "field 'mRetryProgress'", RetryProgressView.class);
    target.mCategoryList = Utils.findRequiredViewAsType(source, R.id.stationlist, "field 'mCategoryList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    CategoryListFragment target = this.target;
    // unbind works once: the first call clears target, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRetryProgress = null;
    target.mCategoryList = null;
  }
}
