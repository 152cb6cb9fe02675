/*
 * Parameters of the SHA-3 sponge per variant.
 */
package com.evretro.hgame_sdk_base.utils.sha.sha;

/**
 * SHA-3 parameters: rate and output length in bits, and the domain padding byte.
 */
public enum Sha3Variant {
    /**
     * For SHA3-256 the rate is 1088 bits (136 bytes a block), leaving 1600 - 1088 = 512 bits of
     * capacity, twice the 256-bit output; 0x06 is the SHA-3 domain padding byte.
     */
    SHA3_256(1088, 0x06, 256);

    private final int rate;
    private final int d;
    private final int outputLen;

    Sha3Variant(int rate, int d, int outputLen) {
        this.rate = rate;
        this.d = d;
        this.outputLen = outputLen;
    }

    public int getRate() {
        return rate;
    }

    public int getD() {
        return d;
    }

    public int getOutputLen() {
        return outputLen;
    }
}
