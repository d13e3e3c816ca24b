/*
 * Saves and restores the application's settings as one versioned record. Most values come from and
 * go back into the owning WizardApp, while window geometry, the file viewer root, the update
 * location and three visibility flags are kept in fields here. writeExternal always writes the
 * current format. readExternal accepts versions 1 to 14 and uses a switch that falls through, so
 * an older record reads only the fields it had, and retired fields are skipped or converted on the
 * way. The write order must match the read order from case 14 down to case 1.
 */
package wizard.app;

import com.parasoft.app.Preferences;
import com.parasoft.file.FileUtil;
import com.parasoft.gui.Hideable;
import com.parasoft.help.WebBrowser;
import com.parasoft.util.SerializationInput;
import com.parasoft.util.SerializationOutput;
import com.parasoft.util.UnsupportedVersion;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import wizard.WizardConstants;
import wizard.gui.WizardConsole;
import wizard.node.Selection;
import wizard.rule.gui.RuleUIProperties;
import wizard.rule.gui.RuleViewerUI;

public class WizardPreferences extends com.parasoft.app.Preferences {
   /**
    * These three constants index itemVisible, and Hideable.getIndex values passed to setVisibility
    * must be one of them.
    */
   public static final int TOOL_BAR  = 0;
   public static final int STATUS_BAR = 1;
   public static final int FILE_VIEWER = 2;

   private static final int DEFAULT_SPLIT_PANE_WIDTH = 500;
   private static final int DEFAULT_SPLIT_PANE_HEIGHT = 300;
   private static final int DEFAULT_SPLIT_PANE_DIVIDER = 165;

   private String name;
   protected String fileViewerRoot = null;
   protected int splitPaneWidth = DEFAULT_SPLIT_PANE_WIDTH;
   protected int splitPaneHeight = DEFAULT_SPLIT_PANE_HEIGHT;
   protected int splitPaneDivider = DEFAULT_SPLIT_PANE_DIVIDER;
   protected int consoleX = -1;
   protected int consoleY = -1;

   protected static final String NL_DEFAULT_LOCATION = "http://updates.example/rulewizard/index.txt";
   private static final int VERSION = 14;
   protected String updateLocation = NL_DEFAULT_LOCATION;
   /**
    * By default the toolbar is hidden and the status bar and file viewer are shown, in TOOL_BAR,
    * STATUS_BAR, FILE_VIEWER order.
    */
   protected boolean itemVisible[] = { false, true, true };
   /**
    * Not part of the serialized state. It is set only by the constructor, and the read and write
    * methods use it as the source and target of most settings.
    */
   protected transient WizardApp  app;

   public WizardPreferences(WizardApp anApp) {
      super(anApp,true);
      app = anApp;
      name = app.getName() + " " + WizardConstants.get("preferences");
   }

   public void setDefaults() {
   }

   final public String getName() {
      return name;
   }

   /**
    * index must be 0, 1 or 2; any other value throws ArrayIndexOutOfBoundsException.
    */
   public boolean isItemVisible(int index) {
      return itemVisible[index];
   }

   public void readExternal(SerializationInput in) throws IOException, ClassNotFoundException {
      int version = in.readIntVersion();

      // A record from a newer format is rejected before the superclass consumes any of it.
      // Versions below 1 reach the default branch and are rejected there.
      if (version > VERSION) {
         throw new UnsupportedVersion(version);
      }

      // The superclass fields sit directly after the version number, the same position
      // writeExternal gives them.
      super.readExternal(in);

      switch (version) {
      case 14:
         List<String> dictionaries = new ArrayList<String>();

        FileUtil.readUTF(in, "dictionary", dictionaries);
        for (String dictionary : dictionaries) {
          app.addDictionary(dictionary);
        }
        // NO BREAK
      case 13:
         app.setUIProperties(RuleUIProperties.readFrom(in));
         // Version 13 stored the dictionaries here, as a count and then entries, after the UI
         // properties. Version 14 stores them first as a list, so this block runs only for version
         // 13.
         if (version < 14) {
           int dictionaryCount = in.readInt("dictionariesSize");
           for (int c = 0; c < dictionaryCount; c++) {
              String next = FileUtil.readUTF(in, "dictionary");
              app.addDictionary(next);
            }
         }
         // NO BREAK
      case 12:
         // The unchecked cast assumes the stored object is a Vector; anything else throws
         // ClassCastException.
         app.setRecentFiles((Vector)in.readObject("recentFiles"));
         // NO BREAK
      case 11:
         app.setUserSelectedRuleDirectory((String)in.readObject("useSelectedRuleDirectory"));
         app.setUseDefaultRuleDirectory(in.readBoolean("defaultRuleDirectory"));
         // NO BREAK
      case 10:
         // Versions 10 to 12 held rule viewer data at this point, and RuleViewerUI.readFrom
         // consumes it. From version 13 on, the UI properties read above take its place.
         if (version < 13) {
            RuleViewerUI.readFrom(in);
         }
         // NO BREAK
      case 9:
         app.setRuleEnablingPref(in.readInt("ruleEnablingPref"));
         // NO BREAK
      case 8:
         // Versions 8 and 9 stored a showDetails flag. It is read only to advance the stream, and
         // its value is dropped.
         if (version < 10) {
            in.readBoolean("showDetails");
         }
         // NO BREAK
      case 7:
         app.setBrowser(WebBrowser.readFrom(in));
         // NO BREAK
      case 6:
         app.setTargetLanguage(Selection.readFrom(in));
         // NO BREAK
      case 5:
         // Versions 5 to 12 stored a default dictionary object here. It is read and ignored,
         // because dictionaries now come from the list read earlier.
         if (version < 13) {
            in.readObject("defaultDictionary");
         }
         // NO BREAK
      case 4:
         fileViewerRoot = (String)in.readObject("fileViewerRoot");
         // NO BREAK
      case 3:
         // Each default given here matches the one writeExternal passes for the same name.
         splitPaneWidth = in.readInt("splitPaneWidth",DEFAULT_SPLIT_PANE_WIDTH);
         splitPaneHeight = in.readInt("splitPaneHeight",DEFAULT_SPLIT_PANE_HEIGHT);
         splitPaneDivider = in.readInt("splitPaneDivider",DEFAULT_SPLIT_PANE_DIVIDER);
         consoleX = in.readInt("consoleX",-1);
         consoleY = in.readInt("consoleY",-1);
         // NO BREAK
      case 2:
         updateLocation = (String) in.readObject("updateLocation");
         // NO BREAK
      case 1:
         // The flags are read in status bar, toolbar, file viewer order to match the write order.
         // For example, a version 1 record reads only these three values and keeps the field
         // defaults for everything else.
         itemVisible[STATUS_BAR] = in.readBoolean("statusBarVisible",true);
         itemVisible[TOOL_BAR] = in.readBoolean("toolbarVisible");
         itemVisible[FILE_VIEWER] = in.readBoolean("fileViewerVisible",true);
         break;

      default:
         throw new UnsupportedVersion(version);
      }
   }

