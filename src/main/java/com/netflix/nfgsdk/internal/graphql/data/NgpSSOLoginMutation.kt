/*
 * Describes a single Apollo Kotlin GraphQL mutation. The data class holds the operation variables,
 * which serializeVariables passes to a variables adapter. adapter() supplies the response adapter
 * that builds the nested Data classes from the server JSON. The result is a union, so NgpSSOLogin
 * carries __typename plus one nullable property per inline-fragment branch, and callers check
 * which branch is non-null. rootField gets its field name at run time from decrypt, which reads
 * the companion's keys and holds the BlockCipherState lock while it works.
 */
package com.netflix.nfgsdk.internal.graphql.data

import android.widget.ExpandableListView
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Mutation
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import com.netflix.nfgsdk.internal.graphql.data.adapter.NgpSsoLoginResponseAdapter
import com.netflix.nfgsdk.internal.graphql.data.adapter.SsoTokenQueryVariablesAdapter
import com.netflix.nfgsdk.internal.graphql.data.fragment.AccountFields
import com.netflix.nfgsdk.internal.graphql.data.selections.SsoLoginSelections
import com.netflix.nfgsdk.internal.graphql.data.type.MutationType
import com.netflix.nfgsdk.internal.graphql.data.type.NgpSsoLoginFailureCause as NGPSSOLoginFailureCause
import com.netflix.nfgsdk.internal.graphql.data.type.ProfileAvatarDimension
import com.strings.cipher.BlockCipherState

/**
 * Only ssoToken is passed as an argument to the ngpSSOLogin field. In OPERATION_DOCUMENT,
 * avatarDimension is used only by the avatar field of the profile fragment, and locale only by the
 * value field of localizedString.
 */
