/*
 * Writes the guidance font bytes from the resource manager to Fonts/guidancefont.ttf under the
 * app's files directory, then reports completion to the host. execute runs writeFontFile only when
 * the condition check passes but calls complete either way. Any exception during writing is only
 * printed, so a failed write still completes the task.
 */
package com.jalnetec.app.atlasbook.startup;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import com.jalnetec.app.atlasbook.core.AppContext;

public class FontDownloadTask extends BaseServerTask {
	public FontDownloadTask(TaskHost host) {
		super(new FontDownloadCondition(), host);
	}

	public void writeFontFile() {
		FileOutputStream fileStream = null;
		BufferedOutputStream bufferedStream = null;

		byte[] fontData;
		try {
			File fontDir = new File(AppContext.getInstance().getContext().getFilesDir()
					+ "/Fonts");
			if (!fontDir.exists()) {
				fontDir.mkdirs();
			}

			File fontFile = new File(fontDir, "guidancefont.ttf");
			// The old file is deleted before the font data is fetched, so null or empty data
			// leaves no font file at all.
			if (fontFile.exists()) {
				fontFile.delete();
			}

			fontData = AppContext.getInstance().getResourceManager().getGuidanceFontData();
			if (fontData != null && fontData.length > 0) {
				fileStream = new FileOutputStream(fontFile);
				bufferedStream = new BufferedOutputStream(fileStream);
				bufferedStream.write(fontData);
				bufferedStream.flush();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (bufferedStream != null) {
				try {
					bufferedStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			if (fileStream != null) {
				try {
					fileStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

		}

	}

	@Override
	public void execute() {
		if (this.checkCondition()) {
			this.writeFontFile();
		}

		this.getHost().complete(this);
	}
}
