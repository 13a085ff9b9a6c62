package com.netflix.mediaclient.storage;

import android.content.Context;
import android.media.AudioTrack;
import android.os.Process;
import android.text.TextUtils;

import com.netflix.mediaclient.reflect.ClassResolver;
import com.netflix.mediaclient.service.configuration.esn.EsnProvider;
import com.netflix.mediaclient.util.EncodingUtils;
import com.netflix.mediaclient.util.PreferenceUtils;
import com.netflix.mediaclient.util.StringUtils;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.security.GeneralSecurityException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class provides secure private preferences existing on top of the application preferences.
 * It balances between security and performance by
 *  - storing all keys/values in a single preference value so that all keys/values are
 *    retrieved with 1 persistent I/O.
 *  - encrypting the contents of this single preference value upon writing such that attackers
 *    cannot easily manipulate its contents.
 */
public final class SecureStorage extends BaseSecureStorage {
    /** Cipher used for encryption/decryption of the persisted store */
    private StoreCipher cipher;
    
    /** Backing Key-Value Storage */
    private JSONObject jsonStore;

    /**
     * Construction goes through the base class; the cipher and the in-memory store are set up in
     * initialize(), not here.
     */
    SecureStorage(Context context, EsnProvider esn) throws JSONException {
        super(context, esn);
    }

    /**
     * Returns the value corresponding to the given key from the in-memory store.
     * Null is returned if there is no value for the key or it can not be decoded.
     * @param key Key for the data
     * @return Value corresponding to the key
     */
    @Override
    public synchronized String getString(String key) {
        if (key == null) {
            return null;
        }
        // Values are kept encoded inside the JSON object; opt() gives null for a missing key, so
        // an absent key returns null.
        String encodedValue = (String) jsonStore.opt(key);
        if (encodedValue == null) {
            return null;
        }
        // Any decoding failure is reported as a missing value (null) rather than an exception.
        try {
            byte[] decoded = EncodingUtils.decode(encodedValue);
            return new String(decoded, "UTF-8");
        } catch (Throwable t) {
            return null;
        }
    }

    /** Encrypts the whole store and writes it out to the preferences. */
    @Override
    protected synchronized void save() throws JSONException, IOException, GeneralSecurityException {
        // The whole store is serialized and encrypted on every save, so each write costs time in
        // proportion to the total number of entries.
        byte[] toStore = jsonStore.toString().getBytes();
        byte[] encrypted = cipher.encrypt(toStore);
        String valueToStore = EncodingUtils.encode(encrypted);
        // This preference key must match the one read and removed in load().
        PreferenceUtils.putString(context, "pref_secure_store", valueToStore);
    }

    @Override
    public synchronized void putString(String key, String value) {
        if (key == null || value == null) {
            return;
        }
        try {
            String encodedValue = EncodingUtils.encode(value.getBytes());
            // The comparison is on the encoded form; an unchanged value skips the encryption and
            // the preference write.
            if (StringUtils.equalsNullSafe(encodedValue, (String) jsonStore.opt(key))) {
                return;
            }
            // The in-memory value is updated before save(), so if saving fails the new value is
            // still returned by getString() until the process restarts.
            jsonStore.put(key, encodedValue);
            save();
        } catch (Throwable t) { }
    }

    @Override
    protected synchronized String load(Context context) {
        String storage = PreferenceUtils.getString(context, "pref_secure_store", null);
        // Null or empty means nothing has been stored yet; initialize() then starts from an empty
        // JSON object.
        if (StringUtils.isBlankString(storage)) {
            return null;
        }

        try {
            byte[] encrypted = EncodingUtils.decode(storage);
            byte[] decrypted = cipher.decrypt(encrypted);
            return new String(decrypted, "UTF8");
        } catch (Throwable t) {
            // Unreadable data is discarded
            PreferenceUtils.removePreference(context, "pref_secure_store");
            // Returning null here makes initialize() start with an empty store instead of failing.
            return null;
        }
    }

    @Override
    protected void initialize() throws JSONException {
        try {
            // The cipher implementation is looked up reflectively
            float maxVolume = AudioTrack.getMaxVolume();
            // The cipher must exist before load() runs, because load() decrypts with it.
            Class<?> cls = (Class<?>) ClassResolver.resolve(
                    20 + Process.getThreadPriority(0) >> 6,
                    38 + TextUtils.indexOf("", "", 0),
                    (char) ((maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) - 1));
            // The resolved class must declare a constructor taking exactly one EsnProvider.
            Constructor constructor = cls.getDeclaredConstructor(new Class[] { EsnProvider.class });
            StoreCipher cipher = (StoreCipher) constructor.newInstance(new Object[] { esn });
            this.cipher = cipher;

        } catch (Throwable t) {
            // Reflective construction wraps constructor failures in InvocationTargetException;
            // rethrowing the cause lets callers see the original exception, checked or not.
            Throwable cause = t.getCause();
            throw sneakyThrow((cause != null) ? cause : t);
        }
        
        String json = load(context);
        // Null or empty text gives a fresh store; otherwise the text is parsed, and malformed JSON
        // throws JSONException out of initialize().
        if (!StringUtils.isNotBlank(json)) {
            jsonStore = new JSONObject();
        } else {
            jsonStore = new JSONObject(json);
        }
    }

    /** Rethrows the given throwable without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The generic cast is unchecked, so a checked exception passes through without being
        // declared. This never returns; the return type only lets callers write "throw
        // sneakyThrow(...)".
        throw (T) thrown;
    }
}
