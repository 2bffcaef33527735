/*
 * A text view made in code with the same padding on all four sides, taken from list_title_padding;
 * setTitle resolves the text and color resources on every call.
 */
package custom;

import android.content.Context;

import androidx.annotation.ColorRes;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.greenshpits.RLive.R;

/**
 * A section title in a list.
 */
public class TitleListItemView extends AppCompatTextView {

    public TitleListItemView(Context context) {
        super(context);
        int padding = getResources().getDimensionPixelSize(R.dimen.list_title_padding);
        setPadding(padding, padding, padding, padding);
    }

    public void setTitle(@StringRes int textRes, @ColorRes int colorRes) {
        setText(textRes);
        setTextColor(ContextCompat.getColor(getContext(), colorRes));
    }
}
