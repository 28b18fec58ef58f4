package com.syrivel.stellar.presentation.ui.common.billing

import android.util.Base64
import java.io.IOException
import java.security.GeneralSecurityException
import java.security.KeyFactory
import java.security.PublicKey
import java.security.Signature
import java.security.spec.X509EncodedKeySpec

/**
 * Checks the store's RSA signature of a purchase against the app's public key.
 */
object Security {

    /**
     * True only when signature is a valid SHA1withRSA signature of signedData by the given
     * Base64 X.509 public key. An empty or unreadable key throws IOException.
     */
    @Throws(IOException::class)
    fun verify(base64PublicKey: String, signedData: String, signature: String): Boolean {
        if (signedData.isEmpty() || signature.isEmpty()) return false
        val key = generatePublicKey(base64PublicKey)
        val signatureBytes = try {
            Base64.decode(signature, Base64.DEFAULT)
        } catch (e: IllegalArgumentException) {
            return false
        }
        return try {
            Signature.getInstance("SHA1withRSA").run {
                initVerify(key)
                update(signedData.toByteArray())
                verify(signatureBytes)
            }
        } catch (e: GeneralSecurityException) {
            false
        }
    }

    @Throws(IOException::class)
    private fun generatePublicKey(base64PublicKey: String): PublicKey {
        if (base64PublicKey.isBlank()) throw IOException("No public key")
        return try {
            val decodedKey = Base64.decode(base64PublicKey, Base64.DEFAULT)
            KeyFactory.getInstance("RSA").generatePublic(X509EncodedKeySpec(decodedKey))
        } catch (e: IllegalArgumentException) {
            throw IOException("Invalid public key", e)
        } catch (e: GeneralSecurityException) {
            throw IOException("Invalid public key", e)
        }
    }
}
