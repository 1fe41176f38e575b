/*
 * Raw RSA helpers for talking to a charging pile: static hex strings hold a 1024-bit modulus and a
 * private exponent, and Str2Hex turns them into the byte arrays that the key-building methods
 * expect. prikey_encrypt, prikey_decrypt, pubkey_encrypt and pubkey_decrypt each build a key from
 * those bytes and run a single unpadded RSA block. public_encrypt, private_encrypttest and
 * private_encrypttest1 put a "0fffffff" header in front of the payload, or of each chunk of it,
 * before calling them, and the test variants join the hex of every encrypted chunk. private_key
 * and decodeByPrivatekey reverse one block with the private exponent. Hex converters, a
 * date-offset helper and random-string helpers sit beside the crypto code.
 */
package com.welbeno.wckc.wificharge;

import app.util.AppLog;

import java.math.BigInteger;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPrivateCrtKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.RSAPrivateKeySpec;
import java.security.spec.RSAPublicKeySpec;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;

import javax.crypto.Cipher;

public class RSAUtil {
    public static final String KEY_ALGORITHM = "RSA";
    /**
     * With NoPadding the cipher computes plain modular exponentiation, so the input must be at
     * most 128 bytes and numerically smaller than the modulus, or doFinal throws.
     */
    public static final String KEY_ALGORITHM_MODE_PADDING = "RSA/ECB/NoPadding";
    /**
     * 128 bytes is a 1024-bit modulus, which matches initialize(1024) and the buffers in
     * pubkey_encrypt and pubkey_decrypt.
     */
    public static final int RSA_MODULUS_LEN = 128 ;
    /**
     * The exponent 65537 is the only public exponent used; pubkey_encrypt and pubkey_decrypt never
     * read one from the key bytes.
     */
    public static final int publicExponent = 0x10001;
    /**
     * Each prime of a 1024-bit key is 512 bits, or 64 bytes; generateKeyPair stores P and then Q
     * back to back in one 128-byte array.
     */
    public static final int RSA_P_LEN = 64 ;
    public static final int RSA_Q_LEN = 64 ;

    private static final int MAX_DECRYPT_BLOCK = 128;
    private static final int MAX_ENCRYPT_BLOCK = 117;

    /**
     * The 128-byte modulus as 256 hex characters. It must keep to digits and uppercase A-F,
     * because Str2Hex maps no other letters.
     */
    private static String publickey = "8324F47B3B1A64AD8577102478569CA404BA22D08A4A88DBFE225F9E83E181A47AAC648DA8B223910DA76614806C8CFF69690F8EACDAEB8CB3F73365AB55701B02BBDC8BA1DA602D66F478D155EB08C08D4702C175A34205BA089E6A5E62B41160E438E68071C8D20145211494DCDB74E7FDA769FDEEAF4DF4D1B1130BFD67B5";
    /**
     * The private exponent as hex. Str2Hex decodes it, and it is paired with publickey as the
     * modulus in prikey_encrypt and prikey_decrypt.
     */
    private static String prykey="PRIVATE_KEY_HEX_PLACEHOLDER";

    /**
     * Writes the raw modulus into pubkey1[0..127], and P and Q into prikey1[0..63] and
     * prikey1[64..127], so both arrays need at least 128 bytes. The private exponent is not
     * exported.
     */
    public static void generateKeyPair( byte pubkey1[], byte prikey1[])
            throws Exception {

        KeyPairGenerator keyPairGenerator = KeyPairGenerator
                .getInstance( KEY_ALGORITHM );
        keyPairGenerator.initialize(1024);
        KeyPair keyPair = keyPairGenerator.generateKeyPair();
        RSAPublicKey publicKey = (RSAPublicKey)( keyPair.getPublic() );
        RSAPrivateCrtKey privateKey = (RSAPrivateCrtKey)( keyPair.getPrivate() );
        BigInteger n = publicKey.getModulus();
        BigInteger p = privateKey.getPrimeP();
        BigInteger q = privateKey.getPrimeQ();
        // The modulus and the primes have their top bit set, so toByteArray adds a leading zero
        // sign byte, e.g. 129 bytes for n; copying from index 1 drops that byte.
        System.arraycopy(  n.toByteArray(), 1,
                pubkey1, 0, RSA_MODULUS_LEN );
        System.arraycopy(  p.toByteArray(), 1,
                prikey1, 0, RSA_P_LEN );
        System.arraycopy(  q.toByteArray(), 1,
                prikey1, RSA_P_LEN, RSA_Q_LEN );
    }

