package app.core;

public class BlowfishCore {

  // processes one block given as left and right halves; the resulting halves are written to dimensions
public static void processBlock(int xl, int xr, boolean encrypting,
                          int rounds, int[] P, int[][] S,
                          int[] dimensions) {
    // decryption uses the subkeys in reverse order
    if (!encrypting) reverseWords(P);
    // The rounds use P[0..rounds-1] and the last two words whiten the output, so P needs at least
    // rounds + 2 entries.
    for (int i = 0; i < rounds; i++) {
      xl ^= P[i];
      xr ^= feistelF(xl, S);
      // swap xl and xr
      int t = xl;
      xl = xr;
      xr = t;
    }
    // swap back
    int t = xl;
    xl = xr;
    xr = t;

    // The final round has no swap

    // Xor with last two P's
    xr = xr ^ P[P.length - 2];
    xl = xl ^ P[P.length - 1];
    // restore the subkey order
    if (!encrypting) reverseWords(P);
    // return the final values
    dimensions[0] = xl;
    dimensions[1] = xr;
  }

  /**
   * Reverses P in place. Decryption mutates the shared array and restores it, so P must not be
   * used concurrently during a call.
   */
  private static void reverseWords(int[] data) {
    for (int i = 0; i < data.length/2;i++){
      int tmp = data[i];
      data[i] = data[data.length - i - 1];
      data[data.length - i - 1] = tmp;
    }
  }

  private static int feistelF(int in, int[][]sboxes){
    // Splits the word into four bytes, high byte first. The top byte needs no mask because >>> 24
    // leaves 0..255, so each S-box needs 256 entries.
    int s0 = sboxes[0][in >>> 24],
      s1 = sboxes[1][in >>> 16 & 0xFF],
      s2 = sboxes[2][in >>> 8  & 0xFF],
      s3 = sboxes[3][in & 0xFF];

    return ((s0 + s1) ^ s2) + s3;
  }

}
