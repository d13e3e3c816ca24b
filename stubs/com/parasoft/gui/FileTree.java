// Stand-in for com.parasoft.gui.FileTree of the Parasoft framework (not available): a JTree of
// the files under a folder; a double click on a file runs its actions from the ActionSetManager.
package com.parasoft.gui;

import com.parasoft.tool.ActionSetManager;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Arrays;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public class FileTree extends JTree {
    private ActionSetManager actions;

    public FileTree(String root) {
        super(new FileNode(new File(root)));
        addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                TreePath path = getPathForLocation(e.getX(), e.getY());
                if (e.getClickCount() != 2 || path == null || actions == null) return;
                File file = ((FileNode) path.getLastPathComponent()).file;
                if (file.isFile()) actions.performActions(FileTree.this, file);
            }
        });
    }

    public File getRoot() {
        return ((FileNode) getModel().getRoot()).file;
    }

    public void setActionSetManager(ActionSetManager manager) {
        actions = manager;
    }

    /** A file; a folder lists its files, sorted, when first asked for them. */
    private static final class FileNode extends DefaultMutableTreeNode {
        final File file;
        private boolean listed;

        FileNode(File file) {
            this.file = file;
        }

        public boolean isLeaf() {
            return !file.isDirectory();
        }

        public int getChildCount() {
            if (!listed) {
                listed = true;
                File[] files = file.listFiles();
                if (files != null) {
                    Arrays.sort(files);
                    for (File f : files)
                        add(new FileNode(f));
                }
            }
            return super.getChildCount();
        }

        public String toString() {
            return file.getName().length() > 0 ? file.getName() : file.getPath();
        }
    }
}
