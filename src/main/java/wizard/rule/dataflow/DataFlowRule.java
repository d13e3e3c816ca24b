/*
 * Models a data-flow rule: four ordered statement lists (initialization, transition, propagation,
 * assertion), each holding a RuleFragment, plus allowable states with a default state, a node
 * dictionary and rule metadata. readFrom and writeOn read and write rules. Writing always uses the
 * version 5 layout, while readExternal still accepts versions 1 to 5 and looks up the dictionary
 * by name through DictionaryServer. As a ChoiceProvider the rule offers its allowable states to
 * data-flow components. Editing is allowed only when neither this rule nor WizardLicense is
 * read-only.
 */
package wizard.rule.dataflow;

import com.parasoft.util.Branch;
import com.parasoft.util.SerializationInput;
import com.parasoft.util.SerializationOutput;
import com.parasoft.util.UnsupportedVersion;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.Vector;

import wizard.WizardConstants;
import wizard.node.DictionaryServer;
import wizard.node.NodeDictionary;
import wizard.rule.ChoiceProvider;
import wizard.rule.GenericRule;
import wizard.rule.GuiPropertyProvider;
import wizard.rule.RuleFragment;
import wizard.rule.RuleMetaData;
import wizard.rule.WizardLicense;

public final class DataFlowRule implements GenericRule, ChoiceProvider
{
  /**
   * Accepts rule files by the .dfr suffix alone; the match is case-sensitive and the directory is
   * ignored.
   */
  protected static FilenameFilter ruleFilter = new FilenameFilter()
  {
    public boolean accept(File dir, String name)
    {
      return name.endsWith(NL_EXTENSION);
    }
  };

  /**
   * Initializes only the empty lists, the flags and the default state. readFrom uses this
   * constructor and lets readExternal supply the dictionary and metadata.
   */
  private DataFlowRule()
  {
    dirty = false;
    defaultState = "";

    initialStatements = new Vector<InitializationStatement>();
    transitionStatements = new Vector<TransitionStatement>();
    propagationStatements = new Vector<PropagationStatement>();
    assertionStatements = new Vector<AssertionStatement>();
    allowableStates = new Vector<String>();
  }

  public DataFlowRule(NodeDictionary d)
  {
    this();
    dictionary = d;
    metaData = new RuleMetaData();
    // When the dictionary enforces integer IDs, the new rule starts with the ID "1000". A null
    // dictionary is accepted here, but writeExternal needs one later.
    if (d != null && d.getEnforceIntegerID()){
      metaData.setId(NL_DEFAULT_ID);
    }
  }

