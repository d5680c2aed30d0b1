package com.jalnetec.app.atlasbook.preference;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alvedor.SCHI535.R;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

/**
 * A list of the files of one folder, folders first (shown with a trailing "/"). A folder opens on
 * a tap; a file is handed to the listener. It starts in the folder of the given file, or in the
 * app's files folder.
 */
public class GPSFileExplorer extends ListView implements AdapterView.OnItemClickListener {

	private final File root;

	private File folder;

	private File[] entries = new File[0];

	private GPSFileListener listener;

	public GPSFileExplorer(Context context, String fileName) {
		super(context);
		root = File.listRoots()[0];
		File start = fileName != null && fileName.length() > 0 ? new File(fileName).getParentFile() : null;
		show(start != null && start.isDirectory() ? start : context.getFilesDir());
		setOnItemClickListener(this);
	}

	public void setGPSFileListener(GPSFileListener listener) {
		this.listener = listener;
	}

	final File getFolder() {
		return folder;
	}

	final void show(File dir) {
		folder = dir;
		File[] files = dir.listFiles();
		entries = files != null ? files : new File[0];
		// Folders before files, each by name.
		Arrays.sort(entries, new Comparator<File>() {
			public int compare(File a, File b) {
				if (a.isDirectory() != b.isDirectory()) {
					return a.isDirectory() ? -1 : 1;
				}
				return a.getName().compareToIgnoreCase(b.getName());
			}
		});
		String[] names = new String[entries.length];
		for (int i = 0; i < entries.length; i++) {
			names[i] = entries[i].isDirectory() ? entries[i].getName() + "/" : entries[i].getName();
		}
		setAdapter(new ArrayAdapter<String>(getContext(), R.layout.custom_list_item, names));
	}

	public boolean canGoUp() {
		return !folder.equals(root) && folder.getParentFile() != null;
	}

	public void goUp() {
		if (canGoUp()) {
			show(folder.getParentFile());
		}
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		File entry = entries[position];
		if (entry.isDirectory()) {
			show(entry);
		} else if (listener != null) {
			listener.onFileChosen(entry);
		}
	}
}
