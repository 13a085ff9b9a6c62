/*
 * Defines a GraphQL login mutation for the Apollo Kotlin runtime. It holds the credentials, an
 * optional recaptcha result and an avatar dimension. It supplies the operation id, the query text,
 * the root field and the response adapter, and it writes its variables through
 * SsoLoginInputAdapter. The nested data classes model the response: Data wraps a nullable ngpLogin
 * whose __typename picks a success carrying account fields or a failure carrying a cause. A
 * companion object holds two counters that every instance shares, and the accessors and overrides
 * step them modulo 128; it also holds the key array that decode uses to produce the root field
 * name.
 */
package com.netflix.nfgsdk.internal.graphql.data

import android.text.TextUtils
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Mutation
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import com.netflix.nfgsdk.internal.graphql.data.adapter.ResponseEnvelope
import com.netflix.nfgsdk.internal.graphql.data.adapter.SsoLoginInputAdapter
import com.netflix.nfgsdk.internal.graphql.data.fragment.AccountFields
import com.netflix.nfgsdk.internal.graphql.data.selections.LoginSelections
import com.netflix.nfgsdk.internal.graphql.data.type.AcquisitionRecaptchaResult
import com.netflix.nfgsdk.internal.graphql.data.type.LoginCredentials
import com.netflix.nfgsdk.internal.graphql.data.type.LoginFailureCause
import com.netflix.nfgsdk.internal.graphql.data.type.NgpLoginResult
import com.netflix.nfgsdk.internal.graphql.data.type.ProfileAvatarDimension
import com.strings.cipher.FeistelState

