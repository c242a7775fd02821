package dev.gui;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * A file chooser filter: folders, and files with one of the given extensions (without the dot,
 * in any case).
 */
public class GenericFileFilter extends FileFilter {

	private final String description;
	private final String[] extensions;

	public GenericFileFilter(String description, String[] extensions) {
		this.description = description;
		this.extensions = extensions;
	}

	public boolean accept(File file) {
		if (file.isDirectory())
			return true;
		String name = file.getName().toLowerCase();
		for (int i = 0; i < extensions.length; i++) {
			if (name.endsWith("." + extensions[i].toLowerCase()))
				return true;
		}
		return false;
	}

	public String getDescription() {
		return description;
	}
}
