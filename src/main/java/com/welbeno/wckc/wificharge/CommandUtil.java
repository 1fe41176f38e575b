/*
 * Builds hex-string command frames for a charging device and parses one kind of reply. Every field
 * goes through HighFillZero, which pads to a byte width and can byte-reverse via Overturn, so
 * multi-byte numbers are sent little-endian. CRC32 seals each frame. The start and record builders
 * then pad the plain frame with random bytes, encrypt it through RSAUtil and wrap it in an outer
 * frame with its own length and CRC. decodeChargeRecord walks that outer layout backwards on a
 * received string. The remaining static helpers convert between hex strings, bytes and numbers for
 * these builders.
 */
package com.welbeno.wckc.wificharge;

import com.welbeno.wckc.tools.util.Activity_Control;
import app.util.AppLog;
import com.welbeno.wckc.tools.util.MainApplication;

import java.security.SecureRandom;
import java.util.Arrays;
import java.util.zip.CRC32;

/**
 * 命令数据的组装与解析工具
 * <p>
 * 命令结构：54434345 + 设备号(8) + 充电口号(1) + 用户号(8) + 指令(1) + 长度(2) + 数据 + CRC32 + 16
 * <p>
 * 加密命令：前后各加4字节随机数后私钥加密，
 * 外层为 88868688 + 密文长度(2) + 密文 + CRC32 + A55A5AA5
 */
public class CommandUtil {
    /**
     * 获得返回的 充电记录
     */
    public static String getWifiChargeRecored(String deviceNo,
                                              String chargeportNo,
                                              String userId) {
        // One builder is reused throughout. page1 snapshots the plain frame up to the length
        // field, the CRC covers only that snapshot, and the random bytes inserted and appended
        // afterwards fall outside it.
        StringBuilder res = new StringBuilder();
        /** 待加密 上半部分命令 */
        String page1 = res.append(HighFillZero(1, "54", false))
                .append(HighFillZero(1, "43", false))
                .append(HighFillZero(1, "43", false))
                .append(HighFillZero(1, "45", false))
                .append(HighFillZero(8, deviceNo, false))
                .append(HighFillZero(1, chargeportNo, false))
                .append(HighFillZero(8, userId, false))
                .append(HighFillZero(1, "05", false))
                .append(HighFillZero(2, "0", true)).toString();

        /** 未加密完整命令 */
        String senddata = res.append(CRC32(page1))
                .append("16")
                .insert(0, HighFillZero(4, creatRoundomNum(4), false))
                .append(HighFillZero(4, creatRoundomNum(4), false))
                .toString();
        AppLog.logInfoWithTag("aa", "完整命令字符串未加密：==" + senddata);
        /** 加密 */
        String temp = bytesToHexString(RSAUtil.private_encrypttest(toByteArray(senddata), 124));
        // The outer length is the ciphertext size in bytes. For example, 128 bytes gives
        // decimalToHex 80, which is padded to 0080 and sent reversed as 8000. The second CRC32
        // covers the outer header, length and ciphertext.
        AppLog.logInfoWithTag("aa", "启动命令字符串加密：==" + temp);

        /** 加密后完整命令 */
        StringBuilder secretres = new StringBuilder()
                .append(HighFillZero(1, "88", false))
                .append(HighFillZero(1, "86", false))
                .append(HighFillZero(1, "86", false))
                .append(HighFillZero(1, "88", false))
                .append(HighFillZero(2, decimalToHex(temp.length() / 2), true))
                .append(HighFillZero(temp.length() / 2, temp.toString(), false));

        /** 发送的数据 */
        String senddatares = secretres.append(CRC32(secretres.toString()))
                .append(HighFillZero(1, "A5", false))
                .append(HighFillZero(1, "5A", false))
                .append(HighFillZero(1, "5A", false))
                .append(HighFillZero(1, "A5", false))
                .toString();
        AppLog.logInfoWithTag("aa", "完整命令字符串加密：==" + senddatares);
        return senddatares;
    }


