/*
 * Derives a deterministic byte stream from a seed by hashing it with SHA-1 together with a 64-bit
 * block counter. generateBytes is the only public entry: it creates an instance and calls setSeed,
 * which feeds the seed through processBytes. processBytes packs the bytes into 16-word blocks and
 * calls sha1Transform on each full block. nextBytes then adds the counter and length, hashes, and
 * turns the five state words into 20 output bytes per counter value. Working data lives in the int
 * array wordBuffer, with savedState holding the copies needed to restore it, and setSeed must run
 * before nextBytes.
 */
package com.dorvolin.sdk.util;

public class DigestUtil {
    private static final int SHA1_INIT_H0 = 1732584193;
    private static final int SHA1_INIT_H1 = -271733879;
    private static final int SHA1_INIT_H2 = -1732584194;
    private static final int SHA1_INIT_H3 = 271733878;
    private static final int SHA1_INIT_H4 = -1009589776;
    /**
     * Despite the name, this slot holds the byte count modulo 64, that is, the number of seed
     * bytes in the current partial block.
     */
    private static final int BIT_COUNT_INDEX = 81;
    private static final int H_BASE_INDEX = 82;;
    private static final int OUTPUT_BUFFER_SIZE = 20;
    private static final int DIGEST_LENGTH = 20;
    private static final int BLOCK_WORDS = 16;
    private static final int ZERO_INDEX = 0;
    private static final int START_INDEX = 0;
    private static final int STATE_WORDS = 5;
    private static final int WORK_OFFSET = BLOCK_WORDS + STATE_WORDS;
    /**
     * nextBytes compares the partial-block byte count with 48 to decide whether the length words
     * go in this block or in a second one.
     */
    private static final int LONG_MESSAGE_THRESHOLD = 48;
    private static final int STATE_UNDEFINED = 0;
    private static final int STATE_SEEDED = 1;
    private static final int STATE_READY = 2;
    
    /**
     * The 0x80 end marker placed at each of the four byte positions within a word, indexed by byte
     * count mod 4.
     */
    private static final int[] PAD_BITS = { 0x80000000, 0x800000, 0x8000, 0x80 };
    /**
     * Shift and mask tables for splitting the 64-bit counter across three words when the seed
     * leaves a partial word, indexed by byte count mod 4.
     */
    private static final int[] SHIFTS_LONG_HIGH = { 0, 40, 48, 56 };
    private static final int[] SHIFTS_LOW = { 0, 8, 16, 24 };
    private static final int[] SHIFTS_LEFT = { 0, 24, 16, 8 };
    private static final int[] MASKS = { -1, 0xFFFFFF, 0xFFFF, 0xFF };

    private transient int wordBuffer[]; // 80 work words, the byte counter at 81 and 5 state words from 82
    
    
    /**
     * Counts the seed bytes fed across all setSeed calls; nextBytes turns it into the bit length.
     */
    private transient long totalLength;
    /**
     * Entries 0-4 hold the state words from before the first output, 5-20 a second padding block,
     * and 21-36 a backup of the first block's 16 words.
     */
    private transient int savedState[];
    /**
     * Holds the last 20-byte output block; outputPos counts how many of its bytes are already
     * used, so 20 means empty.
     */
    private transient byte outputBuffer[];
    private transient int outputPos;
    /**
     * Hashed with the seed and incremented once per 20-byte block, so each block differs.
     */
    private transient long blockCounter;
    /**
     * Moves from STATE_UNDEFINED to STATE_SEEDED in setSeed, then to STATE_READY in the first
     * nextBytes.
     */
    private transient int state;
    
    
    
	/**
	 * With no other input, the same salt and len always give the same bytes, and a shorter request
	 * returns a prefix of a longer one. A null salt throws from setSeed.
	 */
	public static byte[] generateBytes(byte [] salt,int len){
		
		DigestUtil generator= new DigestUtil();
		generator.setSeed(salt);
		
		byte [] buffer = new byte[len];
		generator.nextBytes(buffer);
		return buffer;
	}
	
	private DigestUtil() {
        wordBuffer = new int[ WORK_OFFSET + 66];
        
        wordBuffer[H_BASE_INDEX] = SHA1_INIT_H0;
		wordBuffer[H_BASE_INDEX + 1] = SHA1_INIT_H1;
		wordBuffer[H_BASE_INDEX + 2] = SHA1_INIT_H2;
		wordBuffer[H_BASE_INDEX + 3] = SHA1_INIT_H3;
		wordBuffer[H_BASE_INDEX + 4] = SHA1_INIT_H4;
		
		totalLength = 0;
		savedState = new int[WORK_OFFSET + BLOCK_WORDS]; 
		outputBuffer = new byte[OUTPUT_BUFFER_SIZE];
		// Starting at the buffer size marks the output buffer empty, so the first request hashes a
		// fresh block.
		outputPos = OUTPUT_BUFFER_SIZE;
		blockCounter = 0;
		state = STATE_UNDEFINED;
		
    }
	
