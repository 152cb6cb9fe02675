/*
 * Computes a SHA3-256 digest of a string's UTF-8 bytes and returns it as hex text. The steps are
 * the Keccak sponge: absorb by XOR-ing input into a byte-per-int state, pad, squeeze, and then
 * hex-encode. Keccak.permute does each mixing round on the shared state array. Sha3Variant
 * supplies the rate, padding byte and output length.
 */
package com.evretro.hgame_sdk_base.utils;

import com.evretro.hgame_sdk_base.utils.sha.sha.HexDigits;
import com.evretro.hgame_sdk_base.utils.sha.sha.Keccak;
import com.evretro.hgame_sdk_base.utils.sha.sha.Sha3Variant;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

public abstract class Sha3Utils {
    public static String sha3Hex(String s) {
        byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
        Sha3Variant sha3Variant = Sha3Variant.SHA3_256;
        int[] state = new int[200];
        int length = bytes.length;
        int[] input = new int[length];
        // Masking with 255 turns signed bytes into 0..255 values for the XOR.
        for (int index = 0; index < bytes.length; index++) {
            input[index] = bytes[index] & 255;
        }
        int rate = sha3Variant.getRate() / 8;
        int offset = 0;
        int blockLen = 0;
        // absorb
        while (offset < length) {
            blockLen = Math.min(length - offset, rate);
            for (int j = 0; j < blockLen; j++) {
                state[j] = state[j] ^ input[offset + j];
            }
            offset += blockLen;
            if (blockLen == rate) {
                Keccak.permute(state);
                blockLen = 0;
            }
        }
        // pad
        state[blockLen] = state[blockLen] ^ sha3Variant.getD();
        if ((sha3Variant.getD() & 128) != 0 && blockLen == rate - 1) {
            Keccak.permute(state);
        }
        int lastIndex = rate - 1;
        state[lastIndex] = state[lastIndex] ^ 128;
        Keccak.permute(state);
        // squeeze
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // Output is read rate bytes at a time, and the state is permuted again only when more
        // output is still needed.
        for (int outputLen = (sha3Variant.getOutputLen() / 8); outputLen > 0; outputLen -= rate) {
            int min = Math.min(outputLen, rate);
            for (int j = 0; j < min; j++) {
                byteArrayOutputStream.write((byte) state[j]);
            }
            if (outputLen > min) {
                Keccak.permute(state);
            }
        }
        byte[] byteArray = byteArrayOutputStream.toByteArray();
        // hex encode
        ByteArrayOutputStream hexStream = new ByteArrayOutputStream();
        for (int index = 0; index < byteArray.length; index++) {
            byte value = byteArray[index];
            byte[] hexChars = HexDigits.CHARS;
            // Each byte becomes two characters, high nibble first, so an output of n bytes gives
            // 2n characters.
            hexStream.write(hexChars[(value & 255) >>> 4]);
            hexStream.write(hexChars[value & 15]);
        }
        byte[] hexBytes = hexStream.toByteArray();
        return new String(hexBytes);
    }
}
