package com.obvanex.gameo.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class IoUtils
{
	private IoUtils()
	{
	}

	/**
	 * Reads the stream to its end as UTF-8 text; the caller closes it.
	 */
	public static String readString(InputStream in) throws IOException
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int read;
		while ((read = in.read(buffer)) != -1)
		{
			out.write(buffer, 0, read);
		}
		return out.toString("UTF-8");
	}
}