  protected void readExternal(SerializationInput in)
      throws IOException
  {
    try
      {
        int version = in.readByteVersion();
        // The cases fall through so each version also reads every older section it shares. For
        // example, a version 3 stream reads the default-state flag and then the count-prefixed
        // state list. Version 1 has no state data at all.
        switch (version)
          {
            case 5:
              in.readUTF("allowableState", allowableStates);
            case 4:
            case 3:
              boolean hasDefaultState = in.readBoolean("writeDefaultState");
              if (hasDefaultState) {
                defaultState = in.readUTF("defaultState");
              }
            case 2:
              // Versions 2 to 4 store the states as a count followed by strings, while version 5
              // has already read them as a list above.
              if (version < 5) {
                int size = in.readInt("allowableStatesSize");
                for(int i = 0; i < size; i++) {
                  String state = in.readUTF("state");
                  allowableStates.add(state);
                }
              }
            case 1:
              break;
            default:
              throw new UnsupportedVersion(version);
          }

        String dictionaryName = in.readUTF("dictionaryName");
        DictionaryServer server = DictionaryServer.getDictionaryServer();
        // The dictionary is found by the name stored in the stream. If none is found, an
        // IllegalArgumentException is thrown, and the catch at the end turns it into an
        // IOException.
        dictionary = server.getDictionary(dictionaryName);
        if (dictionary == null)
          {
            String NL_MESSAGE = NL_STR_CANNOT_FIND_DICTIONARY
                + dictionaryName;
            throw new IllegalArgumentException(NL_MESSAGE);
          }
        metaData = RuleMetaData.readFrom(in);
        if (metaData == null)
            {
            // Some rules have no meta data; create an empty one.
            metaData = new RuleMetaData();
          }

        // Each statement is a RuleFragment bound to this rule and its dictionary, so the
        // dictionary must be found before these loops run.
        int size = in.readInt("initialStatementsSize");
        for (int i = 0; i < size; i++)
          {
            RuleFragment fragment = RuleFragment.readFrom(this, dictionary, in);
            InitializationStatement is = new InitializationStatement(fragment);
            initialStatements.add(is);
          }
        
        if(transitionStatements == null){
          transitionStatements = new Vector<TransitionStatement>();
        }
        size = in.readInt("transitionStatementsSize");
        for (int i = 0; i < size; i++)
          {
            RuleFragment fragment = RuleFragment.readFrom(this, dictionary, in);
            TransitionStatement ts = new TransitionStatement(fragment);
            transitionStatements.add(ts);
          }
        
        if(propagationStatements == null){
          propagationStatements = new Vector<PropagationStatement>();
        }
        size = in.readInt("propagationStatementsSize");
        for (int i = 0; i < size; i++)
          {
            RuleFragment fragment = RuleFragment.readFrom(this, dictionary, in);
            PropagationStatement ps = new PropagationStatement(fragment);
            propagationStatements.add(ps);
          }
 
        // Before version 5, assertions are count-prefixed and carry the hot-spot flag only from
        // version 4 on. In older streams the flag keeps its false default.
        if (version < 5) {
          size = in.readInt("assertionStatementsSize");
          for (int i = 0; i < size; i++)
          {
            RuleFragment fragment = RuleFragment.readFrom(this, dictionary, in);
            AssertionStatement as = new AssertionStatement(fragment);
            if (version > 3 ) {
              as.setAnalyzeHotSpot(in.readBoolean("analyzeHotSpot"));
            }
            assertionStatements.add(as);
          }
        } else {
          // Version 5 frames assertions as a list and calls prepareForListItem before each item,
          // matching writeExternal.
          size = in.startList("assertionStatement");
          for (int i = 0; i < size; i++)
          {
            in.prepareForListItem();
            RuleFragment fragment = RuleFragment.readFrom(this, dictionary, in);
            AssertionStatement as = new AssertionStatement(fragment);
            as.setAnalyzeHotSpot(in.readBoolean("analyzeHotSpot"));
            assertionStatements.add(as);
          }
          in.endList();
        }

      }
    catch (IllegalArgumentException e)
      {
        throw new IOException(e);
      }
  }


  protected void writeExternal(SerializationOutput out)
      throws IOException
  {
    // Writes only the version 5 layout, and every step must stay in the order readExternal reads
    // version 5. dictionary and metaData must be non-null, or a NullPointerException is thrown.
    out.writeByteVersion(VERSION);

    out.writeUTF(allowableStates, "allowableState");
    // An empty default state is stored as a false flag with no value. Reading it back leaves the
    // "" set by the constructor.
    if (defaultState.length() == 0) {
      out.writeBoolean(false, "writeDefaultState");
    } else {
      out.writeBoolean(true, "writeDefaultState");
      out.writeUTF(defaultState, "defaultState");
    }

    out.writeUTF(dictionary.getName(), "dictionaryName");
    metaData.writeOn(out);

    int size;
    // A null list is written as size 0, so it reads back as an empty list.
    if (initialStatements == null)
      {
        size = 0;
      }
    else
      {
        size = initialStatements.size();
      }
    out.writeInt(size, "initialStatementsSize");
    for (int i = 0; i < size; i++)
      {
        InitializationStatement is = initialStatements.elementAt(i);
        RuleFragment fragment = is.getFragment();
        fragment.writeOn(out);
      }
    
    if (transitionStatements == null)
    {
      size = 0;
    }
    else
    {
      size = transitionStatements.size();
    }
    out.writeInt(size, "transitionStatementsSize");
    for (int i = 0; i < size; i++)
      {
        TransitionStatement ts = transitionStatements.elementAt(i);
        RuleFragment fragment = ts.getFragment();
        fragment.writeOn(out);
      }
    
    if (propagationStatements == null)
    {
      size = 0;
    }
    else
    {
      size = propagationStatements.size();
    }
    out.writeInt(size, "propagationStatementsSize");
    for (int i = 0; i < size; i++)
      {
        PropagationStatement ps = propagationStatements.elementAt(i);
        RuleFragment fragment = ps.getFragment();
        fragment.writeOn(out);
      }

    // Assertions use list framing, unlike the three count-prefixed lists above, and each item is
    // followed by its hot-spot flag.
    size = (assertionStatements != null) ? assertionStatements.size() : 0;
    out.startList("assertionStatement", size);
    for (int i = 0; i < size; i++)
      {
        out.prepareForListItem();
        AssertionStatement as = assertionStatements.elementAt(i);
        RuleFragment fragment = as.getFragment();
        fragment.writeOn(out);
        out.writeBoolean(as.getAnalyzeHotSpot(), "analyzeHotSpot");
      }
    out.endList();
  }

