/*
 * Persists the MSL client's key stores as JSON strings in app preferences, one key per store kind:
 * the general store, the ECC store and the RSA store. Each save overwrites only that kind's
 * previous value and leaves the other kinds untouched. Each load returns null when nothing has
 * been saved for its kind.
 */
package com.netflix.mediaclient.service.msl;

import android.content.Context;

import com.netflix.mediaclient.util.PreferenceUtils;
import com.netflix.msl.client.api.MslStoreStorage;

final class MslPrefs implements MslStoreStorage {
  private final Context context;

  MslPrefs(final Context context) {
    this.context = context;
  }

  @Override
  public void saveStoreJson(final String keysetStoreData) {
    PreferenceUtils.putString(context, "nf_msl_store_json", keysetStoreData);
  }

  @Override
  public String loadStoreJson() {
    return PreferenceUtils.getString(context, "nf_msl_store_json", null);
  }

  @Override
  public void saveEccStoreJson(final String storeJsonData) {
    PreferenceUtils.putString(context, "nf_msl_ecc_store_json", storeJsonData);
  }

  @Override
  public String loadEccStoreJson() {
    return PreferenceUtils.getString(context, "nf_msl_ecc_store_json", null);
  }

  @Override
  public void saveRsaStoreJson(final String storeJsonData) {
    PreferenceUtils.putString(context, "nf_msl_rsa_store_json", storeJsonData);
  }

  @Override
  public String loadRsaStoreJson() {
    return PreferenceUtils.getString(context, "nf_msl_rsa_store_json", null);
  }
}
