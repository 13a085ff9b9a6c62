package com.netflix.mediaclient.storage;

import android.content.Context;

import com.netflix.mediaclient.service.configuration.esn.EsnProvider;

import java.io.IOException;
import java.security.GeneralSecurityException;

import org.json.JSONException;

/**
 * A key-value store kept in the app preferences; the subclass sets itself up in initialize(),
 * which the constructor runs.
 */
public abstract class BaseSecureStorage implements KeyValueStore {
    protected final Context context;
    protected final EsnProvider esn;

    protected BaseSecureStorage(Context context, EsnProvider esn) throws JSONException {
        this.context = context;
        this.esn = esn;
        initialize();
    }

    protected abstract void initialize() throws JSONException;

    protected abstract String load(Context context);

    protected abstract void save() throws JSONException, IOException, GeneralSecurityException;
}
