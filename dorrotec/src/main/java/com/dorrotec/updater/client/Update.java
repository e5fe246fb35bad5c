package com.dorrotec.updater.client;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.commons.io.FileUtils;

/**
 * Downloads the update package named in update.properties into the temp folder and extracts it
 * into the integrator's directory.
 */
public class Update {

	private final File dir;

	private final File tempDir;

	public Update(String dir, String tempDir) {
		this.dir = new File(dir == null ? "." : dir);
		this.tempDir = new File(tempDir);
	}

	/**
	 * Entries named in ignoredFiles are not written, so those files stay as they are. The
	 * downloaded zip is deleted afterwards unless keepDownload is set. Nothing is extracted when
	 * the download fails.
	 */
	public void downloadZip(boolean keepDownload, List<String> ignoredFiles) throws IOException {
		String url = new UpdateProperties().get(UpdateProperties.URL);
		if (url == null || url.trim().isEmpty()) {
			throw new IOException("No " + UpdateProperties.URL + " in " + UpdateProperties.FILE);
		}
		File zip = new File(tempDir, "update.zip");
		FileUtils.copyURLToFile(new URL(url.trim()), zip, 10000, 60000);
		try (ZipInputStream in = new ZipInputStream(FileUtils.openInputStream(zip))) {
			for (ZipEntry entry; (entry = in.getNextEntry()) != null;) {
				if (entry.isDirectory() || ignoredFiles.contains(entry.getName())) {
					continue;
				}
				File target = new File(dir, entry.getName());
				FileUtils.forceMkdirParent(target);
				FileUtils.copyToFile(in, target);
			}
		}
		if (!keepDownload) {
			FileUtils.deleteQuietly(tempDir);
		}
	}
}
