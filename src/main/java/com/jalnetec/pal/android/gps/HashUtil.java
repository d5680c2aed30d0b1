package com.jalnetec.pal.android.gps;

/**
 *	Hashing and encoding helper functions 
 */


public class HashUtil{
	/**
	 * The Base64 alphabet in value order: a character's index is its 6-bit value, which both
	 * encoders and decodeBase64 rely on.
	 */
	static private final String base64 = 
		"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";

	/**
	 * Same alphabet as base64, as a char table indexed by 6-bit value 0..63.
	 */
	static private char[] map1 = new char[64];
		static {
			int i=0;
			for (char c='A'; c<='Z'; c++) map1[i++] = c;
			for (char c='a'; c<='z'; c++) map1[i++] = c;
			for (char c='0'; c<='9'; c++) map1[i++] = c;
			map1[i++] = '+'; map1[i++] = '/';
		}

		/**
		 * Reverse lookup over ASCII: an alphabet character maps to its 6-bit value, every other
		 * code to -1.
		 */
		static private byte[] map2 = new byte[128];
	static{
		int i; 
		for (i=0; i<map2.length; i++) map2[i] = -1;
		for (i=0; i<64; i++) map2[map1[i]] = (byte) i;
	}

	/**
	 * Computes a hash-based message authentication code on a string.
	 * Pseudo-code:
	 * 		HASH = SHA1(INPAD + the message bytes)
	 * 		AUTHENTICATION CODE = SHA1(OUTPAD + HASH) 
	 * 
	 * @param originalText
	 * 							The message to authenticate
	 * @param password
	 * 							The key used during computing hashing and authentication code
	 */
	public static final String hmac(String originalText, String password){
		byte[] message = originalText.getBytes();
		byte[] key = password.getBytes();
		byte[] INPAD = new byte[64];
		byte[] OUTPAD = new byte[64];
		int i = 0;
		// Only the first 64 key bytes are read; a shorter key is padded as if with zero bytes,
		// which leaves the plain 0x36 and 0x5c pad values.
		for (i = 0; i < 64; i++) {
			if (i < key.length) {
				INPAD[i] = (byte) (key[i] ^ 0x36);
				OUTPAD[i] = (byte) (key[i] ^ 0x5c);
			} else {
				INPAD[i] = (byte) 0x36;
				OUTPAD[i] = (byte) 0x5c;
			}
		}
		int[] CONCAT_INPAD = new int[INPAD.length + message.length];
		for (i = 0; i < INPAD.length; i++) CONCAT_INPAD[i] = INPAD[i] & 0xFF;
		for (i = INPAD.length; i < INPAD.length + message.length; i++) CONCAT_INPAD[i] = message[i - INPAD.length] & 0xFF;

		byte[] HASH = encode(CONCAT_INPAD);

		byte[] ENCODE_QUEUE = new byte[OUTPAD.length + HASH.length];

		// Merg OUTPAD and HASH together.
		System.arraycopy(OUTPAD, 0, ENCODE_QUEUE, 0, OUTPAD.length);
		System.arraycopy(HASH, 0, ENCODE_QUEUE, OUTPAD.length, HASH.length);

		// Going through hex and back turns each signed byte into its unsigned value 0..255, the
		// range encode needs because it ORs values into words.
		char[] HEX_HASH = hexlify(ENCODE_QUEUE).toCharArray();
		// Encode using SHA1
		byte[] SHA1 = encode(charToIntArray(HEX_HASH));
		return hexlify(SHA1);
	}

