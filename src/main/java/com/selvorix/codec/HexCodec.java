/*
 * Encodes text as groups of three uppercase hex digits and decodes them back, and converts between
 * int arrays and comma-separated text. Decoding undoes each character's shift by taking the
 * original length as the digit count divided by three. A fixed code stands for the empty string in
 * both directions.
 */
package com.selvorix.codec;

public class HexCodec {

	// Each character becomes three hex digits, shifted by the text length and its index.
	public static String encode(String text) {
		String encoded = "";
		if (text.length() == 0) {
			encoded = "082012";
		} else {
			int offset = text.length();
			char[] source = text.toCharArray();
			for (int i = 0; i < offset; i++) {
				// Example: "A" has length 1, so 65 + 1 + 0 = 66, which is written as "42" and
				// padded to "042".
				String hex = Integer.toString(source[i] + offset + i, 16);
				while (hex.length() < 3) {
					hex = "0" + hex;
				}
				encoded += hex;
			}
		}
		return encoded.toUpperCase();
	}

	public static String decode(String encoded) {
		String decoded = "";
		if (encoded.compareTo("082012") == 0) {
			decoded = "";
		} else {
			// Trailing digits that do not fill a group of three are ignored, and numChars equals
			// the length that encode used as the shift.
			int numChars = encoded.length() / 3;
			for (int i = 0; i < numChars; i++) {
				try {
					String code = encoded.substring(i * 3, i * 3 + 3);
					// parseInt accepts the uppercase digits that encode produces, and a group that
					// fails to parse adds no character.
					decoded += (char) (Integer.parseInt(code, 16)
							- numChars - i);
				} catch (Exception e) {
				}
			}
		}
		return decoded;
	}

	public static boolean parseInts(String source, int[] target) {
		String[] parts = source.split(",");
		// Extra values are ignored, and slots past the last value keep their contents. A
		// non-numeric or space-padded value throws NumberFormatException.
		int limit = Math.min(target.length, parts.length);
		for (int i = 0; i < limit; i++) {
			target[i] = Integer.parseInt(parts[i]);
		}
		return true;
	}

	public static String joinInts(int[] numbers) {
		String result = ""; //$NON-NLS-1$
		for (int i = 0; i < numbers.length; i++) {
			// Gives the format parseInts reads, so {1, 2, 3} becomes "1,2,3" and an empty array
			// becomes "".
			String separator = (result.length() > 0 ? "," : ""); //$NON-NLS-1$
			result = result + separator + Integer.toString(numbers[i]);
		}
		return result;
	}
}
