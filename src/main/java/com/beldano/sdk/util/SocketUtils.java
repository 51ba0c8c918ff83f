/*
 * Encodes and decodes the SDK socket frame: a 14-byte big-endian header (2-byte command, 4-byte
 * header word, 4-byte message id, 4-byte body length) followed by the body. Frame bytes 4 and 5,
 * the third and fourth bytes of the header word, carry the encode and compress flags, which
 * decodeBody and encodeBody read through sixteenToTen, applying GZIP when compress maps to 11 or
 * 12. parseMsgProtocol builds a SocketMessageProtocol from a frame, while getHeaderString and
 * protocolByteToLog render frames as text.
 */
package com.beldano.sdk.util;

import app.base.core.text.ParamsBuilder;

import com.beldano.sdk.bean.SocketMessageProtocol;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class SocketUtils {

    public static int byteArrayToInt(byte[] bytes) {
        // Reads the first four bytes big-endian; fewer than four bytes makes getInt throw
        // BufferUnderflowException. The cast to Buffer binds the call to Buffer.flip(), not to the
        // ByteBuffer.flip() override that older runtimes lack.
        ByteBuffer b = ByteBuffer.allocate(bytes.length).put(bytes);
        ((Buffer) b).flip();
        return b.getInt();
    }

    /**
     * 连接字节数组
     */
    public static byte[] concatBytes(byte[] pre, byte[] suff) {
        // When one side is empty, the other array itself is returned, not a copy.
        if(Kits.Empty.check(pre)) {
            return suff;
        }

        if(Kits.Empty.check(suff)) {
            return pre;
        }
        byte[] content = new byte[pre.length + suff.length];
        System.arraycopy(pre, 0, content, 0, pre.length);
        System.arraycopy(suff, 0, content, pre.length, suff.length);
        return content;
    }

    /**
     * 根据标识解压body
     * @param body 需要解压的字节数组
     * @param encode 加密标识
     * @param compress 压缩方式
     */
    public static byte[] decodeBody(byte[] body, int encode, int compress) {
        encode = sixteenToTen(encode);
        compress = sixteenToTen(compress);
        // Flags are hex digits read as decimal, so compress 0x11 becomes 11 and selects GZIP; any
        // other value leaves the body unchanged.
        switch (compress) {
            case 0 :
                return body;
            case 11 :
            case 12:
                return  unGZip(body);
        }
        return body;
    }

    /**
     * 根据标识压缩body
     * @param body 需要压缩的字节数组
     * @param encode 加密标识
     * @param compress 压缩方式
     */
    public static byte[] encodeBody(byte[] body, int encode, int compress) {
        encode = sixteenToTen(encode);
        compress = sixteenToTen(compress);

        // Uses the same mapping as decodeBody, so a body packed here with compress 0x11 or 0x12 is
        // unpacked there.
        switch (compress) {
            case 0:
                return body;
            case 11:
            case 12:
                return toGZip(body);
        }

        return body;
    }

    /**
     * 获取消息头部信息
     * @param message byte数组
     */
    public static String getHeaderString(byte[] message) {
        String headStr = "";
        if(message != null && message.length >= 14) {
            Integer[] headIntegers = new Integer[14];
            // Each byte is shown unsigned, and header-word bytes 2 to 5 also pass through
            // sixteenToTen, so 0x12 shows as 12 instead of 18.
            for(int i = 0; i < 14; i++) {
                headIntegers[i] = unsignedByteToInt(message[i]);

                if(i >= 2 && i <= 5) {
                    headIntegers[i] = sixteenToTen(headIntegers[i]);
                }
            }

            headStr = Arrays.toString(headIntegers);
        }

        return headStr;
    }

    /**
     * int转byte数组
     */
    public static byte[] intToByteArray(int value) {
        return ByteBuffer.allocate(4).putInt(value).array();
    }

    /**
     * 解析socket传递的消息体
     */
    public static SocketMessageProtocol parseMsgProtocol(byte[] messages) {
        SocketMessageProtocol messageProtocol = new SocketMessageProtocol();
        ByteBuffer buffer = ByteBuffer.wrap(messages);

        messageProtocol.setCmd(buffer.getShort());
        // The command short is read relatively and moves the position, but the later reads use
        // absolute offsets and do not depend on it.
        messageProtocol.setHeader(buffer.getInt(2));
        messageProtocol.setMsgId(buffer.getInt(6));
        int bodyLen = buffer.getInt(10);
        messageProtocol.setBodyLength(bodyLen);

        if(bodyLen > 0) {
            byte[] msgBody = new byte[bodyLen];
            // The body length comes from the frame itself, so a frame shorter than 14 plus that
            // length makes arraycopy throw.
            System.arraycopy(messages, 14, msgBody, 0, bodyLen);
            // Splitting the header word back into bytes puts frame bytes 4 and 5 at indices 2 and
            // 3.
            byte[] header = intToByteArray(messageProtocol.getHeader());
            msgBody = decodeBody(msgBody, header[2], header[3]);
            messageProtocol.setBody(msgBody);
        }

        messageProtocol.setBodyLength(bodyLen);

        return messageProtocol;
    }

    /**
     * 将协议字节转为日志字符串
     * @param message 消息体
     */
    public static String protocolByteToLog(byte[] message) {
        byte[] msgBody;
        if(message == null || message.length == 0) {
            return "";
        }

        String logStr = getHeaderString(message);
        // Here everything after the header is taken as the body, and the length field is not
        // consulted.
        if(message.length > 14) {
            msgBody = new byte[message.length - 14];
            System.arraycopy(message, 14, msgBody, 0, msgBody.length);
            msgBody = decodeBody(msgBody, message[4], message[5]);
            logStr = ParamsBuilder.concatWith(logStr, "\n").append(new String(msgBody, StandardCharsets.UTF_8)).toString();
        }
        return logStr;
    }

    /**
     * 16进制转10进制
     */
    public static int sixteenToTen(int value) {
        // Reads the hex form of value as a decimal number: 0x12 gives "12" and so 12, while 0x0C
        // gives "c" and so 0, as does any negative value.
        String hexString = Integer.toHexString(value);
        int result = 0;
        if(Kits.Empty.isDigitsOnly(hexString)) {
            result = Integer.parseInt(hexString);
        }

        return result;
    }

    public static byte[] toGZip(byte[] data) {
        // Returns null if compression throws.
        byte[] b = null;
        ByteArrayOutputStream bos = null;
        try {
            bos = new ByteArrayOutputStream();
            GZIPOutputStream gzip = new GZIPOutputStream(bos);
            gzip.write(data);
            gzip.finish();
            gzip.close();
            b = bos.toByteArray();
            bos.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return b;
    }

    public static byte[] unGZip(byte[] data) {
        // Returns null if the data is not valid GZIP or reading fails; output is gathered in 1 KB
        // reads.
        byte[] b = null;
        ByteArrayInputStream bis = null;
        try {
            bis = new ByteArrayInputStream(data);
            GZIPInputStream gzip = new GZIPInputStream(bis);
            byte[] buf = new byte[1024];
            int len ;
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            while ((len = gzip.read(buf, 0, buf.length)) != -1) {
                bos.write(buf, 0, len);
            }
            b = bos.toByteArray();
            bos.flush();
            bos.close();
            gzip.close();
            bis.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return b;
    }

    /**
     * 将byte转为无符号整数
     */
    public static int unsignedByteToInt(byte b) {
        // Masking drops sign extension, so the byte -16 (0xF0) becomes 240.
        return b & 0xFF;
    }
}
