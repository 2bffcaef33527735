/*
 * Shows a list of Category items in a RecyclerView, each row inflated from categorylist_item and
 * filled by its holder's bind. Holders get their views through ButterKnife, and tapping a row
 * passes that category's id to the optional listener. The adapter keeps the list it was given and
 * reads from it on every bind.
 */
package il.co.calteto.rlive.adapters;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.greenshpits.RLive.R;
import com.squareup.picasso.Picasso;

import il.co.calteto.rlive.models.Category;
import helpers.LayoutDirectionHelper;
import images.LogoTarget;

import java.util.ArrayList;

public class CategoryListAdapter extends RecyclerView.Adapter<CategoryListAdapter.CategoryViewHolder> {

  private final OnCategoryClickListener listener;

  public interface OnCategoryClickListener {
    void onCategoryClicked(int id);
  }

  private ArrayList<Category> categories;

  /**
   * data may be null, which gives an empty list; listener may be null, which makes taps do
   * nothing.
   */
  public CategoryListAdapter(ArrayList<Category> data, OnCategoryClickListener listener) {
    this.categories = data;
    this.listener = listener;
  }

  public class CategoryViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.logo)
    ImageView mLogo;
    @BindView(R.id.count)
    TextView mCount;
    @BindView(R.id.title)
    TextView mName;

    public CategoryViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }

    /**
     * The view argument is unused; only the id reaches the listener.
     */
    private void onItemClicked(int id, View view) {
      if (listener != null) {
        listener.onCategoryClicked(id);
      }
    }

    public void bind(Category category) {
      mName.setText(LayoutDirectionHelper.formatCategoryName(category));
      // The category count is the format argument of the stations_count_s_ string.
      mCount.setText(mCount.getContext().getString(R.string.stations_count_s_, category.getCount()));
      int id = category.getId();
      // The id is captured as a local so a tap reports the category bound at this moment;
      // rebinding a recycled holder replaces this listener.
      itemView.setOnClickListener(
              (view) -> onItemClicked(id, view));
      // With a null or empty icon no load is started and mLogo is left as it is.
      if (!TextUtils.isEmpty(category.getIcon())) {
        Picasso
                .get()
                .load(category.getIcon())
                .into(new LogoTarget(mLogo));
      }
    }
  }

  @Override
  public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // attachToRoot is false because RecyclerView adds the row itself; parent only supplies layout
    // params.
    View view =
            LayoutInflater.from(parent.getContext()).inflate(R.layout.categorylist_item,
                    parent,
                    false);

    return new CategoryViewHolder(view);
  }

  @Override
  public void onBindViewHolder(CategoryViewHolder holder, int position) {
    holder.bind(categories.get(position));
  }

  @Override
  public int getItemCount() {
    // A null list reports zero rows, so onBindViewHolder is never called against it.
    return categories != null ? categories.size() : 0;
  }
}
