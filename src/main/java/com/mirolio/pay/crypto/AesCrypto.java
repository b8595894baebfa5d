/*
 * Encrypts strings with AES in CBC mode without cipher padding and returns lowercase hex, and
 * decrypts such hex back to raw bytes. Both constructors turn an IV string and a key string into
 * specs and obtain one Cipher. encrypt and decrypt reinitialize that Cipher on every call, so
 * calls on one instance must not overlap. encrypt pads the text with spaces to whole 16-byte
 * blocks first, and decrypt returns those spaces untouched.
 */
package com.mirolio.pay.crypto;

import com.mirolio.pay.common.Common;

import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCrypto
{
    private String iv = "";
    private String key = "";
    private IvParameterSpec ivSpec;
    private SecretKeySpec keySpec;
    private Cipher cipher;

    public AesCrypto()
    {
    	iv = Common.iv;
    	key = Common.SecretKey;
        // For AES the IV must come to 16 bytes and the key to 16, 24 or 32 bytes; wrong lengths
        // only fail when cipher.init runs, and that failure is rethrown as an Exception.
        ivSpec = new IvParameterSpec(iv.getBytes());
        keySpec = new SecretKeySpec(key.getBytes(), "AES");

        try
        {
            // If getInstance throws, cipher stays null, and every later encrypt or decrypt fails
            // at init and is rethrown with its prefix.
            cipher = Cipher.getInstance("AES/CBC/NoPadding");
        }
        catch (NoSuchAlgorithmException e)
        {
            e.printStackTrace();
        }
        catch (NoSuchPaddingException e)
        {
            e.printStackTrace();
        }
    }

    public AesCrypto(String iv, String key)
    {
        this.ivSpec = new IvParameterSpec(iv.getBytes());
        this.keySpec = new SecretKeySpec(key.getBytes(), "AES");
        try
        {
            this.cipher = Cipher.getInstance("AES/CBC/NoPadding");
        }
        catch (NoSuchAlgorithmException e)
        {
            e.printStackTrace();
        }
        catch (NoSuchPaddingException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Encrypts the text to be encrypted, using the iv and key provided when the object was
     * instantiated.
     *
     * @param text
     *            text to be encrypted
     * @return encrypted text in hex format
     * @throws Exception
     *            if the text is empty or encryption fails
     */
    public String encrypt(String text) throws Exception
    {
        if (text == null || text.length() == 0)
        {
            throw new Exception("Empty string");
        }
        byte[] encrypted = null;
        try
        {
            // Reinitializing resets CBC to the fixed IV, so the same text always yields the same
            // hex.
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);
            // With NoPadding, doFinal only accepts a multiple of 16 bytes, which padToBlock
            // provides.
            encrypted = cipher.doFinal(padToBlock(text).getBytes());
        }
        catch (Exception e)
        {
            throw new Exception("[encrypt] " + e.getMessage());
        }
        return bytesToHex(encrypted);
    }

    /**
     * Decrypts the text to be decrypted, using the iv and key provided when
     * the object was instantiated.
     *
     * @param code
     *            text to be decrypted in hex format
     * @return decrypted bytes
     * @throws Exception
     *            if the text is empty or decryption fails
     */
    public byte[] decrypt(String code) throws Exception
    {
        if (code == null || code.length() == 0)
        {
            throw new Exception("Empty string");
        }
        byte[] decrypted = null;
        try
        {
            cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);
            // Hex that decodes to a length not divisible by 16 makes doFinal throw.
            decrypted = cipher.doFinal(hexToBytes(code));
        }
        catch (Exception e)
        {
            throw new Exception("[decrypt] " + e.getMessage());
        }
        // The bytes still end with the one to sixteen spaces that encrypt appended.
        return decrypted;
    }

    /**
     * Each byte gives two lowercase hex digits, zero-padded below 16: 0x0A gives "0a" and 0xFF
     * gives "ff". An empty array gives an empty string.
     */
    public static String bytesToHex(byte[] data)
    {  
        if (data == null) 
        {  
            return null;  
        }  
        int len = data.length;  
        String str = "";  
        for (int i = 0; i < len; i++) 
        {
            if ((data[i] & 0xFF) < 16) 
            {  
                str = str + "0" + java.lang.Integer.toHexString(data[i]&0xFF);  
            }  
            else 
            {  
                str = str + java.lang.Integer.toHexString(data[i]&0xFF);  
            }  
        }  
        return str;  
    }
    
    public static byte[] hexToBytes(String source)
    {  
        byte[] result = null;  
        // Null or one-character input returns null. An odd last character is dropped, so "abc"
        // gives the single byte 0xab, and a non-hex pair throws NumberFormatException.
        if (source == null || source.length() < 2) 
        {  
            return result;  
        }  
        int size = source.length() / 2;  
        result = new byte[size];  
        for (int i = 0; i < size; i++) 
        {  
            result[i] = (byte)Integer.parseInt(source.substring(i * 2, i * 2 + 2), 16);  
        }  
        return result;  
    }
    
    // Appends spaces up to the next multiple of 16 bytes; a whole block is added when already aligned
    private static String padToBlock(String src)
    {
    	// Measured in default-charset bytes: 20 bytes give mod 4 and padLen 12, total 32; 32 bytes
    	// give padLen 16, total 48.
    	int mod = src.getBytes().length % 16;
    	int padLen = 16 - mod;
    	
    	for(int i = 0; i < padLen; ++i)
    	{
    		src += " ";
    	}
    	
    	return src;
    }
}
