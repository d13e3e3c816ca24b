// Stand-in for com.parasoft.gui.JTreeSearchDialog of the Parasoft framework (not available): a
// dialog that selects the next node of a JTree whose text matches the typed text.
package com.parasoft.gui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

public class JTreeSearchDialog extends JDialog {
    private static final String FIND_NEXT = "Find Next";
    private static final int COLUMNS = 20;

    private final JTree tree;
    private final JTextField text = new JTextField(COLUMNS);
    private boolean compareMidstring;

    public JTreeSearchDialog(Frame owner, String title, JTree tree) {
        super(owner, title, false);
        this.tree = tree;
        JButton find = new JButton(FIND_NEXT);
        ActionListener search = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                findNext();
            }
        };
        find.addActionListener(search);
        text.addActionListener(search);
        JPanel panel = new JPanel();
        panel.add(text);
        panel.add(find);
        getContentPane().add(panel, BorderLayout.CENTER);
        pack();
        DialogUtil.centerDialog(owner, this);
    }

    /** A search dialog owned by the frame of the component. */
    public static JTreeSearchDialog create(Component owner, String title, JTree tree) {
        Frame frame = owner instanceof Frame ? (Frame) owner
                : (Frame) SwingUtilities.getAncestorOfClass(Frame.class, owner);
        return new JTreeSearchDialog(frame, title, tree);
    }

    public void setCompareMidstring(boolean b) {
        compareMidstring = b;
    }

    /** Selects the next node whose text starts with (compareMidstring: contains) the text, any case. */
    private void findNext() {
        String s = text.getText().toLowerCase();
        List<TreePath> paths = new ArrayList<TreePath>();
        TreeModel model = tree.getModel();
        if (model.getRoot() != null) collect(model, new TreePath(model.getRoot()), paths);
        int start = paths.indexOf(tree.getLeadSelectionPath()) + 1;
        for (int i = 0; i < paths.size(); i++) {
            TreePath path = paths.get((start + i) % paths.size());
            String name = String.valueOf(path.getLastPathComponent()).toLowerCase();
            if (compareMidstring ? name.contains(s) : name.startsWith(s)) {
                tree.setSelectionPath(path);
                tree.scrollPathToVisible(path);
                return;
            }
        }
        getToolkit().beep();
    }

    /** All paths of the tree, depth first. */
    private static void collect(TreeModel model, TreePath path, List<TreePath> paths) {
        paths.add(path);
        Object node = path.getLastPathComponent();
        for (int i = 0; i < model.getChildCount(node); i++)
            collect(model, path.pathByAddingChild(model.getChild(node, i)), paths);
    }
}
