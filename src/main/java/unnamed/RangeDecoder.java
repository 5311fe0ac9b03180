/*
 * Decodes binary decisions with an adaptive arithmetic decoder whose per-context probabilities
 * live in a BitModels. start primes a two-byte lookahead and the code register; decodeBit narrows
 * range by the context state's bound, updates the context from the transition tables and
 * renormalises, with normalize feeding code a byte at a time. decodeNumber and decodeBitTree build
 * integers bit by bit, with treeIndex as the context index, and decodeMatch decodes a row of bits
 * into run lengths, choosing contexts from two reference run lists. setInputWithLimit caps the
 * real bytes read, with 255 supplied past the cap.
 */
package unnamed;

public final class RangeDecoder {
    /**
     * Every decode that drops range below 8388608 doubles it, and code with it, until it is back
     * at or above that value.
     */
    int range;

    /**
     * Built from complemented input bytes in normalize; each decision compares it with range after
     * the state bound is subtracted.
     */
    int code;

    /**
     * curByte and nextByte form a two-byte lookahead; normalize needs both to handle a 255 byte.
     */
    int curByte;

    int nextByte;

    int bitsLeft;

    int treeIndex;

    ByteSource2 input = null;

    /**
     * With limited set, counts down the bytes still allowed; below zero its magnitude is how many
     * fill bytes have been returned.
     */
    int pendingCount = 0;

    boolean limited = false;

    RangeDecoder() {
    }

    final void setInput(ByteSource2 in) {
        this.input = in;
        this.pendingCount = 0;
        this.limited = false;
    }

    final void setInputWithLimit(ByteSource2 in, int i) {
        this.input = in;
        this.pendingCount = i;
        this.limited = true;
    }

    private int readByte() {
        if (limited) {
            pendingCount--;
            if (pendingCount < 0)
                return 255;
        }
        return input.read();
    }

    /**
     * The complemented first byte goes above bit 8, normalize adds the complemented second one
     * below it, and the 7-bit shift leaves one shift before the next byte is needed.
     */
    final void start() {
        curByte = readByte();
        nextByte = readByte();
        code = (curByte ^ 255) << 8;
        normalize();
        code <<= 7;
        bitsLeft -= 7;
        range = 8388608;
    }

    /**
     * Installs a new byte budget; if the old one had gone negative, the lookahead bytes were
     * fills, so they are reread: only nextByte at -1, both at -2 or below.
     */
    final void setLookahead(int decodeDataLen) {
        int oldCount = pendingCount;
        pendingCount = decodeDataLen;
        if (oldCount == -1)
            nextByte = readByte();
        else if (oldCount <= -2) {
            curByte = readByte();
            nextByte = readByte();
        }
    }

    /**
     * Shifts bytes through the lookahead until the budget is spent, consuming input the decoder
     * had not used.
     */
    final void cleanup() {
        if (limited) {
            while (pendingCount > 0) {
                curByte = nextByte;
                nextByte = readByte();
            }
        }
    }

    /**
     * After the bound is subtracted, the more probable bit is always assigned to the larger of the
     * two parts. Example: range 8388608 and state 0 (bound 5636352) leave 2752256; code 1000000
     * lies below it, but that part is smaller than the bound, so the less probable bit is returned
     * and range doubles twice to 11009024. The fast path touches no context.
     */
    final int decodeBit(int index, BitModels context) {
        byte state = context.states[index];
        int mps = context.mps[index];
        int temp = stateBounds[state];
        range -= temp;
        if (code < range) {
            if (range < 8388608) {
                if (range < temp) {
                    // The returned bit is the flipped mps; the stored mps flips only where
                    // swapsMps is nonzero for the old state.
                    mps = 1 - mps;
                    context.states[index] = nextStateOnLps[state];
                    if (swapsMps[state] != 0)
                        context.mps[index] = (byte) mps;
                    else
                        context.mps[index] = (byte) (1 - mps);
                } else {
                    context.states[index] = nextStateOnMps[state];
                    context.mps[index] = (byte) mps;
                }
                // Doubles range and code until range reaches 8388608 again, pulling a byte
                // whenever bitsLeft runs out.
                do {
                    if (bitsLeft == 0)
                        normalize();
                    range <<= 1;
                    code <<= 1;
                    bitsLeft--;
                }
                while (range < 8388608);
            }
        } else {
            // Code falls in the bound's part: code is rebased and range becomes the bound itself.
            code -= range;
            if (range < temp) {
                context.states[index] = nextStateOnMps[state];
                context.mps[index] = (byte) mps;
            } else {
                mps = 1 - mps;
                context.states[index] = nextStateOnLps[state];
                if (swapsMps[state] != 0)
                    context.mps[index] = (byte) mps;
                else
                    context.mps[index] = (byte) (1 - mps);
            }
            range = temp;
            do {
                if (bitsLeft == 0)
                    normalize();
                range <<= 1;
                code <<= 1;
                bitsLeft--;
            }
            while (range < 8388608);
        }
        return mps;
    }

