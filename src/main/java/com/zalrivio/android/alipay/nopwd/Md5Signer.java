/*
 * Builds and checks MD5 signatures by appending the key to the content, encoding that string to
 * bytes and hashing it with Utils.md5; verifySign recomputes the hash and compares it with equals.
 */
package com.zalrivio.android.alipay.nopwd;

import com.zalrivio.lib.utils.Utils;

import java.io.UnsupportedEncodingException;

public final class Md5Signer
{
	public static String sign(String content, String key, String charset)
	{
		String signSrc = content + key;
		byte contentBytes[] = null;
		contentBytes = toBytes(signSrc, charset);
		return Utils.md5(contentBytes);
	}

	private static boolean verifySign(String content, String sign, String key, String charset)
	{

		byte src[] = null;
		String signSrc = content + key;
		src = toBytes(signSrc, charset);
		String mysign = Utils.md5(src);
		if (mysign.equals(sign))
        	return true;
		return false;
	}

	private static byte[] toBytes(String content, String charset)
	{
		// A null or empty charset falls back to the platform default encoding, and an unsupported
		// charset becomes a RuntimeException whose message ends with the charset name.
		if (charset == null || "".equals(charset))
			return content.getBytes();
		try
		{
			return content.getBytes(charset);
		}
		catch (UnsupportedEncodingException e)
		{
			throw new RuntimeException((new StringBuilder())
					.append("MD5\u7B7E\u540D\u8FC7\u7A0B\u4E2D\u51FA\u73B0\u9519\u8BEF,\u6307\u5B9A\u7684\u7F16\u7801\u96C6\u4E0D\u5BF9,\u60A8\u76EE\u524D\u6307\u5B9A\u7684\u7F16\u7801\u96C6\u662F:")
					.append(charset).toString());
		}
	}
}
