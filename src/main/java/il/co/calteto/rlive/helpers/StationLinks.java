/*
 * Converts in both directions between station ids or slugs and the link strings used for stations.
 * getStationId and getStationSlug match the path of an Intent's data Uri against patterns compiled
 * once from LongEncoder strings. buildStationUrl and createStationIntent produce such links, and
 * createStationIntent attaches an optional int array under extraIdsKey, which getExtraIds reads
 * back.
 */
package il.co.calteto.rlive.helpers;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.greenshpits.RLive.R;

import app.codes.LongEncoder;
import helpers.LayoutDirectionHelper;
import il.co.calteto.rlive.core.RLiveApp;
import il.co.calteto.rlive.models.Station;

import java.util.Locale;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StationLinks {
    /**
     * getStationId returns it whenever no id can be read.
     */
    public static int NO_STATION_ID = Integer.MIN_VALUE;
    /**
     * Shared by createStationIntent and getExtraIds; both must use this same key or the array is
     * not found.
     */
    public static String extraIdsKey= LongEncoder.encode(-9078711387547439378L);
    /**
     * Compiled once at class load. Each pattern must match the whole path (matches, not find), and
     * group 1 carries the id or slug.
     */
    private static Pattern idPattern = Pattern.compile(LongEncoder.encode(-9078711043950055698L));
    private static Pattern altIdPattern = Pattern.compile(LongEncoder.encode(-9078710983820513554L));
    private static Pattern slugPattern= Pattern.compile(LongEncoder.encode(-9078710949460775186L));

    /**
     * Tries idPattern first and altIdPattern only if it fails. A null intent, a null or empty
     * path, or no match all yield NO_STATION_ID. A matched group that is not a valid int, or that
     * overflows int, throws NumberFormatException from parseInt.
     */
    public static int getStationId(Intent data){
        int id = NO_STATION_ID;
        Matcher match;
        String path;
        if(data !=null) {
            Uri uri = data.getData();
            if(uri != null) {
                path = uri.getPath();
                if(!TextUtils.isEmpty(path)){
                    match = idPattern.matcher(path);
                    Matcher altMatch = altIdPattern.matcher(path);
                    if (match.matches()) {
                        id = Integer.parseInt(Objects.requireNonNull(match.group(1)));
                    }else if (altMatch.matches()) {
                        id = Integer.parseInt(Objects.requireNonNull(altMatch.group(1)));
                    }
                }
            }
        }

        return id;
    }

    /**
     * Returns group 1 of slugPattern when the whole path matches; a null intent, a missing or
     * empty path, or no match give null.
     */
    public static String getStationSlug(Intent data){
        LongEncoder.encode(-9078710494194241810L);
        LongEncoder.encode(-9078710455539536146L);
        if(data != null) {
            Uri uri = data.getData();
            if(uri != null) {
                String path = uri.getPath();
                LongEncoder.encode(-9078710635928162578L);
                new StringBuilder().append(LongEncoder.encode(-9078710597273456914L)).append(path);
                if(!TextUtils.isEmpty(path)){
                    Matcher match = slugPattern.matcher(path);
                    if(match.matches()){
                        LongEncoder.encode(-9078710562913718546L);
                        LongEncoder.encode(-9078711348892733714L);
                        return match.group(1);
                    }
                    LongEncoder.encode(-9078711310238028050L);
                    LongEncoder.encode(-9078711271583322386L);
                }
            }
        }
        return null;
    }

    /**
     * Inserts stationId into a LongEncoder format string using the default locale;
     * createStationIntent builds its Uri from this result.
     */
    public static String buildStationUrl(int stationId){
        return String.format(Locale.getDefault(), LongEncoder.encode(-9078710850676527378L), stationId);
    }

    /**
     * Formats a link from station.getId() with a separate format string, then places it with the
     * formatted station name into the share_message resource. Needs RLiveApp.getInstance() to be
     * set.
     */
    public static String buildShareMessage(Station station) {
        String url = String.format(Locale.getDefault(), LongEncoder.encode(-9078710043222675730L), station.getId());
        return RLiveApp.getInstance().getString(R.string.share_message, LayoutDirectionHelper.formatStationName(station), url);
    }

    public static String buildPageUrl(Station station) {
        return String.format(LongEncoder.encode(-9078710726122475794L), station.getPageSlug());
    }

    /**
     * The action string comes from LongEncoder. ids may be null and is stored as given, so
     * getExtraIds then returns null.
     */
    public static Intent createStationIntent(int stationId, @Nullable int[] ids){
        String url = buildStationUrl(stationId);
        Intent i= new Intent(LongEncoder.encode(-9078711228633649426L), Uri.parse(url));
        i.putExtra(extraIdsKey, ids);
        return i;
    }

    @Nullable
    public static int[] getExtraIds(Intent i) {
        int[] ids = null;
        if(i!=null){
            ids = i.getIntArrayExtra(extraIdsKey);
        }
        return ids;
    }

}
