/*
 * Holds one HTTP response as a protocol version string, a header map, a status code and the raw
 * body bytes, all set once by the constructor and read back through getters. Equality and hashing
 * use all four fields, with the body compared by content rather than by array identity, so two
 * wrappers built from separate but identical byte arrays are equal. getDataAsString decodes the
 * body as UTF-8 text, while toString prints it as numbers.
 */
package com.netflix.msl.client;

import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Map;

public final class ApiHttpWrapper {
    private final String version;
    private final Map<String, String> headers;
    private final int status;
    private final byte[] data;

    public final int getStatus() {
        return this.status;
    }

    /**
     * Returns the stored array itself, so changing its contents also changes what equals and
     * hashCode report for this wrapper.
     */
    public final byte[] getData() {
        return this.data;
    }

    public final Map<String, String> getHeaders() {
        return this.headers;
    }

    @Override
    public final boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof ApiHttpWrapper)) return false;
        final ApiHttpWrapper other = (ApiHttpWrapper)o;
        if (this.status != other.status) return false;
        final Object this$version = this.version;
        final Object other$version = other.version;
        // Two null versions count as equal; a null against a non-null value is unequal; otherwise
        // String.equals decides.
        if ((this$version == null) ? other$version != null : !this$version.equals(other$version)) return false;
        final Object this$headers = this.headers;
        final Object other$headers = other.headers;
        if ((this$headers == null) ? other$headers != null : !this$headers.equals(other$headers)) return false;
        // Arrays.equals compares element by element and treats two null bodies as equal, matching
        // Arrays.hashCode below.
        if (!Arrays.equals(this.data, other.data)) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        // Each field is folded in as result*59 plus its hash, with 43 for a null reference.
        // Example: status 200 with null version, headers and data gives 1*59+200 = 259, then
        // 259*59+43 = 15324, then 15324*59+43 = 904159, then 904159*59+0 = 53345381.
        int result = 1;
        result = result * 59 + this.status;
        final Object $version = this.version;
        result = result * 59 + (($version == null) ? 43 : $version.hashCode());
        final Object $headers = this.headers;
        result = result * 59 + (($headers == null) ? 43 : $headers.hashCode());
        result = result * 59 + Arrays.hashCode(this.data);
        return result;
    }

    @Override
    public final String toString() {
        // The body appears as a bracketed list of signed decimal byte values, not as text; use
        // getDataAsString for text.
        return "ApiHttpWrapper(version=" + this.version + ", headers=" + this.headers + ", status=" + this.status + ", data=" + Arrays.toString(this.data) + ")";
    }

    public ApiHttpWrapper(final String version, final Map<String, String> headers, final int status, final byte[] data) {
        this.version = version;
        this.headers = headers;
        this.status = status;
        this.data = data;
    }

    public final String getDataAsString() {
        // Decodes the whole body again on each call; malformed UTF-8 sequences become replacement
        // characters, and a null body makes the String constructor throw NullPointerException.
        return new String(data, Charset.forName("UTF-8"));
    }
}
