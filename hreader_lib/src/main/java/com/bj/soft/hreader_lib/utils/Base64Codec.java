package com.bj.soft.hreader_lib.utils;

/**
 * Base64 codec over the standard alphabet. Malformed input makes decode return null rather than
 * throw.
 */
public final class Base64Codec {
    /**
     * Indexed by char code below 128. A value of -1 marks a character outside the alphabet.
     */
    private static final byte[] decodeTable = new byte[128];
    private static final char[] encodeTable = new char[64];

    /**
     * Spaces, tabs, CR and LF are ignored. Returns null for null input, for a length not divisible
     * by 4 after stripping, for any invalid character, or for misplaced padding. Empty or
     * whitespace-only input gives an empty array.
     */
    public static byte[] decode(String str) {
        if (str == null) {
            return null;
        }
        // toCharArray returns a fresh copy, so the in-place stripping below leaves str untouched.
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
        if (sIndex % 4 != 0) {
            return null;
        }
        int realFullBlocks = sIndex / 4;
        if (realFullBlocks == 0) {
            return new byte[0];
        }
        // Sized for 3 bytes per block. A padded last block makes a shorter, trimmed copy.
        byte[] r = new byte[(realFullBlocks * 3)];
        // r2 indexes the input characters, s2 the decoded bytes
        int r2 = 0;
        int s2 = 0;
        // Every block except the last. A '=' here fails isValidChar, so padding is accepted only
        // at the end.
        for (int i = 0; i < realFullBlocks - 1; i++) {
            char c2 = sArray[r2++];
            if (!isValidChar(c2)) {
                return null;
            }
            char c22 = sArray[r2++];
            if (!isValidChar(c22)) {
                return null;
            }
            char c3 = sArray[r2++];
            if (!isValidChar(c3)) {
                return null;
            }
            char c4 = sArray[r2++];
            if (!isValidChar(c4)) {
                return null;
            }
            byte d1 = decodeTable[c2];
            byte d2 = decodeTable[c22];
            byte d3 = decodeTable[c3];
            byte d4 = decodeTable[c4];
            int s22 = s2 + 1;
            // Four 6-bit values fill 24 bits. The values are 0..63, so the right shifts never
            // bring in sign bits.
            r[s2] = (byte) ((d1 << 2) | (d2 >> 4));
            int s23 = s22 + 1;
            r[s22] = (byte) (((d2 & 15) << 4) | ((d3 >> 2) & 15));
            s2 = s23 + 1;
            // The byte cast keeps only the low 2 bits of d3 after the shift.
            r[s23] = (byte) (d4 | (d3 << 6));
        }
        char c13 = sArray[r2++];
        if (!isValidChar(c13)) {
            return null;
        }
        char c23 = sArray[r2++];
        if (!isValidChar(c23)) {
            return null;
        }
        byte d12 = decodeTable[c13];
        byte d22 = decodeTable[c23];
        char c5 = sArray[r2];
        char c6 = sArray[r2 + 1];
        // The last block has no padding, so it yields the full 3 bytes.
        if (isValidChar(c5) && isValidChar(c6)) {
            byte d32 = decodeTable[c5];
            byte d42 = decodeTable[c6];
            int s24 = s2 + 1;
            r[s2] = (byte) ((d12 << 2) | (d22 >> 4));
            r[s24] = (byte) (((d22 & 15) << 4) | ((d32 >> 2) & 15));
            r[s24 + 1] = (byte) (d42 | (d32 << 6));
            return r;
        } else if (!isPadding(c5) || !isPadding(c6)) {
            if (!isValidChar(c5) || !isPadding(c6)) {
                return null;
            }
            byte d33 = decodeTable[c5];
            // The low 2 bits of the third value carry no data and must be zero.
            if ((d33 & 3) != 0) {
                return null;
            }
            byte[] tmp = new byte[((realFullBlocks - 1) * 3) + 2];
            System.arraycopy(r, 0, tmp, 0, (realFullBlocks - 1) * 3);
            tmp[s2] = (byte) ((d12 << 2) | (d22 >> 4));
            tmp[s2 + 1] = (byte) (((d22 & 15) << 4) | ((d33 >> 2) & 15));
            return tmp;
        } else if ((d22 & 15) != 0) {
            return null;
        } else {
            byte[] tmp2 = new byte[((realFullBlocks - 1) * 3) + 1];
            System.arraycopy(r, 0, tmp2, 0, (realFullBlocks - 1) * 3);
            tmp2[s2] = (byte) ((d12 << 2) | (d22 >> 4));
            return tmp2;
        }
    }