    /**
     * 获得充电状态
     */
    public static String getWifiChargeStatus(String deviceNo,
                                             String chargeportNo,
                                             String userId) {
        Activity_Control.getAuthFile();
        // The status frame uses command code 04 and carries no data, so its length field is 0000.
        // It is returned unencrypted, with no random padding.
        StringBuilder res = new StringBuilder();
        /** 命令主体 */
        String page1 = res.append(HighFillZero(1, "54", false))
                .append(HighFillZero(1, "43", false))
                .append(HighFillZero(1, "43", false))
                .append(HighFillZero(1, "45", false))
                .append(HighFillZero(8, deviceNo, false))
                .append(HighFillZero(1, chargeportNo, false))
                .append(HighFillZero(8, userId, false))
                .append(HighFillZero(1, "04", false))
                .append(HighFillZero(2, "0", true)).toString();

        /** 未加密完整命令 */
        String senddata = res.append(CRC32(page1))
                .append("16")
                .toString();
        return senddata;
    }


    /**
     * 停止充电
     */
    public static String stopCharging(String deviceNo,
                                      String chargeportNo,
                                      String userId) {
        AppLog.logInfoWithTag("aa", "停止充电参数：" + deviceNo + "==" + chargeportNo + "==" + userId);
        Activity_Control.getAuthFile();
        // This frame has the same layout as the status frame but uses command code 03.
        StringBuilder res = new StringBuilder();
        /** 命令主体 */
        String page1 = res.append(HighFillZero(1, "54", false))
                .append(HighFillZero(1, "43", false))
                .append(HighFillZero(1, "43", false))
                .append(HighFillZero(1, "45", false))
                .append(HighFillZero(8, deviceNo, false))
                .append(HighFillZero(1, chargeportNo, false))
                .append(HighFillZero(8, userId, false))
                .append(HighFillZero(1, "03", false))
                .append(HighFillZero(2, "0", true)).toString();

        /** 未加密完整命令 */
        String senddata = res.append(CRC32(page1))
                .append("16")
                .toString();
        return senddata;
    }

    /**
     * 启动充电
     */
    public static String startCharging(String startArgs,
                                       String deviceNo,
                                       String chargeportNo,
                                       String userId,
                                       String CP56Time2a) {
        // The auth file is hex, so length()/2 is its byte count.
        String authfile = Activity_Control.getAuthFile();
        AppLog.logInfoWithTag("aa", "启动参数：" + startArgs);
        // The data length is the auth bytes plus 55 fixed bytes: 36 for the IMEI, 6 for the MAC, 7
        // for the time, 4 for the start arguments and 2 for the auth length. A 100-byte auth file
        // gives 155, hex 9B, sent as 9B00. Colons are stripped from the MAC so its 12 hex digits
        // fill exactly 6 bytes.
        StringBuilder res = new StringBuilder();
        /** 待加密 上半部分命令 */
        String page1 = res.append(HighFillZero(1, "54", false))
                .append(HighFillZero(1, "43", false))
                .append(HighFillZero(1, "43", false))
                .append(HighFillZero(1, "45", false))
                .append(HighFillZero(8, deviceNo, false))
                .append(HighFillZero(1, chargeportNo, false))
                .append(HighFillZero(8, userId, false))
                .append(HighFillZero(1, "02", false))
                .append(HighFillZero(2, decimalToHex(authfile.length() / 2 + 55), true))
                .append(HighFillZero(36, Activity_Control.getIMEI(MainApplication.getContext()), false))
                .append(HighFillZero(6, Activity_Control.getMacAddress().replaceAll(":", ""), false))
                .append(HighFillZero(7, CP56Time2a, false))
                .append(HighFillZero(4, startArgs, true))
                .append(HighFillZero(2, decimalToHex(authfile.length() / 2), true))
                .append(HighFillZero(Activity_Control.getAuthFile().length() / 2, authfile, false)).toString();

        /** 未加密完整命令 */
        String senddata = res.append(CRC32(page1))
                .append("16")
                .insert(0, HighFillZero(4, creatRoundomNum(4), false))
                .append(HighFillZero(4, creatRoundomNum(4), false))
                .toString();
        AppLog.logInfoWithTag("aa", "完整命令字符串未加密：==" + senddata);
        /** 加密 */
        String temp = bytesToHexString(RSAUtil.private_encrypttest(toByteArray(senddata), 124));
        AppLog.logInfoWithTag("aa", "启动命令字符串加密：==" + temp);

        /** 加密后完整命令 */
        StringBuilder secretres = new StringBuilder()
                .append(HighFillZero(1, "88", false))
                .append(HighFillZero(1, "86", false))
                .append(HighFillZero(1, "86", false))
                .append(HighFillZero(1, "88", false))
                .append(HighFillZero(2, decimalToHex(temp.length() / 2), true))
                .append(HighFillZero(temp.length() / 2, temp.toString(), false));

        /** 发送的数据 */
        String senddatares = secretres.append(CRC32(secretres.toString()))
                .append(HighFillZero(1, "A5", false))
                .append(HighFillZero(1, "5A", false))
                .append(HighFillZero(1, "5A", false))
                .append(HighFillZero(1, "A5", false))
                .toString();
        AppLog.logInfoWithTag("aa", "完整命令字符串加密：==" + senddatares);
        return senddatares;
    }