    /**
     * Decodes decodeDataLen bits into alternating run lengths in data, starting with a run of 0s,
     * and returns how many entries it wrote. Each context index mixes recent decoded bits with one
     * pel from each of thisRuns and matchRuns, run lists of the same alternating form. data needs
     * room for decodeDataLen + 2 entries, and both run lists need runs for every pel the loops
     * reach.
     */
    final int decodeMatch
            (short data[], short thisRuns[],
             short matchRuns[], int imageMask, int decodeDataLen,
             BitModels context) {
        byte[] codingStates = context.states;
        byte[] markerBits = context.mps;
        int codingTotals[] = stateBounds;
        int contextMask;
        int wrapPos;
        int matchPrev;
        int matchCurrent;
        int thisPrev;
        // In each layout matchCurrent equals wrapPos plus matchPrev, and contextMask clears bit 0
        // and those two bits: 63470 is 65535 without bits 0, 4 and 11.
        if (imageMask == 0) {
            contextMask = 63470;
            wrapPos = 2048;
            matchPrev = 16;
            matchCurrent = 2064;
            thisPrev = 65535;
        } else {
            contextMask = 890;
            wrapPos = 128;
            matchPrev = 4;
            matchCurrent = 132;
            thisPrev = 1023;
        }
        // A leading run of length 0 makes the first loop flip straight to the following run of 1s.
        int matchRegion = matchRuns[0];
        int thisRegion = thisRuns[0];
        int ctx1Size = imageMask == 0 ? 3 : 2;
        int matchPelBits = 0;
        int matchPel = 0;
        int matchRegionPos = 0;
        int matchIndex = 0;
        // Packs the first ctx1Size pels of matchRuns, leaving matchPel as the current run's value
        // and matchRegion as its unconsumed rest, which can be 0.
        while (matchIndex < ctx1Size) {
            matchPelBits <<= 1;
            if (matchRegion == 0) {
                matchPel = 1 - matchPel;
                matchRegionPos++;
                matchRegion = matchRuns[matchRegionPos];
            }
            matchPelBits |= matchPel;
            matchIndex++;
            matchRegion--;
        }
        int ctx2Size;
        if (imageMask == 0) {
            matchPelBits <<= 3;
            ctx2Size = 4;
        } else {
            matchPelBits <<= 2;
            ctx2Size = 3;
        }
        int thisIndex = 0;
        int thisPelBits = matchPelBits;
        int thisPel = 0;
        int thisRegionPos = 0;
        while (thisIndex < ctx2Size) {
            thisPelBits <<= 1;
            if (thisRegion == 0) {
                thisPel = 1 - thisPel;
                thisRegionPos++;
                thisRegion = thisRuns[thisRegionPos];
            }
            thisPelBits |= thisPel;
            thisIndex++;
            thisRegion--;
        }
        // The low 4 or 2 bits start at 0 and fill with decoded bits as the index shifts left.
        int nextStateIdx = thisPelBits;
        if (imageMask == 0)
            nextStateIdx <<= 4;
        else
            nextStateIdx <<= 2;
        int runLength = 0;
        int lastBit = 0;
        int runIndex = 0;
        // Each pass covers a stretch where neither reference pel changes, so one offset serves
        // every bit in it; a zero-length stretch just advances the exhausted list.
        while (decodeDataLen > 0) {
            int step;
            if (thisRegion < matchRegion)
                step = thisRegion;
            else
                step = matchRegion;
            if (step > decodeDataLen)
                step = decodeDataLen;
            // offset sets one bit per reference pel that is 1: matchPrev for thisPel, wrapPos for
            // matchPel, both for matchCurrent.
            int offset;
            if (matchPel == 0) {
                if (thisPel == 0)
                    offset = 0;
                else
                    offset = matchPrev;
            } else {
                if (thisPel == 0)
                    offset = wrapPos;
                else
                    offset = matchCurrent;
            }
            int runRemaining = step;
            while (runRemaining > 0) {
                byte codingState = codingStates[nextStateIdx];
                byte mps = markerBits[nextStateIdx];
                int codingWeight = codingTotals[codingState];
                range -= codingWeight;
                int bitValue;
                // The interval stays large, so the context's mps is decoded with no renormalising
                // and no context change, as in decodeBit's fast path.
                if (code < range && range >= 8388608) {
                    // Most probable symbol decoded without renormalisation
                    if (mps == 0) {
                        if (lastBit != 0) {
                            data[runIndex] = (short) runLength;
                            runIndex++;
                            lastBit = 0;
                            runLength = 1;
                            runRemaining--;
                            nextStateIdx = ((nextStateIdx << 1) & contextMask) | offset;
                            continue;
                        }
                        runLength++;
                        runRemaining--;
                        // Only context 0 with offset 0 maps to itself, which lets the loop below
                        // keep reusing codingWeight.
                        if (nextStateIdx != 0 || offset != 0) {
                            nextStateIdx = ((nextStateIdx << 1) & contextMask) | offset;
                            continue;
                        }
                        // All-zero context: consume as many zero bits at once as the range allows
                        while (runRemaining > 0) {
                            // skipRun is the largest count of further subtractions that keeps
                            // range at or above 8388608 and above code; when code is 8388608 or
                            // more the second limit is the tighter one. Example: range 8800000,
                            // weight 139520, code 1000000 give (8800000 - 8388608) / 139520 = 2
                            // more zero bits, leaving range 8520960.
                            int nextThreshold = range - codingWeight;
                            if (code < nextThreshold && nextThreshold >= 8388608 && mps == 0) {
                                int skipRun;
                                if (code < 8388608)
                                    skipRun = (range - 8388608) / codingWeight;
                                else
                                    skipRun = (range - code - 1) / codingWeight;
                                if (skipRun > runRemaining)
                                    skipRun = runRemaining;
                                range -= codingWeight * skipRun;
                                runLength += skipRun;
                                runRemaining -= skipRun;
                                continue;
                            }
                            // The bulk test failed, so decode normally; on 0 the index stays 0 and
                            // its possibly changed state is reloaded, and a changed mps keeps the
                            // bulk test failing.
                            if (decodeBit(nextStateIdx, context) == 0) {
                                /******************************************************************
                                 **
                                 ** We're on the ideal path - stay on it
                                 **
                                 ******************************************************************/
                                runRemaining--;
                                codingState = codingStates[0];
                                mps = markerBits[0];
                                codingWeight = codingTotals[codingState];
                                runLength++;
                                continue;
                            }
                            data[runIndex] = (short) runLength;
                            runIndex++;
                            lastBit = 1;
                            runRemaining--;
                            nextStateIdx++;
                            runLength = 1;
                            break;
                        }
                    } else {

                        if (lastBit != 1) {
                            data[runIndex] = (short) runLength;
                            runIndex++;
                            lastBit = 1;
                            runLength = 1;
                            runRemaining--;
                            nextStateIdx = (((nextStateIdx << 1) & contextMask) | offset) + 1;
                            continue;
                        }

                        runLength++;
                        runRemaining--;
                        // thisPrev with offset matchCurrent maps to itself, e.g. ((1023 << 1 &
                        // 890) | 132) + 1 = 1023, so the loop below mirrors the zero case.
                        if (nextStateIdx != thisPrev || offset != matchCurrent) {
                            nextStateIdx = (((nextStateIdx << 1) & contextMask) | offset) + 1;
                            continue;
                        }
                        // All-one context: consume as many one bits at once as the range allows
                        while (runRemaining > 0) {
                            int nextThreshold = range - codingWeight;
                            if (code < nextThreshold && nextThreshold >= 8388608 && mps == 1) {
                                int skipRun;
                                if (code < 8388608)
                                    skipRun = (range - 8388608) / codingWeight;
                                else
                                    skipRun = (range - code - 1) / codingWeight;
                                if (skipRun > runRemaining)
                                    skipRun = runRemaining;
                                range -= codingWeight * skipRun;
                                runLength += skipRun;
                                runRemaining -= skipRun;
                                continue;
                            }
                            if (decodeBit(nextStateIdx, context) == 1) {
                                runRemaining--;
                                codingState = codingStates[nextStateIdx];
                                mps = markerBits[nextStateIdx];
                                codingWeight = codingTotals[codingState];
                                runLength++;
                                continue;
                            }
                            data[runIndex] = (short) runLength;
                            runIndex++;
                            lastBit = 0;
                            runRemaining--;
                            // Same value the general update gives after a 0 in this context.
                            nextStateIdx = 0xfffe & thisPrev;
                            runLength = 1;
                            break;
                        }
                    }
                    /* Continue this path */
                    continue;
                }
                // Same interval test, context update and renormalisation as decodeBit, with range
                // already reduced above.
                if (code < range) {
                    if (range < codingWeight) {
                        bitValue = 1 - mps;
                        context.states[nextStateIdx] = nextStateOnLps[codingState];
                        if (swapsMps[codingState] != 0)
                            context.mps[nextStateIdx] = (byte) (1 - mps);
                        else
                            context.mps[nextStateIdx] = mps;
                    } else {
                        bitValue = mps;
                        context.states[nextStateIdx] = nextStateOnMps[codingState];
                        context.mps[nextStateIdx] = mps;
                    }
                    do {
                        if (bitsLeft == 0)
                            normalize();
                        range <<= 1;
                        code <<= 1;
                        bitsLeft--;
                    }
                    while (range < 8388608);
                } else {

                    code -= range;
                    if (range < codingWeight) {
                        bitValue = mps;
                        context.states[nextStateIdx] = nextStateOnMps[codingState];
                        context.mps[nextStateIdx] = mps;
                    } else {

                        bitValue = 1 - mps;
                        context.states[nextStateIdx] = nextStateOnLps[codingState];
                        if (swapsMps[codingState] != 0)
                            context.mps[nextStateIdx] = (byte) (1 - mps);
                        else
                            context.mps[nextStateIdx] = mps;
                    }
                    range = codingWeight;
                    do {
                        if (bitsLeft == 0)
                            normalize();
                        range <<= 1;
                        code <<= 1;
                        bitsLeft--;
                    }
                    while (range < 8388608);
                }
                if (bitValue == lastBit)
                    runLength++;
                else {
                    data[runIndex] = (short) runLength;
                    runIndex++;
                    runLength = 1;
                    lastBit = bitValue;
                }
                runRemaining--;
                nextStateIdx = bitValue + (((nextStateIdx << 1) & contextMask) | offset);
            }
            // A list whose run is used up moves to its next entry and flips its pel value.
            decodeDataLen -= step;
            matchRegion -= step;
            if (matchRegion == 0) {
                matchRegionPos++;
                matchRegion = matchRuns[matchRegionPos];
                matchPel = 1 - matchPel;
            }
            thisRegion -= step;
            if (thisRegion == 0) {
                thisPel = 1 - thisPel;
                thisRegionPos++;
                thisRegion = thisRuns[thisRegionPos];
            }
        }
        // The output always ends with a run of 0s lengthened by 8: the last run grows by 8, or a
        // separate run of 8 follows a closing run of 1s.
        if (lastBit == 0) {
            data[runIndex] = (short) (runLength + 8);
            runIndex++;
        } else {
            data[runIndex] = (short) runLength;
            runIndex++;
            data[runIndex] = 8;
            runIndex++;
        }
        return runIndex;
    }

