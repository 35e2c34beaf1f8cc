/*
 * Computes MD5 digests of files, streams and byte arrays and returns them as lowercase hex strings
 * built by toHex; each hashing method returns null when it cannot produce a digest.
 */
package com.dorvolin.sdk.util;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;

/**
 * 文件哈希.
 */
public class FileHasher {

	/**
	 * Directories and missing paths return null; the file is read in 1024-byte chunks.
	 */
	public static String md5OfFile(File file) {
		String md5File = null; 
		if (file.isFile()) {
			byte buffer[] = new byte[1024];
			try {
				MessageDigest digest = MessageDigest.getInstance("MD5");
				FileInputStream in = new FileInputStream(file);
				int len;
				while ((len = in.read(buffer, 0, 1024)) != -1) {
					digest.update(buffer, 0, len);
				}
				in.close();
				md5File = toHex(digest.digest());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return md5File;
	}

	public static String md5OfStream(FileInputStream fis) {
		String md5File = null;

		try {
			if ( fis != null) {
				byte buffer[] = new byte[1024];
				MessageDigest digest = MessageDigest.getInstance("MD5");
				int len;
				while ((len = fis.read(buffer, 0, 1024)) != -1) {
					digest.update(buffer, 0, len);
				}
				// The caller's stream is read to its end and closed here, so it cannot be reused
				// afterwards.
				fis.close();
				md5File = toHex(digest.digest()); // 完整的md5信息
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return md5File;
	}

	public static String toHex(byte[] bytes) {
		String returnHex = null;
		StringBuilder builder = new StringBuilder("");
		// Null or empty input gives null rather than ""; each byte is masked to 0-255 and padded
		// to two digits, so 10 becomes "0a".
		if (bytes != null && bytes.length > 0) {
			for (int i = 0; i < bytes.length; i++) {
				String hex = Integer.toHexString(bytes[i] & 0xff);
				if (hex.length() < 2) {
					builder.append(0);
				}
				builder.append(hex);
			}
			returnHex = builder.toString();
		}

		return returnHex;
	}

	public static String md5OfBytes(byte[] srcBytes) {
		String md5Str = null;
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			digest.update(srcBytes);
			md5Str=toHex(digest.digest());
		}catch (Exception e) {}
		return md5Str;
	}
}