    /**
     * 设备固件版本查询
     */
    public static String getDeviceVersion(String deviceNo,
                                          String chargeportNo,
                                          String userId) {
        // The data length 10 hex is 16 bytes: four 4-byte fields each holding 1, each sent
        // reversed as 01000000.
        StringBuilder res = new StringBuilder();
        /** 命令主体 */
        String page1 = res.append(HighFillZero(1, "54", false))
                .append(HighFillZero(1, "43", false))
                .append(HighFillZero(1, "43", false))
                .append(HighFillZero(1, "45", false))
                .append(HighFillZero(8, deviceNo, false))
                .append(HighFillZero(1, chargeportNo, false))
                .append(HighFillZero(8, userId, false))
                .append(HighFillZero(1, "00", false))
                .append(HighFillZero(2, "10", true))
                .append(HighFillZero(4, "1", true))
                .append(HighFillZero(4, "1", true))
                .append(HighFillZero(4, "1", true))
                .append(HighFillZero(4, "1", true)).toString();

        /** 未加密完整命令 */
        String senddata = res.append(CRC32(page1))
                .append("16")
                .toString();
        return senddata;
    }

    /**
     * 获得数组某段数据
     *
     * @param source   数据
     * @param strindex 截取始
     * @param endindex 截取止 不添含
     * @return 字节数组
     */
    public static byte[] getApartofArrays(byte[] source, int strindex, int endindex) {
        // Returns null for a null or empty source and when endindex runs past the end. Otherwise
        // Arrays.copyOfRange applies, and it still throws for a negative strindex or one beyond
        // endindex.
        byte[] bs = null;
        if (source != null && source.length > 0) {
            if (endindex > source.length) {
                AppLog.logInfoWithTag("aa", "超出数组长度");
            } else {
                bs = Arrays.copyOfRange(source, strindex, endindex);
            }
        }
        return bs;
    }

    /**
     * 给定一段字符串然后CRC32校验
     *
     * @param str
     * @return CRC32校验后结果
     */
    public static String CRC32(String str) {
        AppLog.logInfoWithTag("aa", "crc32校验前的数据:" + str);
        CRC32 cr = new CRC32();
        // The CRC runs over the bytes the hex string encodes, not over its characters, so "0A"
        // contributes the single byte 0x0A.
        cr.update(CommandUtil.toByteArray(str));
        AppLog.logInfoWithTag("aa", "crc32结果:" + cr.getValue());
        // The result is byte-reversed to little-endian: 0x1234ABCD becomes "cdab3412", always 4 bytes.
        return CommandUtil.HighFillZero(4, Long.toHexString(cr.getValue()), true).toString();
    }

