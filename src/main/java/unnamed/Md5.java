/*
 * Computes the MD5 digest of a string as 32 lowercase hex characters. toBlocks packs the
 * characters into padded 16-word blocks. md5 runs the four 16-step rounds over each block through
 * the roundF–roundI helpers, which all funnel into step, with add doing the 32-bit additions.
 * toHex then writes the four state words. No state carries over between calls except the hexDigits
 * table.
 */
package unnamed;

public final class Md5 {
   /**
    * Lookup table that toHex indexes with 4-bit nibble values.
    */
   public String hexDigits = "0123456789abcdef";

   // Little-endian hex form of one state word.
   private String toHex(int value) {
      String hex = "";

      for(int index = 0; index <= 3; ++index) {
         // Each byte is written low byte first, high nibble before low nibble; for example,
         // 0x12345678 becomes "78563412".
         hex = new StringBuffer(String.valueOf(hex)).append(this.hexDigits.charAt(value >> index * 8 + 4 & 15)).append(this.hexDigits.charAt(value >> index * 8 & 15)).toString();
      }

      return hex;
   }

   // Packs the characters into 16-word blocks with padding and the bit length.
   private static int[] toBlocks(String text) {
      // Word count rounds up to whole 16-word blocks with room for the padding byte and 8-byte
      // length. Three characters give 16 words, while 56 characters give 32, because the 0x80 byte
      // and length no longer fit in one block.
      int[] blocks = new int[((text.length() + 8 >> 6) + 1) * 16];

      int index;
      for(index = 0; index < ((text.length() + 8 >> 6) + 1) * 16; ++index) {
         blocks[index] = 0;
      }

      for(index = 0; index < text.length(); ++index) {
         // Packs one character per byte, four per word, with the lowest byte first; for "abc",
         // word 0 holds 'a' in bits 0–7, 'b' in 8–15 and 'c' in 16–23.
         blocks[index >> 2] |= text.charAt(index) << index % 4 * 8;
      }

      // After the loop, index equals the text length, so the 0x80 padding byte lands right after
      // the last character.
      blocks[index >> 2] |= 128 << index % 4 * 8;
      // Stores the message length in bits in the second-to-last word; the last word stays 0.
      blocks[((text.length() + 8 >> 6) + 1) * 16 - 2] = text.length() * 8;
      return blocks;
   }

   /**
    * Adds the low 31 bits, then XORs in both top bits, which gives the same result as wrapping
    * 32-bit addition.
    */
   private static int add(int x, int y) {
      int low = (x & 2147483647) + (y & 2147483647);
      int highX = x & -2147483648;
      int highY = y & -2147483648;
      return low ^ highX ^ highY;
   }

   private static int rotateLeft(int value, int bits) {
      // The unsigned right shift brings the high bits around to the bottom; the shift amounts used
      // here are 4 to 23.
      return value << bits | value >>> 32 - bits;
   }

   private int step(int q, int a, int b, int x, int shift, int t) {
      // The common MD5 operation: b + rotateLeft(a + q + x + t, shift), where q is the round's
      // boolean function of b, c and d.
      return add(rotateLeft(add(add(a, q), add(x, t)), shift), b);
   }

   private int roundF(int a, int b, int c, int d, int x, int shift, int t) {
      // Selects c where b has a 1 bit, and d elsewhere.
      return this.step(b & c | ~b & d, a, b, x, shift, t);
   }

   private int roundG(int a, int b, int c, int d, int x, int shift, int t) {
      // Selects b where d has a 1 bit, and c elsewhere.
      return this.step(b & d | c & ~d, a, b, x, shift, t);
   }

   private int roundH(int a, int b, int c, int d, int x, int shift, int t) {
      // Bitwise parity of the three words.
      return this.step(b ^ c ^ d, a, b, x, shift, t);
   }

   private int roundI(int a, int b, int c, int d, int x, int shift, int t) {
      return this.step(c ^ (b | ~d), a, b, x, shift, t);
   }

