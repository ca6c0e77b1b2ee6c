/*
 * Builds a request salt: the constructor decrypts a token with the DES helper, picks a random
 * number as the salt string and hashes the token plus the salt. Gson serializes the salt field
 * under the name "salt". encryptString forwards to Javaaescipher.encrypt.
 */
package com.evrario.creditsk.Utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Random;

public class SaltGenerator {
    @com.google.gson.annotations.SerializedName("salt")
  String salt;

    public SaltGenerator() {
        String token = Javaaescipher.decryptDes("");
        salt= "" + randomSalt();
       hash(token + salt);

    }


    private int randomSalt() {
        Random rnd = new Random();
        // nextInt(900) gives 0 to 899, so the salt has one to three digits, for example "57".
        return rnd.nextInt(900);


    }



    public static String encryptString(String string){
        return Javaaescipher.encrypt(string);

    }


    private  String hash(String value) {
        try {
            MessageDigest md = MessageDigest.getInstance("");

            // digest() method called
            // to calculate message digest of an input
            // and return array of byte
            md.update(value.getBytes());
            byte[] digest = md.digest();

            StringBuilder hexString = new StringBuilder();
            for (int i = 0; i < digest.length;i++) {
                hexString.append(String.format("", digest[i]));
            }
            return hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Null is returned when the digest algorithm is not available.
        return null;
    }


}