  public void writeOn(SerializationOutput out) throws IOException
  {
    out.startClass(this);
    writeExternal(out);
    out.endClass();
  }

  /**
   * Creates an empty rule and fills it between the stream's class start and end markers; this is
   * the counterpart of writeOn.
   */
  public static DataFlowRule readFrom(NodeDictionary dictionary,
                                      SerializationInput in)
      throws IOException
  {
    DataFlowRule rule = new DataFlowRule();
    in.startClass();
    rule.readExternal(in);
    in.endClass();
    return rule;
  }

  public void setDirty()
  {
    dirty = true;
  }

  public void setClean()
  {
    dirty = false;
  }

  public boolean isDirty()
  {
    return dirty;
  }

  public boolean isReadOnly()
  {
    return readOnly;
  }

  public void setReadOnly(boolean b)
  {
    readOnly = b;
  }

  /**
   * WizardLicense starts read-only, so this returns false for every rule until that global flag is
   * cleared, whatever setReadOnly was given.
   */
  public boolean isModifiable()
  {
    if(  readOnly || WizardLicense.isReadOnly() )
    {
      return false;
    }
    return true;
  }

  public Branch getParentBranch()
  {
    return null;
  }

  public RuleMetaData getMetaData()
  {
    return metaData;
  }

  public void setMetaData(RuleMetaData data)
  {
    metaData = data;
  }

  public File getFile()
  {
    return file;
  }

  public void setFile(File f)
  {
    file = f;
  }

  public NodeDictionary getDictionary()
  {
    return dictionary;
  }

  public Vector<InitializationStatement> getInitialStatements()
  {
    return initialStatements;
  }

  public Vector<TransitionStatement> getTransitionStatements()
  {
    return transitionStatements;
  }

  public Vector<PropagationStatement> getPropagationStatements()
  {
    return propagationStatements;
  }

  public Vector<AssertionStatement> getAssertionStatements()
  {
    return assertionStatements;
  }

  public void addInitialStatement(InitializationStatement r)
  {
    initialStatements.add(r);
  }
  
  public void addTransitionStatement(TransitionStatement r)
  {
    transitionStatements.add(r);
  }
  
  public void addPropagationStatement(PropagationStatement r)
  {
    propagationStatements.add(r);
  }

  public void addAssertionStatement(AssertionStatement r)
  {
    assertionStatements.add(r);
  }

  /**
   * Codes 1 to 4 clear the initialization, transition, propagation and assertion lists in that
   * order; any other code does nothing.
   */
  public void removeStatementsByType(int type)
  {
    switch (type)
      {
        case 1:
          initialStatements.removeAllElements();
          break;
        case 2:
          transitionStatements.removeAllElements();
          break;
        case 3:
          propagationStatements.removeAllElements();
          break;
        case 4:
          assertionStatements.removeAllElements();
          break;
        default:
      }
  }
  
  
  /**
   * Adds the statement to the list that matches its runtime class; a statement of any other class
   * is ignored.
   */
  public void insertStatement( DataFlowStatement statement )
  {
    if ( statement instanceof InitializationStatement )
      addInitialStatement( (InitializationStatement)statement );
    else if ( statement instanceof TransitionStatement )
      addTransitionStatement( (TransitionStatement)statement );
    else if ( statement instanceof PropagationStatement )
      addPropagationStatement( (PropagationStatement)statement );
    else if ( statement instanceof AssertionStatement )
      addAssertionStatement( (AssertionStatement)statement );
  }

  /**
   * The first state added to an empty list becomes the default, and duplicates are not rejected.
   * For example, adding "A" then "B" gives [A, B] with default "A".
   */
  public void addState(String newState){
    if ( allowableStates.size() == 0) {
      defaultState = newState;
    }
    allowableStates.add(newState);
  }

  /**
   * Removes the first equal entry. The default is reset to "" only when the list becomes empty.
   */
  public void removeState(String oldState) {
    allowableStates.remove(oldState);
    if (allowableStates.size() == 0) {
      defaultState = "";
    }
  }

  public boolean containsState(String state) {
    return allowableStates.contains(state);
  }

