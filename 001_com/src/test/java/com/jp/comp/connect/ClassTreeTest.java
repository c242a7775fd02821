/*
 * Builds a temporary jar with three .class entries and a text file. It loads the jar into
 * ClassTree and checks that selecting by entry name works for classes only and that
 * getSelectedPath() reports the selection.
 */
package com.jp.comp.connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.junit.Test;

/** The class tree that the class path field pops up: classes of a jar by entry name. */
public class ClassTreeTest {

	@Test
	public void selectsAndReportsClassesOfTheArchives() throws Exception {
		File jar = File.createTempFile("classes", ".jar");
		jar.deleteOnExit();
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(jar));
		// Entries with no content are enough, since only their names matter here.
		for (String name : new String[] { "a/b/C.class", "a/b/D.class", "a/README.txt", "E.class" }) {
			out.putNextEntry(new ZipEntry(name));
			out.closeEntry();
		}
		out.close();

		ClassTree tree = new ClassTree();
		ZipFile zip = new ZipFile(jar);
		tree.setArchives(new ZipFile[] { zip });
		// Nothing is selected right after loading the archives.
		assertNull(tree.getSelectedPath());
		tree.selectPath("a/b/D.class");
		assertEquals("a/b/D.class", tree.getSelectedPath());
		tree.selectPath("E.class");
		assertEquals("E.class", tree.getSelectedPath());
		// Row 1 is expected not to be a class entry, so no path is reported.
		tree.getTree().setSelectionRow(1);
		assertNull(tree.getSelectedPath());
		// A non-class entry cannot be selected, so the selection stays empty.
		tree.selectPath("a/README.txt");
		assertNull(tree.getSelectedPath());
		zip.close();
	}
}