public class NgpLoginMutation(
  credentials: LoginCredentials,
  recaptchaResult: AcquisitionRecaptchaResult?,
  avatarDimension: ProfileAvatarDimension,
) : Mutation<NgpLoginMutation.Data> {
  /**
   * The constructor arguments are kept in private vals. The equality, hashing and text methods
   * read these vals directly, so they never go through the public getters and their counter steps.
   */
  private val credentialsValue: LoginCredentials = credentials

  private val recaptchaResultValue: AcquisitionRecaptchaResult? = recaptchaResult

  private val avatarDimensionValue: ProfileAvatarDimension = avatarDimension

  public val credentials: LoginCredentials
    get() {
      // Worked example from the starting counters: requestCounter 1 gives step 70, so valueCounter
      // becomes 70. Because 70 is even, the getter does not throw, and requestCounter then becomes
      // (70 + 121) % 128 = 63.
      val step = requestCounter + 69
      valueCounter = step % 128
      if (step % 2 != 0) {
        throw NullPointerException()
      }
      val next = valueCounter + 121
      requestCounter = next % 128
      return credentialsValue
    }

  /**
   * Null is a valid stored value here, and the query declares the matching variable without a
   * non-null marker.
   */
  public val recaptchaResult: AcquisitionRecaptchaResult?
    get() {
      val step = valueCounter + 71
      requestCounter = step % 128
      if (step % 2 == 0) {
        throw NullPointerException()
      }
      val next = requestCounter + 115
      valueCounter = next % 128
      return recaptchaResultValue
    }

  public val avatarDimension: ProfileAvatarDimension
    get() {
      val step = valueCounter + 69
      requestCounter = step % 128
      if (step % 2 == 0) {
        throw NullPointerException()
      }
      val next = valueCounter + 15
      requestCounter = next % 128
      return avatarDimensionValue
    }

  /**
   * Apollo can send this fixed hash as the operation id for persisted queries instead of the full
   * document text.
   */
  public override fun id(): String {
    var step = requestCounter + 93
    valueCounter = step % 128
    step = valueCounter + 125
    requestCounter = step % 128
    if (step % 2 != 0) {
      return "a5a976c25fc584f17cc9ef9a4a6aee0558bcc4ede045766a3789b31332db7a33"
    }
    throw NullPointerException()
  }

  public override fun document(): String {
    val step = requestCounter + 15
    valueCounter = step % 128
    if (step % 2 != 0) {
      throw NullPointerException()
    }
    // The avatarDimension variable reaches the server only through the avatar field inside the
    // profileFields fragment, because ngpLogin itself takes only credentials and recaptchaResult.
    // The accountFields fragment pulls in profileFields for each profile.
    return "mutation NgpLogin(${'$'}credentials: LoginCredentials!, ${'$'}recaptchaResult: AcquisitionRecaptchaResult, ${'$'}avatarDimension: ProfileAvatarDimension!) { ngpLogin(credentials: ${'$'}credentials, recaptchaResult: ${'$'}recaptchaResult) { __typename ... on LoginSuccess { account { __typename ...accountFields } } ... on LoginFailure { cause __typename } } }  fragment profileFields on Profile { guid userId name isAccountOwner isKids isPinLocked primaryLanguage avatar(dimension: ${'$'}avatarDimension) { url } publicIdentity { handle { fullHandle } } publicIdentityConfiguration { __typename ... on UPIConfiguration { handleConfiguration { __typename ... on UPIHandleConfiguration { handleMinLength handleMaxLength handlePattern isHandleRequired } ... on FeatureConfigurationUnavailable { reason } } } ... on FeatureUnavailable { reason } } }  fragment accountFields on Account { ownerGuid profiles { __typename ...profileFields } }"
  }

  public override fun name(): String {
    val step = valueCounter + 59
    requestCounter = step % 128
    if (step % 2 == 0) {
      throw NullPointerException()
    }
    return "NgpLogin"
  }

  public override fun rootField(): CompiledField {
    // The field name comes from decoding two ints, which yields a four-char output buffer. Its
    // type comes from NgpLoginResult, and its selection set comes from LoginSelections.
    val builder = CompiledField.Builder(
      decode(intArrayOf(-1969485991, 935274874), TextUtils.getOffsetBefore("", 0) + 4).intern(),
      NgpLoginResult.type()
    )
    val field = builder.selections(LoginSelections.selections()).build()
    val step = requestCounter + 59
    valueCounter = step % 128
    if (step % 2 == 0) {
      return field
    }
    throw NullPointerException()
  }

  public override fun adapter(): Adapter<Data> {
    val step = requestCounter + 117
    valueCounter = step % 128
    // obj() wraps the data adapter as an object adapter, which is the shape Apollo expects for the
    // top-level operation data.
    val adapter = ResponseEnvelope.DataAdapter.obj()
    val next = valueCounter + 65
    requestCounter = next % 128
    if (next % 2 == 0) {
      throw NullPointerException()
    }
    return adapter
  }

  public override fun serializeVariables(writer: JsonWriter, customScalarAdapters:
      CustomScalarAdapters): Unit {
    val step = valueCounter + 67
    requestCounter = step % 128
    // The variables are written by handing this whole mutation to SsoLoginInputAdapter along with
    // the custom scalar adapters. The counter steps surround that call.
    SsoLoginInputAdapter.toJson(writer, customScalarAdapters, this)
    val next = valueCounter + 23
    requestCounter = next % 128
    if (next % 2 == 0) {
      throw ArithmeticException()
    }
  }

  /**
   * The checks run in a fixed order: identity, then type, then credentials, then recaptcha result,
   * then avatar dimension. The first check that fails decides the result.
   */
  public override operator fun equals(other: Any?): Boolean {
    if (this === other) {
      val step = requestCounter + 21
      valueCounter = step % 128
      return step % 2 == 0
    }
    if (other !is NgpLoginMutation) {
      val step = valueCounter + 33
      requestCounter = step % 128
      return step % 2 == 0
    }
    if (credentialsValue != other.credentialsValue) {
      val step = requestCounter + 59
      valueCounter = step % 128
      return false
    }
    if (recaptchaResultValue != other.recaptchaResultValue) {
      return false
    }
    // The avatar dimension is compared by reference with !==, while credentials and recaptcha
    // result are compared with equals.
    if (avatarDimensionValue !== other.avatarDimensionValue) {
      val step = valueCounter + 73
      requestCounter = step % 128
      return false
    }
    val step = valueCounter + 27
    requestCounter = step % 128
    if (step % 2 == 0) {
      throw NullPointerException()
    }
    return true
  }

  /**
   * The hash combines the three values with the usual multiply-by-31 scheme, and a null recaptcha
   * result counts as 0. For example, hashes 2, null and 5 give (2*31 + 0)*31 + 5 = 1927.
   */
  public override fun hashCode(): Int {
    val step = valueCounter + 29
    requestCounter = step % 128
    val credentialsHash = credentialsValue.hashCode() * 31
    val recaptchaHash: Int
    if (recaptchaResultValue == null) {
      val nullStep = valueCounter + 47
      requestCounter = nullStep % 128
      recaptchaHash = 0
    } else {
      recaptchaHash = recaptchaResultValue.hashCode()
    }
    val result = (credentialsHash + recaptchaHash) * 31 + avatarDimensionValue.hashCode()
    val endStep = valueCounter + 37
    requestCounter = endStep % 128
    return result
  }

  /**
   * The text is built from the backing vals, so a null recaptcha result prints as "null".
   */
  public override fun toString(): String {
    val text = "NgpLoginMutation(credentials=" + credentialsValue + ", recaptchaResult=" +
        recaptchaResultValue + ", avatarDimension=" + avatarDimensionValue + ")"
    val step = valueCounter + 51
    requestCounter = step % 128
    if (step % 2 != 0) {
      return text
    }
    throw NullPointerException()
  }

  public data class Data(
    public val ngpLogin: NgpLogin?,
  ) : Mutation.Data

  /**
   * onLoginSuccess and onLoginFailure correspond to the two inline fragments, on LoginSuccess and
   * on LoginFailure, under ngpLogin in document().
   */
  public data class NgpLogin(
    public val __typename: String,
    public val onLoginSuccess: OnLoginSuccess?,
    public val onLoginFailure: OnLoginFailure?,
  )

  public data class OnLoginSuccess(
    public val account: Account,
  )

  /**
   * accountFields holds the fields selected by the accountFields fragment, including each profile.
   */
  public data class Account(
    public val __typename: String,
    public val accountFields: AccountFields,
  )

  /**
   * The property order follows the query's selection order: cause first, then __typename.
   */
  public data class OnLoginFailure(
    public val cause: LoginFailureCause,
    public val __typename: String,
  )

  public companion object {
    // Parity counters stepped by the members of this class
    private var requestCounter: Int = 1

    /**
     * valueCounter is the second shared counter. It is stepped in alternation with requestCounter,
     * and both stay within 0..127 because every assignment takes % 128.
     */
    private var valueCounter: Int = 0

    /**
     * The key is filled by initKey during companion initialization, before rootField can call
     * decode.
     */
    private lateinit var key: IntArray

    /**
     * With the starting values, step is 1 + 107 = 108, so valueCounter becomes 108. Because 108 is
     * even, initialization completes without throwing.
     */
    init {
      initKey()
      val step = requestCounter + 107
      valueCounter = step % 128
      if (step % 2 != 0) {
        throw NullPointerException()
      }
    }

    /**
     * The array holds 18 words: indices 0..15 feed the 16 rounds, and indices 16 and 17 are
     * applied after the final swap.
     */
    internal fun initKey() {
      key = intArrayOf(0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0)
    }

    // Decrypts two chars per int with a 16-round Feistel network keyed by [key]
    private fun decode(encoded: IntArray, length: Int): String {
      // FeistelState keeps blockIndex, left and right as shared fields, so the lock keeps
      // concurrent decodes from overwriting each other's state.
      return synchronized(FeistelState.lock) {
        val block = CharArray(4)
        // Each int carries two 16-bit chars, so the output is twice as long as the input. The
        // length argument then trims this buffer.
        val output = CharArray(encoded.size shl 1)
        // Cloning the key lets reverseKey reorder the round keys without touching the shared key
        // array.
        val roundKeys = key.clone()
        FeistelState.blockIndex = 0
        // Ints are consumed in pairs. An odd-sized input would index past the end at
        // encoded[blockIndex + 1].
        while (FeistelState.blockIndex < encoded.size) {
          block[0] = (encoded[FeistelState.blockIndex] shr 16).toChar()
          block[1] = encoded[FeistelState.blockIndex].toChar()
          block[2] = (encoded[FeistelState.blockIndex + 1] shr 16).toChar()
          block[3] = encoded[FeistelState.blockIndex + 1].toChar()
          FeistelState.left = (block[0].code shl 16) + block[1].code
          FeistelState.right = (block[2].code shl 16) + block[3].code
          // reverseKey runs once before the rounds and once after each block. When the two calls
          // cancel out, every block starts from the same key order.
          FeistelState.reverseKey(roundKeys)
          for (round in 0 until 16) {
            FeistelState.left = FeistelState.left xor roundKeys[round]
            FeistelState.right = FeistelState.roundFunction(FeistelState.left) xor FeistelState.right
            val swap = FeistelState.left
            FeistelState.left = FeistelState.right
            FeistelState.right = swap
          }
          // This swap undoes the swap from the last round, and then the last two key words are
          // mixed into the halves.
          val swap = FeistelState.left
          FeistelState.left = FeistelState.right
          FeistelState.right = swap xor roundKeys[16]
          FeistelState.left = FeistelState.left xor roundKeys[17]
          block[0] = (FeistelState.left ushr 16).toChar()
          block[1] = FeistelState.left.toChar()
          block[2] = (FeistelState.right ushr 16).toChar()
          block[3] = FeistelState.right.toChar()
          FeistelState.reverseKey(roundKeys)
          // A block that starts at int index i fills output chars 2i through 2i+3.
          val offset = FeistelState.blockIndex shl 1
          output[offset] = block[0]
          output[offset + 1] = block[1]
          output[offset + 2] = block[2]
          output[offset + 3] = block[3]
          FeistelState.blockIndex += 2
        }
        // Only the first length chars are kept, which drops any trailing output beyond the
        // requested length.
        String(output, 0, length)
      }
    }
  }
}