	/**
	 * Computes the 160-bit SHA-1 digest of the given data, one byte value
	 * per int.
	 */
	public static byte[] encode(int[] x) {
		// Number of 64-byte blocks, with room for the message, the 0x80 marker and an 8-byte
		// length. For 55 bytes: (63>>6)+1 = 1 block; for 56 bytes: (64>>6)+1 = 2 blocks.
		int n = ((x.length + 8) >> 6) + 1;
		int[] blks = new int[n * 16];
		int i;
		for (i = 0; i < x.length; i++) {
			// Packs four values big-endian into each word; a value outside 0..255 would spill into
			// its neighbours.
			blks[i >> 2] |= x[i] << (24 - (i % 4) * 8);
		}
		// Here i equals x.length, so the marker lands right after the last message byte.
		blks[i >> 2] |= 0x80 << (24 - (i % 4) * 8);
		// Only the low 32 bits of the bit length are written; the word before stays zero.
		blks[n * 16 - 1] = x.length * 8;
		int[] w = new int[80];
		int a = 1732584193;
		int b = -271733879;
		int c = -1732584194;
		int d = 271733878;
		int e = -1009589776;
		for (i = 0; i < blks.length; i += 16) {
			int olda = a;
			int oldb = b;
			int oldc = c;
			int oldd = d;
			int olde = e;
			for (int j = 0; j < 80; j++) {
				// Words 16..79 expand the block; w is reused across blocks because every entry is
				// rewritten before it is read.
				w[j] = (j < 16) ? blks[i + j]
						: rol(w[j - 3] ^ w[j - 8] ^ w[j - 14] ^ w[j - 16], 1);
				int temp = rol(a, 5) + e;
				int t = w[j]
						+ temp
						+ (j < 20 ? 0x5a827999 + (b & c | ~b & d) : j < 40 ? 0x6ed9eba1
								+ (b ^ c ^ d)
								: j < 60 ? 0x8f1bbcdc + (b & c | b & d | c & d)
										: 0xca62c1d6 + (b ^ c ^ d));
				e = d;
				d = c;
				c = rol(b, 30);
				b = a;
				a = t;
			}

			// Adding the block's starting state makes it the chaining value for the next block.
			a += olda;
			b += oldb;
			c += oldc;
			d += oldd;
			e += olde;
		}

		int[] words = new int[5];
		words[0] = a;
		words[1] = b;
		words[2] = c;
		words[3] = d;
		words[4] = e;
		byte[] result = new byte[words.length * 4];
		for (i = 0; i < words.length; i++) {
			// Writes each word big-endian, giving a 20-byte digest.
			result[(i << 2)] = (byte) (words[i] >> 24 & 0xFF); 
			result[(i << 2) + 1] = (byte) (words[i] >> 16 & 0xFF);
			result[(i << 2) + 2] = (byte) (words[i] >> 8 & 0xFF);
			result[(i << 2) + 3] = (byte) (words[i] >> 0 & 0xFF);
		}

		return result;
	}

	/**
	 * Rotates an integer left by the given number of bits.
	 * 
	 * @param op
	 *            = the integer to be processed
	 * @param bits
	 *            = the number of bits to be rotated
	 * @return int = the rotated integer value
	 */
	private static int rol(int op, int bits) {
		// >>> keeps sign bits from filling in; bits must be 1..31.
		return op << bits | op >>> (32 - bits);
	}

	/**
	 *	Computes hash signature on a given string
	 */
	public static final String encodeToString(String toEncode){
		byte[] strInBytes = toEncode.getBytes();
		int[] strInInts = new int[strInBytes.length];
		for (int i=0;i<strInBytes.length;i++){
			strInInts[i] = strInBytes[i] & 0xFF;
		}
		// The result is always 40 lowercase hex characters.
		byte[] resultInBytes = encode(strInInts);

		return HashUtil.hexlify(resultInBytes);
	}

	/**
	 *	A terrible obfuscation of data buffers via XOR.  Not secure! 
	 */
	public static final String obfuscateBuffer(String strToConvertToByte, String key){
		byte[] strToEncode = strToConvertToByte.getBytes();
		byte[] pwd = key.getBytes();
		// The key repeats over the input. An empty key throws ArrayIndexOutOfBoundsException
		// unless the input is also empty.
		for (int p=0, k=0; p<strToEncode.length; p++){
			strToEncode[p] ^= (byte)pwd[k++];
			if (k==pwd.length) k=0;
		}
		return new String(strToEncode);
	}

	/**
	 * This method decodes a base64 string text in a straight-forward manner.
	 */
	public static final String decodeBase64(String msgBase64){

		String pad = "";	
		msgBase64 = msgBase64.replace("\r\n", "");
		// Input needs at least two characters. Padding '=' is replaced by 'A' (value 0) so the
		// last group decodes, and line 212 then drops the extra characters. Example: "TWE="
		// becomes "TWEA", decodes to "Ma" plus a zero char, and trimming one leaves "Ma".
		if(msgBase64.charAt(msgBase64.length()-1) == '='){
			if(msgBase64.charAt(msgBase64.length()-2) == '='){
				pad = "AA";
			}else{
				pad = "A";
			}
		}
		msgBase64 = msgBase64.substring(0,msgBase64.length()-pad.length())+pad;

		int[] msg = new int[msgBase64.length()];
		for (int i=0;i<msgBase64.length();i++){
			msg[i] = base64.indexOf(msgBase64.charAt(i));
		}

		StringBuffer b = new StringBuffer();
		// Only whole groups of four are read; trailing characters are ignored.
		for (int i=0; i<msg.length>>2; i++){
			int total = 0;
			total += (msg[(i<<2)] << 18);
			total += (msg[(i<<2) + 1] << 12);
			total += (msg[(i<<2) + 2] << 6);
			total += (msg[(i<<2) + 3]);

			// Each char holds one whole byte, 0..255.
			int byte1 = (total >>> 16) & 0xFF;
			int byte2 = (total >>> 8) & 0xFF;
			int byte3 = (total >>> 0) & 0xFF;
			b.append((char)byte1).append((char)(byte2)).append((char)(byte3));
		}	
		b.delete(b.length()-pad.length(),b.length());	
		return b.toString();
	}

