/*
 * Encrypts and decrypts strings with AES under a key read from the native "keys" library, and also
 * offers a DES decrypt helper. Both AES methods bring the key to exactly 16 characters and turn it
 * into bytes with ISO-8859-1, which maps each character to one byte. Ciphertext travels as
 * "<base64 ciphertext>:<base64 iv>": encrypt builds that form with a fresh random IV, and
 * decryptData parses the same form from the native data string. Each method catches all
 * exceptions; the AES methods then return null, and decryptDes returns its input.
 */
package com.evrario.creditsk.Utils;

import android.util.Base64;

import java.security.SecureRandom;

import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class Javaaescipher {
    /**
     * Key length in characters; with ISO-8859-1 this is also the byte count, so the key is 16
     * bytes, the size for AES-128.
     */
    private static int keySize = 16;
    private static String transformation = "";

    static {
        // Loaded when the class initializes, before any native getter can be called.
        System.loadLibrary("keys");
    }

    public static String decryptData(){

        String key = readKey();
        String data = readData();
        SecretKeySpec skeySpec;
        try {
            // pad the key with '0' or cut it down to keySize characters
            while (key.length() < keySize) {
                // Example: a 10-character key gives toreduce 6, so six '0's are appended and the
                // loop ends after one pass; a 20-character key is cut to its first 16 characters
                // below.
                int toreduce = keySize - key.length();
                for (int i = 0; i < toreduce; i++) {
                    key += "0";
                }
            }
            if (key.length() > keySize) {
                key = key.substring(0, keySize);
            }
            // data is "<base64 ciphertext>:<base64 iv>"
            String[] parts = data.split(":");
            // A string with no ':' makes parts[1] out of range, and the catch below then yields
            // null.
            IvParameterSpec iv = new IvParameterSpec(Base64.decode(parts[1], Base64.DEFAULT));
            skeySpec = new SecretKeySpec(key.getBytes("ISO-8859-1"), "AES");
            javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance(transformation);
            cipher.init(javax.crypto.Cipher.DECRYPT_MODE, skeySpec, iv);
            byte[] decrypted = cipher.doFinal(Base64.decode(parts[0], Base64.DEFAULT));
            // The decrypted bytes are turned into text with the platform default charset.
            return new String(decrypted);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // values supplied by the native "keys" library
    private static String readData() {
        return getdata();
    }
    private static String readIv() {
        return getIV();
    }
    private static String readKey() {
        return getKey();
    }

    public static String encrypt(String value) {
        String key = readKey();

        byte[] ivBytes = new byte[16];
        // A new random IV is made on each call, so the same input encrypts differently each time;
        // the IV is sent along with the ciphertext.
        new SecureRandom().nextBytes(ivBytes);

        SecretKeySpec skeySpec;
        try {
            while (key.length() < keySize) {
                int toreduce = keySize - key.length();
                for (int i = 0; i < toreduce; i++) {
                    key += "0";
                }
            }
            if (key.length() > keySize) {
                key = key.substring(0, keySize);
            }

            IvParameterSpec iv = new IvParameterSpec(ivBytes);
            skeySpec = new SecretKeySpec(key.getBytes("ISO-8859-1"), "AES");
            javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance(transformation);
            cipher.init(javax.crypto.Cipher.ENCRYPT_MODE, skeySpec, iv);
            byte[] encrypted = cipher.doFinal(value.getBytes());
            // Uses the same "ciphertext:iv" layout that decryptData splits on ':'.
            return Base64.encodeToString(encrypted, Base64.DEFAULT)
                    + ":" + Base64.encodeToString(ivBytes, Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static native String getIV();

    private static native String getKey();

    private static native String getdata();

    public static String decryptDes(String data){

        String key = "";
        try {


            javax.crypto.Cipher cipher;

            DESKeySpec keySpec = new DESKeySpec(key.getBytes());

            SecretKey secretKey = SecretKeyFactory.getInstance("DES").generateSecret(keySpec);
            byte[] encryptedBytes = Base64.decode(data, Base64.DEFAULT);
            cipher = javax.crypto.Cipher.getInstance("DES");
            cipher.init(javax.crypto.Cipher.DECRYPT_MODE, secretKey);
            byte[] decrypt = cipher.doFinal(encryptedBytes);
            String decryptedString = new String(decrypt);

            return decryptedString;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // On any failure the input is returned unchanged, so the result alone does not show
        // whether decryption worked.
        return data;

    }


}
