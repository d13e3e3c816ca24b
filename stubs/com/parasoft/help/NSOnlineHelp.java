// Stand-in for com.parasoft.help.NSOnlineHelp of the Parasoft framework (not available): help
// pages in a folder, shown in the user's web browser.
package com.parasoft.help;

import java.io.File;

public class NSOnlineHelp extends OnlineHelp {
    private String root;

    public NSOnlineHelp(WebBrowser viewer, String root) {
        this.viewer = viewer;
        this.root = root;
    }

    public void setRoot(String root) {
        this.root = root;
    }

    public void setViewer(WebBrowser viewer) {
        this.viewer = viewer;
    }

    /** Shows the page, taken in the root folder unless it is absolute. */
    public void show(String page) {
        File file = new File(page);
        viewer.show(file.isAbsolute() ? file : new File(root, page));
    }
}