    /**
     * Computes data^d mod n. Here pubkey is read as the unsigned modulus and prikey as the
     * unsigned private exponent, and the result is one modulus-length block.
     */
    public static byte[] prikey_encrypt (byte[] data,
                                         byte[] prikey, byte[] pubkey) throws Exception {
        BigInteger b1 = new BigInteger ( 1, pubkey );
        BigInteger b2 = new BigInteger ( 1, prikey );
        BigInteger b3 = new BigInteger ( 1, data );

        // RSAPrivateKeySpec takes the modulus first, so the pubkey bytes become n and the prikey
        // bytes become d.
        RSAPrivateKeySpec keyspec = new RSAPrivateKeySpec( b1, b2 );
        KeyFactory keyfactory = KeyFactory.getInstance( KEY_ALGORITHM );
        Key fb_key = keyfactory.generatePrivate( keyspec );
        Cipher cipher = Cipher.getInstance( KEY_ALGORITHM_MODE_PADDING );
        cipher.init( Cipher.ENCRYPT_MODE, fb_key );

        return cipher.doFinal( data );
    }

    /**
     * Same key construction as prikey_encrypt but in DECRYPT_MODE. With raw RSA it also returns
     * data^d mod n, which undoes a pubkey_encrypt block.
     */
    public static byte[] prikey_decrypt (byte[] data,
                                         byte[] prikey, byte[] pubkey) throws Exception {

        BigInteger b1 = new BigInteger( 1, pubkey );
        BigInteger b2 = new BigInteger( 1, prikey );

        RSAPrivateKeySpec keyspec = new RSAPrivateKeySpec( b1, b2 );
        KeyFactory keyfactory = KeyFactory.getInstance( KEY_ALGORITHM );
        Key fb_key = keyfactory.generatePrivate( keyspec );
        Cipher cipher = Cipher.getInstance( KEY_ALGORITHM_MODE_PADDING );
        cipher.init( Cipher.DECRYPT_MODE, fb_key );
        return cipher.doFinal( data );
    }

    /**
     * Only the first 128 bytes of pubkey are used, so a shorter array makes arraycopy throw. The
     * exponent is fixed at 65537 and the method returns data^65537 mod n.
     */
    public static byte[] pubkey_encrypt (byte[] data, byte[] pubkey) throws Exception {

        byte[] pubkey_buf = new byte[RSA_MODULUS_LEN+1];
        // The zero byte in front keeps the signed BigInteger constructor positive when the modulus
        // starts with a byte of 0x80 or more.
        pubkey_buf[0] = 0x00;
        System.arraycopy( pubkey, 0, pubkey_buf, 1, RSA_MODULUS_LEN );
        BigInteger b1 = BigInteger.valueOf(publicExponent);
        BigInteger b2 = new BigInteger( pubkey_buf );
        RSAPublicKeySpec keyspec = new RSAPublicKeySpec( b2, b1 );

        KeyFactory keyfactory = KeyFactory.getInstance( KEY_ALGORITHM );
        Key fb_key = keyfactory.generatePublic( keyspec );
        Cipher cipher = Cipher.getInstance( KEY_ALGORITHM_MODE_PADDING );
        cipher.init( Cipher.ENCRYPT_MODE, fb_key );
        return cipher.doFinal( data );
    }

