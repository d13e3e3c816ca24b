// Stand-in for com.parasoft.gui.WindowWizard of the Parasoft framework (not available): a dialog,
// shown when made, listing the result windows, where the user closes the chosen ones.
package com.parasoft.gui;

import com.parasoft.util.AppFeatureProvider;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.UIManager;

public class WindowWizard extends JDialog {
    private static final String CLOSE = "Close Windows";

    private final JList<ResultWindow> list = new JList<ResultWindow>();

    public WindowWizard(Frame owner) {
        super(owner, owner.getTitle(), true);
        fill();
        JButton close = new JButton(CLOSE);
        close.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                for (ResultWindow win : list.getSelectedValuesList())
                    if (win.allowDelete() && win.isReadyToClose()) win.close();
                fill();
            }
        });
        JButton done = new JButton(UIManager.getString("OptionPane.okButtonText"));
        done.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        });
        JPanel buttons = new JPanel();
        buttons.add(close);
        buttons.add(done);
        getContentPane().add(new JScrollPane(list), BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        pack();
        DialogUtil.centerDialog(owner, this);
        setVisible(true);
    }

    private void fill() {
        Vector<ResultWindow> windows = new Vector<ResultWindow>();
        ResultWindowManager manager = AppFeatureProvider.getAppFeature(ResultWindowManager.class);
        if (manager != null) {
            for (Iterator<ResultWindow> it = manager.sorted(); it.hasNext();)
                windows.add(it.next());
        }
        list.setListData(windows);
    }
}