    static {
        // Fills both tables with the alphabet A-Z, a-z, 0-9, '+', '/'. Every other code below 128
        // stays -1.
        for (int i = 0; i < 128; i++) {
            decodeTable[i] = -1;
        }
        for (int i2 = 90; i2 >= 65; i2--) {
            decodeTable[i2] = (byte) (i2 - 65);
        }
        for (int i3 = 122; i3 >= 97; i3--) {
            decodeTable[i3] = (byte) ((i3 - 97) + 26);
        }
        for (int i4 = 57; i4 >= 48; i4--) {
            decodeTable[i4] = (byte) ((i4 - 48) + 52);
        }
        decodeTable[43] = 62;
        decodeTable[47] = 63;
        for (int i5 = 0; i5 <= 25; i5++) {
            encodeTable[i5] = (char) (i5 + 65);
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

    /**
     * The check below 128 keeps the table lookup in bounds. '=' counts as invalid here.
     */
    private static boolean isValidChar(char c) {
        return c < 128 && decodeTable[c] != -1;
    }

    private static boolean isPadding(char c) {
        return c == '=';
    }

    /**
     * Null gives null and empty gives "". The output has 4 chars per started 3-byte group, so 5
     * bytes give 8 chars ending in one '='.
     */
    public static String encode(byte[] raw) {
        int realFullBlocks;
        byte t1;
        byte t2;
        byte t3;
        if (raw == null) {
            return null;
        }
        int bits = raw.length << 3;
        if (bits == 0) {
            return "";
        }
        int remain = bits % 24;
        if (remain == 0) {
            realFullBlocks = bits / 24;
        } else {
            realFullBlocks = (bits / 24) + 1;
        }
        char[] r = new char[(realFullBlocks << 2)];
        int r2 = 0;
        int s = 0;
        int i = 0;
        while (i < bits / 24) {
            byte b1 = raw[s++];
            byte b2 = raw[s++];
            byte b3 = raw[s++];
            // The low bits left over from b2 and b1 become the high bits of the third and second
            // characters.
            byte v3 = (byte) (b2 & 15);
            byte v2 = (byte) (b1 & 3);
            // clear the sign-extended high bits of negative bytes after shifting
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
            if ((b3 & ~0x7f) == 0) {
                t3 = (byte) (b3 >> 6);
            } else {
                t3 = (byte) ((b3 >> 6) ^ 252);
            }
            int r3 = r2 + 1;
            r[r2] = encodeTable[t1];
            int r32 = r3 + 1;
            r[r3] = encodeTable[(v2 << 4) | t2];
            int r22 = r32 + 1;
            r[r32] = encodeTable[(v3 << 2) | t3];
            r2 = r22 + 1;
            // The low 6 bits of the third byte form the fourth character.
            r[r22] = encodeTable[b3 & 0x3f];
            i++;
        }
        // One leftover byte gives two characters plus "==". Two leftover bytes give three
        // characters plus "=".
        if (remain == 8) {
            byte b12 = raw[s];
            byte v22 = (byte) (b12 & 3);
            if ((b12 & ~0x7f) == 0) {
                t2 = (byte) (b12 >> 2);
            } else {
                t2 = (byte) ((b12 >> 2) ^ 192);
            }
            int r33 = r2 + 1;
            r[r2] = encodeTable[t2];
            int r23 = r33 + 1;
            r[r33] = encodeTable[v22 << 4];
            int i2 = r23 + 1;
            r[r23] = '=';
            r[i2] = '=';
        } else if (remain == 16) {
            // After this step raw[s] is the last byte and raw[s - 1] the first byte of the pair.
            s++;
            byte b13 = raw[s];
            byte b22 = raw[s - 1];
            byte v32 = (byte) (b13 & 15);
            byte v23 = (byte) (b22 & 3);
            if ((b22 & ~0x7f) == 0) {
                t1 = (byte) (b22 >> 2);
            } else {
                t1 = (byte) ((b22 >> 2) ^ 192);
            }
            if ((b13 & ~0x7f) == 0) {
                t2 = (byte) (b13 >> 4);
            } else {
                t2 = (byte) ((b13 >> 4) ^ 240);
            }
            int r34 = r2 + 1;
            r[r2] = encodeTable[t1];
            int r24 = r34 + 1;
            r[r34] = encodeTable[t2 | (v23 << 4)];
            r[r24] = encodeTable[v32 << 2];
            r2 = r24 + 1;
            r[r2] = '=';
        }
        return new String(r);
    }
}