    /**
     * After a sign bit, a prefix picks width and base: 0 gives 2 bits, 10 gives 4 bits plus 4, 110
     * gives 6 plus 20, 1110 gives 8 plus 84, 11110 gives 12 plus 340, 11111 gives 32 plus 4436,
     * each range starting where the last ends. Example: sign 1, prefix 10, bits 0101 give 5 + 4,
     * returned as -9.
     */
    final int decodeNumber(BitModels context) {
        int sign;
        long i;

        treeIndex = 1;
        sign = decodeContextBit(context);
        if (decodeContextBit(context) != 0) {
            if (decodeContextBit(context) != 0) {
                if (decodeContextBit(context) != 0) {
                    if (decodeContextBit(context) != 0) {
                        if (decodeContextBit(context) != 0) {
                            i = 0;
                            for (int j = 0; j < 32; j++)
                                i = (i << 1) | decodeContextBit(context);
                            i += 4436;
                        } else {
                            i = 0;
                            for (int j = 0; j < 12; j++)
                                i = (i << 1) | decodeContextBit(context);
                            i += 340;
                        }
                    } else {

                        i = 0;
                        for (int j = 0; j < 8; j++)
                            i = (i << 1) | decodeContextBit(context);
                        i += 84;
                    }
                } else {

                    i = 0;
                    for (int j = 0; j < 6; j++)
                        i = (i << 1) | decodeContextBit(context);
                    i += 20;
                }
            } else {
                i = decodeContextBit(context);
                i = (i << 1) | decodeContextBit(context);
                i = (i << 1) | decodeContextBit(context);
                i = (i << 1) | decodeContextBit(context);
                i += +4;
            }
        } else {
            i = decodeContextBit(context);
            i = (i << 1) | decodeContextBit(context);
        }

        if (sign != 0) {
            // A negative sign with magnitude 0 is returned as Integer.MAX_VALUE rather than 0.
            if (i == 0)
                return Integer.MAX_VALUE;
            return (int) -i;
        }

        return (int) i;
    }

