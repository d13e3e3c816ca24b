// Stand-in for com.parasoft.swing.BaseLocationChooser of the Parasoft framework (not available): a
// file chooser that hands back the chosen files as BaseFile locations.
package com.parasoft.swing;

import com.parasoft.app.App;
import com.parasoft.file.BaseFile;
import com.parasoft.util.BaseLocation;

import java.io.File;
import java.util.Vector;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

public class BaseLocationChooser {
    private final JFileChooser chooser = new JFileChooser();

    /**
     * @param kinds the kinds of locations asked for (only local files are offered)
     * @param mode a JFileChooser file selection mode
     */
    public BaseLocationChooser(String title, String[] kinds, BaseLocation dir, int mode) {
        chooser.setDialogTitle(title);
        chooser.setFileSelectionMode(mode);
        if (dir instanceof BaseFile) chooser.setCurrentDirectory(((BaseFile) dir).getFile());
    }

    public void setMultiSelectionEnabled(boolean b) {
        chooser.setMultiSelectionEnabled(b);
    }

    public void addChoosableFileFilter(FileFilter filter) {
        chooser.addChoosableFileFilter(filter);
    }

    public void setFileFilter(FileFilter filter) {
        chooser.setFileFilter(filter);
    }

    /** Shows the chooser; the chosen files, none if the user cancels. */
    public Vector<BaseLocation> getSelectedLocations() {
        Vector<BaseLocation> locations = new Vector<BaseLocation>();
        if (chooser.showOpenDialog(App.getAppConsole()) != JFileChooser.APPROVE_OPTION) return locations;
        File[] files = chooser.isMultiSelectionEnabled() ? chooser.getSelectedFiles()
                : new File[] { chooser.getSelectedFile() };
        for (File f : files)
            locations.add(new BaseFile(f));
        return locations;
    }

    /** Whether the locations are slow to read (remote): local files are not. */
    public boolean adviseNewThread() {
        return false;
    }
}
