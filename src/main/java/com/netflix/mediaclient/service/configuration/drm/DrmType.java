package com.netflix.mediaclient.service.configuration.drm;

import com.netflix.mediaclient.util.StringUtils;

public enum DrmType {
  LEGACY,
  WIDEVINE_L1,
  WIDEVINE_L3;
  
  // Strings containing "-L3-" are Widevine L3, anything else is treated as L1
  public static DrmType fromDrmString(String drmString)
  {
    // drmString must not be null. This method never returns LEGACY, so an empty string yields
    // WIDEVINE_L1.
    if (drmString.contains("-L3-")) {
      return WIDEVINE_L3;
    }
    return WIDEVINE_L1;
  }
  
  // Returns the type whose name equals the trimmed value, or null if none matches
  public static DrmType fromString(String value)
  {
    if (StringUtils.isBlankString(value)) {
      return null;
    }
    value = value.trim();
    DrmType candidate = LEGACY;
    // The match is case-sensitive after trimming, so " WIDEVINE_L3 " matches but "widevine_l3"
    // returns null.
    if (candidate.name().equals(value)) {
      return candidate;
    }
    candidate = WIDEVINE_L1;
    if (candidate.name().equals(value)) {
      return candidate;
    }
    candidate = WIDEVINE_L3;
    if (candidate.name().equals(value)) {
      return candidate;
    }
    return null;
  }
}