	/**
	 * processBytes takes an inclusive end index, hence length - 1.
	 */
	private void updateState(byte[] data) {
		processBytes(wordBuffer, data, START_INDEX, data.length - 1);
		totalLength += data.length;
	}
	
	
	private void setSeed(byte[] seed) {
		if (seed == null)
			throw new NullPointerException("seed == null");
		// Re-seeding after output restores the state words saved before finalisation, so the new
		// seed bytes are hashed onto that earlier state.
		if (state == STATE_READY) {
			System.arraycopy(savedState, START_INDEX, wordBuffer, H_BASE_INDEX, STATE_WORDS);
		}
		state = STATE_SEEDED;
		// An empty seed still marks the generator as seeded.
		if (seed.length == 0)
			return;
		updateState(seed);
	}
	
	protected synchronized void nextBytes(byte[] bytes) {
		if (bytes == null)
            throw new NullPointerException("bytes == null");
        
		// Addition binds tighter than the shift, so this is (count + 7) >> 2; a count of 5 gives
		// 12 >> 2 = 3, and a count of 0 gives 0.
		int hashWords = wordBuffer[BIT_COUNT_INDEX] == START_INDEX ? START_INDEX : wordBuffer[BIT_COUNT_INDEX] + 7 >> 2;
	
		if (state == STATE_UNDEFINED)
            throw new IllegalStateException("No seed supplied!");
		
		  
		// Finalises the seed once: it saves the state for a later setSeed, clears words from
		// hashWords + 3 up to 17, and fixes the total length in bits.
		if (state == STATE_SEEDED) {
			System.arraycopy(wordBuffer, H_BASE_INDEX, savedState, START_INDEX, STATE_WORDS);
			for (int i = hashWords + 3; i < 18; i++)
		            wordBuffer[i] = START_INDEX;
			
			// Seed bits plus 64 for the counter; a 10-byte seed gives 80 + 64 = 144.
			long bitLength = (totalLength << 3) + 64L;
            // Below 48 bytes the length goes in words 14 and 15 of this block; otherwise it goes
            // into savedState 19 and 20, which become words 14 and 15 of the second block.
            if (wordBuffer[BIT_COUNT_INDEX] < LONG_MESSAGE_THRESHOLD) {
                wordBuffer[ZERO_INDEX + 14] = (int) (bitLength >>> 32);
                wordBuffer[ZERO_INDEX + 15] = (int) (bitLength & 0xFFFFFFFF);
            } else {
                savedState[START_INDEX + 19] = (int) (bitLength >>> 32);
                savedState[START_INDEX + 20] = (int) (bitLength & 0xFFFFFFFF);
            }
            // Drops any buffered output, so bytes after seeding are freshly hashed.
            outputPos = OUTPUT_BUFFER_SIZE;
		}
		
		// The state becomes ready before the empty check, so even a zero-length request finalises
		// the seed.
		state = STATE_READY;
		if (bytes.length == 0)
			return;
		
		int needed;
		// Leftover bytes from the previous block are used first, taking min(20 - outputPos,
		// length). After a 25-byte request outputPos is 5, so a following 10-byte request takes
		// all 10 from the buffer.
		if (OUTPUT_BUFFER_SIZE - outputPos < bytes.length - START_INDEX)
            needed = OUTPUT_BUFFER_SIZE - outputPos;
        else
            needed = bytes.length - START_INDEX;
		
		int filled = START_INDEX;
		if (needed > 0) {
			System.arraycopy(outputBuffer, outputPos, bytes, START_INDEX, needed);
			outputPos += needed;
			filled += needed;
		}
		
		if (filled < bytes.length) {
            // A pad of zero means the counter starts on a word boundary; otherwise its bytes are
            // split with the shift and mask tables for that offset.
            int pad = wordBuffer[BIT_COUNT_INDEX] & 3;
            do {
                if (pad == 0) {
                    wordBuffer[ZERO_INDEX + hashWords] = (int) (blockCounter >>> 32);
                    wordBuffer[ZERO_INDEX + hashWords + 1] = (int) (blockCounter & 0xFFFFFFFF);
                    wordBuffer[ZERO_INDEX + hashWords + 2] = PAD_BITS[0];
                } else {
                    wordBuffer[ZERO_INDEX + hashWords] |= (blockCounter >>> SHIFTS_LONG_HIGH[pad] & MASKS[pad]);
                    wordBuffer[ZERO_INDEX + hashWords + 1] = (int) (blockCounter >>> SHIFTS_LOW[pad] & 0xFFFFFFFF);
                    wordBuffer[ZERO_INDEX + hashWords + 2] = (int) (blockCounter << SHIFTS_LEFT[pad] | PAD_BITS[pad]);
                }
                // The transform overwrites words 16 and up, so words 16 and 17, which hold the
                // spill-over past the first block, are saved first as the start of the second
                // block.
                if (wordBuffer[BIT_COUNT_INDEX] > LONG_MESSAGE_THRESHOLD) {
                    savedState[START_INDEX + 5] = wordBuffer[INDEX_W16];
                    savedState[START_INDEX + 6] = wordBuffer[INDEX_W17];
                }
                sha1Transform(wordBuffer);
                // The first block's words are backed up, the second block is hashed, and the first
                // is restored, so the next counter value is written over the same seed words.
                if (wordBuffer[BIT_COUNT_INDEX] > LONG_MESSAGE_THRESHOLD) {
                    System.arraycopy(wordBuffer, ZERO_INDEX, savedState, WORK_OFFSET, BLOCK_WORDS);
                    System.arraycopy(savedState, START_INDEX + 5, wordBuffer, ZERO_INDEX, BLOCK_WORDS);
                    sha1Transform(wordBuffer);
                    System.arraycopy(savedState, WORK_OFFSET, wordBuffer, ZERO_INDEX, BLOCK_WORDS);
                }
                // The state words are not reset between blocks, so each output block also depends
                // on the earlier ones; each word is written big-endian as 4 bytes.
                blockCounter++;
                int offset = START_INDEX;
                for (int k = 0; k < STATE_WORDS; k++) {
                    int stateWord = wordBuffer[H_BASE_INDEX + k];
                    outputBuffer[offset] = (byte) (stateWord >>> 24);
                    outputBuffer[offset + 1] = (byte) (stateWord >>> 16);
                    outputBuffer[offset + 2] = (byte) (stateWord >>> 8);
                    outputBuffer[offset + 3] = (byte) stateWord;
                    offset += 4;
                }
                outputPos = 0;
                int remaining;
                // Each further block supplies up to 20 bytes, and any unused tail stays in
                // outputBuffer for the next call.
                if (OUTPUT_BUFFER_SIZE < bytes.length - filled)
                    remaining = OUTPUT_BUFFER_SIZE;
                else
                    remaining = bytes.length - filled;
                if (remaining > 0) {
                    System.arraycopy(outputBuffer, START_INDEX, bytes, filled, remaining);
                    filled += remaining;
                    outputPos += remaining;
                }
            } while (filled < bytes.length);
        }
	}
	