    /**
     * Below 256 the index follows the bit path; from 256 on it keeps the last 8 bits with bit 8
     * set, so indices stay under 512.
     */
    private int decodeContextBit(BitModels context) {
        int result;
        result = decodeBit(treeIndex, context);
        if (treeIndex < 256)
            treeIndex = (treeIndex << 1) | result;
        else
            treeIndex = (((treeIndex << 1) | result) & 511) | 256;
        return result;
    }

    /**
     * Reads maxBit bits most significant first and strips the leading 1: maxBit 3 with bits 1, 0,
     * 1 walks 1, 3, 6, 13 and returns 5. context needs 1 << maxBit entries.
     */
    final int decodeBitTree(int maxBit, BitModels context) {
        int result;
        treeIndex = 1;
        for (int i = 0; i < maxBit; i++) {
            result = decodeBit(treeIndex, context);
            treeIndex = (treeIndex << 1) | result;
        }
        return treeIndex - (1 << maxBit);
    }

    /**
     * A 255 followed by a byte above 143 is not consumed and adds nothing to code; after any other
     * 255 the next byte counts as 7 bits (0xfe minus twice the byte); otherwise a byte adds its
     * complement for 8 bits.
     */
    private void normalize() {
        if (curByte == 255) {
            if (nextByte > 143) {
                bitsLeft = 8;
            } else {
                curByte = nextByte;
                nextByte = readByte();
                code += 0xfe;
                code -= (curByte << 1);
                bitsLeft = 7;
            }
        } else {
            curByte = nextByte;
            nextByte = readByte();
            code += 0xff;
            code -= curByte;
            bitsLeft = 8;
        }
    }

