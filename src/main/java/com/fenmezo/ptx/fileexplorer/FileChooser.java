/*
 * Lists a directory's subdirectories and office or PDF documents, starting at /sdcard, and returns
 * the chosen document to the calling activity. loadDirectory builds the rows and installs a new
 * adapter. onListItemClick reads each row's icon name to decide whether to descend, go up, or
 * finish with the file through returnSelectedFile. currentDir holds the directory on screen and
 * supplies the returned path.
 */
package com.fenmezo.ptx.fileexplorer;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.pelvatix.pushtotalkplus.R;

import java.io.File;
import java.io.FileFilter;
import java.sql.Date;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import obfuscated.DeviceSpecificConfiguration;
import obfuscated.FileListAdapter;
import obfuscated.FileItem;

public class FileChooser extends ListActivity {
	public File currentDir;

	public FileListAdapter adapter;

	/**
	 * Directories come first, then files, each group sorted by FileItem's natural order. A ".."
	 * row pointing at the parent goes on top unless the directory is named sdcard, case ignored.
	 * If listFiles returns null, the loop throws, the catch swallows it, and only that ".." row
	 * remains.
	 */
	public final void loadDirectory(File f) {
		// Only directories and supported document types are listed
		File[] dirs = f.listFiles(new FileFilter() {
			@Override
			public boolean accept(File pathname) {
				if (pathname.isDirectory())
					return true;

				String s = pathname.getName().toLowerCase();

				return s.endsWith(".pdf") ||
						s.endsWith(".docx") ||
						s.endsWith(".doc") || s.endsWith(".xlsx") ||
						s.endsWith(".xls") ||
						s.endsWith(".ods") ||
						s.endsWith(".odt") ||
						s.endsWith(".ppt") ||
						s.endsWith(".pptx");
			}
		});

		this.setTitle("Current Dir: " + f.getName());
		List<FileItem> dir = new ArrayList<FileItem>();
		List<FileItem> fls = new ArrayList<FileItem>();
		try {
			for (File ff : dirs) {
				Date lastModDate = new Date(ff.lastModified());
				DateFormat formater = DateFormat.getDateTimeInstance();
				String date_modify = formater.format(lastModDate);
				if (ff.isDirectory()) {

					// Count the supported entries inside the sub directory
					File[] DirectorypicFlist = ff.listFiles(new FileFilter() {
						@Override
						public boolean accept(File pathname) {
							if (pathname.isDirectory())
								return true;

							String s = pathname.getName().toLowerCase();

							return s.endsWith(".pdf") ||
									s.endsWith(".docx") ||
									s.endsWith(".doc") || s.endsWith(".xlsx") ||
									s.endsWith(".xls") ||
									s.endsWith(".ods") ||
									s.endsWith(".odt") ||
									s.endsWith(".ppt") ||
									s.endsWith(".pptx");
						}

					});
					// Counts filtered entries one level down: 1 gives "1 item", 3 gives "3 items",
					// and an unreadable subdirectory, where listFiles returns null, gives "0
					// items".
					int buf = 0;
					String num_item = null;

					if (DirectorypicFlist == null) {
						buf = 0;
					} else {
						buf = DirectorypicFlist.length;
					}

					num_item = String.valueOf(buf);
					if (buf == 1) {
						num_item = num_item + " item";
					} else {
						num_item = num_item + " items";
					}

					// onListItemClick also uses this icon name to recognise a directory, so both
					// strings must change together.
					String icon_dir = "icon_folder_directory";
					dir.add(new FileItem(ff.getName(), num_item, date_modify,
							ff.getAbsolutePath(), icon_dir));
				} else {

					String icon_file =
							getIconForFile(ff.getName());
					// Size is the raw byte length, e.g. "2048 Byte".
					fls.add(new FileItem(ff.getName(), ff.length() + " Byte",
							date_modify, ff.getAbsolutePath(), icon_file));
				}

			}
		} catch (Exception e) {

		}

		Collections.sort(dir);
		Collections.sort(fls);
		dir.addAll(fls);
		// new File("/sdcard/") drops the trailing slash, so at the start directory getName is
		// "sdcard" and no ".." row is added.
		if (!f.getName().equalsIgnoreCase("sdcard")) {
			dir.add(0, new FileItem("..", "back", "", f.getParent(),
					"icon_go_back_white"));
		}
		if (DeviceSpecificConfiguration.isTouchScreenDevice()) {
			adapter = new FileListAdapter(FileChooser.this, R.layout.file_view,
					dir);
		} else {
			adapter = new FileListAdapter(FileChooser.this,
					R.layout.file_view_nontouch, dir);
		}

		this.setListAdapter(adapter);
	}

	/**
	 * Maps an extension, case ignored, to an icon name. The list matches loadDirectory's filter,
	 * so "invalid format" is returned only for names outside it.
	 */
	public String getIconForFile(String new_file) {

		String icon = "invalid format";
		String file_name = new_file.toLowerCase();
		if (file_name.endsWith(".pdf")) {
			icon = "icon_media_file_pdf";
		} else if (file_name.endsWith(".docx")) {
			icon = "icon_file_word";
		}
		else if (file_name.endsWith(".doc")) {
			icon = "icon_file_word";
		}
		else if (file_name.endsWith(".xlsx")) {
			icon = "icon_file_spreadsheet";
		}
		else if (file_name.endsWith(".xls")) {
			icon = "icon_file_spreadsheet";
		}
		else if (file_name.endsWith(".ods")) {
			icon = "icon_file_spreadsheet";
		}
		else if (file_name.endsWith(".odt")) {
			icon = "icon_file_word";
		}
		else if (file_name.endsWith(".ppt")) {
			icon = "icon_file_ppt";
		}
		else if (file_name.endsWith(".pptx")) {
			icon = "icon_file_ppt";
		}
		return icon;
	}

	/**
	 * Returns the directory and the bare file name as two separate extras with RESULT_OK, so the
	 * caller joins them to get the full path.
	 */
	public final void returnSelectedFile(FileItem item) {
		Intent intent = new Intent();
		intent.putExtra("GetPath",
				currentDir.toString());
		intent.putExtra("GetFileName", item.getName());
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		currentDir = new File("/sdcard/");
		loadDirectory(currentDir);
	}

	/**
	 * Rows whose icon is the folder or go-back name change currentDir and reload the list. Any
	 * other row is treated as a file and ends the activity.
	 */
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		FileItem o = adapter.getItem(position);
		if (o.getImage().equalsIgnoreCase("icon_folder_directory")
				|| (o.getImage().equalsIgnoreCase("icon_go_back_white"))) {
			currentDir = new File(o.getPath());
			loadDirectory(currentDir);
		} else {
			returnSelectedFile(o);
		}

	}
}
