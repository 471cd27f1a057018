/*
 * Wraps a byte payload in a 16-byte header and a 2-byte trailer, masks it with a rolling XOR key,
 * and reverses that. encode writes the header, four random bytes, the masked payload and a
 * two-byte checksum. decode checks the header, rebuilds the same key stream from the random bytes
 * stored at offsets 12 to 15, and verifies the checksum. Both methods build their keys from
 * keyTable and the random bytes by the same schedule, so a change to one must be made in the
 * other.
 */
package cn.fendedex.zeus.validatorsdk.codec;

import java.security.SecureRandom;
import java.util.Random;

/**
 * 数据包加解密
 * 数据包格式为
 * START_FLAG               3B  "jhw"
 * 固定字段					9B
 * RAND					4B
 * DATA					不定长
 * CHECKSUM				2B
 */
public final class PacketCipher {
	/**
	 * 加解密密钥
	 */
	private static final int[] keyTable = new int[] { 0,0, 0,0, 0,0, 0,0, 
                                                      0,0, 0,0, 0,0, 0,0 };
	
        /**
         * 解密数据包中的数据
         * @param src 密文
         * @param stringBuffer 解密返回值
         * @return 0: 解密成功
         *         -1: src为null
         *         -2: 数据包格式错误
         *         -3: 校验码错误
         */
	public static final int decode(byte[] src, StringBuffer stringBuffer) {  
		if (null == src) {
			return -1;
		}
		
		// The input is copied so that decoding in place leaves the caller's array untouched.
		byte[] data = new byte[src.length];
		System.arraycopy(src, 0, data, 0, data.length);
        	
        // 18 is the 16 header bytes plus the 2 checksum bytes, so an 18-byte packet carries an
        // empty payload.
        int len = data.length;
        
        /*
         * 数据包至少18字节
         */
        if (len < 18) {
            return -2;
        }
        /*
         * 检查头
         */
        if (data[0] != (byte) 'j' || data[1] != (byte) 'h' || data[2] != (byte) 'w') {
            return -2;
        }
        // The first eight table entries seed the working key and the second eight are its
        // per-block increment; both are copied because key changes as the packet is walked.
        int[] key = new int[8];
        System.arraycopy(keyTable, 0, key, 0, 8);
        int[] key2 = new int[8];
        System.arraycopy(keyTable, 8, key2, 0, 8);

        byte[] rand = new byte[8];
        rand[0] = data[12];
        rand[1] = data[13];
        rand[2] = data[14];
        rand[3] = data[15];
        // Only four random bytes travel in the packet; the other four are derived from them by
        // fixed offsets, exactly as encode does, so both sides get the same eight values.
        rand[4] = (byte) ((rand[0] + 87) % 256);
        rand[5] = (byte) ((rand[1] + 29) % 256);
        rand[6] = (byte) ((rand[2] + 171) % 256);
        rand[7] = (byte) ((rand[3] + 148) % 256);


        int sum = 0;
        // The payload starts at offset 16, a multiple of 8, so j here equals encode's i % 8 for
        // payload index i - 16, and the key is stepped before payload bytes 0, 8, 16 and so on on
        // both sides.
        for (int i = 16; i < len - 2; i++) {
            int j = i % 8;
            /* 每组8个字符则密钥操作一次 */
            if (j == 0) {
                key[0] = (key[0] + key2[0] + rand[0]) % 256;
                key[1] = (key[1] + key2[1] + rand[1]) % 256;
                key[2] = (key[2] + key2[2] + rand[2]) % 256;
                key[3] = (key[3] + key2[3] + rand[3]) % 256;
                key[4] = (key[4] + key2[4] + rand[4]) % 256;
                key[5] = (key[5] + key2[5] + rand[5]) % 256;
                key[6] = (key[6] + key2[6] + rand[6]) % 256;
                key[7] = (key[7] + key2[7] + rand[7]) % 256;
            }

            /* 解码操作 */
            int c = data[i] ^ key[j];
            data[i] = (byte) (c & 0xFF);
            /* 新数据累计异或校验 */
            sum = sum ^ c;
        }

        /*
         * 检查解码后的数据是否合法
         */
        if (data[len - 2] != (byte) ((sum ^ key[0]) & 0xFF)
                || data[len - 1] != (byte) ((sum ^ key[1]) & 0xFF)) {
            // Each trailer byte is the XOR of all decoded bytes combined with key[0] or key[1] of
            // the last key block. For example, a 20-byte packet carries 2 payload bytes, and the
            // key has been stepped once.
            return -3;
        }
		
        // The buffer is cleared only after every check passes, so on an error return it keeps its
        // previous contents; the payload becomes text in the platform default charset.
        stringBuffer.setLength(0);
        stringBuffer.append(new String(data, 16, data.length - 18));
		return 0;
	}

	
        /**
         * 加密数据
         * @param src 原文
         * @return  加密后的数据
         */
	public static final byte[] encode(byte[] src) {
            
        int[] key = new int[8];
        System.arraycopy(keyTable, 0, key, 0, 8);
        int[] key2 = new int[8];
        System.arraycopy(keyTable, 8, key2, 0, 8);

        byte[] rand = new byte[8];
        // A fresh SecureRandom value per call gives a different packet for the same plaintext each
        // time; its four bytes, highest first, go to offsets 12 to 15.
        Random random = new SecureRandom();
        int intRand = random.nextInt();
        rand[0] = (byte) ((intRand >> 24) & 0xFF);
        rand[1] = (byte) ((intRand >> 16) & 0xFF);
        rand[2] = (byte) ((intRand >> 8) & 0xFF);
        rand[3] = (byte) (intRand & 0xFF);
        rand[4] = (byte) ((rand[0] + 87) % 256);
        rand[5] = (byte) ((rand[1] + 29) % 256);
        rand[6] = (byte) ((rand[2] + 171) % 256);
        rand[7] = (byte) ((rand[3] + 148) % 256);

        int datalen = src.length;
        
        // For a 10-byte src the packet is 28 bytes: the payload goes at offsets 16 to 25 and the
        // checksum at 26 and 27.
        byte[] data = new byte[datalen + 18];
        
        /*
         * 头
         */
        data[0] = (byte) 'j';
        data[1] = (byte) 'h';
        data[2] = (byte) 'w';
        
        // Offsets 3 to 11 are fixed values that decode skips over without checking.
        data[3] = (byte) 0;
        data[4] = (byte) 0;
        data[5] = (byte) 0;
        data[6] = (byte) 1;
        data[7] = (byte) 1;
        
        data[8] = (byte) 0;
        data[9] = (byte) 0;
        data[10] = (byte) 0;
        data[11] = (byte) 0;
        
        data[12] = rand[0];
        data[13] = rand[1];
        data[14] = rand[2];
        data[15] = rand[3];
        /* 
         * 编码 
         */
        int sum = 0;
        int i;
  
        for (i = 0; i < datalen; i++) {
            int j = i % 8;
            /* 每组8个字符则密钥操作一次 */
            if (j == 0) {
                key[0] = (key[0] + key2[0] + rand[0]) % 256;
                key[1] = (key[1] + key2[1] + rand[1]) % 256;
                key[2] = (key[2] + key2[2] + rand[2]) % 256;
                key[3] = (key[3] + key2[3] + rand[3]) % 256;
                key[4] = (key[4] + key2[4] + rand[4]) % 256;
                key[5] = (key[5] + key2[5] + rand[5]) % 256;
                key[6] = (key[6] + key2[6] + rand[6]) % 256;
                key[7] = (key[7] + key2[7] + rand[7]) % 256;
            }
            /* 加密操作*/
            int c = ((int) src[i] & 0xFF);
            data[i+16] = (byte) ((c ^ key[j]) & 0xFF);
            /* 原数据累计异或校验 */
            sum = sum ^ c;
        }

        /* 校验码 */
        data[datalen + 16] = (byte) ((key[0] ^ sum) & 0xFF);
        data[datalen + 17] = (byte) ((key[1] ^ sum) & 0xFF);

        return data;
	}
}
