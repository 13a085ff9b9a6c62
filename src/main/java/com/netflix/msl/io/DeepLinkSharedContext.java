/*
 * Turns an Android launch Intent into an immutable pair of shared UUID and source, and holds the
 * single Jackson JsonFactory that the package's JSON readers build their parsers from. The factory
 * makes parsers reject objects that repeat a key and leaves field names un-interned.
 */
package com.netflix.msl.io;

import android.content.Intent;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.StreamReadFeature;

public final class DeepLinkSharedContext {
    public final String uuid;
    public final String source;

    private DeepLinkSharedContext(String uuid, String source) {
        this.uuid = uuid;
        this.source = source;
    }

    /**
     * The nested holder class is initialised by the JVM only on first access, so the factory is
     * built lazily and once, without explicit locking.
     */
    static class JsonFactoryHolder {
        public static final JsonFactory FACTORY = JsonFactory.builder()
                .enable(StreamReadFeature.STRICT_DUPLICATE_DETECTION)
                .disable(JsonFactory.Feature.INTERN_FIELD_NAMES)
                .build();
    }

    public static JsonFactory getFactory() {
        return JsonFactoryHolder.FACTORY;
    }

    /**
     * Returns null unless the extras carry a non-blank "sharedUuid" and a "source" equal to
     * "samurai" in any case; a missing source fails equalsIgnoreCase and also yields null.
     */
    public static DeepLinkSharedContext fromIntent(Intent intent) {
        if (intent == null) {
            return null;
        }

        String source = intent.getStringExtra("source");
        String sharedUuid = intent.getStringExtra("sharedUuid");

        if (com.netflix.mediaclient.util.StringUtils.isBlankString(sharedUuid)) {
            return null;
        }

        if ("samurai".equalsIgnoreCase(source)) {
            return new DeepLinkSharedContext(sharedUuid, source);
        } else {
            return null;
        }
    }


    @Override
    public final String toString() {
        return "DeepLinkSharedContext{" +
                "uuid='" + uuid + '\'' +
                ", source='" + source + '\'' +
                '}';
    }
}
