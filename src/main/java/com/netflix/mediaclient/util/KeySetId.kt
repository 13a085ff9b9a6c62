/*
 * Holds one key set ID in two forms, Base64 text and decoded bytes, and fills both from whichever
 * form a constructor receives. Empty input is rejected with an IllegalStateException, while the
 * no-argument constructor leaves both forms null. It also nests a Glide target that sets a loaded
 * drawable as a view's background.
 */
package com.netflix.mediaclient.util

import android.graphics.drawable.Drawable
import android.util.Base64
import android.view.View
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

/**
 * Holds a key set ID both Base64 encoded and as raw bytes.
 */
class KeySetId {
    var keyId: String? = null
        private set
    var keyBytes: ByteArray? = null
        private set

    /**
     * Construct from a Base64 encoded key id
     */
    constructor(base64EncodedKeyId: String?) {
        // Null, empty and whitespace-only strings are rejected before decoding, and the check
        // after decoding rejects text that yields zero bytes.
        check(!(base64EncodedKeyId == null || "" == base64EncodedKeyId.trim())) { "Key Set ID can not be empty!" }
        keyId = base64EncodedKeyId
        keyBytes = Base64.decode(base64EncodedKeyId, Base64.DEFAULT)
        check(keyBytes?.isEmpty() == false) { "Key Set ID can not be empty!" }
    }

    constructor()

    /**
     * Construct from binary key bytes.  Keyset id is encoded.
     */
    constructor(keySetId: ByteArray?) {
        keyBytes = keySetId
        check(!(keySetId == null || keySetId.isEmpty())) { "Key Set ID can not be empty!" }
        // NO_WRAP keeps the encoded ID on one line with no trailing newline, unlike the DEFAULT
        // flag used for decoding.
        keyId = Base64.encodeToString(keySetId, Base64.NO_WRAP)
    }

    override fun toString(): String {
        return "KeyId{" +
                "" + keyId +
                '}'
    }

    class BackgroundTarget(private val view: View) :
        CustomTarget<Drawable>() {
        override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
            applyBackground(resource, transition)
        }

        fun applyBackground(resource: Drawable, transition: Transition<in Drawable>?) {
            view.background = resource
        }

        override fun onLoadCleared(placeholder: Drawable?) {}
    }
}
