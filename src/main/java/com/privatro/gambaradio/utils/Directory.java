package com.privatro.gambaradio.utils;

import android.content.Context;

import java.io.FileOutputStream;
import java.io.InputStream;

public class Directory {

	/**
	 * Overwrites any file at pathToSD in 1 KB chunks, and closes both streams. Errors are only
	 * printed, so callers cannot tell whether the copy succeeded.
	 */
	public static void rawToSdCard(Context ctx, int rawid, String pathToSD) {
		
		final InputStream in = ctx.getResources().openRawResource(rawid);
		
		try (InputStream resource = in; FileOutputStream out = new FileOutputStream(pathToSD)) {
			
			int read = -1;
			byte[] buff = new byte[1024];
			
			while ((read = in.read(buff)) > 0)
				out.write(buff, 0, read);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