    public static byte[] toByteArray(String hexString) {
        hexString = hexString.toLowerCase();
        // Two hex digits make one byte, high digit first. An odd trailing digit is dropped because
        // the array length rounds down. For example, "1f3" gives just 0x1F.
        final byte[] byteArray = new byte[hexString.length() / 2];
        int k = 0;
        for (int i = 0; i < byteArray.length; i++) {//因为是16进制，最多只会占用4位，转换成字节需要两个16进制的字符，高位在先
            byte high = (byte) (Character.digit(hexString.charAt(k), 16) & 0xff);
            byte low = (byte) (Character.digit(hexString.charAt(k + 1), 16) & 0xff);
            byteArray[i] = (byte) (high << 4 | low);
            k += 2;
        }
        return byteArray;
    }

    /**
     * 字符串高位补零
     *
     * @param total  补零后的字节数
     * @param data   要补零的字符串
     * @param turn   是否倒置
     * @return 补零后字符串
     */
    public static StringBuilder HighFillZero(int total, String data, boolean turn) {
        StringBuilder res = new StringBuilder();
        StringBuilder tem = new StringBuilder();
        // Zeros are prepended until the string reaches total*2 digits, and longer data is kept
        // whole, not cut. For example, total 2 with "1A" gives 001A, which turn reverses to 1A00.
        for (int i = data.length(); i < (total * 2); i++) tem.append("0");
        tem.append(data);
        if (turn) {
            res.append(Overturn(tem.toString()));
        } else {
            res.append(tem);
        }
        return res;
    }

    /**
     * 按字节倒置16进制字符串
     */
    public static String Overturn(String data) {
        // An odd-length string first gets a leading zero, so "ABC" becomes 0ABC and then BC0A.
        // Each pair is prepended in turn, which reverses the pair order.
        if (data.length() % 2 != 0)
            data = "0" + data;
        int len = data.length();
        String res = "";
        System.out.println("要倒置的数据：" + data);
        for (int i = 0; i < len; i += 2) {
            res = data.substring(i, i + 2) + res;
        }
        return res;
    }


    /**
     * byte[]转换成字符串
     *
     * @param src
     * @return
     */
    public static String bytesToHexString(byte[] src) {

        StringBuilder stringBuilder = new StringBuilder("");
        // Returns null rather than an empty string for a null or empty array. Each byte becomes
        // two lowercase digits, so -1 gives ff and 5 gives 05.
        if (src == null || src.length <= 0) {
            return null;
        }
        for (int i = 0; i < src.length; i++) {
            int v = src[i] & 0xFF;//负数转成正数
            String hv = Integer.toHexString(v);//转成16进制字符串，
            if (hv.length() < 2) {//不足两个字符高位补0（两位字节）
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);

        }
        return stringBuilder.toString();

    }

    /**
     * 将16进制表示的字符串转换为字节数组
     *
     * @param hexString 16进制表示的字符串
     * @return byte[] 字节数组
     */
    public static byte[] hexStringToBytes(String hexString) {
        if (hexString == null || hexString.equals("")) {
            return null;
        }
        // Upper-casing lets charToByte match lowercase digits. An odd trailing digit is ignored
        // because length rounds down.
        hexString = hexString.toUpperCase();
        int length = hexString.length() / 2;
        char[] hexChars = hexString.toCharArray();
        byte[] d = new byte[length];
        for (int i = 0; i < length; i++) {
            int pos = i * 2;
            d[i] = (byte) (charToByte(hexChars[pos]) << 4| charToByte(hexChars[pos + 1]));
        }
        return d;
    }

    private static byte charToByte(char c) {
        // A hex digit's value is its position in this digit string.
        return (byte) "0123456789ABCDEF".indexOf(c);
    }

