/*
 * Converts between byte arrays and standard Base64 text (A–Z, a–z, 0–9, '+', '/', with '='
 * padding) using two lookup tables filled once by the static initializer. encode packs each 3
 * bytes into 4 characters and pads a trailing 1 or 2 bytes with '=' signs. decode drops spaces,
 * tabs, CR and LF, then rebuilds the bytes block by block, returning null for null or malformed
 * text.
 */
package com.bj.soft.hreader_lib.utils;

public final class Base64Codec {
    /**
     * Maps an ASCII code to its 6-bit value, or -1 for characters outside the alphabet, including
     * '='.
     */
    private static final byte[] decodeTable = new byte[128];
    /**
     * Maps a 6-bit value 0..63 to its alphabet character, the inverse of decodeTable.
     */
    private static final char[] encodeTable = new char[64];

    public static byte[] decode(String str) {
        if (str == null) {
            return null;
        }
        char[] sArray = str.toCharArray();
        if (sArray == null) {
            return new byte[0];
        }
        // strip whitespace in place
        int sIndex = 0;
        for (char c : sArray) {
            if (c != ' ' && c != '\r' && c != '\n' && c != '\t') {
                sArray[sIndex] = c;
                sIndex++;
            }
        }
        // After stripping, the text must be whole 4-character blocks; a length of 5, for example,
        // returns null.
        if (sIndex % 4 != 0) {
            return null;
        }
        int realFullBlocks = sIndex / 4;
        // Empty or whitespace-only input decodes to an empty array.
        if (realFullBlocks == 0) {
            return new byte[0];
        }
        byte[] r = new byte[(realFullBlocks * 3)];
        int charIndex = 0;
        int byteIndex = 0;
        // Every block but the last is decoded here and may not contain '='; the last block is
        // handled separately because only it may be padded.
        for (int i = 0; i < realFullBlocks - 1; i++) {
            char c1 = sArray[charIndex++];
            if (!isValidChar(c1)) {
                return null;
            }
            char c2 = sArray[charIndex++];
            if (!isValidChar(c2)) {
                return null;
            }
            char c3 = sArray[charIndex++];
            if (!isValidChar(c3)) {
                return null;
            }
            char c4 = sArray[charIndex++];
            if (!isValidChar(c4)) {
                return null;
            }
            byte d1 = decodeTable[c1];
            byte d2 = decodeTable[c2];
            byte d3 = decodeTable[c3];
            byte d4 = decodeTable[c4];
            // Worked example, 'TWFu' (values 19, 22, 5, 46): 76|1 = 77 'M', 96|1 = 97 'a', and
            // 46|320 cast to a byte = 110 'n'. The byte casts drop bits shifted above the low 8.
            r[byteIndex++] = (byte) ((d1 << 2) | (d2 >> 4));
            r[byteIndex++] = (byte) (((d2 & 15) << 4) | ((d3 >> 2) & 15));
            r[byteIndex++] = (byte) (d4 | (d3 << 6));
        }
        char c1 = sArray[charIndex++];
        if (!isValidChar(c1)) {
            return null;
        }
        char c2 = sArray[charIndex++];
        if (!isValidChar(c2)) {
            return null;
        }
        byte d1 = decodeTable[c1];
        byte d2 = decodeTable[c2];
        char c3 = sArray[charIndex];
        char c4 = sArray[charIndex + 1];
        if (isValidChar(c3) && isValidChar(c4)) {
            byte d3 = decodeTable[c3];
            byte d4 = decodeTable[c4];
            r[byteIndex] = (byte) ((d1 << 2) | (d2 >> 4));
            r[byteIndex + 1] = (byte) (((d2 & 15) << 4) | ((d3 >> 2) & 15));
            r[byteIndex + 2] = (byte) (d4 | (d3 << 6));
            return r;
        } else if (!isPadding(c3) || !isPadding(c4)) {
            if (!isValidChar(c3) || !isPadding(c4)) {
                return null;
            }
            byte d3 = decodeTable[c3];
            // The two low bits of the third value carry no output bits and must be zero, so 'TWE='
            // gives 'Ma' while 'TWF=' returns null.
            if ((d3 & 3) != 0) {
                return null;
            }
            byte[] trimmed = new byte[((realFullBlocks - 1) * 3) + 2];
            System.arraycopy(r, 0, trimmed, 0, (realFullBlocks - 1) * 3);
            trimmed[byteIndex] = (byte) ((d1 << 2) | (d2 >> 4));
            trimmed[byteIndex + 1] = (byte) (((d2 & 15) << 4) | ((d3 >> 2) & 15));
            return trimmed;
        } else if ((d2 & 15) != 0) {
            return null;
        } else {
            byte[] trimmed = new byte[((realFullBlocks - 1) * 3) + 1];
            System.arraycopy(r, 0, trimmed, 0, (realFullBlocks - 1) * 3);
            trimmed[byteIndex] = (byte) ((d1 << 2) | (d2 >> 4));
            return trimmed;
        }
    }

