/*
 * Unpacks each entry of a zip file under a target path, creating folders as needed and copying
 * file bodies with Zipdownloader.copyStream. Each output stream and the zip stream are closed even
 * when a copy throws.
 */
package com.selvatia;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class DecompressZip {
	private final String zipFile;
	private final String location;

	public DecompressZip(String zipFile, String location) {
		this.zipFile = zipFile;
		this.location = location;
	}

	public void unzip() throws IOException {
		ZipInputStream zin = new ZipInputStream(new FileInputStream(zipFile));
		try {
			ZipEntry ze;
			while ((ze = zin.getNextEntry()) != null) {
				// Names are joined as plain text, so location needs its trailing separator.
				File target = new File(location + ze.getName());
				if (ze.isDirectory()) {
					target.mkdirs();
					continue;
				}
				target.getParentFile().mkdirs();
				OutputStream out = new FileOutputStream(target);
				try {
					Zipdownloader.copyStream(zin, out);
				} finally {
					out.close();
				}
			}
		} finally {
			zin.close();
		}
	}
}