    /**
     * 打印16进制字节
     * @param b
     */
    public static void printHexString( byte[] b)
    {
        for (int i = 0; i < b.length; i++)
        {
            String hex = Integer.toHexString(b[i] & 0xFF);
            if (hex.length() == 1)
                hex = '0' + hex;
            System.out.print(hex.toUpperCase() +"");
        }

    }

    /**
     * 十进制转换成16进制
     */
    public static String decimalToHex(int decimal)
    {
        String hex = "";
        // Repeated division builds uppercase digits from the least significant up, with no
        // padding. For example, 300 gives 12C. Zero gives an empty string, which HighFillZero then
        // fills with zeros.
        while (decimal != 0)
        {
            int hexValue = decimal % 16;
            hex = toHexChar(hexValue) + hex;
            decimal = decimal / 16;
        }
        return hex;
    }
    /**
     * 十进制对应的16进制字符
     */
    public static char toHexChar(int hexValue)
    {
        // 48 is the code of '0' and 65 the code of 'A', so 11 maps to 'B'.
        if ((hexValue <= 9) && (hexValue >= 0))
            return (char)(hexValue + 48);
        else
            return (char)(hexValue - 10 + 65);
    }


    /**
     * 按字节截取16进制字符串，可选倒置
     */
    public static String getApartofString(String data, int len, int key, boolean turn) {
        // len and key count bytes, so they are doubled into character positions. For example, len
        // 2 with key 4 takes characters 8 to 12.
        String t = data.substring(key * 2, (key + len) * 2);
        if (turn) t = Overturn(t);
        return t;
    }

    /**
     * 生成随机数
     */
    public static String creatRoundomNum(int len) {
        String rounds = "0123456789";
        char[] rouGets = rounds.toCharArray();
        StringBuilder sb = new StringBuilder();
        SecureRandom random = new SecureRandom();
        // Only decimal digits are drawn, len*2 of them, so len 4 yields 8 characters. Read as hex,
        // each of the 4 bytes is between 00 and 99.
        for (int i = 0; i < len * 2; i++) {
            int tn = random.nextInt(10);
            sb.append(rouGets[tn]);
        }
        return sb.toString();
    }



    /**
     * 解密充电记录
     */
    public static String decodeChargeRecord(String record){
        // Reads the 2-byte little-endian length at byte offset 4, right after the 4-byte outer
        // header. For example, "0001" there reverses to 0100, which is 256 bytes.
        Integer x = Integer.parseInt(CommandUtil.getApartofString(record,2,4,
                true), 16);
        System.out.println(x);

        // Takes x ciphertext bytes starting at byte 6, just past the length field.
        String temp2 = CommandUtil.getApartofString(record,x,6,
                false);
        System.out.println(temp2);
        StringBuilder sb =new StringBuilder();
        // Steps through the ciphertext in 128-byte blocks of 256 hex characters, passing the byte
        // offset i/2. A 256-byte ciphertext gives two blocks, at offsets 0 and 128.
        for(int i=0;i<temp2.length();i+=256){
            String tem = CommandUtil.getApartofString(temp2,128,i/2,false);
            System.out.println("密文："+i+tem);
            AppLog.logInfoWithTag("aa","密文："+i+tem);
            tem = CommandUtil.bytesToHexString(RSAUtil.decodeByPrivatekey(tem));
            // Each decrypted block keeps only what follows the first 0fffffff, dropping the marker
            // and everything before it.
            int index = tem.indexOf("0fffffff");
            tem = tem.substring(index + 8);
            AppLog.logInfoWithTag("aa","第"+i+"段解密去头："+tem);
            sb.append(tem);
        }
        AppLog.logInfoWithTag("aa","结果："+sb.toString());
        String res = sb.toString();
        // Cuts 8 characters, i.e. 4 bytes, from each end of the joined plaintext, matching the
        // random padding width the builders add. For example, a 40-character result leaves 24.
        return res.substring(8,res.length()-8);
    }
}