	/**
	 * This method is to convert the byte array to a formated string.
	 */
	private static final String hexlify(byte[] bytes) {
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < bytes.length; i++) {
			// The mask undoes sign extension; 0xAB gives "ab", high nibble first.
			int halfbyte = (bytes[i] >>> 4) & 0x0F;
			int two_halfs = 0;
			do {
				if ((0 <= halfbyte) && (halfbyte <= 9))
					buf.append((char) ('0' + halfbyte));
				else
					buf.append((char) ('a' + (halfbyte - 10)));
				halfbyte = bytes[i] & 0x0F;
			} while (two_halfs++ < 1);
		}
		return buf.toString();
	}

	/**
	 * This method is to convert the character array to an integer array.
	 */
	private static final int[] charToIntArray(char[] arr) {
		// Expects lowercase hex pairs as hexlify writes them; an odd last character is dropped.
		// "a3" gives 163.
		int[] result = new int[arr.length >> 1];
		for (int i = 0; i < result.length; i++) {
			int a = arr[i * 2];
			int b = arr[i * 2 + 1];
			a = a < 0x61 ? a - 0x30 : a - 0x61 + 10;
			b = b < 0x61 ? b - 0x30 : b - 0x61 + 10;
			result[i] = a * 16 + b;
		}
		return result;
	}

	/**
	 * Encodes a string to Base64, with the output split into lines of
	 * 76 characters separated by CRLF.
	 */
	public static String b64(String orig){
		String result = "";

		byte[] stringArray;
		try {
			stringArray = orig.getBytes("UTF-8"); // use proper encoding
		} catch (Exception ex) {
			stringArray = orig.getBytes(); // use locale default rather than croak
		}


		// Number of pad bytes, 0..2; a length of 4 gives 2.
		int endNum = (3 - (stringArray.length)%3)%3;
		stringArray = zeroPad(stringArray.length+endNum, stringArray);


		// Encode every 3 characters into a base64 sequence
		for (int i=0; i<stringArray.length; i+=3){
			int j = ((stringArray[i] & 0xff) << 16)+((stringArray[i+1] & 0xff) << 8)+(stringArray[i+2] & 0xff);
			int k = base64.charAt((j >> 18) & 0x3f);
			int l = base64.charAt((j >> 12) & 0x3f);
			int m = base64.charAt((j >> 6) & 0x3f);
			int n = base64.charAt(j & 0x3f);
			result += ""+(char)k+(char)l+(char)m+(char)n;
		}

		// Generate equal signs at end as a function of 
		//     the original message length
		result = result.substring(0,result.length()-endNum) + 
		("==".substring(0,endNum));

		result = splitLines(result);
		// Drops the CRLF that splitLines adds after the last line.
		return result.trim();
	}
	
	/**
	 * Zero pad a string to len
	 */
	private static byte[] zeroPad(int len, byte[] str) {
		byte[] result = new byte[len];
		System.arraycopy(str, 0, result, 0, str.length);
		return result;
	}

	/**
	 * Let's split the seemingly endless encoded string into newlines
	 */
	private static String splitLines(String str){
		int splitLinesAt = 76;
		String result = "";
		// Every chunk, including the last, is followed by CRLF; an empty string stays empty.
		for (int i=0; i<str.length(); i+=splitLinesAt){
			String chunk = str.substring(i, Math.min(str.length(), i+splitLinesAt));
			result +=chunk;	
			result += "\r\n";
		}
		return result;
	}
	
	/**
	 * Base64字符串
	 */
    public static String encodeString(String toEncode) {
        // Base64 of the default-charset bytes, with no line breaks.
        return new String(encode(toEncode.getBytes()));
    }
 
    /**
     * Encodes a byte array into Base64 format.
     * No blanks or line breaks are inserted.
     */
    public static char[] encode(byte[] in) {
        return encode(in,in.length);
    }
 
    /**
     * Encodes the first iLen bytes of a byte array into Base64 format.
     */
    public static char[] encode(byte[] in, int iLen) {
        // For iLen 4: oDataLen = 18/3 = 6 and oLen = 2*4 = 8, so six data characters then "==".
        int oDataLen = (iLen*4+2)/3;       // output length without padding
        int oLen = ((iLen+2)/3)*4;         // output length including padding
        char[] out = new char[oLen];
        int ip = 0;
        int op = 0;
        while (ip < iLen) {
            int i0 = in[ip++] & 0xff;
            // Bytes past iLen count as 0 so the last group can be split into four values.
            int i1 = ip < iLen ? in[ip++] & 0xff : 0;
            int i2 = ip < iLen ? in[ip++] & 0xff : 0;
            int o0 = i0 >>> 2;
            int o1 = ((i0 & 3) << 4) | (i1 >>> 4);
            int o2 = ((i1 & 0xf) << 2) | (i2 >>> 6);
            int o3 = i2 & 0x3f;
            out[op++] = map1[o0];
            out[op++] = map1[o1];
            out[op] = op < oDataLen ? map1[o2] : '=';
            op++;
            out[op] = op < oDataLen ? map1[o3] : '=';
            op++;
        }
        return out;
    }
}