   public final String md5(String text) {
      int[] blocks = toBlocks(text);
      // Standard MD5 initial chaining values.
      int a = 1732584193;
      int b = -271733879;
      int c = -1732584194;
      int d = 271733878;

      // Each 16-word block updates a, b, c and d; the saved copies are added back at the end of
      // the block.
      for(int offset = 0; offset < blocks.length; offset += 16) {
         int oldA = a;
         int oldB = b;
         int oldC = c;
         int oldD = d;
         // Round 1 reads the words in order, with shifts 7, 12, 17 and 22; the four registers
         // rotate roles on each step.
         a = this.roundF(a, b, c, d, blocks[offset + 0], 7, -680876936);
         d = this.roundF(d, a, b, c, blocks[offset + 1], 12, -389564586);
         c = this.roundF(c, d, a, b, blocks[offset + 2], 17, 606105819);
         b = this.roundF(b, c, d, a, blocks[offset + 3], 22, -1044525330);
         a = this.roundF(a, b, c, d, blocks[offset + 4], 7, -176418897);
         d = this.roundF(d, a, b, c, blocks[offset + 5], 12, 1200080426);
         c = this.roundF(c, d, a, b, blocks[offset + 6], 17, -1473231341);
         b = this.roundF(b, c, d, a, blocks[offset + 7], 22, -45705983);
         a = this.roundF(a, b, c, d, blocks[offset + 8], 7, 1770035416);
         d = this.roundF(d, a, b, c, blocks[offset + 9], 12, -1958414417);
         c = this.roundF(c, d, a, b, blocks[offset + 10], 17, -42063);
         b = this.roundF(b, c, d, a, blocks[offset + 11], 22, -1990404162);
         a = this.roundF(a, b, c, d, blocks[offset + 12], 7, 1804603682);
         d = this.roundF(d, a, b, c, blocks[offset + 13], 12, -40341101);
         c = this.roundF(c, d, a, b, blocks[offset + 14], 17, -1502002290);
         b = this.roundF(b, c, d, a, blocks[offset + 15], 22, 1236535329);
         // Round 2 reads words starting at 1, stepping by 5 modulo 16.
         a = this.roundG(a, b, c, d, blocks[offset + 1], 5, -165796510);
         d = this.roundG(d, a, b, c, blocks[offset + 6], 9, -1069501632);
         c = this.roundG(c, d, a, b, blocks[offset + 11], 14, 643717713);
         b = this.roundG(b, c, d, a, blocks[offset + 0], 20, -373897302);
         a = this.roundG(a, b, c, d, blocks[offset + 5], 5, -701558691);
         d = this.roundG(d, a, b, c, blocks[offset + 10], 9, 38016083);
         c = this.roundG(c, d, a, b, blocks[offset + 15], 14, -660478335);
         b = this.roundG(b, c, d, a, blocks[offset + 4], 20, -405537848);
         a = this.roundG(a, b, c, d, blocks[offset + 9], 5, 568446438);
         d = this.roundG(d, a, b, c, blocks[offset + 14], 9, -1019803690);
         c = this.roundG(c, d, a, b, blocks[offset + 3], 14, -187363961);
         b = this.roundG(b, c, d, a, blocks[offset + 8], 20, 1163531501);
         a = this.roundG(a, b, c, d, blocks[offset + 13], 5, -1444681467);
         d = this.roundG(d, a, b, c, blocks[offset + 2], 9, -51403784);
         c = this.roundG(c, d, a, b, blocks[offset + 7], 14, 1735328473);
         b = this.roundG(b, c, d, a, blocks[offset + 12], 20, -1926607734);
         // Round 3 reads words starting at 5, stepping by 3 modulo 16.
         a = this.roundH(a, b, c, d, blocks[offset + 5], 4, -378558);
         d = this.roundH(d, a, b, c, blocks[offset + 8], 11, -2022574463);
         c = this.roundH(c, d, a, b, blocks[offset + 11], 16, 1839030562);
         b = this.roundH(b, c, d, a, blocks[offset + 14], 23, -35309556);
         a = this.roundH(a, b, c, d, blocks[offset + 1], 4, -1530992060);
         d = this.roundH(d, a, b, c, blocks[offset + 4], 11, 1272893353);
         c = this.roundH(c, d, a, b, blocks[offset + 7], 16, -155497632);
         b = this.roundH(b, c, d, a, blocks[offset + 10], 23, -1094730640);
         a = this.roundH(a, b, c, d, blocks[offset + 13], 4, 681279174);
         d = this.roundH(d, a, b, c, blocks[offset + 0], 11, -358537222);
         c = this.roundH(c, d, a, b, blocks[offset + 3], 16, -722521979);
         b = this.roundH(b, c, d, a, blocks[offset + 6], 23, 76029189);
         a = this.roundH(a, b, c, d, blocks[offset + 9], 4, -640364487);
         d = this.roundH(d, a, b, c, blocks[offset + 12], 11, -421815835);
         c = this.roundH(c, d, a, b, blocks[offset + 15], 16, 530742520);
         b = this.roundH(b, c, d, a, blocks[offset + 2], 23, -995338651);
         // Round 4 reads words starting at 0, stepping by 7 modulo 16.
         a = this.roundI(a, b, c, d, blocks[offset + 0], 6, -198630844);
         d = this.roundI(d, a, b, c, blocks[offset + 7], 10, 1126891415);
         c = this.roundI(c, d, a, b, blocks[offset + 14], 15, -1416354905);
         b = this.roundI(b, c, d, a, blocks[offset + 5], 21, -57434055);
         a = this.roundI(a, b, c, d, blocks[offset + 12], 6, 1700485571);
         d = this.roundI(d, a, b, c, blocks[offset + 3], 10, -1894986606);
         c = this.roundI(c, d, a, b, blocks[offset + 10], 15, -1051523);
         b = this.roundI(b, c, d, a, blocks[offset + 1], 21, -2054922799);
         a = this.roundI(a, b, c, d, blocks[offset + 8], 6, 1873313359);
         d = this.roundI(d, a, b, c, blocks[offset + 15], 10, -30611744);
         c = this.roundI(c, d, a, b, blocks[offset + 6], 15, -1560198380);
         b = this.roundI(b, c, d, a, blocks[offset + 13], 21, 1309151649);
         a = this.roundI(a, b, c, d, blocks[offset + 4], 6, -145523070);
         d = this.roundI(d, a, b, c, blocks[offset + 11], 10, -1120210379);
         c = this.roundI(c, d, a, b, blocks[offset + 2], 15, 718787259);
         b = this.roundI(b, c, d, a, blocks[offset + 9], 21, -343485551);
         a = add(a, oldA);
         b = add(b, oldB);
         c = add(c, oldC);
         d = add(d, oldD);
      }

      // Writes a, b, c and d in order, each low byte first, giving 32 hex digits.
      return new StringBuffer(String.valueOf(this.toHex(a))).append(this.toHex(b)).append(this.toHex(c)).append(this.toHex(d)).toString();
   }
}
