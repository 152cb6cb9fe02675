package com.evretro.hgame_sdk_base.utils.sha.sha;

import java.lang.reflect.Array;
import java.math.BigInteger;
import java.util.Arrays;

/**
 * Keccak-f[1600] permutation over a 200-byte state stored one byte per int; each lane is a
 * BigInteger kept below 2^64.
 */
public final class Keccak {
    /**
     * This is 2^64 - 1; XOR with it flips all 64 bits of a lane, which is a bitwise NOT.
     */
    public static final BigInteger MASK64 = new BigInteger("18446744073709551615");

    /**
     * Permutes src in place. src needs at least 200 entries, each 0..255; entries past index 199
     * end up zero.
     */
    public static void permute(int[] src) {
        BigInteger[][] A = (BigInteger[][]) Array.newInstance(BigInteger.class, 5, 5);
        for (int q = 0; q < 5; q++) {
            for (int r = 0; r < 5; r++) {
                int[] sub = new int[8];
                // Lane (x=q, y=r) starts at byte 8*(5*y+x) and is little-endian: byte j weighs
                // 2^(8j).
                System.arraycopy(src, ((r * 5) + q) * 8, sub, 0, 8);
                BigInteger ai = new BigInteger("0");
                for (int j = 0; j < sub.length; j++) {
                    ai = ai.add(new BigInteger(sub[j] + "").shiftLeft(j * 8));
                }
                A[q][r] = ai;
            }
        }
        // Round-constant LFSR state, set once and carried across all 24 rounds.
        int rc = 1;
        for (int round = 0; round < 24; round++) {
            BigInteger[] b = new BigInteger[5];
            BigInteger[] BigIntegerD = new BigInteger[5];
            for (int i = 0; i < 5; i++) {
                b[i] = A[i][0].xor(A[i][1]).xor(A[i][2]).xor(A[i][3]).xor(A[i][4]);
            }
            for (int i2 = 0; i2 < 5; i2++) {
                // (i2+4+5)%5 is x-1 mod 5, so D[x] = C[x-1] XOR rotl(C[x+1], 1).
                BigInteger l1 = b[((i2 + 4) + 5) % 5];
                BigInteger r1 = b[(i2 + 1) % 5];
                BigIntegerD[i2] = l1.xor(r1.shiftRight(63).add(r1.shiftLeft(1)).mod(new BigInteger("18446744073709551616")));
            }
            for (int i3 = 0; i3 < 5; i3++) {
                for (int j2 = 0; j2 < 5; j2++) {
                    A[i3][j2] = A[i3][j2].xor(BigIntegerD[i3]);
                }
            }
            BigInteger bigInteger = A[1][0];
            int x = 0;
            int y = 1;
            // Step i rotates by (i+1)(i+2)/2 mod 64: step 0 by 1, step 23 by 300 mod 64 = 44.
            for (int i4 = 0; i4 < 24; i4++) {
                int t1 = ((x * 3) + (y * 2)) % 5;
                BigInteger t = A[x][t1];
                A[x][t1] = bigInteger.shiftRight(64 - ((((i4 + 1) * (i4 + 2)) / 2) % 64)).add(bigInteger.shiftLeft((((i4 + 1) * (i4 + 2)) / 2) % 64)).mod(new BigInteger("18446744073709551616"));
                y = x;
                x = t1;
                bigInteger = t;
            }
            for (int i5 = 0; i5 < 5; i5++) {
                // Chi must read the original row, so the row is copied before it is overwritten.
                BigInteger[] tmp = new BigInteger[5];
                for (int j3 = 0; j3 < 5; j3++) {
                    tmp[j3] = A[j3][i5];
                }
                for (int j4 = 0; j4 < 5; j4++) {
                    A[j4][i5] = tmp[j4].xor(tmp[(j4 + 1) % 5].xor(MASK64).and(tmp[((j4 + 2) + 5) % 5]));
                }
            }
            // After the shift, bit 1 holds the old bit 0, and it decides whether bit 2^i6-1 of
            // lane (0,0) flips.
            for (int i6 = 0; i6 < 7; i6++) {
                rc = ((rc & 128) == 0 ? rc << 1 : (rc << 1) ^ 113) % 256;
                if ((rc & 2) != 0) {
                    A[0][0] = A[0][0].xor(new BigInteger("1").shiftLeft((1 << i6) - 1));
                }
            }
        }
        Arrays.fill(src, 0);
        for (int q2 = 0; q2 < 5; q2++) {
            for (int r2 = 0; r2 < 5; r2++) {
                BigInteger ai2 = A[q2][r2];
                int[] tmp2 = new int[8];
                for (int i7 = 0; i7 < 8; i7++) {
                    tmp2[i7] = ai2.shiftRight(i7 * 8).mod(new BigInteger("256")).intValue();
                }
                System.arraycopy(tmp2, 0, src, ((r2 * 5) + q2) * 8, 8);
            }
        }
    }
}
