/*
 * Command-line tool that locks, unlocks or reports the read-only flag of rule files. main parses
 * the arguments and requires both dict= and file=. It installs a global DictionaryServer with a
 * single target before any rule is loaded. lock then walks the given path recursively and handles
 * each file ending in ".rule": check mode only prints the flag, while the other modes set it and
 * write the rule back to its file.
 */
package wizard.rule;

import com.parasoft.app.App;
import com.parasoft.util.AppLogger;

import java.io.File;
import java.util.Vector;

import wizard.node.DictionaryServer;

public class LockRule {
  private static final String NL_DICT = "dict=";
  private static final String NL_FILE = "file=";

  private static final String NL_LOCK = "lock";
  private static final String NL_UNLOCK = "unlock";
  private static final String NL_CHECK = "check";
  private static final String NL_USAGE_JAVA_WIRARD = "Usage: java wirard.rule.LockRule ";
  private static final String NL_DICT_DICTIONARY_DIR = "dict=[dictionary dir] file=[rule file/directory]\n";
  private static final String NL_OPTIONS = "Options:\n";
  private static final String NL_LOCK_MAKE_RULE = "  lock     Make rule read-only. (default)";
  private static final String NL_UNLOCK_REMOVE_READ = "  unlock   Remove read-only restriction.";
  private static final String NL_CHECK_CHECK_IF = "  check    Check if rule is read-only";
  private static final String NL_WEB_KING = "WebKing";
  private static final String NL_CHECKING = "Checking";
  private static final String NL_LOCKING = "Locking";
  private static final String NL_UNLOCKING = "Unlocking";
  private static final String NL_RULE = ".rule";
  private static final String NL_LOCKED = "is LOCKED.";
  private static final String NL_UNLOCKED = "is UNLOCKED.";
  private static final String NL_DONE = "done.";

  public static void main(String[] args) throws Exception {
    File file = null;
    String dict = null;
    // Locking is the default; when both lock and unlock appear, the later one wins; check
    // overrides both whatever its position; unknown arguments are ignored.
    boolean lock = true;
    boolean check = false;
    for (int i=0; i<args.length; i++) {
      if (args[i].startsWith(NL_DICT)) {
        dict = args[i].substring(NL_DICT.length());
      }
      else if (args[i].startsWith(NL_FILE)) {
        file = new File(args[i].substring(NL_FILE.length()));
      }
      else if (args[i].equals(NL_LOCK)) {
        lock = true;
      }
      else if (args[i].equals(NL_UNLOCK)) {
        lock = false;
      }
      else if (args[i].equals(NL_CHECK)) {
        check = true;
      }
    }
    // Without both required arguments, the usage text is printed and the program exits with status
    // 0.
    if (dict == null || file == null) {
      System.out.println(NL_USAGE_JAVA_WIRARD + NL_DICT_DICTIONARY_DIR);
      System.out.println(NL_OPTIONS);
      System.out.println(NL_LOCK_MAKE_RULE);
      System.out.println(NL_UNLOCK_REMOVE_READ);
      System.out.println(NL_CHECK_CHECK_IF);
      System.exit(0);
    }
    
    App.loggingExceptions = true;

    // set up the dictionary server
    Vector targets = new Vector();
    targets.add(NL_WEB_KING);
    // Installed before lock runs, so it is in place when rules are read.
    DictionaryServer.setDictionaryServer(new DictionaryServer(dict, targets));
    
    // Check mode takes precedence in this header, just as it does in lock.
    System.out.println(check ? NL_CHECKING : lock ? NL_LOCKING : NL_UNLOCKING);
    
    lock(file, lock, check);
  }
  
  static void lock(File file, boolean lock, boolean check) 
  throws Exception {
    // Directories are walked depth-first in the order listFiles returns.
    if (file.isDirectory()) {
      File[] f = file.listFiles();
      for (int i=0; i<f.length; i++)
        lock(f[i], lock, check);
      return;
    }
    
    // Other files are skipped without output.
    if (file.getName().endsWith(NL_RULE)) {
      System.out.print(file.getName() + ": ");
      // Any exception is logged and the walk continues with the next file; the name prefix then
      // has no status after it.
      try {
        Rule rule = Rule.getRule(file);
        if (rule != null) {
          if (check) {
            boolean b = rule.isReadOnly();
            System.out.println(b ? NL_LOCKED : NL_UNLOCKED);
          }
          else {
            // The flag is set in memory and then the same file is overwritten.
            rule.setReadOnly(lock);
            RuleUtil.writeRule(file, rule);
            System.out.println(NL_DONE);
          }
        }
      }
      catch (Exception e) { AppLogger.logException(e); }
    }
  }
}