    /**
     * Builds the same public key as pubkey_encrypt. Unpadded decryption is again data^65537 mod n,
     * so it reverses a block made by prikey_encrypt.
     */
    public static byte[] pubkey_decrypt (byte[] data, byte[] pubkey)
            throws Exception {

        byte[] pubkey_buf = new byte[RSA_MODULUS_LEN+1];
        pubkey_buf[0] = 0x00;
        System.arraycopy( pubkey, 0, pubkey_buf, 1, RSA_MODULUS_LEN );
        BigInteger b1 = BigInteger.valueOf(publicExponent);
        BigInteger b2 = new BigInteger( pubkey_buf );
        RSAPublicKeySpec keyspec = new RSAPublicKeySpec( b2, b1 );

        KeyFactory keyfactory = KeyFactory.getInstance( KEY_ALGORITHM );
        Key fb_key = keyfactory.generatePublic( keyspec );
        Cipher cipher = Cipher.getInstance( KEY_ALGORITHM_MODE_PADDING );
        cipher.init(Cipher.DECRYPT_MODE, fb_key );

        return cipher.doFinal( data );
    }
    /**
     * Packs two hex characters into each byte; a trailing odd character is ignored. Example: "0F"
     * becomes {0, 15} after mapping, then (0<<4)&0xf0 + (15&0x0f) gives 0x0F.
     */
    public static byte[] Str2Hex(String str) {
        char[] ch = str.toCharArray();
        byte[] b = new byte[ (ch.length) / 2];
        for (int i = 0; i < ch.length; i++) {
            // A NUL ends the mapping pass, but the packing loop below still walks the full length
            // that the array size sets.
            if (ch[i] == '\0') {
                break;
            }

            if (ch[i] >= '0' && ch[i] <= '9') {
                ch[i] = (char) (ch[i] - '0');
            }
            else if (ch[i] >= 'A' && ch[i] <= 'F') {
                ch[i] = (char) (ch[i] - 'A' + 10);
            }

        }
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) ( ( (ch[i * 2] << 4) & 0xf0) + (ch[i * 2 + 1] & 0x0f));
        }
        return b;
    }

    /**
     * Writes each byte as two uppercase hex digits, and an empty array gives "". The & 0x0F after
     * the shift drops sign extension: byte -1 shifts to -1, masks to 15, and gives "FF".
     */
    public static String Hex2Str(byte[] b) {
        final StringBuffer d = new StringBuffer(b.length * 2);
        for (int i = 0 ; i < b.length ; i++) {
            char hi = Character.forDigit (
                    (b[i] >> 4) & 0x0F, 16);
            char lo = Character.forDigit (b[i] & 0x0F, 16);
            d.append(Character.toUpperCase(hi));
            d.append(Character.toUpperCase(lo));
        }
        return d.toString();
    }


    /**
     * Cuts serverDate to whole seconds and then adds each offset from year down to milliseconds.
     * Example: 10:00:00.750 with min=90 gives 11:30:00.000. Calendar.add carries overflow into
     * larger fields, so 14 months adds a year and two months.
     */
    public static Calendar getCurrentCalendar(Date serverDate,int year, int month,int day,int hour,int min,int sec,int milsec){
        SimpleDateFormat simple = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date vtime = null;
        try {
            // Formatting and parsing back through "yyyy-MM-dd HH:mm:ss" is what drops the
            // milliseconds of serverDate.
            vtime = simple.parse(simple.format(serverDate));
        } catch (Exception e) {
            e.printStackTrace();
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(vtime);
        cal.add(Calendar.YEAR,year);
        cal.add(Calendar.MONTH,month);
        cal.add(Calendar.DATE,day);
        cal.add(Calendar.HOUR_OF_DAY,hour);
        cal.add(Calendar.MINUTE,min);
        cal.add(Calendar.SECOND,sec);
        cal.add(Calendar.MILLISECOND,milsec);
        return cal;
    }

    /**
     * Draws each of length characters evenly from 26 letters and 10 digits; a length of zero or
     * less gives "".
     */
    public static String getRandomString(int length){
        String str="ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        Random random=new Random();
        StringBuffer sb=new StringBuffer();
        for(int i=0;i<length;i++){
            int number=random.nextInt(str.length());
            sb.append(str.charAt(number));
        }
        return sb.toString();
    }

    /**
     * Same as getRandomString but uses digits only, so the result can start with 0.
     */
    public static String getRandomNumber(int length){
        String str="0123456789";
        Random random=new Random();
        StringBuffer sb=new StringBuffer();
        for(int i=0;i<length;i++){
            int number=random.nextInt(str.length());
            sb.append(str.charAt(number));
        }
        return sb.toString();
    }

    /**
     * Prepends the header and encrypts the result as one block with the built-in public key. It
     * returns null when data is null or encryption throws. When data is longer than outlen it is
     * split at outlen and each part gets its own header copy, e.g. 100 bytes with outlen 60 and
     * header length h gives h+60 and h+40 bytes, 2h+100 in all.
     */
    public static byte[] public_encrypt(byte[] data,int outlen){
        byte[] eb = null;
        byte[] head = CommandUtil.hexStringToBytes("0fffffff");
        if (data != null){
            if (data.length<= outlen){
                try {
                    byte[] dd = new byte[data.length+head.length];
                    System.arraycopy(head, 0, dd, 0, head.length);
                    System.arraycopy(data, 0, dd, head.length, data.length);
                    // Prints each byte as a signed decimal with no separator; this is for
                    // inspection only.
                    for (byte b:dd){
                        System.out.print(b);
                    }

                    eb = RSAUtil.pubkey_encrypt(dd,RSAUtil.Str2Hex(RSAUtil.publickey));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else{
                // font is the header plus the first outlen bytes of data, and end is the header
                // plus the rest.
                byte[] font = new byte[head.length+outlen];
                byte[] end = new byte[data.length-outlen+head.length];
                System.arraycopy(head, 0, font, 0, head.length);
                for (byte b:font){
                    System.out.print(b);
                }
                System.out.println();
                System.arraycopy(head, 0, end, 0, head.length);
                for (byte b:end){
                    System.out.print(b);
                }
                System.out.println();
                System.arraycopy(data, 0, font, head.length, outlen);
                for (byte b:font){
                    System.out.print(b);
                }
                System.out.println();
                System.arraycopy(data, outlen, end, head.length, data.length-outlen);
                for (byte b:end){
                    System.out.print(b);
                }
                System.out.println();
                // Both headed parts are joined into one array, which must still fit the 128-byte,
                // below-modulus limit of a single RSA block.
                byte[] dd = new byte[font.length+end.length];
                System.arraycopy(font, 0, dd, 0,font.length);
                System.arraycopy(end, 0, dd, font.length,end.length);
                for (byte b:dd){
                    System.out.print(b);
                }
                System.out.println();
                try {
                    eb = RSAUtil.pubkey_encrypt(dd,RSAUtil.Str2Hex(RSAUtil.publickey));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
        return eb;
    }


    /**
     * Splits data into len-byte chunks, puts the header hex before each, encrypts each with the
     * private exponent, and appends the hex of each result. A chunk whose encryption throws is
     * logged and left out of the output.
     */
    public static byte[] private_encrypttest1(byte[] data,int len){
        byte[] eb = null;
        String head = "0fffffff";
        StringBuilder ssb = new StringBuilder();
        String s = CommandUtil.bytesToHexString(data);
        for(int i = 0;i<data.length;i+=len){
            String tempbyte ;
            if(i<data.length){
                // When i+len passes the end, copyOfRange pads with zeros, e.g. 130 bytes with len
                // 60 makes the third chunk 10 data bytes and 50 zeros.
                tempbyte = CommandUtil.bytesToHexString(Arrays.copyOfRange(data, i, i+len));
                String temp = head+tempbyte;
                try {
                    AppLog.logInfoWithTag("aa","第"+i+"次加密前："+temp);
                    eb = RSAUtil.prikey_encrypt(CommandUtil.hexStringToBytes(temp),RSAUtil.Str2Hex(RSAUtil.prykey),RSAUtil.Str2Hex(RSAUtil.publickey));
                    temp = CommandUtil.bytesToHexString(eb);
                    AppLog.logInfoWithTag("aa","第"+i+"次加密："+temp );
                    ssb.append(temp);
                } catch (Exception e) {
                    AppLog.logInfoWithTag("aa","加密分组异常1");
                }
            }else{
                tempbyte = CommandUtil.bytesToHexString(Arrays.copyOfRange(data, i, data.length));
                tempbyte = CommandUtil.HighFillZero(60, tempbyte, false).toString();
                String temp = head+tempbyte;
                try {
                    AppLog.logInfoWithTag("aa","第"+i+"次加密前："+temp);
                    eb = RSAUtil.prikey_encrypt(RSAUtil.Str2Hex(temp),RSAUtil.Str2Hex(RSAUtil.prykey),RSAUtil.Str2Hex(RSAUtil.publickey));
                    temp = CommandUtil.bytesToHexString(eb);
                    AppLog.logInfoWithTag("aa","第"+i+"次加密："+temp );
                    ssb.append(temp);
                } catch (Exception e) {
                    AppLog.logInfoWithTag("aa","加密分组异常2");
                }
            }
        }
        AppLog.logInfoWithTag("aa","完整加密："+ssb.toString());
        return CommandUtil.hexStringToBytes(ssb.toString());
    }
    /**
     * Decrypts one block with the private exponent and the built-in modulus, and returns null
     * after logging when that fails.
     */
    public static byte[] private_key(byte[] data){
        byte[] eb = null;

        try {
            eb = RSAUtil.prikey_decrypt(data,RSAUtil.Str2Hex(RSAUtil.prykey),RSAUtil.Str2Hex(RSAUtil.publickey));

        } catch (Exception e) {
            e.printStackTrace();
            AppLog.logInfoWithTag("aa", "解密异常");
        }
        return eb;
    }

    /**
     * Prints the decoded sample record, then prints s with its first and last 8 hex characters
     * removed.
     */
    public static void main(String args[]){

        try {
            String sss ="88868688000110c65a43a6dfcc1d6c883701da40b1b5681b47eb43dc4ac7148ac1ecfd0e8f1844c948ed2907f2e7e22a286027fd7d7ecace4f9424fa3ab17636b7e4256667a93ea9b86c3011169743f0f6ed6b8c8bd6709f493a302300edece5819fda3a383eef3d1932711a506f0b02d179f020aaca63521c19f7c100eddff3ea6abf5df5d73b6c56c2d9b3274580812dc3dcacd379350fc6e3ea866e02c17ddc0bc4edf37cb76dfa145773afa9bb0353e7aa41bb2884c06146b6b6ffe04a1f8dbaa2c584439b35012cc4e53332e38b6e24969d6c8afea9b4eab76d824af022d67123b3df8451b63fc3fb5428e67dacac744ccbc87dbff758ab70e5a0110b6b522a30cf486e35dc1679a55a5aa5";

            System.out.println(CommandUtil.decodeChargeRecord(sss));
            String s = "c3671d1254434345000008800310000300000001831795890585c40001000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000822db3ec16c3671d12";
            System.out.println(s.substring(8,s.length()-8));
            byte[] bb = new byte[4];
            bb[0] = 0x0C;
            bb[1] = 0x0D;
            bb[2] = 0x0E;
            bb[3] = 0x0F;
        } catch (Exception e) {
            e.printStackTrace();
            AppLog.logInfoWithTag("aa", "异常");
        }
    }

    /**
     * Lowercases the input and decodes hex pairs; an odd final character is dropped by the >> 1.
     * Example: "0a1F" becomes {0x0A, 0x1F}.
     */
    public static byte[] toByteArray(String hexString) {
        hexString = hexString.toLowerCase();
        final byte[] byteArray = new byte[hexString.length() >> 1];
        int index = 0;
        for (int i = 0; i < byteArray.length; ++i) {
            byte highDit = (byte) (Character.digit(hexString.charAt(index), 16) & 0xFF);
            byte lowDit = (byte) (Character.digit(hexString.charAt(index + 1), 16) & 0xFF);
            // Example: 'f','f' gives 15<<4 | 15 = 0xFF, stored as the byte -1.
            byteArray[i] = (byte) (highDit << 4 | lowDit);
            index += 2;
        }
        return byteArray;
    }

    /**
     * Character.digit accepts either case. The length must be even, because an odd one makes
     * charAt(len) throw on the last pass.
     */
    public static byte[] hexStringToByteArray(String s) {
        int len = s.length();
        byte[] data = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {

            data[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4)
                    + Character.digit(s.charAt(i+1), 16));
        }
        return data;
    }



    /**
     * Works like private_encrypttest1, except that the last chunk is cut at the end of data
     * instead of zero-padded, and any chunk whose encryption throws is skipped without a log.
     */
    public static byte[] private_encrypttest(byte[] data,int len){
        byte[] eb = null;
        String head1 = "0fffffff";
        StringBuilder ssb = new StringBuilder();
        String s = CommandUtil.bytesToHexString(data);
        for(int i = 0;i<data.length;i+=len){
            String tempbyte ;
            if(i<data.length){
                // Example: 130 bytes with len 60 makes chunks at 0, 60 and 120, and the last
                // copies only bytes 120 to 129.
                if(i+len>data.length){
                    tempbyte = CommandUtil.bytesToHexString(Arrays.copyOfRange(data, i, data.length));
                }else{
                    tempbyte = CommandUtil.bytesToHexString(Arrays.copyOfRange(data, i, i+len));
                }

                String temp = head1+tempbyte;
                try {
                    AppLog.logInfoWithTag("aa","第"+i+"次加密前："+temp);
                    System.out.println("长度："+temp.length());
                    System.out.println("加密钱"+temp);
                    eb = RSAUtil.prikey_encrypt(CommandUtil.hexStringToBytes(temp),RSAUtil.Str2Hex(RSAUtil.prykey),RSAUtil.Str2Hex(RSAUtil.publickey));
                    temp = CommandUtil.bytesToHexString(eb);

                    AppLog.logInfoWithTag("aa","第"+i+"次加密："+temp );
                    System.out.println("加密后" +temp);
                    ssb.append(temp);
                } catch (Exception e) {

                }
            }else{
                tempbyte = CommandUtil.bytesToHexString(Arrays.copyOfRange(data, i, data.length));
                String temp = head1+CommandUtil.HighFillZero(60, tempbyte, false);
                try {
                    System.out.println("加密后else"+temp);
                    eb = RSAUtil.prikey_encrypt(RSAUtil.Str2Hex(temp),RSAUtil.Str2Hex(RSAUtil.prykey),RSAUtil.Str2Hex(RSAUtil.publickey));
                    temp = CommandUtil.bytesToHexString(eb);
                    System.out.println("加密后else"+temp);
                    ssb.append(temp);
                } catch (Exception e) {

                }
            }
        }
        // The joined hex of all chunks goes through CommandUtil.HighFillZero with 128 before it is
        // decoded to bytes.
        return CommandUtil.hexStringToBytes(CommandUtil.HighFillZero(128, ssb.toString(), false).toString());
    }

    /**
     * Decodes the hex input with CommandUtil and decrypts it as one private-key block; it returns
     * null on any failure.
     */
    public static byte[] decodeByPrivatekey(String data){
        byte[] eb = null;

        try {
            eb = RSAUtil.prikey_decrypt(CommandUtil.hexStringToBytes(data),RSAUtil.Str2Hex(RSAUtil.prykey),RSAUtil.Str2Hex(RSAUtil.publickey));

        } catch (Exception e) {
            AppLog.logInfoWithTag("aa", "解密异常");
        }
        return eb;
    }
}
