package com.jp.comp.connect;

import java.io.File;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * The classes of a set of archives as a tree: archive, packages, class files. A path is the
 * archive entry name of a class file, such as {@code a/b/C.class}.
 */
public class ClassTree extends JScrollPane {

	private static final String CLASS_SUFFIX = ".class";
	private final DefaultMutableTreeNode root = new DefaultMutableTreeNode();
	private final JTree tree = new JTree(new DefaultTreeModel(root));

	public ClassTree() {
		tree.setRootVisible(false);
		tree.setShowsRootHandles(true);
		setViewportView(tree);
	}

	public JTree getTree() {
		return tree;
	}

	/** Shows the class files of the archives. */
	public void setArchives(ZipFile[] archives) {
		root.removeAllChildren();
		for (int i = 0; i < archives.length; i++) {
			DefaultMutableTreeNode archive = new DefaultMutableTreeNode(new File(archives[i].getName()).getName());
			root.add(archive);
			for (Enumeration<? extends ZipEntry> e = archives[i].entries(); e.hasMoreElements();) {
				String name = e.nextElement().getName();
				if (name.endsWith(CLASS_SUFFIX))
					addPath(archive, name.split("/"));
			}
		}
		((DefaultTreeModel) tree.getModel()).reload();
	}

	private static void addPath(DefaultMutableTreeNode parent, String[] names) {
		for (int i = 0; i < names.length; i++) {
			DefaultMutableTreeNode child = findChild(parent, names[i]);
			if (child == null) {
				child = new DefaultMutableTreeNode(names[i]);
				parent.add(child);
			}
			parent = child;
		}
	}

	private static DefaultMutableTreeNode findChild(DefaultMutableTreeNode parent, String name) {
		for (int i = 0; i < parent.getChildCount(); i++) {
			DefaultMutableTreeNode child = (DefaultMutableTreeNode) parent.getChildAt(i);
			if (name.equals(child.getUserObject()))
				return child;
		}
		return null;
	}

	/** The entry name of the selected class file, or null when no class file is selected. */
	public String getSelectedPath() {
		TreePath selection = tree.getSelectionPath();
		if (selection == null || selection.getPathCount() < 3)
			return null;
		StringBuilder path = new StringBuilder();
		for (int i = 2; i < selection.getPathCount(); i++) {
			if (i > 2)
				path.append('/');
			path.append(((DefaultMutableTreeNode) selection.getPathComponent(i)).getUserObject());
		}
		return path.toString().endsWith(CLASS_SUFFIX) ? path.toString() : null;
	}

	/** Selects and shows the class file with this entry name in the first archive that holds it. */
	public void selectPath(String path) {
		String[] names = path.split("/");
		for (int a = 0; a < root.getChildCount(); a++) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) root.getChildAt(a);
			for (int i = 0; i < names.length && node != null; i++)
				node = findChild(node, names[i]);
			if (node != null) {
				TreePath treePath = new TreePath(((DefaultTreeModel) tree.getModel()).getPathToRoot(node));
				tree.setSelectionPath(treePath);
				tree.scrollPathToVisible(treePath);
				return;
			}
		}
	}

	public void requestFocus() {
		tree.requestFocus();
	}
}
