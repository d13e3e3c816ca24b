// Stand-in for com.parasoft.app.App of the Parasoft framework (not available): the application
// singleton with its home folder, GUI mode, features, icons, clipboard and help.
package com.parasoft.app;

import com.parasoft.gui.Console;
import com.parasoft.gui.DialogUtil;
import com.parasoft.help.HelpCallback;
import com.parasoft.help.OnlineHelp;
import com.parasoft.util.AppFeatureProvider;
import com.parasoft.util.AppLogger;
import com.parasoft.util.BaseLocation;
import com.parasoft.util.Message;
import com.parasoft.util.ParaSystem;

import java.awt.Image;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.net.URL;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.UIManager;

public abstract class App {
    private static final int GUI_MODE = 2;
    private static App app;
    public static boolean loggingExceptions = false;

    protected OnlineHelp help;
    /** Package of the application's classes: its icons are the resources <name>.gif in it. */
    protected String appPackage;
    private int guiMode = 1;
    private Object clipboard;

    public App() {
        app = this;
    }

    public static App getApp() {
        return app;
    }

    public static void setApp(App a) {
        app = a;
    }

    public static Console getAppConsole() {
        return app == null ? null : app.getConsole();
    }

    public static Object getAppFeature(Class<?> c) {
        return AppFeatureProvider.getAppFeature(c);
    }

    public static Icon getAppIcon(String name) {
        return app.getIcon(name);
    }

    public static void centerDialog(Window w) {
        DialogUtil.centerDialog(getAppConsole(), w);
    }

    public static void setHelp(JComponent c, HelpCallback callback) {
        app.getHelp().setHelp(c, callback);
    }

    public static void showHelp(String page) {
        OnlineHelp h = app.getHelp();
        if (h != null) h.show(page);
    }

    /** Posts the message to the console, or writes it to System.err without one. */
    public static void showMessage(String s, int type, boolean log) {
        Console console = getAppConsole();
        if (console != null) console.post(s, Integer.valueOf(type), log);
        else System.err.println(s);
    }

    public abstract Console getConsole();

    public abstract void clear();

    public abstract Image getAppIcon();

    public abstract String getName();

    public abstract Preferences getPreferences();

    public abstract BaseLocation getPreferencesFile();

    public abstract void post(Message m);

    public abstract void releaseLicenseServerLicense();

    public String getHome() {
        return ParaSystem.getInstallRoot();
    }

    public Icon getIcon(String name) {
        return getIcon(name, true);
    }

    /**
     * The icon is the resource <name>.gif in appPackage; when it is missing the default
     * is a blank image, or null if useDefault is false.
     */
    public Icon getIcon(String name, boolean useDefault) {
        URL url = getClass().getResource("/" + appPackage.replace('.', '/') + "/" + name + ".gif");
        if (url != null) return new ImageIcon(url);
        return useDefault ? new ImageIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB)) : null;
    }

    public void addFeature(Object feature) {
        AppFeatureProvider.addAppFeature(feature);
    }

    public Object getFeature(Class<?> c) {
        return AppFeatureProvider.getAppFeature(c);
    }

    /** @param mode 1 runs without a window, 2 with the console */
    public void setGUIMode(int mode) {
        guiMode = mode;
    }

    public boolean showConsole() {
        return guiMode == GUI_MODE;
    }

    /** Uses the platform's look and feel. */
    public void setupGUIDefaults() {
        try {
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    public void exit() {
        Console console = getConsole();
        if (console != null) console.dispose();
        System.exit(0);
    }

    /** Registers an action under its type (the menu it belongs to): none is kept, as the application builds its own menus. */
    public void addAction(String type, Action action) {
    }

    public Object getClipboard() {
        return clipboard;
    }

    public void setClipboard(Object o) {
        clipboard = o;
    }

    public OnlineHelp getHelp() {
        return help;
    }
}