   public void setVisibility(Hideable h) {
      // Copies one component's current visibility into the matching slot, so the next
      // writeExternal saves it.
      itemVisible[h.getIndex()] = h.isVisible();
   }

   public void writeExternal(SerializationOutput out) throws IOException {

      // The console may be null when no console window exists; both uses below are guarded for
      // that.
      WizardConsole console = app.getWizardConsole();

      if ( console != null ) {
         // The console saves its geometry before any value is written.
         console.saveWindowGeometry();
      }


      // Always the current version, so a record read in an older format is saved in the new layout
      // next time.
      out.writeIntVersion(VERSION);
      super.writeExternal(out);
      FileUtil.writeUTF(out, app.getCurrentDictionaries(), "dictionary");
      app.getUIProperties().writeOn(out);
      out.writeObject(app.getRecentFiles(),"recentFiles");
      out.writeObject(app.getUserSelectedRuleDirectory(),"useSelectedRuleDirectory");
      out.writeBoolean(app.getUseDefaultRuleDirectory(),"defaultRuleDirectory");
      out.writeInt(app.getRuleEnablingPref(),"ruleEnablingPref");
      app.getBrowser().writeOn(out);
      app.getTargetLanguage().writeOn(out);

      if ( console != null ) {
         // With a console present, its root replaces the stored one. Without a console, the value
         // read earlier is written back unchanged.
         fileViewerRoot = console.getFileViewerRoot();
      }
      out.writeObject(fileViewerRoot,"fileViewerRoot");

      out.writeInt(splitPaneWidth,"splitPaneWidth",DEFAULT_SPLIT_PANE_WIDTH);
      out.writeInt(splitPaneHeight,"splitPaneHeight",DEFAULT_SPLIT_PANE_HEIGHT);
      out.writeInt(splitPaneDivider,"splitPaneDivider",DEFAULT_SPLIT_PANE_DIVIDER);
      out.writeInt(consoleX,"consoleX",-1);
      out.writeInt(consoleY,"consoleY",-1);
      out.writeObject(updateLocation,"updateLocation");
      out.writeBoolean(itemVisible[STATUS_BAR],"statusBarVisible",true);
      out.writeBoolean(itemVisible[TOOL_BAR],"toolbarVisible");
      out.writeBoolean(itemVisible[FILE_VIEWER],"fileViewerVisible",true);
   }

   public final String getUpdateLocation() { return updateLocation; }
   public final void setUpdateLocation(String location) { updateLocation = location; }

   final public int getSplitPaneWidth() { return splitPaneWidth; }
   final public void setSplitPaneWidth(int w) { splitPaneWidth = w; }
   final public int getSplitPaneHeight() { return splitPaneHeight; }
   final public void setSplitPaneHeight(int h) { splitPaneHeight = h; }

   final public int getSplitPaneDivider() { return splitPaneDivider; }
   final public void setSplitPaneDivider(int x) { splitPaneDivider = x; }

   final public int getConsoleX() { return consoleX; }
   final public void setConsoleX(int x) { consoleX = x; }

   final public int getConsoleY() { return consoleY; }
   final public void setConsoleY(int y) { consoleY = y; }

   public String getFileViewerRoot() {
      // A null root falls back to FileUtil.getCurrentBaseParent(). The fallback is not stored, so
      // writeExternal still writes null.
      if ( fileViewerRoot != null ) {
         return fileViewerRoot;
      } else {
         return FileUtil.getCurrentBaseParent();
      }
   }
}
