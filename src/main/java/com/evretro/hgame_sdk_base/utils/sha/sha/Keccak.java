/*
 * Applies the 24-round Keccak-f[1600] permutation in place to a 200-byte state held as an int
 * array of byte values. Each call unpacks the bytes into 25 little-endian 64-bit lanes kept as
 * BigIntegers in A[x][y]. Every round then applies theta, rho with pi, chi and iota, and the lanes
 * are packed back into the same array.
 */
package com.evretro.hgame_sdk_base.utils.sha.sha;

import java.math.BigInteger;
import java.util.Arrays;

public final class Keccak {
    /**
     * 2^64 - 1, with all 64 lane bits set, so XOR with it acts as a 64-bit NOT in the chi step.
     */
    public static final BigInteger MASK64 = new BigInteger("18446744073709551615");

    /**
     * Precondition: src has at least 200 entries, each an unsigned byte 0–255; with fewer entries,
     * arraycopy throws. The result replaces the contents of src.
     */
    public static void permute(int[] src) {
        BigInteger[][] A = new BigInteger[5][5];
        for (int q = 0; q < 5; q++) {
            for (int r = 0; r < 5; r++) {
                int[] sub = new int[8];
                // Lane (x=q, y=r) starts at byte 8*(5y+x), so lane (1,0) is bytes 8–15; byte j is
                // added shifted by 8j, which is little-endian order.
                System.arraycopy(src, ((r * 5) + q) * 8, sub, 0, 8);
                BigInteger ai = BigInteger.ZERO;
                for (int j = 0; j < sub.length; j++) {
                    ai = ai.add(BigInteger.valueOf(sub[j]).shiftLeft(j * 8));
                }
                A[q][r] = ai;
            }
        }
        // rc is the round-constant LFSR state; it carries across rounds and advances 7 times per
        // round.
        int rc = 1;
        for (int round = 0; round < 24; round++) {
            BigInteger[] c = new BigInteger[5];
            BigInteger[] d = new BigInteger[5];
            for (int i = 0; i < 5; i++) {
                // Theta: c[x] is the XOR parity of the five lanes in column x.
                c[i] = A[i][0].xor(A[i][1]).xor(A[i][2]).xor(A[i][3]).xor(A[i][4]);
            }
            for (int x = 0; x < 5; x++) {
                // (x+4+5)%5 is x-1 mod 5, so D[x] = C[x-1] XOR rotl(C[x+1], 1).
                BigInteger previous = c[((x + 4) + 5) % 5];
                BigInteger next = c[(x + 1) % 5];
                // Rotate left by 1 within 64 bits: shiftRight(63) brings bit 63 back as bit 0, and
                // mod 2^64 drops it from bit 64; for example, next = 2^63 gives 1 + 2^64, which
                // mod 2^64 is 1.
                d[x] = previous.xor(next.shiftRight(63).add(next.shiftLeft(1)).mod(new BigInteger("18446744073709551616")));
            }
            for (int x = 0; x < 5; x++) {
                for (int y = 0; y < 5; y++) {
                    A[x][y] = A[x][y].xor(d[x]);
                }
            }
            // Rho and pi together walk the 24 lanes other than (0,0) along the pi cycle, carrying
            // each old lane in current; x holds the target's first index and y the previous one,
            // so the first step writes rotl(A[1][0], 1) into A[0][2].
            BigInteger current = A[1][0];
            int x = 0;
            int y = 1;
            // Each step rotates by (step+1)(step+2)/2 mod 64: step 0 by 1, step 23 by 300 mod 64 = 44.
            for (int step = 0; step < 24; step++) {
                int nextY = ((x * 3) + (y * 2)) % 5;
                // Saved before the overwrite, because it is the lane that the next step moves and
                // rotates.
                BigInteger t = A[x][nextY];
                A[x][nextY] = current.shiftRight(64 - ((((step + 1) * (step + 2)) / 2) % 64)).add(current.shiftLeft((((step + 1) * (step + 2)) / 2) % 64)).mod(new BigInteger("18446744073709551616"));
                y = x;
                x = nextY;
                current = t;
            }
            for (int j = 0; j < 5; j++) {
                // Chi works on row y=j; copying the row first stops each new lane from reading
                // neighbours this loop has already rewritten.
                BigInteger[] tmp = new BigInteger[5];
                for (int i = 0; i < 5; i++) {
                    tmp[i] = A[i][j];
                }
                for (int i = 0; i < 5; i++) {
                    // The result is a ^ (~b & c) per lane, and (i+2+5)%5 equals (i+2)%5.
                    A[i][j] = tmp[i].xor(tmp[(i + 1) % 5].xor(MASK64).and(tmp[((i + 2) + 5) % 5]));
                }
            }
            // After the shift, bit 1 holds the old bit 0, and it decides whether bit 2^j-1 of
            // lane (0,0) flips.
            for (int j = 0; j < 7; j++) {
                // Shift left and, when bit 7 was set, XOR 113; % 256 keeps 8 bits. Starting from
                // rc=1, the first step gives 2, so round 0 flips bit 0 of lane (0,0).
                rc = ((rc & 128) == 0 ? rc << 1 : (rc << 1) ^ 113) % 256;
                if ((rc & 2) != 0) {
                    A[0][0] = A[0][0].xor(BigInteger.ONE.shiftLeft((1 << j) - 1));
                }
            }
        }
        // Every entry is zeroed and then only the first 200 are rewritten, so any entries past
        // index 199 come out 0.
        Arrays.fill(src, 0);
        for (int x = 0; x < 5; x++) {
            for (int y = 0; y < 5; y++) {
                BigInteger lane = A[x][y];
                int[] bytes = new int[8];
                for (int j = 0; j < 8; j++) {
                    // Byte j of the lane is written back little-endian at the same 8*(5y+x) offset
                    // used when loading.
                    bytes[j] = lane.shiftRight(j * 8).mod(new BigInteger("256")).intValue();
                }
                System.arraycopy(bytes, 0, src, ((y * 5) + x) * 8, 8);
            }
        }
    }
}