    static {
        // Starting every entry at -1 leaves any character not assigned below invalid.
        for (int i = 0; i < 128; i++) {
            decodeTable[i] = -1;
        }
        for (int i = 90; i >= 65; i--) {
            decodeTable[i] = (byte) (i - 65);
        }
        for (int i = 122; i >= 97; i--) {
            decodeTable[i] = (byte) ((i - 97) + 26);
        }
        for (int i = 57; i >= 48; i--) {
            decodeTable[i] = (byte) ((i - 48) + 52);
        }
        decodeTable[43] = 62;
        decodeTable[47] = 63;
        for (int i = 0; i <= 25; i++) {
            encodeTable[i] = (char) (i + 65);
        }
        int i6 = 26;
        int i7 = 0;
        while (i6 <= 51) {
            encodeTable[i6] = (char) (i7 + 97);
            i6++;
            i7++;
        }
        int i8 = 52;
        int i9 = 0;
        while (i8 <= 61) {
            encodeTable[i8] = (char) (i9 + 48);
            i8++;
            i9++;
        }
        encodeTable[62] = '+';
        encodeTable[63] = '/';
    }

    private static boolean isValidChar(char c) {
        // The range check keeps non-ASCII characters from indexing past the 128-entry table.
        return c < 128 && decodeTable[c] != -1;
    }

    private static boolean isPadding(char c) {
        return c == '=';
    }

    public static String encode(byte[] raw) {
        int realFullBlocks;
        byte t1;
        byte t2;
        byte t3;
        if (raw == null) {
            return null;
        }
        // bits % 24 below is 0, 8 or 16, meaning 0, 1 or 2 bytes left over after the whole 3-byte
        // groups.
        int bits = raw.length << 3;
        if (bits == 0) {
            return "";
        }
        int remain = bits % 24;
        if (remain == 0) {
            realFullBlocks = bits / 24;
        } else {
            // A partial group still takes a full 4-character block, so 4 bytes give 2 blocks and 8
            // characters.
            realFullBlocks = (bits / 24) + 1;
        }
        char[] r = new char[(realFullBlocks << 2)];
        int charIndex = 0;
        int byteIndex = 0;
        int i = 0;
        while (i < bits / 24) {
            byte b1 = raw[byteIndex++];
            byte b2 = raw[byteIndex++];
            byte b3 = raw[byteIndex++];
            byte v3 = (byte) (b2 & 15);
            byte v2 = (byte) (b1 & 3);
            // clear the sign-extended high bits of negative bytes after shifting
            if ((b1 & ~0x7f) == 0) {
                t1 = (byte) (b1 >> 2);
            } else {
                // For b1 = -1 (0xFF), b1 >> 2 is -1; XOR 192 leaves 0x3F in the low byte, so t1 is
                // 63 rather than a negative index.
                t1 = (byte) ((b1 >> 2) ^ 192);
            }
            if ((b2 & ~0x7f) == 0) {
                t2 = (byte) (b2 >> 4);
            } else {
                t2 = (byte) ((b2 >> 4) ^ 240);
            }
            if ((b3 & ~0x7f) == 0) {
                t3 = (byte) (b3 >> 6);
            } else {
                t3 = (byte) ((b3 >> 6) ^ 252);
            }
            // For 'Man' (77, 97, 110): t1 = 19 'T', (1<<4)|6 = 22 'W', (1<<2)|1 = 5 'F', 110 & 63
            // = 46 'u'.
            r[charIndex++] = encodeTable[t1];
            r[charIndex++] = encodeTable[(v2 << 4) | t2];
            r[charIndex++] = encodeTable[(v3 << 2) | t3];
            r[charIndex++] = encodeTable[b3 & 0x3f];
            i++;
        }
        // One trailing byte: its 8 bits fill the first character and the top 2 of the second, and
        // the block ends with '=='.
        if (remain == 8) {
            byte b1 = raw[byteIndex];
            byte v2 = (byte) (b1 & 3);
            if ((b1 & ~0x7f) == 0) {
                t2 = (byte) (b1 >> 2);
            } else {
                t2 = (byte) ((b1 >> 2) ^ 192);
            }
            r[charIndex++] = encodeTable[t2];
            r[charIndex++] = encodeTable[v2 << 4];
            r[charIndex++] = '=';
            r[charIndex++] = '=';
        } else if (remain == 16) {
            // After this step raw[byteIndex] is the last byte and raw[byteIndex - 1] the first byte
            // of the pair.
            byteIndex++;
            byte b2 = raw[byteIndex];
            byte b1 = raw[byteIndex - 1];
            byte v3 = (byte) (b2 & 15);
            byte v2 = (byte) (b1 & 3);
            if ((b1 & ~0x7f) == 0) {
                t1 = (byte) (b1 >> 2);
            } else {
                t1 = (byte) ((b1 >> 2) ^ 192);
            }
            if ((b2 & ~0x7f) == 0) {
                t2 = (byte) (b2 >> 4);
            } else {
                t2 = (byte) ((b2 >> 4) ^ 240);
            }
            r[charIndex++] = encodeTable[t1];
            r[charIndex++] = encodeTable[t2 | (v2 << 4)];
            r[charIndex++] = encodeTable[v3 << 2];
            r[charIndex] = '=';
        }
        return new String(r);
    }
}
