/*
 * Decrypts an input stream of 8-byte blocks with BlowfishCore and the schedule built from the key,
 * and hands out the plaintext one byte at a time. fillBuffer reads a block and decrypts it into
 * block. It then reads one byte ahead to tell whether that block was the last one and so must have
 * its padding stripped. read(byte[]) and skip both pull bytes through read(). In mode 2 each
 * decrypted block is XORed with the previous ciphertext block, starting from the given iv. Once
 * the input ends, every read returns -1.
 */
package app.core;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

public class BlockDecryptStream extends FilterInputStream {
  private final int rounds;

  private int[] block;
  private int[] iv;
  private int[] chain;
  private int[] output;
  private int position;
  private int lookahead;
  private BlowfishSchedule cipher;
  private int mode;

  public BlockDecryptStream(InputStream in, int[] key, byte[] iv, int rounds, boolean saltTable, int mode)
    throws IOException {
    super(in);
    // Rounds are clamped to 3..16, so 20 becomes 16 and 1 becomes 3.
    this.rounds = Math.min(Math.max(rounds, 3), 16);

    block = new int[8];
    this.iv = new int[8];
    chain = new int[8];
    output = new int[2];
    // Position 8 marks the buffer as used up, so the first read calls fillBuffer.
    position = 8;
    this.mode = mode;
    
    // mode 2 chains the blocks with the iv
    if(mode == 2) {
      // Swap in iv
    System.arraycopy(toIntArray(iv), 0, this.iv, 0, 8);
    }
    // Generate sbox and subKey
    cipher = new BlowfishSchedule(key, this.rounds, true, saltTable);
    // Reading the first byte here lets fillBuffer detect an empty input before any block is
    // decrypted.
    lookahead = in.read();
  }

  @Override
  public int read() throws IOException {
    fillBuffer();
    return block[position++];
  }

  @Override
  public int read(byte[] buffer, int byteOffset, int byteCount) throws IOException {
    if (byteCount == 0) return 0;
    int current = read();
    if (current == -1) return -1;

    buffer[byteOffset] = (byte)current;
    for (int i = 1; i < byteCount; i++) {
      current = read();
      if (current == -1) return i;
      buffer[byteOffset + i] = (byte)current;
    }

    return byteCount;
  }

  @Override
  public long skip(long byteCount) throws IOException {
    long i;
    for (i = 0; i < byteCount; i++) {
      int current = read();
      if (current == -1) break;
    }

    return i;
  }

  @Override public int available() throws IOException {
    // Counts what is left of the current decrypted block, including any -1 padding markers.
    return 8 - position;
  }

  @Override public boolean markSupported() {
    return false;
  }
  
  private void decryptBlock() {
    // The ciphertext is saved before decryption overwrites block, because it becomes the iv for
    // the next block.
    if(mode == 2) System.arraycopy(block, 0, chain, 0, block.length);
    // Bytes 0–3 and 4–7 are packed big-endian into the two 32-bit halves.
    BlowfishCore.processBlock((block[0] << 24 & 0xFF000000) + (block[1] << 16 & 0x00FF0000)
        + (block[2] << 8 & 0x0000FF00) + (block[3] & 0x000000FF),
      (block[4] << 24 & 0xFF000000) + (block[5] << 16 & 0x00FF0000)
        + (block[6] << 8 & 0x0000FF00) + (block[7] & 0x000000FF), false, rounds, cipher.subKeys, cipher.sBoxes, output);
    // switch the position of the dimension
    int xr = output[0];
    int xl = output[1];

    block[0] = xr >>> 24;
    block[1] = xr >> 16 & 0xFF;
    block[2] = xr >> 8 & 0xFF;
    block[3] = xr & 0xFF;
    block[4] = xl >>> 24;
    block[5] = xl >> 16 & 0xFF;
    block[6] = xl >> 8 & 0xFF;
    block[7] = xl & 0xFF;
    if(mode == 2) {
      xorWithIv();
      System.arraycopy(chain, 0, iv, 0, chain.length);
    }

  }
  
  private void xorWithIv(){
    for(int i = 0; i < 8; i ++)
      block[i] = (block[i] ^ iv[i]) & 0xFF;
  }

  private int[] toIntArray(byte[] data){
    int[] out = new int[data.length];
    for (int i = 0, len = out.length; i < len; i++)
      out[i] = (int) data[i] & 0xff;
    return out;
  }

  private void fillBuffer() throws IOException {
    if (position == 8) {
      if (lookahead == -1) {
        Arrays.fill(block, -1);
        position = 0;
        return;
      }

      /*
       * Read one block from the input. If this this isn't the final block, just
       * copy the block and the 1-byte lookahead.
       */
      block[0] = lookahead;
      for (int i = 1; i < 8; i++) {
        block[i] = in.read();
      }
      decryptBlock();
      lookahead = in.read();

      /*
       * If this is the final block, truncate the block by the amount specified
       * in the final padding byte.
       */
      if (lookahead == -1) {
        // The last byte gives the pad length. A value of 3 marks bytes 5–7 as -1, which read()
        // reports as end of stream, and 0 removes nothing.
        int paddingLength = block[8-1];
        int startOfPadding = 8 - paddingLength;
        Arrays.fill(block, startOfPadding, 8, -1);
      }
      position = 0;
    }
  }
}
