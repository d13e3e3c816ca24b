// Stand-in for com.parasoft.swing.ClipboardUtil of the Parasoft framework (not available): gives
// a text component a right-click menu to cut, copy and paste.
package com.parasoft.swing;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Action;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.text.DefaultEditorKit;
import javax.swing.text.JTextComponent;

public final class ClipboardUtil {
    public static void addMenu(final JTextComponent text) {
        final JPopupMenu menu = new JPopupMenu();
        menu.add(item(new DefaultEditorKit.CutAction(), "Cut"));
        menu.add(item(new DefaultEditorKit.CopyAction(), "Copy"));
        menu.add(item(new DefaultEditorKit.PasteAction(), "Paste"));
        text.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                if (e.isPopupTrigger()) show(e);
            }

            public void mouseReleased(MouseEvent e) {
                if (e.isPopupTrigger()) show(e);
            }

            private void show(MouseEvent e) {
                text.requestFocusInWindow();
                menu.getComponent(0).setEnabled(text.isEditable());
                menu.getComponent(2).setEnabled(text.isEditable());
                menu.show(text, e.getX(), e.getY());
            }
        });
    }

    private static JMenuItem item(Action action, String name) {
        JMenuItem item = new JMenuItem(action);
        item.setText(name);
        return item;
    }
}