	private static final int INDEX_W16 = 16;
	private static final int INDEX_W17 = 17;
	
	/**
	 * Takes the whole wordBuffer: it reads words 0-15 and the state at 82-86, overwrites words
	 * 16-79 with the expansion and adds the round result into the state, leaving words 0-15 and
	 * the byte count unchanged.
	 */
	private static void sha1Transform(int hashWords[]) {
        
        int h0 = hashWords[H_BASE_INDEX];
        int h1 = hashWords[H_BASE_INDEX + 1];
        int h2 = hashWords[H_BASE_INDEX + 2];
        int h3 = hashWords[H_BASE_INDEX + 3];
        int h4 = hashWords[H_BASE_INDEX + 4];
        
        
        /**
		 *  w(i) = (w(i-3) xor w(i-8) xor w(i-14) xor w(i-16)) rotateLeft 1
		 */
		for (int t = 16; t < 80; t++) {
			int t3 = hashWords[START_INDEX + t - 3];
			int t8 = hashWords[START_INDEX + t - 8];
			int t14 = hashWords[START_INDEX + t - 14];
			int t16 = hashWords[START_INDEX + t - 16];
			int t3_8_14_16 = t3 ^ t8 ^ t14 ^ t16;
			
			 // Rotate left 1 bit
            int word = t3_8_14_16 << 1 | t3_8_14_16 >>> 31;
			
			hashWords[START_INDEX + t] = word;
		}
        
        /*
         * SHA-1 hash algorithm has total 80 rounds.
         * The logical functions alter working variables a, b, c, d, and e
         * (h0 to h4 here), which are added to the stored intermediate
         * hash value (5 words) at the end.
         * 
         * Formally, the procedure can be represented as follow:
         * foreach i = 0 to 79 
         *     temp = (a rotate 5) + f +  e + k(i) + w(i)
         *     e = d
         *     d = c
         *     c = b rotate 30 
         *     b = a
         *     a = temp
         * 
         */
        
        /*Round 0-19 */
        for (int t = START_INDEX; t < 20; t++) {
		 int temp = ((h0 << 5) | (h0 >>> 27)) + ((h1 & h2) | (~h1 & h3)) + (h4 + hashWords[START_INDEX + t] + 1518500249);
		 int rotated = (h1 << 30) | (h1 >>> 2);
		 h4 = h3;
		 h1 = h0;
		 h3 = h2;
		 h0 = temp;
		 h2 = rotated;
		}
        
        /*Round 20-39 */
        for (int t = 20; t < 40; t++) {
		 int temp = ((h0 << 5) | (h0 >>> 27)) + (h1 ^ h2 ^ h3) + (h4 + hashWords[START_INDEX + t] + 1859775393);
		 int rotated = (h1 << 30) | (h1 >>> 2);
		 h4 = h3;
		 h1 = h0;
		 h3 = h2;
		 h0 = temp;
		 h2 = rotated;
		}
        /*Round 40-59 */
        for (int t = 40; t < 60; t++){
		 int temp = ((h0 << 5) | (h0 >>> 27)) + ((h1 & h2) | (h1 & h3) | (h2 & h3)) + (h4 + hashWords[START_INDEX + t] - 1894007588);
		 int rotated = (h1 << 30) | (h1 >>> 2);
		 h4 = h3;
		 h1 = h0;
		 h3 = h2;
		 h0 = temp;
		 h2 = rotated;
		}
        
         /*Round 60-79 */
        for (int t = 60; t < 80; t++){
		 int temp = ((h0 << 5) | (h0 >>> 27)) + (h1 ^ h2 ^ h3) + (h4 + hashWords[START_INDEX + t] - 899497514);
		 // Same rotate-left-by-30 as in the earlier rounds, with the operands written in the other
		 // order.
		 int rotated = (h1 >>> 2) | (h1 << 30);
		 h4 = h3;
		 h1 = h0;
		 h3 = h2;
		 h0 = temp;
		 h2 = rotated;
		}
		
		
		// The additions wrap modulo 2^32, as int arithmetic does.
		hashWords[H_BASE_INDEX] += h0;
        hashWords[H_BASE_INDEX + 1] += h1;
        hashWords[H_BASE_INDEX + 2] = h2 + hashWords[H_BASE_INDEX + 2];
        hashWords[H_BASE_INDEX + 3] = h3 + hashWords[H_BASE_INDEX + 3];
        hashWords[H_BASE_INDEX + 4] = h4 + hashWords[H_BASE_INDEX + 4];
	}
	
