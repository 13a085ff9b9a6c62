package com.netflix.nfgsdk.internal.profile

import android.content.Context
import android.graphics.Color
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.decoder.state.DecoderState
import com.netflix.mediaclient.util.EncodingUtils
import com.netflix.mediaclient.util.PreferenceUtils
import java.io.ByteArrayInputStream
import java.math.BigInteger
import java.security.KeyFactory
import java.security.spec.RSAPublicKeySpec
import javax.crypto.Cipher

/**
 * Encrypts user profile.
 */
object ProfileCrypto {

  private var baseChar: Int = 0
  private var byteData: ByteArray? = null
  private var shortData: ShortArray? = null
  private var dataOffset: Int = 0
  private var keyOffset: Int = 0

  init {
    initData()
  }

  @JvmStatic
  fun loadProfileId(context: Context): String? =
      PreferenceUtils.getString(context, "useragent_current_profile_id", null)?.let { encrypt(it) }

  private fun encrypt(profile: String): String {
    // Key material and algorithm names come from the embedded string table; the platform
    // calls only feed the decoder arguments.
    val packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0)
    val complexToFraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
    val modulus = decode(
        packedPositionForChild.compareTo(0L) - 958324898,
        (-90 - (if (complexToFraction > 0.0f) 1 else if (complexToFraction == 0.0f) 0 else -1)).toShort(),
        TextUtils.getOffsetBefore("", 0) + 2110555673,
        (TextUtils.indexOf("", "", 0) + 61).toByte(),
        -562179404 - View.getDefaultSize(0, 0)).intern()
    val convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
    val complexToFloat = TypedValue.complexToFloat(0)
    val exponent = decode(
        -958325405 - (if (convertQuartSecToDecDegrees > 0.0) 1 else if (convertQuartSecToDecDegrees == 0.0) 0 else -1),
        (-30 - KeyEvent.normalizeMetaState(0)).toShort(),
        2093778439 - Color.rgb(0, 0, 0),
        (73 - TextUtils.indexOf("", "", 0, 0)).toByte(),
        -562178893 - (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1)).intern()
    val packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0)
    val publicKey =
      KeyFactory
          .getInstance(decode(
              -958325408 - KeyEvent.keyCodeFromString(""),
              (Color.green(0) - 64).toShort(),
              packedPositionForGroup.compareTo(0L) + 2110555689,
              (TextUtils.indexOf("", "", 0, 0) - 107).toByte(),
              -562178888 - (ViewConfiguration.getJumpTapTimeout() shr 16)).intern())
          .generatePublic(RSAPublicKeySpec(
              BigInteger(modulus, 16),
              BigInteger(exponent, 16)))
    val length = PointF.length(0.0f, 0.0f)
    val cipher = Cipher.getInstance(decode(
        -958325391 - (if (length > 0.0f) 1 else if (length == 0.0f) 0 else -1),
        (Color.argb(0, 0, 0, 0) - 37).toShort(),
        2110555689 - Drawable.resolveOpacity(0, 0),
        (View.getDefaultSize(0, 0) - 78).toByte(),
        TextUtils.lastIndexOf("", '0', 0, 0) - 562178885).intern())
    cipher.init(Cipher.ENCRYPT_MODE, publicKey)
    val bytes = profile.toByteArray()
    return EncodingUtils.encode(cipher.doFinal(ByteArrayInputStream(bytes).readBytes()))
  }

  /**
   * Loads the encoded string table and its offsets.
   */
  internal fun initData() {
    baseChar = -2110555607
    val data = ByteArray(585)
    System.arraycopy("".toByteArray(charset("ISO-8859-1")), 0, data, 0, 585)
    byteData = data
    dataOffset = 562179404
    keyOffset = 958325411
  }

  /**
   * Decodes a string from the embedded table.
   *
   * @param length The encoded length of the string, offset by the key.
   * @param checksum The value added to every table entry before it is unmasked.
   * @param len The first character, offset by the base character.
   * @param startIndex The mask applied to every table entry.
   * @param interval The position of the string in the table.
   * @return The decoded string.
   */
  private fun decode(length: Int, checksum: Short, len: Int, startIndex: Byte, interval: Int): String {
    // The decoder state is shared, so decoding is serialized on its lock.
    synchronized(DecoderState.lock) {
      val sb = StringBuilder()
      var key = length + keyOffset
      val lengthInner = if (key == -1) 1 else 0
      if (lengthInner != 0) {
        // The real length is stored in the table itself.
        key = if (byteData != null) {
          (byteData!![dataOffset + interval] + keyOffset).toByte().toInt()
        } else {
          (shortData!![dataOffset + interval] + keyOffset).toShort().toInt()
        }
      }
      if (key > 0) {
        DecoderState.index = interval + key - 2 + dataOffset + lengthInner
        DecoderState.xorKey = startIndex.toInt()
        DecoderState.current = (len + baseChar).toChar()
        sb.append(DecoderState.current)
        DecoderState.previous = DecoderState.current
        DecoderState.counter = 1
        while (DecoderState.counter < key) {
          // Each character is the previous one plus the unmasked table entry, read backwards.
          DecoderState.current = if (byteData != null) {
            val entry = byteData!![DecoderState.index--]
            (DecoderState.previous.code + ((entry + checksum).toByte().toInt() xor DecoderState.xorKey)).toChar()
          } else {
            val entry = shortData!![DecoderState.index--]
            (DecoderState.previous.code + ((entry + checksum).toShort().toInt() xor DecoderState.xorKey)).toChar()
          }
          sb.append(DecoderState.current)
          DecoderState.previous = DecoderState.current
          DecoderState.counter++
        }
      }
      return sb.toString()
    }
  }
}
