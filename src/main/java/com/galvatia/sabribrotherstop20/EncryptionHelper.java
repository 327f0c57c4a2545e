package com.galvatia.sabribrotherstop20;

import android.content.Context;
import android.util.Base64;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class EncryptionHelper {
    static EncryptionHelper encryptionHelper;

    private int limit = 1024 * 1024 * 5;
    Context context;

    public static EncryptionHelper getInstance(Context context)
            throws NoSuchAlgorithmException {
        if (encryptionHelper != null) {
            encryptionHelper.context = context;
            return encryptionHelper;
        }
        encryptionHelper = new EncryptionHelper(context);
        return encryptionHelper;
    }

    private byte[] getKey128() {
        String applicationId = context.getApplicationContext()
                .getPackageName();
        if (applicationId.length() > 16) {
            applicationId = applicationId.substring(0, 16);
        } else if (applicationId.length() < 16) {
            int times = 16 / applicationId.length();
            for (int i = 0; i < times; i++) {
                if (applicationId.length() >= 16)
                    break;
                applicationId += applicationId;
            }
            if (applicationId.length() > 16)
                applicationId = applicationId.substring(0, 16);
        }
        return applicationId.getBytes();
    }

    public Key getSecretKey128() {
        Key key = new SecretKeySpec(getKey128(), "AES");
        return key;
    }

    public Key getSecretKey256() {
        Key key = new SecretKeySpec(getKey256(), "AES");
        return key;
    }

    private EncryptionHelper(Context context) {
        super();
        this.context = context;
    }

    public String encryptString(String plainText) throws NoSuchPaddingException, NoSuchAlgorithmException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException
    {
        byte[] plainTextByte = plainText.getBytes();
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.ENCRYPT_MODE, getSecretKey256());
        String encryptedText = Base64.encodeToString(cipher.doFinal(plainTextByte), Base64.DEFAULT);
        return encryptedText;

    }



    public String decryptString(String encryptedText) throws NoSuchPaddingException, NoSuchAlgorithmException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException
    {
        byte[] encryptedTextByte = Base64.decode(encryptedText, Base64.DEFAULT);
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.DECRYPT_MODE, getSecretKey256());
        byte[] decryptedByte = cipher.doFinal(encryptedTextByte);
        String decryptedText = new String(decryptedByte);
        return decryptedText;
    }


    public byte[] getKey256() {
        String applicationId = context.getApplicationContext()
                .getPackageName();
        if (applicationId.length() > 16) {
            applicationId = applicationId.substring(0, 16);
        } else if (applicationId.length() < 16) {
            int times = 16 / applicationId.length();
            for (int i = 0; i < times; i++) {
                if (applicationId.length() >= 16)
                    break;
                applicationId += applicationId;
            }
            if (applicationId.length() > 16)
                applicationId = applicationId.substring(0, 16);
        }

        applicationId = applicationId + applicationId;

        return applicationId.getBytes();

    }

}
