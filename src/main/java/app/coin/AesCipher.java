/*
 * Encrypts strings to Base64 text and decrypts them back with AES, using the raw bytes of a key
 * string as the secret key and the provider's default mode and padding for "AES".
 */
package app.coin;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {

    public String decrypt(String sSrc, String sKey) throws Exception {
        byte cipherByte[] = null;
        // The key's bytes in the default charset must be 16, 24 or 32 long, or init throws.
        byte[] raw = sKey.getBytes();
        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.DECRYPT_MODE, skeySpec);
        cipherByte = cipher.doFinal(Base64.decode(sSrc, Base64.DEFAULT));
        String r = new String(cipherByte);
        return r;
    }

    public String encrypt(String sSrc, String sKey) throws Exception {
        SecretKeySpec skeySpec = new SecretKeySpec(sKey.getBytes(), "AES");
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
        byte[] encrypted = cipher.doFinal(sSrc.getBytes());
        return Base64.encodeToString(encrypted, Base64.DEFAULT);
    }

}
