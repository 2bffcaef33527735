/*
 * Wraps the app's default SharedPreferences behind typed put and get overloads and named accessors
 * whose keys mostly come from LongEncoder.encode. Every write goes through one of the put
 * overloads, which opens its own editor and calls apply, so the in-memory value changes at once
 * and the file is written in the background. Reads fall back to false, 0, 0L, 0.0 or a string from
 * encode when a key is missing. Integer lists are stored as JSON arrays through Gson, doubles as
 * raw long bits, and a few methods write only when a value is empty or a one-time flag is unset.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.google.gson.Gson;

import app.codes.LongEncoder;
import il.co.calteto.rlive.helpers.PermissionsHelper;

import java.util.ArrayList;
import java.util.Arrays;

public class AppPreferences {

    /**
     * getDefaultSharedPreferences gives the process-wide default file, so every AppPreferences
     * instance reads and writes the same data.
     */
    private final SharedPreferences prefs;

    public AppPreferences(Context ctx) {
        prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
    }

    public static final String KEY_B = LongEncoder.encode(-9078712173526454546L);
    public static final String KEY_C = LongEncoder.encode(-9078712152051618066L);
    public static final String KEY_D = LongEncoder.encode(-9078712083332141330L);
    public static final String KEY_E = LongEncoder.encode(-9078712044677435666L);
    public static final String KEY_F = LongEncoder.encode(-9078712280900636946L);
    public static final String KEY_G = LongEncoder.encode(-9078712237950963986L);
    public static final String KEY_H = LongEncoder.encode(-9078712182116389138L);
    public static final String KEY_I = LongEncoder.encode(-9078712959505469714L);
    public static final String KEY_J = LongEncoder.encode(-9078713114124292370L);
    public static final String KEY_K = LongEncoder.encode(-9078713066879652114L);
    public static final String KEY_L = LongEncoder.encode(-9078712706102399250L);
    public static final String KEY_M = LongEncoder.encode(-9078712615908086034L);
    public static final String KEY_N = LongEncoder.encode(-9078712804886647058L);
    public static final String KEY_O = LongEncoder.encode(-9078713539326054674L);
    public static final String KEY_P = LongEncoder.encode(-9078713444836774162L);
    public static final String KEY_Q = LongEncoder.encode(-9078713629520367890L);
    public static final String KEY_R = LongEncoder.encode(-9078713577980760338L);
    public static final String KEY_S = LongEncoder.encode(-9078713238678343954L);
    public static final String KEY_T = LongEncoder.encode(-9078713178548801810L);
    public static final String KEY_U = LongEncoder.encode(-9078713320282722578L);
    public static final String KEY_V = LongEncoder.encode(-9078714011772457234L);
    public static final String KEY_W = LongEncoder.encode(-9078714205045985554L);
    public static final String KEY_X = LongEncoder.encode(-9078714166391279890L);
    public static final String KEY_Y = LongEncoder.encode(-9078714127736574226L);
    public static final String KEY_Z = LongEncoder.encode(-9078713788434157842L);

    public static final String KEY_UPPER_A = LongEncoder.encode(-9078713711124746514L);
    public static final String KEY_UPPER_B = LongEncoder.encode(-9078713947347947794L);
    public static final String KEY_UPPER_C = LongEncoder.encode(-9078713874333503762L);
    public static final String KEY_UPPER_D = LongEncoder.encode(-9078714643132649746L);
    public static final String KEY_UPPER_E = LongEncoder.encode(-9078714548643369234L);
    public static final String KEY_UPPER_F = LongEncoder.encode(-9078714741916897554L);

    public void setLanguageIfEmpty(String value) {
        // TextUtils.isEmpty is true for null or "", so whether a missing key counts as empty
        // depends on the fallback string getStringValue supplies.
        if (TextUtils.isEmpty(getStringValue(LongEncoder.encode(-9078719264517460242L)))) {
            put(LongEncoder.encode(-9078719225862754578L), value);
        }
    }

    public void setDefaultLanguageIfEmpty(String value) {
        if (TextUtils.isEmpty(getStringValue(LongEncoder.encode(-9078719840043077906L)))) {
            put(LongEncoder.encode(-9078719767028633874L), value);
        }
    }

    public void applyDefaultPermissions(Context ctx) {
        // The flag makes this run only once; it is set before the location value is worked out, so
        // later calls return here.
        if (getBoolean(LongEncoder.encode(-9078719462085955858L))) return;
        put(LongEncoder.encode(-9078720144985755922L), true);
        PermissionsHelper.Companion perm = PermissionsHelper.Companion;
        // Location is enabled below Android 12, or on Android 12 and newer only when the Bluetooth
        // permission is held; for example Android 13 without that permission stores false.
        boolean need = !perm.isAndroid12OrNewer() || perm.hasBluetoothPermission(ctx);
        setLocationEnabled(need);
    }

    /**
     * Stores value under key; ctx is not read.
     */
    public void saveStringPair(Context ctx, String key, String value) {
        put(key, value);
    }

    public boolean hasVisitorFlag() {
        return getBoolean(LongEncoder.encode(-9078720196525363474L));
    }

    public void setPushEnabled(boolean enabled) {
        put(LongEncoder.encode(-9078711980252926226L), enabled);
    }

    public boolean isNotificationsEnabled() {
        return getBoolean(LongEncoder.encode(-9078711838519005458L));
    }

    public void put(String key, boolean value) {
        // Each put is its own apply, so a series of puts, such as the two in saveCoordinates, is
        // not one atomic change.
        prefs.edit().putBoolean(key, value).apply();
    }

    public void put(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public void put(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    // doubles are stored as their raw long bits
    public void put(String key, Double value) {
        // The Double is unboxed here, so a null value throws NullPointerException; 1.0 is stored
        // as 4607182418800017408.
        prefs.edit().putLong(key, Double.doubleToRawLongBits(value)).apply();
    }

    public void put(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public boolean getBoolean(String key) {
        // A missing key gives false; a key holding a value of another type makes SharedPreferences
        // throw ClassCastException, and the same holds for the other getters.
        return prefs.getBoolean(key, false);
    }

    public int getInt(String key) {
        return prefs.getInt(key, 0);
    }

    public long getLong(String key) {
        return prefs.getLong(key, 0L);
    }

    public String getStringValue(String key) {
        String fallback = LongEncoder.encode(-9078719071243931922L);
        // A missing key gives the fallback string rather than null.
        return prefs.getString(key, fallback);
    }

    public String getSavedValue() {
        // Uses its own key and its own fallback, apart from getStringValue.
        return prefs.getString(LongEncoder.encode(-9078719968892096786L),
                LongEncoder.encode(-9078719895877652754L));
    }

    public Double getDouble(String key) {
        // A missing key reads as bits 0, which is 0.0, so an unset value cannot be told apart from
        // a stored zero.
        return Double.longBitsToDouble(prefs.getLong(key, 0L));
    }

    public boolean hasSavedCoordinates() {
        boolean latKey = prefs.contains(LongEncoder.encode(-9078712525713772818L));
        boolean lngKey = prefs.contains(LongEncoder.encode(-9078712487059067154L));
        // True only when both keys exist; since getDouble gives 0.0 for a missing key, check this
        // before trusting the stored coordinates.
        return latKey && lngKey;
    }

    public Double getStoredLatitude() {
        return getDouble(LongEncoder.encode(-9078712328145277202L));
    }

    public Double getStoredLongitude() {
        return getDouble(LongEncoder.encode(-9078712564368478482L));
    }

    public long getCounter() {
        return getLong(LongEncoder.encode(-9078718908035174674L));
    }

    public void incrementCounter() {
        // A missing counter reads as 0, so the first increment stores 1; reading and writing are
        // two steps with no lock.
        long cur = getCounter();
        put(LongEncoder.encode(-9078718860790534418L), cur + 1L);
    }

    public String getSavedName() {
        return getStringValue(LongEncoder.encode(-9078719303172165906L));
    }

    public synchronized ArrayList<Integer> getSavedIntegerList() {
        String raw = getStringValue(LongEncoder.encode(-9078719062653997330L));
        ArrayList<Integer> out = new ArrayList<>();
        // An empty or missing string gives an empty list; a non-empty string that is not a JSON
        // integer array makes Gson throw.
        if (!TextUtils.isEmpty(raw)) {
            Gson gson = new Gson();
            Integer[] arr = gson.fromJson(raw, Integer[].class);
            // The result is a new mutable ArrayList, so changing it does not change what is stored
            // until saveIntegerList is called.
            out = new ArrayList<>(Arrays.asList(arr));
        }
        return out;
    }

    /**
     * Same parsing as getSavedIntegerList but for a key the caller gives, and not synchronized.
     */
    public ArrayList<Integer> getIntegerList(String key) {
        String raw = getStringValue(key);
        ArrayList<Integer> out = new ArrayList<>();
        if (!TextUtils.isEmpty(raw)) {
            Gson gson = new Gson();
            Integer[] arr = gson.fromJson(raw, Integer[].class);
            out = new ArrayList<>(Arrays.asList(arr));
        }
        return out;
    }

    /**
     * Synchronized on this instance like getSavedIntegerList, so a save and a read on the same
     * object do not interleave; for example [3, 7] is stored as "[3,7]".
     */
    public synchronized void saveIntegerList(ArrayList<Integer> values) {
        Gson gson = new Gson();
        String json = gson.toJson(
                values.toArray(new Integer[values.size()]),
                Integer[].class
        );
        put(LongEncoder.encode(-9078718766301253906L), json);
    }

    /**
     * Same serialization for a caller-chosen key, without synchronization; values must not be
     * null.
     */
    public void saveIntegerListAs(ArrayList<Integer> values, String key) {
        Gson gson = new Gson();
        String json = gson.toJson(
                values.toArray(new Integer[values.size()]),
                Integer[].class
        );
        put(key, json);
    }

    public void saveCoordinates(double lat, double lng) {
        // The double arguments box to Double and pick the raw-bits overload, so getDouble reads
        // them back exactly.
        put(LongEncoder.encode(-9078712405454688530L), lat);
        put(LongEncoder.encode(-9078712366799982866L), lng);
    }

    public void setLocationEnabled(boolean v) {
        put(LongEncoder.encode(-9078720278129742098L), v);
    }

    public void setIntroShown(boolean v) {
        put(LongEncoder.encode(-9078711713964953874L), v);
    }

    public boolean isDrivingModeEnabled() {
        return getBoolean(LongEncoder.encode(-9078718688991842578L));
    }

    public boolean isAutoPlayEnabled() {
        return getBoolean(LongEncoder.encode(-9078719517920530706L));
    }

    public boolean isSocialLoginEnabled() {
        return getBoolean(LongEncoder.encode(-9078711572231033106L));
    }

    public boolean isOfflineModeEnabled() {
        return getBoolean(LongEncoder.encode(-9078719625294713106L));
    }

    public void setFirstLaunchDone(boolean v) {
        put(LongEncoder.encode(-9078718744826417426L), v);
    }

    public String getStringOrDefault(String key) {
        // Same lookup as getStringValue but with a fallback from a different constant.
        String defVal = LongEncoder.encode(-9078719066948964626L);
        return prefs.getString(key, defVal);
    }

    public void setAdsDisabled(boolean v) {
        put(LongEncoder.encode(-9078719672539353362L), v);
    }

    public void setRatingShown(boolean v) {
        put(LongEncoder.encode(-9078718813545894162L), v);
    }

    public void setSessionToken(String token) {
        put(LongEncoder.encode(-9078719882992750866L), token);
    }

    // Blocks until the preferences file is read, so later reads do not wait.
    public void load() {
        prefs.getAll();
    }

    public boolean hasSeenFavoritesTip() {
        // The tip flags use plain literal keys, so each getter and setter pair must keep the same
        // literal.
        return getBoolean("favorites_tip_shown");
    }

    public void setFavoritesTipShown(boolean v) {
        put("favorites_tip_shown", v);
    }

    public boolean hasSeenFamilyTip() {
        return getBoolean("family_tip_shown");
    }

    public void setFamilyTipShown(boolean v) {
        put("family_tip_shown", v);
    }

    // The key of the settings screen's Bluetooth auto-play switch.
    public void setBluetoothAutoPlayEnabled(boolean v) {
        put(LongEncoder.encode(-9078829645176967442L), v);
    }

    public boolean isAutoPlayOnBluetoothEnabled() {
        // Reads the same constant that setBluetoothAutoPlayEnabled writes, so the two stay paired.
        return getBoolean(LongEncoder.encode(-9078829645176967442L));
    }

    // The key setDefaultLanguageIfEmpty writes.
    public void setDefaultLanguage(String value) {
        put(LongEncoder.encode(-9078719767028633874L), value);
    }
}
