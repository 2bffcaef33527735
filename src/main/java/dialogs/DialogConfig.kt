package dialogs

import androidx.annotation.StringRes

/** The texts of an InternalAdsDialog. */
class DialogConfig(
    @StringRes val titleRes: Int,
    @StringRes val contentRes: Int,
    @StringRes val okRes: Int
)
