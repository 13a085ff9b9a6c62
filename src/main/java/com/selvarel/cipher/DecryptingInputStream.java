package com.selvarel.cipher;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

// If the stream has been padded, the padding will be removed transparently.
public final class DecryptingInputStream extends FilterInputStream {

	private final int blockSize;
	private byte[] block;
	private long[] keyA;
	private long[] keyB;
	private short round;
	private int current = Integer.MAX_VALUE;
	private int pos;
	private int limit;

	public DecryptingInputStream(InputStream in,
						  int passwordHigh, int passwordLow,
						  short fillersCrc32,
						  int fillersCounter,
						  int blockSizeValue) throws IOException {
		super(in);
		this.blockSize = Math.min(Math.max(fillersCrc32, 4), 8);
		block = new byte[blockSize];
		keyA = new long[4];
		keyB = new long[4];
		pos = blockSize;
		limit = blockSize;

		keyA = KeySchedule.expand(passwordHigh ^ blockSizeValue, blockSize ^ blockSizeValue);
		keyB = KeySchedule.expand(
				passwordLow ^ blockSizeValue, fillersCounter ^ blockSizeValue);
	}

	private void advanceKeys() {
		long u = keyA[round % 4] * 2147483085L + keyB[(round + 2) % 4];
		long t = keyA[(round + 3) % 4] * 2147483085L + keyB[(round + 2) % 4];
		keyB[(round + 3) % 4] = t / 2147483647L;
		keyA[(round + 3) % 4] = u % 2147483647L;

		for (int idx = 0; idx < blockSize; ++idx) {
			block[idx] ^= (keyA[round] >> (idx << 3) & 0xFF);
		}

		round = (short) ((round + 1) % 4);
	}

	private int fillBlock() throws IOException {
		if (current == Integer.MAX_VALUE) current = in.read();  // reads ahead one byte on the first call
		if (pos == blockSize) {
			block[0] = (byte) current;
			if (current < 0) {
				// if current < 0, then this is the end of the stream and there is not enough
				// data left to fill a complete block
				throw new java.lang.IllegalStateException("unexpected block size");
			}
			int index = 1;
			do {
				int result = in.read(block, index, blockSize - index);
				// when the end of the stream is reached, then result is -1
				if (result <= 0) break;
				index += result;
			} while (index < blockSize);
			if (index < blockSize) {
				throw new java.lang.IllegalStateException("unexpected block size");
			}

			advanceKeys();

			// look ahead to see whether another block follows
			current = in.read();
			pos = 0;
			limit = (current < 0)
					// no further data: this was the last block and its final byte
					// holds the padding length
					? blockSize - (block[blockSize - 1] & 0xFF)
					: block.length;
		}
		return limit;
	}

	@Override
	public final int available() throws IOException {
		fillBlock();
		return limit - pos;
	}

	@Override
	public final boolean markSupported() { return false; }

	@Override
	public final int read() throws IOException {
		fillBlock();
		if (pos >= limit) return -1;
		return block[pos++] & 0xFF;
	}

	@Override
	public final int read(byte[] b, int off, int len) throws IOException {
		for (int idx = off, lim = off + len; idx < lim; ++idx) {
			fillBlock();
			if (pos >= limit) return idx == off ? -1 : len - (lim - idx);
			b[idx] = block[pos++];
		}
		return len;
	}

	@Override
	public final long skip(long num) throws IOException {
		long idx = 0;
		while (idx < num && read() != -1) ++idx;
		return idx;
	}
}