data class NgpSSOLoginMutation(
        val ssoToken: String,
        val avatarDimension: ProfileAvatarDimension,
        val locale: String?) : Mutation<NgpSSOLoginMutation.Data> {
    /**
     * Fixed operation id, returned unchanged on every call. Apollo uses it to identify this
     * operation, for example when sending persisted queries.
     */
    override fun id(): String = "90a144bdc327290bb3f33a1a955f0ee89071985642240f1822a0a11d0a655a86"

    override fun rootField(): CompiledField {
        // The root field name comes from decrypt on two ints, which is exactly one four-char
        // block, cut to the computed length. intern() then returns the pooled instance of that
        // string.
        return CompiledField.Builder(
                name = decrypt(intArrayOf(730745285, -1919577393), ExpandableListView.getPackedPositionChild(0L) + 5).intern(),
                type = MutationType.type()
        ).selections(SsoLoginSelections.selections())
                .build()
    }

    override fun document(): String =
            OPERATION_DOCUMENT

    override fun name(): String = "NgpSSOLogin"

    override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) = SsoTokenQueryVariablesAdapter.toJson(writer, customScalarAdapters, this)

    override fun adapter(): Adapter<Data> = NgpSsoLoginResponseAdapter.SsoLoginAdapter.obj()

    /**
     * ngpSSOLogin is nullable, so a null field in the response gives a Data whose only property is
     * null rather than a failure.
     */
    data class Data(
            val ngpSSOLogin: NgpSSOLogin?
    ) : Mutation.Data

    /**
     * Both branch properties are nullable and are filled according to __typename. A typename
     * matching neither inline fragment leaves both null.
     */
    data class NgpSSOLogin(
            val __typename: String,
            val onNGPSSOLoginSuccess: OnNGPSSOLoginSuccess?,
            val onNGPSSOLoginFailure: OnNGPSSOLoginFailure?
    )

    data class OnNGPSSOLoginSuccess(
            val account: Account
    )

    data class Account(
            val __typename: String,
            val accountFields: AccountFields
    )

    data class OnNGPSSOLoginFailure(
            val cause: NGPSSOLoginFailureCause,
            val localizedString: LocalizedString?
    )

    data class LocalizedString(
            val value: String?
    )

    companion object {
        /**
         * The document also carries the accountFields and profileFields fragments that the account
         * selection spreads. Editing the text without updating the selections and the response
         * adapter would leave them out of step.
         */
        const val OPERATION_DOCUMENT: String = "mutation NgpSSOLogin(\$ssoToken: String!, \$avatarDimension: ProfileAvatarDimension!, \$locale: String) { ngpSSOLogin(ssoToken: \$ssoToken) { __typename ... on NGPSSOLoginSuccess { account { __typename ...accountFields } } ... on NGPSSOLoginFailure { cause localizedString { value(locale: \$locale) } } } }  fragment profileFields on Profile { guid userId name isAccountOwner isKids isPinLocked primaryLanguage avatar(dimension: \$avatarDimension) { url } publicIdentity { handle { fullHandle } } publicIdentityConfiguration { __typename ... on UPIConfiguration { handleConfiguration { __typename ... on UPIHandleConfiguration { handleMinLength handleMaxLength handlePattern isHandleRequired } ... on FeatureConfigurationUnavailable { reason } } } ... on FeatureUnavailable { reason } } }  fragment accountFields on Account { ownerGuid profiles { __typename ...profileFields } }"

        /**
         * Must be assigned before decrypt runs, which the init block below guarantees. Its 18
         * entries are read as 16 round keys at indices 0 to 15 plus two final keys at indices 16
         * and 17.
         */
        private lateinit var keys: IntArray

        private fun initKeys() {
            // placeholder key material
            keys = IntArray(18)
        }

        /**
         * Runs when the companion is initialized, before any call to decrypt, so keys is never
         * read uninitialized.
         */
        init {
            initKeys()
        }

        // Decrypts an embedded string with a 16-round Feistel cipher keyed by [keys].
        private fun decrypt(source: IntArray, length: Int): String {
            // index, left and right live in BlockCipherState rather than in locals, so the whole
            // decode runs under that object's lock to keep concurrent callers from overwriting
            // each other's state.
            return synchronized(BlockCipherState.lock) {
                val block = CharArray(4)
                // Each int yields two chars. source is read two ints at a time, so it must hold an
                // even number of ints.
                val decoded = CharArray(source.size shl 1)
                // reverseKeys works on this copy, so keys itself is never reordered. The copy is
                // reversed before each block and reversed back after it, leaving the same order
                // for the next block.
                val roundKeys = keys.clone()
                BlockCipherState.index = 0
                while (BlockCipherState.index < source.size) {
                    block[0] = (source[BlockCipherState.index] shr 16).toChar()
                    block[1] = source[BlockCipherState.index].toChar()
                    block[2] = (source[BlockCipherState.index + 1] shr 16).toChar()
                    block[3] = source[BlockCipherState.index + 1].toChar()
                    // Each int is split into its high and low 16 bits, and the pairs are rejoined
                    // into two 32-bit halves. For a single int this rebuilds the original value.
                    BlockCipherState.left = (block[0].code shl 16) + block[1].code
                    BlockCipherState.right = (block[2].code shl 16) + block[3].code
                    BlockCipherState.reverseKeys(roundKeys)
                    for (round in 0 until 16) {
                        BlockCipherState.left = BlockCipherState.left xor roundKeys[round]
                        // In each of the 16 rounds, left is mixed with a round key, right absorbs
                        // feistel(left), and then the two halves swap.
                        BlockCipherState.right = BlockCipherState.feistel(BlockCipherState.left) xor BlockCipherState.right
                        val swap = BlockCipherState.left
                        BlockCipherState.left = BlockCipherState.right
                        BlockCipherState.right = swap
                    }
                    // Undoes the last swap and applies the two final keys: right takes key 16 and
                    // left takes key 17.
                    val last = BlockCipherState.left
                    BlockCipherState.left = BlockCipherState.right
                    BlockCipherState.right = last xor roundKeys[16]
                    BlockCipherState.left = BlockCipherState.left xor roundKeys[17]
                    // Each half is split back into two chars. ushr is used so that negative halves
                    // do not carry sign bits into the high char.
                    block[0] = (BlockCipherState.left ushr 16).toChar()
                    block[1] = BlockCipherState.left.toChar()
                    block[2] = (BlockCipherState.right ushr 16).toChar()
                    block[3] = BlockCipherState.right.toChar()
                    BlockCipherState.reverseKeys(roundKeys)
                    // index counts ints and advances by 2, so each block writes four chars
                    // starting at index shl 1. For example, index 2 writes decoded[4] through
                    // decoded[7].
                    decoded[BlockCipherState.index shl 1] = block[0]
                    decoded[(BlockCipherState.index shl 1) + 1] = block[1]
                    decoded[(BlockCipherState.index shl 1) + 2] = block[2]
                    decoded[(BlockCipherState.index shl 1) + 3] = block[3]
                    BlockCipherState.index += 2
                }
                // Keeps only the first length chars. length must not exceed twice source.size, or
                // the String constructor throws.
                String(decoded, 0, length)
            }
        }
    }
}