    /**
     * These four tables have 47 entries each, indexed by a context's state 0 to 46: the bound
     * subtracted from range, the next state after an mps or lps decode, and whether an lps flips
     * the stored mps. Every next state stays within 0 to 46, and state 46 maps to itself.
     */
    private static final int[] stateBounds = {
            5636352, 3408128, 1573120, 704768, 336128,
            139520, 5636352, 5505280, 4718848, 3670272,
            3145984, 2359552, 1835264, 1442048, 5636352,
            5505280, 5308672, 4718848, 3670272, 3408128,
            3145984, 2621696, 2359552, 2228480, 1835264,
            1573120, 1442048, 1310976, 1179904, 1114368,
            704768, 639232, 565504, 336128, 278784,
            172288, 139520, 82176, 69888, 34048,
            18688, 9472, 5376, 2304, 1280,
            256, 5636352
    };
    private static final byte[] nextStateOnMps = {
            1, 2, 3, 4, 5, 38, 7, 8, 9, 10, 11, 12, 13, 29, 15, 16,
            17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30,
            31, 32, 33, 34, 35, 36, 37, 38, 39, 40, 41, 42, 43, 44,
            45, 45, 46
    };
    private static final byte[] nextStateOnLps = {
            1, 6, 9, 12, 29, 33, 6, 14, 14, 14, 17, 18, 20, 21, 14,
            14, 15, 16, 17, 18, 19, 19, 20, 21, 22, 23, 24, 25, 26,
            27, 28, 29, 30, 31, 32, 33, 34, 35, 36, 37, 38, 39, 40,
            41, 42, 43, 46
    };
    private static final int[] swapsMps = {
            1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 1, 0,
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0
    };
}
