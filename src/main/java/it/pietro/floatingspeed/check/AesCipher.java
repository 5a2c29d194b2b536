/*
 * Turns short strings into Base64 text and back using AES in ECB mode with PKCS5 padding under one
 * static key. encrypt encodes the text as UTF-8, encrypts it and Base64-encodes the result, and
 * decrypt reverses those steps. Both swallow every exception and return an empty string instead,
 * so a caller cannot tell a failure from an empty result.
 */
package it.pietro.floatingspeed.check;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {



    static String key = "REPLACE_WITH_KEY";

    private static String decryptBytes(byte[] encryptedData, SecretKey key)
            throws UnsupportedEncodingException, InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {

        Cipher aesCipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        aesCipher.init(Cipher.DECRYPT_MODE, key);

        byte[] plainTextBytes = aesCipher.doFinal(encryptedData);
        return new String(plainTextBytes, "UTF-8");
    }

    /**
     * Key bytes come from key in the platform default charset; AES accepts only 16, 24 or 32
     * bytes, and any other length makes init throw, so encrypt and decrypt return an empty string.
     */
    public static SecretKey getKey() {
        return new SecretKeySpec(key.getBytes(), "AES");
    }
    private static byte[] encryptBytes(String plainText, SecretKey key)
            throws UnsupportedEncodingException, NoSuchAlgorithmException,
            NoSuchPaddingException, InvalidKeyException, BadPaddingException,
            IllegalBlockSizeException {

        Cipher aesCipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        aesCipher.init(Cipher.ENCRYPT_MODE, key);

        byte[] plainTextBytes = plainText.getBytes("UTF-8");
        byte[] c = aesCipher.doFinal(plainTextBytes);

        return c;
    }
    public static String encrypt(String text)
    {
        String cipherText= "";
        try {

            // Example: a 10-character date becomes 10 bytes, padded to one 16-byte block, which
            // Base64 turns into 24 characters followed by the newline that DEFAULT appends.
            cipherText = Base64.encodeToString(encryptBytes(text,getKey()),Base64.DEFAULT);
        }
        catch(Exception e)
        {
        }

        return cipherText;
    }
    public static String decrypt(String text)
    {
        String cipherText= "";
        try {

            SecretKey key = getKey();
            byte[] result = Base64.decode(text, Base64.DEFAULT);

            cipherText = decryptBytes(result,key);
        }
        catch(Exception e)
        {
        }

        return cipherText;
    }
}