  /**
   * Returns the live vector, so states added through it skip addState's default-state handling.
   */
  public Vector<String> getAllowedStates() {
    return allowableStates;
  }

  public String getDefaultState() {
    return defaultState;
  }

  public void setDefaultState(String state) {
    defaultState = state;
  }
  
  public boolean isDefaultState(String state) {
    if (defaultState.equals(state)) return true;
    else return false;
  }

  /**
   * Copies the states in list order into a new array; for example, [A, B] gives {"A", "B"}.
   * Changing the array does not change the rule.
   */
  public String[] getChoices()
  {
    String[] choices = new String[allowableStates.size()];
    int index = 0;
    for (String state:allowableStates) {
      choices[index++] = state;
    }
    return choices;
  }

  /**
   * Positions are 1-based. The first statement of its list gives 1, and a statement not in the
   * list gives 0 because indexOf returns -1. An unknown type gives 1.
   */
  public int getIndex(DataFlowStatement statement, int type){
    if (type == DataFlowStatement.INITIALIZATION)
      return initialStatements.indexOf(statement) + 1;
    else if (type == DataFlowStatement.TRANSITION)
      return transitionStatements.indexOf(statement) + 1;
    else if (type == DataFlowStatement.PROPAGATION)
      return propagationStatements.indexOf(statement) + 1;
    else if (type == DataFlowStatement.ASSERTION)
      return assertionStatements.indexOf(statement) + 1;
    else
      return 1;
  }

  /**
   * The labels come from WizardConstants lookups made once when the class loads; unknown types get
   * the "none" label.
   */
  public String getNameForStatementType(int type) {
    switch (type)
      {
      case DataFlowStatement.INITIALIZATION:
        return STR_INITIALIZATION;
      case DataFlowStatement.TRANSITION:
        return STR_TRANSITION;
      case DataFlowStatement.PROPAGATION:
        return STR_PROPAGATION;
      case DataFlowStatement.ASSERTION:
        return STR_ASSERTION;
      default:
        return STR_NONE;
      }
  }

  /**
   * Two rules with non-null, equal files are equal; otherwise the check falls back to Object
   * identity.
   */
  public boolean equals(Object o)
  {
    if ( o instanceof DataFlowRule)
    {
      DataFlowRule otherRule = (DataFlowRule) o;
      if ( file != null && otherRule.getFile() != null &&  file.equals(otherRule.getFile()) )
      {
        return true;
      }
    }
    return super.equals(o);
  }

  protected File file;
  private boolean readOnly = false;
  /**
   * Allowed state names in insertion order; getChoices turns them into the choice list.
   */
  protected Vector<String> allowableStates;
  /**
   * An empty string means no default state is set.
   */
  protected String defaultState;
  protected RuleMetaData metaData;
  protected Vector<InitializationStatement> initialStatements;
  protected Vector<TransitionStatement> transitionStatements;
  protected Vector<PropagationStatement> propagationStatements;
  protected Vector<AssertionStatement> assertionStatements;
  protected NodeDictionary dictionary;
  /**
   * Changed only by setDirty and setClean, and starts false.
   */
  protected boolean dirty;
  public static final String NL_DEFAULT_ID = "1000";
  private static final String NL_DATAFLOW = "wizard.rule.dataflow";
  private static final int VERSION = 5;
  public static final String NL_EXTENSION = ".dfr";
  
  private static final String STR_NONE = WizardConstants.get("dataflow.none");
  private static final String STR_INITIALIZATION = WizardConstants.get("dataflow.initialization");
  private static final String STR_TRANSITION = WizardConstants.get("dataflow.transition");
  private static final String STR_PROPAGATION = WizardConstants.get("dataflow.propagation");
  private static final String STR_ASSERTION = WizardConstants.get("dataflow.assertion");
  
  public static final String STR_DOES_NOT_EXIST = WizardConstants.get("file.does.not.exist2");
  public static final String STR_COULD_NOT_DETERMINE_DICTIONARY = WizardConstants.get("could.not.determine.dictionary");
  public static final String STR_UNABLE_TO_OPEN_RULE_FROM_FILE = WizardConstants.get("unable.to.open.rule.from.file");
  public static final String STR_COULD_NOT_FIND_DICTIONARY = WizardConstants.get("could.not.find.dictionary");
  
  public static final String NL_VERSION = "version";
  
  private static final String NL_STR_CANNOT_FIND_DICTIONARY = "Cannot find dictionary named ";
  
  public GuiPropertyProvider getGuiPropertyProvider()
  {
    return getDictionary();
  }
}
