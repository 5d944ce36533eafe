/*
 * Lets one class play several unrelated roles: each constructor sets `kind` and puts one object in
 * `target`, and most methods cast `target` to the type they need. A method therefore works only on
 * an instance built with a matching target. The roles include a SharedPreferences session store,
 * whose token is AES-GCM encrypted with a key from the Android keystore, and a Resources-backed
 * builder of media track labels. Others wrap a ContentInfo or its builder, queue MediaCodec input,
 * delay submenu opening on menu hover, log profile-installer results and look up view models by
 * key.
 */
package app.ui;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.media.MediaCodec;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.SparseArray;
import android.view.ContentInfo;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.MenuItemHoverListener;
import androidx.core.widget.NestedScrollView;
import androidx.media3.common.Format;
import androidx.media3.common.MimeTypes;
import androidx.media3.common.TrackGroup;
import androidx.media3.exoplayer.source.TrackGroupArray;
import androidx.profileinstaller.ProfileInstallReceiver;

import com.zentavo.virgotv.R;

import e1.v0_2;

import h3.i2_2;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableEntryException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

import o1.e1_2;
import o1.f1_2;

import org.json.JSONArray;

// Holds one wrapped object; which role it plays is selected by the kind.
public final class CompatWrapper implements e0.d_2, e0.f_2, f1.i, o1.e1_2, e0.i, j3.m0_2, k3.d_2, l1.n_2,
        MenuItemHoverListener {
    /**
     * Set by every constructor; among these methods only toString() reads it, where 6 marks a
     * ContentInfo target.
     */
    public final int kind;
    /**
     * Its runtime type depends on the constructor used; a method that casts it to another type
     * throws ClassCastException.
     */
    public Object target;

    public CompatWrapper(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Returns the AES key stored under a fixed keystore alias, creating it on the first call.
     * Later calls reuse it, so a token encrypted earlier stays decryptable as long as that entry
     * exists. The keystore is reloaded on every call.
     */
    public static SecretKey getSessionKey() throws IOException,
            InvalidAlgorithmParameterException, KeyStoreException, NoSuchAlgorithmException,
            NoSuchProviderException, UnrecoverableEntryException, CertificateException {
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        // A KeyStore must be loaded before it can be queried; the Android keystore takes no stream
        // or password, hence null.
        keyStore.load(null);
        String alias = "VirgoTV.Session.v2";
        if (keyStore.containsAlias(alias)) {
            KeyStore.SecretKeyEntry entry = (KeyStore.SecretKeyEntry) keyStore.getEntry(alias, null);
            return entry.getSecretKey();
        }
        KeyGenerator keyGenerator =
                KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
        // The key is limited to GCM with no padding, which matches the "AES/GCM/NoPadding"
        // transformation getToken() uses for decryption.
        keyGenerator.init(
                new KeyGenParameterSpec.Builder(
                        alias,
                        KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                        .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                        .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                        .build());
        return keyGenerator.generateKey();
    }

    @Override
    public void C(int flags) {
        // Target must be a ContentInfo.Builder.
        d1.j_2.w((ContentInfo.Builder) target, flags);
    }

    /**
     * Target must be the HashSet created by the kind-15 constructor; a null element in the list
     * throws when it is unboxed.
     */
    public void addTrackIds(List<Integer> trackIds) {
        for (int position = 0; position < trackIds.size(); position++) {
            i2_2 trackId = new i2_2(((Integer) trackIds.get(position)).intValue());
            ((HashSet) target).add(trackId);
        }
    }

    /**
     * The language tag is turned into a name in the display locale, taken from l1.e_2 on API 24
     * and up and from the default locale below that. Its first code point is upper-cased, so
     * "français" becomes "Français". The name is then joined with the role text, and format.label
     * is used only when both are empty, with "" as the last fallback.
     */
    public String getLanguageLabel(Format format) {
        String languageName;
        String language = format.language;
        String label = format.label;
        // "und" is the undetermined language tag, so it gives no name, just like a missing tag.
        if (!TextUtils.isEmpty(language) && !"und".equals(language)) {
            Locale locale = Locale.forLanguageTag(language);
            Locale displayLocale;
            if (Build.VERSION.SDK_INT >= 24) {
                l1.e_2.b();
                displayLocale = l1.e_2.c();
            } else {
                displayLocale = Locale.getDefault();
            }
            languageName = locale.getDisplayName(displayLocale);
            if (!TextUtils.isEmpty(languageName)) {
                try {
                    // Working by code point keeps a first character made of a surrogate pair whole
                    // when it is upper-cased.
                    int firstCodePointEnd = languageName.offsetByCodePoints(0, 1);
                    languageName = languageName.substring(0, firstCodePointEnd).toUpperCase(displayLocale)
                            + languageName.substring(firstCodePointEnd);
                } catch (IndexOutOfBoundsException e) {
                    // Keep the name unchanged.
                }
            } else {
                languageName = "";
            }
        } else {
            languageName = "";
        }
        String joined = joinNonEmpty(languageName, getRoleFlagsLabel(format));
        return TextUtils.isEmpty(joined) ? TextUtils.isEmpty(label) ? "" : label : joined;
    }

    /**
     * Each set role bit adds its string in a fixed order: alternate (2), supplementary (4),
     * commentary (8), then closed captions when either bit of 1088 (64 or 1024) is set. For
     * example, roleFlags 10 = 2|8 gives the alternate and commentary strings joined by
     * joinNonEmpty().
     */
    public String getRoleFlagsLabel(Format format) {
        Resources resources = (Resources) target;
        int flags = format.roleFlags;
        int roleFlags = format.roleFlags;
        String text = "";
        if ((flags & 2) != 0) {
            text = resources.getString(R.string.exo_track_role_alternate);
        }
        if ((roleFlags & 4) != 0) {
            text = joinNonEmpty(text, resources.getString(R.string.exo_track_role_supplementary));
        }
        if ((roleFlags & 8) != 0) {
            text = joinNonEmpty(text, resources.getString(R.string.exo_track_role_commentary));
        }
        if ((roleFlags & 1088) != 0) {
            text = joinNonEmpty(text, resources.getString(R.string.exo_track_role_closed_captions));
        }
        return text;
    }

    /**
     * apply() writes asynchronously. getToken() calls this when decryption fails, and it resets
     * guest to false, while the guest action in MainActivityAction sets it to true.
     */
    public void clearSession() {
        ((SharedPreferences) target).edit().remove("token").remove("catalog")
                .remove("display_name").remove("recent").remove("favourites").putBoolean("guest", false)
                .apply();
    }

    /**
     * Target must be the c1.f_2 built by the (ViewModelStore, Factory) constructor. The same class
     * always yields the same key string.
     */
    public androidx.lifecycle.ViewModel createViewModel(Class viewModelClass) {
        // The view model is stored under a key built from the class's qualified name.
        j4.b_2 kClass = j4.g_2.a(viewModelClass);
        c1.f_2 provider = (c1.f_2) target;
        Class<?> javaClass = kClass.a;
        String canonicalName;
        if (javaClass.isAnonymousClass() || javaClass.isLocalClass()) {
            canonicalName = null;
        } else if (!javaClass.isArray()) {
            // The name mapping in j4.d_2.f is tried first; if it gives null, Java's canonical name
            // is used.
            canonicalName = j4.d_2.f(javaClass.getName());
            if (canonicalName == null) {
                canonicalName = javaClass.getCanonicalName();
            }
        } else {
            Class<?> componentType = javaClass.getComponentType();
            if (componentType.isPrimitive()) {
                String componentName = j4.d_2.f(componentType.getName());
                // A primitive array takes its mapped component name plus "Array". Any other array,
                // or a primitive with no mapping, falls through to "kotlin.Array", so this branch
                // never leaves the name null.
                canonicalName = componentName != null ? componentName + "Array" : null;
            } else {
                canonicalName = null;
            }
            if (canonicalName == null) {
                canonicalName = "kotlin.Array";
            }
        }
        // Anonymous and local classes always arrive here with a null name and are rejected.
        if (canonicalName == null) {
            throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
        }
        return provider.D(kClass, "androidx.lifecycle.ViewModelProvider.DefaultKey:" + canonicalName);
    }

    /**
     * The track type is inferred in this order: the sample MIME type, then a video codec, then an
     * audio codec in codecs, then the dimensions. In Media3, 2 is video and 1 is audio. A format
     * with no width or height but with a channel count or sample rate counts as audio. One with
     * any dimension counts as video, and one with none of these stays -1 and gets only the
     * language label. If every part comes out empty, an "unknown" string is returned, with the
     * language when there is one.
     */
    public String getTrackLabel(Format format) {
        Resources resources = (Resources) target;
        String sampleMimeType = format.sampleMimeType;
        int bitrate = format.bitrate;
        int channelCount = format.channelCount;
        int height = format.height;
        int width = format.width;
        String codecs = format.codecs;
        int trackType = -1;
        // Media3 returns -1 when it cannot tell a track type from the MIME type.
        if (MimeTypes.getTrackType(sampleMimeType) != -1) {
            trackType = MimeTypes.getTrackType(sampleMimeType);
        } else if (MimeTypes.getVideoMediaMimeType(codecs) != null) {
            trackType = 2;
        } else if (MimeTypes.getAudioMediaMimeType(codecs) != null) {
            trackType = 1;
        } else if (width == -1 && height == -1) {
            if (channelCount != -1 || format.sampleRate != -1) {
                trackType = 1;
            }
        } else {
            trackType = 2;
        }
        String text;
        if (trackType == 2) {
            String roleFlagsLabel = getRoleFlagsLabel(format);
            String dimensionsString =
                    width != -1 && height != -1
                            ? resources.getString(R.string.exo_track_resolution, Integer.valueOf(width),
                            Integer.valueOf(height))
                            : "";
            String bitrateString =
                    bitrate != -1
                            ? resources.getString(R.string.exo_track_bitrate, Float.valueOf(bitrate / 1000000.0f))
                            : "";
            text = joinNonEmpty(roleFlagsLabel, dimensionsString, bitrateString);
        } else if (trackType == 1) {
            String languageLabel = getLanguageLabel(format);
            // Channel mapping: 1 gives mono, 2 stereo, 6 or 7 the 5.1 string, 8 the 7.1 string,
            // and any other count of 3 or more the generic surround string. An unset (-1) or
            // non-positive count adds nothing; for example, 6 gives the 5.1 string.
            String channelCountString =
                    channelCount == -1 || channelCount < 1
                            ? ""
                            : channelCount != 1
                            ? channelCount != 2
                            ? (channelCount == 6 || channelCount == 7)
                            ? resources.getString(R.string.exo_track_surround_5_point_1)
                            : channelCount != 8
                            ? resources.getString(R.string.exo_track_surround)
                            : resources.getString(R.string.exo_track_surround_7_point_1)
                            : resources.getString(R.string.exo_track_stereo)
                            : resources.getString(R.string.exo_track_mono);
            String bitrateString =
                    bitrate != -1
                            ? resources.getString(R.string.exo_track_bitrate, Float.valueOf(bitrate / 1000000.0f))
                            : "";
            text = joinNonEmpty(languageLabel, channelCountString, bitrateString);
        } else {
            text = getLanguageLabel(format);
        }
        if (!text.isEmpty()) {
            return text;
        }
        String language = format.language;
        return (language == null || language.trim().isEmpty())
                ? resources.getString(R.string.exo_track_unknown)
                : resources.getString(R.string.exo_track_unknown_name, language);
    }

    /**
     * Empty parts are skipped; the first non-empty part is taken as is, and each later one is
     * merged through the exo_item_list format string as (joined so far, part). So ("", "1280x720",
     * "") gives just "1280x720". A null part throws NullPointerException.
     */
    public String joinNonEmpty(String... parts) {
        String joined = "";
        for (String part : parts) {
            if (!part.isEmpty()) {
                if (TextUtils.isEmpty(joined)) {
                    joined = part;
                } else {
                    joined = ((Resources) target).getString(R.string.exo_item_list, joined, part);
                }
            }
        }
        return joined;
    }

    /**
     * The error is always logged; it is also posted to the dispatcher only if that dispatcher has
     * a handler.
     */
    public void onAudioSinkError(Exception error) {
        androidx.media3.common.util.Log.e("MediaCodecAudioRenderer", "Audio sink error", error);
        e1.u_2 dispatcher = ((v0_2) target).U0;
        Handler handler = dispatcher.b;
        if (handler != null) {
            handler.post(new e1.s_2(dispatcher, error, 7));
        }
    }

    /**
     * Each call counts down period.y, and only the call that brings it to zero or below goes on to
     * merge the groups. For example, with y = 3 the first two calls return early. The first pass
     * sums group counts to size the array, and the second copies them in wrapper order. With
     * wrappers of 2 and 3 groups, the first fills slots 0–1 and the second slots 2–4. The merged
     * array is stored in period.z before the listener in period.x is called.
     */
    public void finishPreparing() {
        i1.l_2 period = (i1.l_2) target;
        int pending = period.y - 1;
        period.y = pending;
        if (pending > 0) {
            return;
        }
        int totalCount = 0;
        for (i1.r_2 wrapper : period.A) {
            wrapper.c();
            totalCount += wrapper.P.length;
        }
        TrackGroup[] groups = new TrackGroup[totalCount];
        i1.r_2[] wrappers = period.A;
        int groupIndex = 0;
        for (i1.r_2 wrapper : wrappers) {
            wrapper.c();
            int count = wrapper.P.length;
            int position = 0;
            while (position < count) {
                wrapper.c();
                TrackGroup group = wrapper.P.get(position);
                groups[groupIndex] = group;
                position++;
                groupIndex++;
            }
        }
        period.z = new TrackGroupArray(groups);
        ((o1.a0_2) period.x).m(period);
    }

    /**
     * Reads the "recent" JSON array of longs, treating a missing key as empty. If parsing fails,
     * the ids read before the failure are returned, or an empty list.
     */
    public ArrayList getRecentIds() {
        ArrayList ids = new ArrayList();
        try {
            JSONArray array =
                    new JSONArray(((SharedPreferences) target).getString("recent", "[]"));
            for (int position = 0; position < array.length(); position++) {
                ids.add(Long.valueOf(array.getLong(position)));
            }
        } catch (Exception e) {
        }
        return ids;
    }

    /**
     * A copy of the stored set is edited and written back. remove() tells whether the id was
     * present. For example, with {"5"} stored, id 5 is removed and false is returned, while id 7
     * is added and true is returned.
     */
    public boolean toggleFavourite(long id) {
        SharedPreferences sharedPreferences = (SharedPreferences) target;
        HashSet<String> favourites =
                new HashSet<>(sharedPreferences.getStringSet("favourites", new HashSet<>()));
        String key = Long.toString(id);
        boolean added = !favourites.remove(key);
        if (added) {
            favourites.add(key);
        }
        sharedPreferences.edit().putStringSet("favourites", favourites).apply();
        return added;
    }

    /**
     * Stored form is "Base64(IV):Base64(ciphertext)", with a 128-bit GCM tag. A missing colon, bad
     * Base64, a missing key or a failed tag check all land in the catch.
     */
    public String getToken() {
        String stored = ((SharedPreferences) target).getString("token", "");
        if (stored.isEmpty()) {
            return "";
        }
        try {
            // A limit of 2 splits only at the first colon; Base64 output has no colons itself.
            String[] parts = stored.split(":", 2);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(
                    Cipher.DECRYPT_MODE, getSessionKey(),
                    new GCMParameterSpec(128, Base64.decode(parts[0], Base64.NO_WRAP)));
            return new String(
                    cipher.doFinal(Base64.decode(parts[1], Base64.NO_WRAP)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            // The stored token cannot be read: drop the whole session.
            clearSession();
            return "";
        }
    }

    /**
     * The long-returning members ignore their arguments and return constants; only h() passes a
     * value through, namely its second argument.
     */
    @Override
    public long a(long value) {
        return 0;
    }

    /**
     * Target must be a MediaCodec. The buffer is always queued from offset 0, with the crypto data
     * read from cryptoInfo.i.
     */
    @Override
    public void b(int index, b1.c_2 cryptoInfo, long presentationTimeUs, int flags) {
        ((MediaCodec) target).queueSecureInputBuffer(index, 0, cryptoInfo.i, presentationTimeUs, flags);
    }

    @Override
    public e0.g_2 build() {
        // Wraps the built ContentInfo in a kind-6 instance, so its toString() prints the
        // ContentInfo.
        return new e0.g_2(new CompatWrapper(((ContentInfo.Builder) target).build()));
    }

    @Override
    public int c() {
        return ((ContentInfo) target).getFlags();
    }

    @Override
    public void d(Bundle bundle) {
        ((MediaCodec) target).setParameters(bundle);
    }

    @Override
    public long e(long first, long second) {
        return 0;
    }

    @Override
    public void f(int index, int size, long presentationTimeUs, int flags) {
        ((MediaCodec) target).queueInputBuffer(index, 0, size, presentationTimeUs, flags);
    }

    @Override
    public void flush() {
    }

    @Override
    public ClipData g() {
        return ((ContentInfo) target).getClip();
    }

    @Override
    public long h(long first, long second) {
        return second;
    }

    /**
     * The listener in period.x is given the period itself, not the reporting source.
     */
    @Override
    public void i(f1_2 source) {
        i1.r_2 wrapper = (i1.r_2) source;
        i1.l_2 period = (i1.l_2) target;
        ((o1.e1_2) period.x).i(period);
    }

    /**
     * Any pending hover callback is first cancelled. The hovered menu is then found among popup.o,
     * and the next entry is handed to a callback that runs 200 ms later, or null if the menu is
     * last. For example, with 3 entries and the menu at index 1, entry 2 is passed. A menu not in
     * the list schedules nothing.
     */
    @Override
    public void onItemHoverEnter(MenuBuilder menu, MenuItem item) {
        m.h_2 popup = (m.h_2) target;
        // A null token removes every pending callback and message on this handler, not only those
        // for one menu.
        popup.m_3.removeCallbacksAndMessages(null);
        ArrayList infos = popup.o;
        int position = 0;
        while (true) {
            if (position >= infos.size()) {
                position = -1;
                break;
            } else if (menu == ((m.g_2) infos.get(position)).b) {
                break;
            } else {
                position++;
            }
        }
        if (position == -1) {
            return;
        }
        int nextPosition = position + 1;
        m.g_2 nextInfo = nextPosition < infos.size() ? (m.g_2) infos.get(nextPosition) : null;
        // The menu is the callback token, so onItemHoverExit() can cancel exactly this pending callback.
        popup.m_3.postAtTime(
                new m.f_2(this, nextInfo, item, menu), menu, SystemClock.uptimeMillis() + 200);
    }

    @Override
    public long k(long first, long second) {
        return 0;
    }

    @Override
    public long z(long first, long second) {
        return 1;
    }

    @Override
    public void l() {
    }

    @Override
    public long n(long first, long second) {
        return -9223372036854775807L;
    }

    @Override
    public g1.k_2 o(long value) {
        return (g1.k_2) target;
    }

    /**
     * The float velocity is truncated to int, so 1500.7 flings at 1500. Only exactly 0 skips the
     * fling and returns false.
     */
    @Override
    public boolean p(float velocity) {
        if (velocity == 0.0f) {
            return false;
        }
        ((NestedScrollView) target).fling((int) velocity);
        return true;
    }

    @Override
    public long y(long value) {
        return 1;
    }

    @Override
    public boolean q() {
        return true;
    }

    @Override
    public ContentInfo r() {
        return (ContentInfo) target;
    }

    @Override
    public long s() {
        return 0;
    }

    @Override
    public void setExtras(Bundle bundle) {
        e0.c_2.v((ContentInfo.Builder) target, bundle);
    }

    @Override
    public void shutdown() {
    }

    @Override
    public void start() {
    }

    @Override
    public void onItemHoverExit(MenuBuilder menu, MenuItem item) {
        ((m.h_2) target).m_3.removeCallbacksAndMessages(menu);
    }

    @Override
    public String toString() {
        switch (this.kind) {
            case 6:
                return "ContentInfoCompat{" + ((ContentInfo) target) + "}";
            default:
                return super.toString();
        }
    }

    @Override
    public void u() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED");
    }

    @Override
    public void v(Uri uri) {
        e0.c_2.u((ContentInfo.Builder) target, uri);
    }

    @Override
    public int w() {
        return ((ContentInfo) target).getSource();
    }

    /**
     * Codes 9 and above 11 leave the message empty. Codes 6–8 are logged as errors, so data must
     * then be a Throwable or null. Every code is passed on as the receiver's result code.
     */
    @Override
    public void x(int code, Object data) {
        String message = "";
        if (code == 1) {
            message = "RESULT_INSTALL_SUCCESS";
        } else if (code == 2) {
            message = "RESULT_ALREADY_INSTALLED";
        } else if (code == 3) {
            message = "RESULT_UNSUPPORTED_ART_VERSION";
        } else if (code == 4) {
            message = "RESULT_NOT_WRITABLE";
        } else if (code == 5) {
            message = "RESULT_DESIRED_FORMAT_UNSUPPORTED";
        } else if (code == 6) {
            message = "RESULT_BASELINE_PROFILE_NOT_FOUND";
        } else if (code == 7) {
            message = "RESULT_IO_EXCEPTION";
        } else if (code == 8) {
            message = "RESULT_PARSE_EXCEPTION";
        } else if (code == 10) {
            message = "RESULT_INSTALL_SKIP_FILE_SUCCESS";
        } else if (code == 11) {
            message = "RESULT_DELETE_SKIP_FILE_SUCCESS";
        }
        if (code == 6 || code == 7 || code == 8) {
            Log.e("ProfileInstaller", message, (Throwable) data);
        } else {
            Log.d("ProfileInstaller", message);
        }
        ((ProfileInstallReceiver) target).setResultCode(code);
    }

    /**
     * Leaves target null and ignores the flag, so no method that casts target can be used on this
     * instance.
     */
    public CompatWrapper(int kind, boolean flag) {
        this.kind = kind;
    }

    /**
     * Private preferences file used as the session store; MainActivityAction reads it back through
     * activity.prefs.target.
     */
    public CompatWrapper(androidx.appcompat.app.AppCompatActivity activity) {
        this.kind = 0;
        this.target = activity.getSharedPreferences("virgotv_v2", Context.MODE_PRIVATE);
    }

    /**
     * Kind 15 gives the HashSet addTrackIds() fills, 18 an i1.d_2, 21 a SparseArray, and any other
     * kind the result of t3.m0_2.i().
     */
    public CompatWrapper(int kind) {
        this.kind = kind;
        switch (kind) {
            case 15:
                target = new HashSet<>();
                return;
            case 18:
                target = new i1.d_2(5, 1.0F, false, 0);
                return;
            case 21:
                target = new SparseArray<>();
                return;
            default:
                target = t3.m0_2.i();
                return;
        }
    }

    /**
     * getClass() throws NullPointerException for null resources, so the label methods never see a
     * null target.
     */
    public CompatWrapper(Resources resources) {
        this.kind = 24;
        resources.getClass();
        this.target = resources;
    }

    /**
     * API 30 and up gets an e0.v_2 that also keeps the view in its b field; older versions get an
     * e0.t_2.
     */
    public CompatWrapper(View view) {
        this.kind = 7;
        if (Build.VERSION.SDK_INT >= 30) {
            e0.v_2 controller = new e0.v_2(view);
            controller.b = view;
            target = controller;
        } else {
            target = new e0.t_2(view);
        }
    }

    /**
     * Builds the provider createViewModel() uses, with empty creation extras.
     */
    public CompatWrapper(androidx.lifecycle.ViewModelStore store, androidx.lifecycle.ViewModelProvider.Factory factory) {
        this.kind = 2;
        androidx.lifecycle.viewmodel.CreationExtras.Empty extras = androidx.lifecycle.viewmodel.CreationExtras.Empty.INSTANCE;
        this.target = new c1.f_2(store, factory, extras);
    }

    /**
     * API 25 and up gets an i0.f_2; below that, a c1.f_2 holds the same three values.
     */
    public CompatWrapper(Uri uri, ClipDescription description, Uri linkUri) {
        this.kind = 16;
        if (Build.VERSION.SDK_INT >= 25) {
            target = new i0.f_2(uri, description, linkUri);
        } else {
            target = new c1.f_2(uri, description, linkUri, 14);
        }
    }

    /**
     * getClass() rejects a null info before it is stored.
     */
    public CompatWrapper(ContentInfo info) {
        this.kind = 6;
        info.getClass();
        this.target = info;
    }

    public CompatWrapper(ClipData data, int source) {
        this.kind = 5;
        this.target = e0.c_2.k(data, source);
    }
}