	/**
     * Feeds data[from..until] into the 16-word block, running the transform on each full block.
     */
	private static void processBytes(int hashWords[], byte data[], int from, int until) {
		int bitCount = hashWords[BIT_COUNT_INDEX];
		
		int targetIndex = bitCount >> 2;
		// Shifting the count right by 2 gives the next word index and masking with 3 gives the
		// byte offset in it. The count is then stored as (count + n) & 63 with n = until - from +
		// 1, so 62 plus 5 bytes gives 3.
		int pad = bitCount & 3;
		
		/*bitCount & 63, that suggests 512-bit block*/
		hashWords[BIT_COUNT_INDEX] = bitCount + until - from + 1 & 0x3f;
		
        // First completes a partial word by OR-ing bytes into its free lower positions; the shift
        // (3 - pad) << 3 puts offset 1 at bits 16-23.
        if (pad != 0) {
            for (; from <= until && pad < 4; pad++, from++)
                hashWords[targetIndex] |= (data[from] & 0xff) << (3 - pad << 3);

            // Filling the 16th word triggers the transform and restarts at word 0.
            if (pad == 4 && ++targetIndex == BLOCK_WORDS) {
                sha1Transform(hashWords);
                targetIndex = START_INDEX;
            }
            if (from > until)
                return;
        }
        
        // Whole 4-byte groups are packed big-endian, and left is the number of groups.
        int left = until - from + 1 >> 2;
		for (int i = 0; i < left; i++) {
            hashWords[targetIndex] = (data[from] & 0xff) << 24 | (data[from + 1] & 0xff) << 16 | (data[from + 2] & 0xff) << 8 | data[from + 3] & 0xff;
            from += 4;
            targetIndex++;
            if (targetIndex >= BLOCK_WORDS) {
                sha1Transform(hashWords);
                targetIndex = START_INDEX;
            }
        }
		
		// One to three trailing bytes start a new word from the top byte down; 6 bytes into an
		// empty block fill word 0 and put bytes 4 and 5 in the top half of word 1, with count 6.
		left = until - from + 1;
        if (left != 0) {
            int lastWord = (data[from] & 0xff) << 24;
            if (left != 1) {
                lastWord |= (data[from + 1] & 0xff) << 16;
                if (left != 2)
                    lastWord |= (data[from + 2] & 0xff) << 8;
            }
            hashWords[targetIndex] = lastWord;
        }
	}
}
