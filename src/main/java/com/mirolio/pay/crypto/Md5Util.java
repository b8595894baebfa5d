/*
 * Hashes a string's UTF-8 bytes with MD5 and returns the 16-byte digest as 32 lowercase hex
 * digits, zero-padding bytes below 16 so every byte gives two digits.
 */
package com.mirolio.pay.crypto;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util
{
    public static String md5( String input ) throws NoSuchAlgorithmException, UnsupportedEncodingException
    {
        MessageDigest md5 = MessageDigest.getInstance( "MD5" );  
        md5.update( input.getBytes( "UTF-8" ) );
        byte[] encrypted = md5.digest();
       
        StringBuilder sb = new StringBuilder();
        for ( byte b : encrypted ) 
        {
        	if ( ( b & 0xFF ) < 16 )
        		sb.append("0");
        	sb.append(Integer.toHexString(b & 0xFF));
        }
        return sb.toString();
    }
}
