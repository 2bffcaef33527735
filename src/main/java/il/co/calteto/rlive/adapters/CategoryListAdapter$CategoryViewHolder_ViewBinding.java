/*
 * Fills a category row holder's logo, count and name fields from the row view by id; unbind is
 * empty because no listeners are attached here.
 */
package il.co.calteto.rlive.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.greenshpits.RLive.R;

public class CategoryListAdapter$CategoryViewHolder_ViewBinding implements Unbinder {
  /**
   * Each lookup throws if the id is missing or the view is not of the requested type.
   */
  public CategoryListAdapter$CategoryViewHolder_ViewBinding(CategoryListAdapter.CategoryViewHolder target,
      View source) {
    target.mLogo = Utils.findRequiredViewAsType(source, R.id.logo, "field 'mLogo'", ImageView.class);
    target.mCount = Utils.findRequiredViewAsType(source, R.id.count, "field 'mCount'", TextView.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.title, "field 'mName'", TextView.class);
  }

  @Override
  public void unbind() {
  }
}
