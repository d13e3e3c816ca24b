// Stand-in for com.parasoft.swing.JMenuPlus of the Parasoft framework (not available): the menu
// RuleWizard uses for submenus of popup menus.
package com.parasoft.swing;

import javax.swing.JMenu;

public class JMenuPlus extends JMenu {
    public JMenuPlus(String s) {
        super(s);
    }
}
