// Stand-in for com.parasoft.help.WebBrowser of the Parasoft framework (not available): the user's
// web browser, the command set in the preferences (else the desktop's browser), run on a file.
package com.parasoft.help;

import com.parasoft.file.FileUtil;
import com.parasoft.util.AppLogger;
import com.parasoft.util.SerializationInput;
import com.parasoft.util.SerializationOutput;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WebBrowser {
    private static final String COMMAND_NAME = "browserCommand";

    private String command = "";

    public static WebBrowser readFrom(SerializationInput in) throws IOException {
        WebBrowser browser = new WebBrowser();
        String command = FileUtil.readUTF(in, COMMAND_NAME);
        if (command != null) browser.command = command;
        return browser;
    }

    public void writeOn(SerializationOutput out) throws IOException {
        FileUtil.writeUTF(out, command, COMMAND_NAME);
    }

    String getCommand() {
        return command;
    }

    void setCommand(String command) {
        this.command = command.trim();
    }

    public void show(File file) {
        try {
            if (command.length() == 0) {
                Desktop.getDesktop().browse(file.toURI());
            } else {
                List<String> args = new ArrayList<String>(Arrays.asList(command.split("\\s+")));
                args.add(file.getPath());
                new ProcessBuilder(args).inheritIO().start();
            }
        } catch (IOException e) {
            AppLogger.logException(e);
            AppLogger.showMessage(e.toString());
        } catch (RuntimeException e) {
            AppLogger.logException(e);
            AppLogger.showMessage(e.toString());
        }
    }
}
