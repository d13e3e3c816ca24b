/*
 * Holds a node dictionary as an XML DOM document whose root Dictionary element carries an Enforcer
 * element of settings, while the Group and Node tree is kept separately as AnyNode objects in
 * anyNodes. readFile makes an instance, and readExternal parses a .cwd file with a validating DOM
 * builder, turns each top-level Group into AnyNode objects and then strips Group and Node elements
 * from the DOM. writeExternal rebuilds those elements from anyNodes before serializing as UTF-8.
 * Static helpers scan a .cwd file with one shared SAX parser to read the Dictionary or Enforcer
 * attributes, or auto-creator class names, without building a DOM. Most getters read root or
 * Enforcer attributes live from the DOM and treat an empty attribute as absent.
 */
package wizard.node;

import com.parasoft.file.FileUtil;
import com.parasoft.gui.AdaptorFactory;
import com.parasoft.util.AppFeatureProvider;
import com.parasoft.util.AppLogger;
import com.parasoft.util.ParaSystem;
import com.parasoft.util.SortableVector;
import com.parasoft.util.Util;
import com.parasoft.xml.StopParsingException;
import com.parasoft.xml.XMLUtil;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.w3c.dom.CDATASection;
import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentType;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.AttributeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

import wizard.WizardConstants;
import wizard.autocreate.AutoCreationContext;
import wizard.autocreate.AutoCreator;
import wizard.rule.GuiPropertyProvider;

/**
 * Equality goes by the dictionary name alone (see equals), and the GUI-facing lookups read
 * straight from the DOM, so edits to root or enforcer show up at once.
 */
public final class NodeDictionary implements GuiPropertyProvider
{
  /**
   * Assigned in the static block from WizardConstants; createAnyNode puts it at the front of the
   * IOException for a tag other than Group or Node.
   */
  private static final String STR_UNRECOGNIZED_NODE;
  private static final String STR_UNEXPECTED_NODE;
  /**
   * Joins the node and its class in the unexpected-node message built in createAnyNode.
   */
  private static final String STR_ = WizardConstants.get("of");
  /**
   * Delimiters for getSelection, so "{C;Java}" splits into the tokens C and Java.
   */
  private static final String NL_SYMB = "{}/:; ";
  /**
   * Name of the top-level group that create hides unless it is the only entry, and that
   * getGroupNodes leaves out.
   */
  private static final String NL_BUILT_IN = "builtin";
  private static final String NL_STRNG = "\">\n";
  private static final String NL_DICT_NAME2 = "</dictionary>\n";
  private static final String NL_DICT_NAME1 = "<dictionary name=\"";
  private static final String NL_MESSAGE = "Not a valid CodeWizard Dictionary: ";
  private static final String NL_DICTIONARY = "Dictionary";
  private static final String NL_NAME = "name";
  private static final String NL_COLON = ":\n";
  private static final String NL_OF = " of ";
  private static final String NL_LINE = "\nLine ";
  /**
   * Written as the version attribute of the root on a new, empty dictionary.
   */
  private static final int version = 2;
  protected static final String NL_ALL_XML = "allXML";
  protected static final String NL_APPLIES_TO = "AppliesTo";
  protected static final String NL_ASSERTIONS_ENABLED = "assertionsEnabled";
  protected static final String NL_AUTO_CREATOR = "AutoCreator";
  protected static final String NL_ALLOW_MIXED_SETS = "allowMixedSets";
  protected static final String NL_BUILTIN = "Builtin";
  protected static final String NL_CATEGORY = "Category";
  protected static final String NL_CHOICE = "Choice";
  protected static final String NL_CHOICE_SET = "ChoiceSet";
  protected static final String NL_CODE_TARGET = "codeTarget";
  protected static final String NL_COLLECTIBLE = "Collectible";
  protected static final String NL_COMPONENT = "Component";
  protected static final String NL_CWD = "cwd";
  protected static final String NL_DEFAULT = "default";
  protected static final String NL_DICTIONARY_DTD = "Dictionary.dtd";
  protected static final String NL_DEFAULT_RULE_DIRECTORY = "defaultRuleDirectory";
  protected static final String NL_DEFAULT_MIMETYPE = "defaultMIMEType";
  protected static final String NL_DOCUMENTATION = "Documentation";
  protected static final String NL_ENFORCER = "Enforcer";
  protected static final String NL_ENFORCE_INTEGER_ID = "enforceIntegerID";
  protected static final String NL_ALLOW_ANGLE_BRACKETS = "allowAngleBrackets";
  protected static final String NL_ENABLE_RULE_COMPONENT_DISABLING = "enableRuleComponentDisabling";
  protected static final String NL_ENABLE_RULE_DOCS = "enableRuleDocs";
  protected static final String NL_ENABLE_CODE_COMPONENTS = "enableCodeComponents";
  protected static final String NL_ENABLE_RULE_SETS = "enableRuleSets";
  protected static final String NL_ENABLE_METHOD_NODE_COMPONENTS = "enableMethodNodeComponents";
  protected static final String NL_FALSE = "false";
  protected static final String NL_ALLOW_AS_HEAD_NODE = "allowAsHeadNode";
  protected static final String NL_HELP_DIRECTORY = "helpDirectory";
  protected static final String NL_FIELD = "Field";
  protected static final String NL_GENERATED_FROM = "generatedFrom";
  protected static final String NL_GROUP = "Group";
  protected static final String NL_INDIRECT = "indirect";
  protected static final String NL_INSTALL_ROOT = "install.root";
  protected static final String NL_LANGUAGE = "Language";
  protected static final String NL_LANGUAGE_SELECTION = "LanguageSelection";
  protected static final String NL_METHOD = "Method";
  protected static final String NL_MIMETYPE = "MIMEType";
  protected static final String NL_NODE = "Node";
  protected static final String NL_NODE_TYPE = "NodeType";
  protected static final String NL_OUTPUT = "Output";
  protected static final String NL_PROPERTY = "Property";
  protected static final String NL_RULE_ENABLING_FILE = "ruleEnablingFile";
  protected static final String NL_RULE_KEYS_ENABLED = "ruleKeysEnabled";
  protected static final String NL_SCRIPTING_LANGUAGE = "scriptingLanguage";
  protected static final String NL_SLASH = "/";
  protected static final String NL_SET = "set";
  protected static final String NL_STRING_AS_NUMBER_ENABLED = "stringAsNumberEnabled";
  protected static final String NL_TRUE = "true";
  protected static final String NL_TYPE = "Type";
  protected static final String NL_VALUE = "value";
  protected static final String NL_VERSION = "version";
  protected static final String NL_COMPARE_MIDSTRING_WHEN_SEARCHING = "compareMidstringWhenSearching";
  protected static final String NL_IGNORE_CASE_WHEN_SEARCHING = "ingnoreCaseWhenSearching";
  protected static final String NL_SHOW_LOGIC_COMPONENTS = "showLogicComponents";
  protected static final String NL_SOURCE = "source";
  protected static final String NL_TARGET = "target";
  protected static final String NL_NODE_NAME_TRANSFORM = "NodeNameTransform";
  /**
   * One shared comparator that add passes to insertUnique for every top-level node.
   */
  protected static final AnyNodeSorter anySorter = new AnyNodeSorter();
  /**
   * Validating builder with the application's entity resolver and this dictionary's error handler,
   * set up in the constructor.
   */
  protected DocumentBuilder builder;
  /**
   * The constructor creates an empty document; readExternal replaces it with the parsed one, and
   * root and enforcer must then be reset to elements of that new document.
   */
  protected Document doc;
  protected Element root;
  protected Element enforcer;
  /**
   * Collects parse messages during builder.parse so readExternal can report them together.
   */
  protected DictionaryErrorHandler handler;
  protected File dictionaryFile;
  /**
   * Counter for setIndex while readExternal builds the tree; it is never reset, so indexes keep
   * rising across groups.
   */
  protected int nodeIndex;
  /**
   * Shared, non-validating parser for the static scans; if creation fails it stays null and the
   * failure is only logged.
   */
  protected static SAXParser saxParser;
  /**
   * install.root with a trailing separator, or the absolute form of defaultRuleDirectory once a
   * file has been read.
   */
  String ruleDirectory;
  LanguageManager languages;
  /**
   * The node tree is kept here from the end of readExternal on; writeExternal serializes it from
   * here, not from the DOM.
   */
  protected SortableVector anyNodes;

  static
  {
    STR_UNRECOGNIZED_NODE = WizardConstants.get("unrecognized.node");
    STR_UNEXPECTED_NODE = WizardConstants.get("unexpected.node");
    // Validation is off here because the scans only look for a few elements and attributes, not
    // for a DTD-checked document.
    try
    {
      SAXParserFactory saxFactory = SAXParserFactory.newInstance();
      saxFactory.setValidating(false);
      saxParser = saxFactory.newSAXParser();
    }
    catch(SAXException sex)
    {
    	AppLogger.logException(sex);
    }
    catch(ParserConfigurationException pce)
    {
    	AppLogger.logException(pce);
    }
  }

  /**
   * Records parse problems as text instead of throwing at once, up to max messages, and
   * handleErrors turns any recorded text into one exception.
   */
  private class DictionaryErrorHandler implements ErrorHandler
  {

    StringBuffer parsingErrors;
    String dictionaryName;
    int max;
    int count;

    /**
     * Clears the collected text and sets the name used in the exception for the next parse.
     */
    public void reset(String name)
    {
      parsingErrors = new StringBuffer();
      dictionaryName = name;
    }

    public void add(SAXParseException e)
    {
      if(count < max)
      {
        count++;
        parsingErrors.append(new StringBuilder("\nLine ").append(e.getLineNumber()).append(" of ").append(e.getSystemId()).append(":\n").append(e.getMessage()).toString());
      }
    }

    public void error(SAXParseException e)
    {
      add(e);
    }

    /**
     * Fatal errors are recorded like the rest; when the parser still throws afterwards,
     * readExternal catches the SAXParseException.
     */
    public void fatalError(SAXParseException e)
    {
      add(e);
    }

    /**
     * Warnings are recorded too, so any warning alone makes handleErrors throw.
     */
    public void warning(SAXParseException e)
    {
      add(e);
    }

    /**
     * Returns normally only when no message was recorded since the last reset; otherwise it throws
     * a DictionaryReadingException with the name and all messages.
     */
    public void handleErrors()
      throws IOException
    {
      if(parsingErrors.toString().length() > 0)
        throw new DictionaryReadingException(dictionaryName, parsingErrors.toString());
      else
        return;
    }

    /**
     * The cap of six messages keeps the report short when a file has many faults.
     */
    private DictionaryErrorHandler()
    {
      parsingErrors = new StringBuffer();
      max = 6;
      count = 0;
    }

  }


  /**
   * Builds an empty skeleton Dictionary(version 2)/Enforcer/Collectible/Node so a new dictionary
   * can be filled and written without reading a file.
   */
  public NodeDictionary()
  {
    ruleDirectory = null;
    dictionaryFile = null;
    nodeIndex = 0;
    ruleDirectory = ParaSystem.getProperty("install.root");
    // Adds a separator only when none ends the path: "/opt/app" becomes "/opt/app/", while
    // "C:\app\" is kept as it is.
    if(ruleDirectory != null && ruleDirectory.length() != 0 && ruleDirectory.charAt(ruleDirectory.length() - 1) != '/' && ruleDirectory.charAt(ruleDirectory.length() - 1) != '\\')
      ruleDirectory += "/";
    anyNodes = new SortableVector();
    languages = new LanguageManager();
    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    // With validation on, DTD problems reach the handler set below rather than being ignored.
    factory.setValidating(true);
    try
    {
      builder = factory.newDocumentBuilder();
      // The entity resolver comes from the application's feature provider and is what lets the
      // DOCTYPE reference to the DTD resolve.
      builder.setEntityResolver((EntityResolver) AppFeatureProvider.getAppFeature(EntityResolver.class));
    }
    catch(ParserConfigurationException e)
    {
      // A builder that cannot be configured makes the dictionary unusable, so the checked
      // exception is rethrown unchecked.
      throw new IllegalArgumentException(e.getMessage());
    }
    handler = new DictionaryErrorHandler();
    builder.setErrorHandler(handler);
    doc = builder.newDocument();
    root = doc.createElement("Dictionary");
    doc.appendChild(root);
    root.setAttribute("version", Integer.toString(2));
    enforcer = doc.createElement("Enforcer");
    root.appendChild(enforcer);
    Element collectible = doc.createElement("Collectible");
    enforcer.appendChild(collectible);
    Element nodeElement = doc.createElement("Node");
    collectible.appendChild(nodeElement);
  }

  public void setFile(File f)
  {
    dictionaryFile = f;
  }

  public File getFile()
  {
    return dictionaryFile;
  }

  /**
   * An absolute path is returned unchanged; a relative one is resolved against install.root with
   * FileUtil.appendRelativePath; a missing or blank install.root gives an IOException.
   */
  static String absolutePath(String path)
    throws IOException
  {
    File file = new File(path);
    if(file.isAbsolute())
      return path;
    String root = ParaSystem.getProperty("install.root");
    if(root != null && !root.trim().equals(""))
    {
      String installRoot = new String(root);
      return FileUtil.appendRelativePath(installRoot, path);
    } else
    {
      String NL_COULD_NOT_RESOLVE = "install.root is not set properly";
      throw new IOException("install.root is not set properly");
    }
  }

  /**
   * Each top-level node read by readExternal enters the list through here, placed by the shared
   * anySorter.
   */
  public void add(AnyNode node)
  {
    anyNodes.insertUnique(anySorter, node);
  }

  /**
   * True when the root has a non-empty generatedFrom attribute.
   */
  public boolean isRegeneratable()
  {
    if(root.getAttribute(NL_GENERATED_FROM).length() > 0)
      return true;
    else
      return false;
  }

  /**
   * getAttribute gives "" for a missing attribute, so "" is mapped to null for callers.
   */
  public String getGeneratedFrom()
  {
    String ret = root.getAttribute(NL_GENERATED_FROM);
    if(ret.length() == 0)
      ret = null;
    return ret;
  }

  /**
   * Passing null removes the attribute, which makes isRegeneratable return false.
   */
  public void setGeneratedFrom(String generatedFrom)
  {
    if(generatedFrom == null)
      root.removeAttribute(NL_GENERATED_FROM);
    else
      root.setAttribute(NL_GENERATED_FROM, generatedFrom);
  }

  public static final String getFileExtension()
  {
    return "cwd";
  }

  /**
   * Appends one Language element per selected language, then a Documentation element holding the
   * text as CDATA; createAnyNode reads that CDATA back.
   */
  public void setAnyNodeProperties(Element anyElement, AnyNode any)
  {
    addLanguagesToElement(anyElement, any.languages);
    String nodeDocumentation = any.getDocumentation();
    if(nodeDocumentation.length() > 0)
    {
      Element documentation = doc.createElement("Documentation");
      anyElement.appendChild(documentation);
      CDATASection data = doc.createCDATASection(nodeDocumentation);
      documentation.appendChild(data);
    }
  }

  protected Element createTypeElement(String name, Element parent)
  {
    Element typeElement = doc.createElement("Type");
    typeElement.setAttribute("name", name);
    parent.appendChild(typeElement);
    return typeElement;
  }

  /**
   * getLanguageSelection reverses this, turning Language children back into a Selection.
   */
  protected void addLanguagesToElement(Element element, Selection sel)
  {
    for(Enumeration langs = languages.getSelectedLanguages(sel); langs.hasMoreElements();)
    {
      Element language = doc.createElement("Language");
      language.setAttribute("name", langs.nextElement().toString());
      element.appendChild(language);
    }

  }

  /**
   * Groups are tested first; any AnyNode that is neither a GroupNode nor a Node yields null.
   */
  public Element createAnyNodeElement(AnyNode any)
  {
    Element ret = null;
    if(any instanceof GroupNode)
      ret = createGroupNodeElement((GroupNode)any);
    else
    if(any instanceof Node)
      ret = createNodeElement((Node)any);
    return ret;
  }

  /**
   * Writes one Field per property with its name, languages and a Type element, plus attributes
   * that depend on the property kind; the node's own languages and documentation come last.
   */
  public Element createNodeElement(Node node)
  {
    Element nodeElement = doc.createElement("Node");
    nodeElement.setAttribute("name", node.getName());
    for(Enumeration properties = node.getProperties().elements(); properties.hasMoreElements();)
    {
      Property prop = (Property)properties.nextElement();
      Element field = doc.createElement("Field");
      nodeElement.appendChild(field);
      field.setAttribute("name", prop.getName());
      addLanguagesToElement(field, prop.languages);
      // the type name is the class name without its "Property" suffix
      String name = Util.shortClassName(prop.getClass());
      // ChoiceProperty gives Choice and NodeProperty gives Node; a class name without the suffix
      // is used whole.
      int index = name.lastIndexOf("Property");
      if(index > -1)
        name = name.substring(0, index);
      Element typeElement = createTypeElement(name, field);
      if(prop instanceof NodeProperty)
      {
        NodeProperty nodeProp = (NodeProperty)prop;
        // Written as "true" or "false"; on reading, only the exact "true" marks the property
        // indirect.
        typeElement.setAttribute("indirect", (new Boolean(nodeProp.isIndirect())).toString());
        // No default attribute is written on NodeType; on reading, a lone NodeType is taken as the
        // default anyway.
        for(Enumeration typeNames = nodeProp.getTypeNames(); typeNames.hasMoreElements();)
        {
          String typeName = typeNames.nextElement().toString();
          Element nodeType = doc.createElement("NodeType");
          nodeType.setAttribute("name", typeName);
          typeElement.appendChild(nodeType);
        }

      } else
      if(prop instanceof ChoiceProperty)
      {
        ChoiceProperty choiceProp = (ChoiceProperty)prop;
        // The set name refers to a ChoiceSet element under the root, looked up by lookupChoices.
        typeElement.setAttribute("set", choiceProp.getSet());
      } else
      if(prop instanceof NumberProperty)
      {
        // The default attribute goes on the Field, not on the Type, and only when a default
        // exists.
        String defaultValue = ((NumberProperty)prop).getDefaultValue();
        if(defaultValue != null)
          field.setAttribute("default", defaultValue);
      } else
      if(prop instanceof StringProperty)
      {
        String defaultValue = ((StringProperty)prop).getDefaultValue();
        if(defaultValue != null)
          field.setAttribute("default", defaultValue);
      }
    }

    setAnyNodeProperties(nodeElement, node);
    return nodeElement;
  }

  /**
   * Children that are not AnyNode objects are skipped, and each child is turned into an element
   * recursively before the group's own languages and documentation.
   */
  public Element createGroupNodeElement(GroupNode group)
  {
    Element groupElement = doc.createElement("Group");
    groupElement.setAttribute("name", group.getName());
    Enumeration children = group.getChildren();
    do
    {
      if(!children.hasMoreElements())
        break;
      Object obj = children.nextElement();
      if(obj instanceof AnyNode)
      {
        Element childElement = createAnyNodeElement((AnyNode)obj);
        groupElement.appendChild(childElement);
      }
    } while(true);
    setAnyNodeProperties(groupElement, group);
    return groupElement;
  }

  /**
   * anyNodes is the source of truth: old Group elements and Enforcer Language elements are dropped
   * and written again from anyNodes and the language manager.
   */
  public void writeExternal(File file)
    throws IOException
  {
    // The list from getElementsByTagName is live, so removing item(0) shrinks it until no Group is
    // left; nested groups go with their top-level parent.
    NodeList oldGroups = root.getElementsByTagName("Group");
    while(oldGroups.getLength() > 0)
      root.removeChild(oldGroups.item(0));

    Element anyElement;
    for(Enumeration enumr = anyNodes.elements(); enumr.hasMoreElements(); root.appendChild(anyElement))
    {
      AnyNode any = (AnyNode)enumr.nextElement();
      anyElement = createAnyNodeElement(any);
    }

    // Rewritten from languages.getLanguages(), so languages added since reading are saved too.
    NodeList oldLanguages = enforcer.getElementsByTagName("Language");
    while(oldLanguages.getLength() > 0)
      enforcer.removeChild(oldLanguages.item(0));

    Element language;
    for(Enumeration langs = languages.getLanguages(); langs.hasMoreElements(); enforcer.appendChild(language))
    {
      language = doc.createElement("Language");
      language.setAttribute("name", langs.nextElement().toString());
    }

    // Serialized through a UTF-8 writer from FileUtil.
    XMLUtil.serialize(FileUtil.createUTF8FileWriter(file), doc);
  }

  /**
   * Builds a Selection from the Language children of an element through the language manager.
   */
  protected Selection getLanguageSelection(Element element)
  {
    // Only direct children are read, so Language elements of nested Fields or Groups do not leak
    // into this element's selection.
    NodeList children = element.getChildNodes();
    Vector langs = new Vector();
    for(int i = 0; i < children.getLength(); i++)
    {
      org.w3c.dom.Node node = children.item(i);
      if(node instanceof Element)
      {
        Element lang = (Element)node;
        if(lang.getTagName().equals("Language"))
          langs.addElement(lang.getAttribute("name"));
      }
    }

    Selection sel = languages.getSelection(langs.elements());
    // no listed language selects all of them
    if(sel.bits == 0)
      sel.bits = Selection.ALL;
    return sel;
  }

  /**
   * Turns a Group or Node element into an AnyNode, recursing into nested Group and Node children
   * and reading Fields, languages and documentation.
   */
  protected AnyNode createAnyNode(Element element, GroupNode parent)
    throws IOException
  {
    String tagName = element.getTagName();
    String name = element.getAttribute("name");
    AnyNode any = null;
    NodeList children = element.getChildNodes();
    Selection sel = getLanguageSelection(element);
    boolean allowAsHeadNode = true;
    // Only the exact value "false" turns head-node use off; a missing attribute reads as "" and
    // keeps it on.
    String allowAsHead = element.getAttribute("allowAsHeadNode");
    if(allowAsHead != null && allowAsHead.equals("false"))
      allowAsHeadNode = false;
    if(tagName.equals("Group"))
    {
      GroupNode group = new GroupNode(parent, name, sel, allowAsHeadNode);
      // Indexes are handed out in post-order below the top: top group A gets 0; a child node B
      // gets 1; a child group C is built first, so its child D gets 2 and C gets 3.
      if(parent == null)
        group.setIndex(nodeIndex++);
      for(int i = 0; i < children.getLength(); i++)
      {
        org.w3c.dom.Node node = children.item(i);
        if(node instanceof Element)
        {
          Element elementChild = (Element)node;
          // Language and Documentation children are handled elsewhere, so only Group and Node
          // elements recurse.
          if(elementChild.getTagName().equals("Group") || elementChild.getTagName().equals("Node"))
          {
            AnyNode newNode = createAnyNode(elementChild, group);
            group.add(newNode);
            newNode.setIndex(nodeIndex++);
          }
        }
      }

      any = group;
    } else
    if(tagName.equals("Node"))
    {
      Node node = new Node(parent, name, sel, allowAsHeadNode);
      for(int i = 0; i < children.getLength(); i++)
      {
        org.w3c.dom.Node child = children.item(i);
        if(child instanceof Element)
        {
          Element field = (Element)child;
          if(field.getTagName().equals("Field"))
          {
            // Searches all descendants, so a Field with two Type elements adds two properties with
            // the same field name.
            NodeList types = field.getElementsByTagName("Type");
            for(int j = 0; j < types.getLength(); j++)
            {
              Element type = (Element)types.item(j);
              String typeName = type.getAttribute("name");
              // The property class is picked from the Type name, the reverse of the suffix removal
              // in createNodeElement.
              Property prop = Property.createProperty(this, field.getAttribute("name"), typeName);
              prop.setLanguages(getLanguageSelection(field));
              node.addProperty(prop);
              if(prop instanceof NodeProperty)
              {
                NodeProperty nodeProp = (NodeProperty)prop;
                // Any value other than "true", including a missing one, reads as not indirect.
                boolean indirect = type.getAttribute("indirect").equals("true");
                nodeProp.setIndirect(indirect);
                NodeList nodeTypes = type.getElementsByTagName("NodeType");
                int nodeTypesLength = nodeTypes.getLength();
                for(int k = 0; k < nodeTypesLength; k++)
                {
                  Element nodeType = (Element)nodeTypes.item(k);
                  String nodeName = nodeType.getAttribute("name");
                  nodeProp.addType(nodeName);
                  // a single node type is always the default
                  boolean isDefault = nodeTypesLength == 1 || nodeType.getAttribute("default").equals("true");
                  if(isDefault)
                    nodeProp.addDefault(nodeName);
                }

              } else
              if(prop instanceof ChoiceProperty)
              {
                ChoiceProperty choiceProp = (ChoiceProperty)prop;
                // Links the property to the ChoiceSet named here, as in createNodeElement.
                choiceProp.setSet(type.getAttribute("set"));
              }
            }

          }
        }
      }

      any = node;
    } else
    {
      // Any other tag ends the read with an IOException, e.g. "<unrecognized text> Foo" for a Foo
      // element.
      String message = (new StringBuilder(String.valueOf(STR_UNRECOGNIZED_NODE))).append(" ").append(tagName).toString();
      throw new IOException(message);
    }
    // Descendant search would also find the Documentation of nested nodes, so the parent check
    // below keeps only this element's own.
    NodeList documentations = element.getElementsByTagName("Documentation");
    nextDocumentation:
    for(int i = 0; i < documentations.getLength(); i++)
    {
      Element documentationElement = (Element)documentations.item(i);
      if(documentationElement.getParentNode() != element)
        continue;
      // Each CDATA child sets the documentation, so with several the last wins; any other child,
      // such as a text or comment node, ends the read with an IOException.
      NodeList childNodes = documentationElement.getChildNodes();
      int j = 0;
      do
      {
        if(j >= childNodes.getLength())
          continue nextDocumentation;
        org.w3c.dom.Node node = childNodes.item(j);
        if(!(node instanceof CDATASection))
        {
          String message = (new StringBuilder(String.valueOf(STR_UNEXPECTED_NODE))).append(" ").append(node).append(STR_).append(" ").append(node.getClass()).toString();
          throw new IOException(message);
        }
        String documentation = ((CDATASection)node).getData();
        any.setDocumentation(documentation);
        j++;
      } while(true);
    }

    return any;
  }

  /**
   * The name must end in ".cwd" (a null file throws too); the file is scanned with
   * AutoCreateLanguageFinder and each collected class name is loaded with Class.forName, logging
   * and skipping names that cannot be found.
   */
  public static Vector getAutoCreatorClasses(File file)
    throws IOException
  {
    if(file == null || !file.getName().endsWith(".cwd"))
      throw new IOException();
    AutoCreateLanguageFinder finder = new AutoCreateLanguageFinder();
    try
    {
      // A StopParsingException, thrown directly or wrapped as the embedded exception of a
      // SAXException, ends the scan early and is not an error; other SAX failures are logged and
      // the names found so far are still used.
      saxParser.parse(file, finder);
    }
    catch(StopParsingException e) { }
    catch(SAXException e)
    {
      Exception embeddedException = e.getException();
      if(embeddedException == null || !(embeddedException instanceof StopParsingException))
    	  AppLogger.logException(e);
    }
    Vector classNames = finder.getClassNames();
    Iterator iter = classNames.iterator();
    Vector classes = new Vector();
    do
    {
      if(!iter.hasNext())
        break;
      Class autoCreatorClass = null;
      try
      {
        autoCreatorClass = Class.forName((String)iter.next());
      }
      catch(ClassNotFoundException e)
      {
    	  AppLogger.logException(e);
        continue;
      }
      if(autoCreatorClass != null)
        classes.add(autoCreatorClass);
    } while(true);
    return classes;
  }

  /**
   * With no file set, there is nothing to scan, so an empty Vector is returned.
   */
  public Vector getAutoCreatorClasses()
    throws IOException
  {
    if(dictionaryFile == null)
      return new Vector();
    else
      return getAutoCreatorClasses(dictionaryFile);
  }

  /**
   * True only when at least one auto-creator class loads; an IOException is logged and gives
   * false.
   */
  public static boolean supportsAutoCreation(File file)
  {
    try
    {
      if(getAutoCreatorClasses(file).size() > 0)
        return true;
    }
    catch(IOException e)
    {
    	AppLogger.logException(e);
    }
    return false;
  }

  public boolean supportsAutoCreation()
  {
    if(dictionaryFile == null)
      return false;
    else
      return supportsAutoCreation(dictionaryFile);
  }

  public AutoCreationContext createAutoCreationContext()
  {
    return new AutoCreationContext(this);
  }

  /**
   * Each class must have a public constructor taking an AutoCreationContext; any reflection
   * failure is logged and only that creator is skipped.
   */
  public Vector createAutoCreators(AutoCreationContext context)
  {
    Vector creators = new Vector();
    Vector autoCreatorClasses = null;
    try
    {
      // A null dictionaryFile makes the static method throw; that is logged and the result is an
      // empty Vector.
      autoCreatorClasses = getAutoCreatorClasses(dictionaryFile);
    }
    catch(IOException e)
    {
    	AppLogger.logException(e);
    }
    if(autoCreatorClasses != null)
      for(Iterator iter = autoCreatorClasses.iterator(); iter.hasNext();)
      {
        AutoCreator creator = null;
        try
        {
          Constructor constructor = ((Class)iter.next()).getConstructor(new Class[] {
            AutoCreationContext.class
          });
          creator = (AutoCreator)constructor.newInstance(new Object[] {
            context
          });
        }
        catch(IllegalAccessException e)
        {
        	AppLogger.logException(e);
        }
        catch(InstantiationException e)
        {
        	AppLogger.logException(e);
        }
        catch(InvocationTargetException e)
        {
        	AppLogger.logException(e);
        }
        catch(NoSuchMethodException e)
        {
        	AppLogger.logException(e);
        }
        if(creator != null)
          creators.add(creator);
      }

    return creators;
  }

  /**
   * Returns null instead of "" for a missing or empty Enforcer attribute.
   */
  public String getEnforcerAttribute(String name)
  {
    String value = enforcer.getAttribute(name);
    if(value.length() == 0)
      value = null;
    return value;
  }

  /**
   * Reads from the file through a SAX scan, not from this instance's DOM; a null attribute list
   * gives null.
   */
  public static String getEnforcerAttribute(File dictFile, String name)
    throws IOException
  {
    String ret = null;
    AttributeList enforcerAttributes = getEnforcerAttributes(dictFile);
    if(enforcerAttributes != null)
      ret = enforcerAttributes.getValue(name);
    return ret;
  }

  /**
   * Scans for the first Enforcer element; an early stop through StopParsingException is the normal
   * end, and other SAX failures are logged before the finder's attributes are returned.
   */
  public static AttributeList getEnforcerAttributes(File file)
    throws IOException
  {
    if(!file.getName().endsWith(".cwd"))
      throw new IOException();
    TargetFinder finder = new TargetFinder("Enforcer");
    try
    {
      saxParser.parse(file, finder);
    }
    catch(StopParsingException sex) { }
    catch(SAXException sex)
    {
      Exception embeddedException = sex.getException();
      if(embeddedException == null || !(embeddedException instanceof StopParsingException))
    	  AppLogger.logException(sex);
    }
    return finder.getTargetAttributes();
  }

  /**
   * Reads the name attribute of the Dictionary element without building a DOM; null when the
   * attributes are not found.
   */
  public static String getDictionaryName(File dictFile)
    throws IOException
  {
    String ret = null;
    AttributeList dictionaryAttributes = getDictionaryAttributes(dictFile);
    if(dictionaryAttributes != null)
      ret = dictionaryAttributes.getValue("name");
    return ret;
  }

  /**
   * Same scan as getEnforcerAttributes, aimed at the Dictionary element.
   */
  protected static AttributeList getDictionaryAttributes(File file)
    throws IOException
  {
    if(!file.getName().endsWith(".cwd"))
      throw new IOException();
    TargetFinder finder = new TargetFinder("Dictionary");
    try
    {
      saxParser.parse(file, finder);
    }
    catch(StopParsingException sex) { }
    catch(SAXException sex)
    {
      Exception embeddedException = sex.getException();
      if(embeddedException == null || !(embeddedException instanceof StopParsingException))
    	  AppLogger.logException(sex);
    }
    return finder.getTargetAttributes();
  }

  /**
   * Order matters: reset the handler, parse, report recorded problems, check the DOCTYPE, then
   * pick root and enforcer before languages and nodes are read from them.
   */
  protected void readExternal(File file)
    throws IOException
  {
    try
    {
      handler.reset(file.getName());
      doc = builder.parse(file);
      handler.handleErrors();
      DocumentType docType = doc.getDoctype();
      // The DOCTYPE system id must be exactly "Dictionary.dtd"; a missing DOCTYPE is rejected as
      // well.
      if(docType == null || !docType.getSystemId().equals("Dictionary.dtd"))
        throw new IOException("Not a valid CodeWizard Dictionary: ");
      root = doc.getDocumentElement();
      NodeList enforcers = root.getElementsByTagName("Enforcer");
      if(enforcers.getLength() > 0)
        enforcer = (Element)enforcers.item(0);
      else
        enforcer = doc.createElement("Enforcer");
      String path = root.getAttribute("defaultRuleDirectory");
      // A non-blank defaultRuleDirectory replaces the install.root default, resolved through
      // absolutePath.
      if(path.trim().length() > 0)
        ruleDirectory = absolutePath(path);
      // Languages are registered before the nodes are built, because getLanguageSelection maps
      // names through this manager.
      NodeList langs = enforcer.getElementsByTagName("Language");
      for(int i = 0; i < langs.getLength(); i++)
      {
        Element lang = (Element)langs.item(i);
        languages.addLanguage(lang.getAttribute("name"));
      }

      // Only direct Group children of the root become top-level nodes; createAnyNode returns a
      // GroupNode for a Group tag, so the cast holds.
      NodeList children = root.getChildNodes();
      for(int i = 0; i < children.getLength(); i++)
      {
        org.w3c.dom.Node node = children.item(i);
        if(node instanceof Element)
        {
          Element element = (Element)node;
          if(element.getTagName().equals("Group"))
            add((GroupNode)createAnyNode(element, null));
        }
      }

      // the node tree is kept in anyNodes from here on
      try
      {
        for(NodeList groupElements = root.getElementsByTagName("Group"); groupElements.getLength() > 0;)
          root.removeChild(groupElements.item(0));

        // A Node left outside a top-level Group, such as one under Enforcer/Collectible, is not a
        // child of root, so removeChild throws a DOMException; the empty catch ends the cleanup
        // there.
        for(NodeList nodeElements = root.getElementsByTagName("Node"); nodeElements.getLength() > 0;)
          root.removeChild(nodeElements.item(0));

      }
      catch(DOMException dom) { }
    }
    catch(SAXParseException e)
    {
      // Adds the message to the handler so handleErrors reports it with any earlier ones in one
      // exception.
      handler.add(e);
      handler.handleErrors();
    }
    catch(SAXException e)
    {
    	AppLogger.logException(e);
      // Other SAX failures are logged and passed on wrapped in an IOException.
      throw new IOException(e);
    }
    // Set only after a read without exceptions, so a failed read leaves the earlier file in place.
    dictionaryFile = file;
    // If no Output is named Display or Method (ignoring case), Display is put first; Method and
    // RuleSet are added when their switches are on and they are missing, e.g. [Text] with
    // enableRuleSets="true" becomes [Display, Text, RuleSet].
    NodeList outputs = enforcer.getElementsByTagName("Output");
    boolean addOutput = true;
    for(int i = 0; i < outputs.getLength(); i++)
    {
      if("Display".equalsIgnoreCase(((Element)outputs.item(i)).getAttribute("name")))
        addOutput = false;
      else
      if("Method".equalsIgnoreCase(((Element)outputs.item(i)).getAttribute("name")))
        addOutput = false;
    }

    if(addOutput)
      addOutputToTop("Display");
    boolean addMethodOutput = getEnableCodeComponents() && !hasOutput("Method");
    if(addMethodOutput)
      addOutput("Method");
    boolean addRuleSetOutput = getEnableRuleSets() && !hasOutput("RuleSet");
    if(addRuleSetOutput)
      addOutput("RuleSet");
  }

  /**
   * Every top-level node is validated even after a failure, so each one reports; the result is
   * false if any fails.
   */
  public boolean validate()
  {
    boolean success = true;
    for(Enumeration e = anyNodes.elements(); e.hasMoreElements();)
    {
      AnyNode any = (AnyNode)e.nextElement();
      if(!any.validate(this))
        success = false;
    }

    return success;
  }

  /**
   * Only top-level GroupNode entries add text, joined in list order.
   */
  public String getTextDocumentation()
  {
    StringBuffer buf = new StringBuffer();
    for(Enumeration e = anyNodes.elements(); e.hasMoreElements();)
    {
      Object obj = e.nextElement();
      if(obj instanceof GroupNode)
        buf.append(((GroupNode)obj).getTextDocumentation());
    }

    return buf.toString();
  }

  /**
   * Wraps the groups' XML text: for name Rules it starts with "<dictionary name=\"Rules\">\n" and
   * ends with "</dictionary>\n".
   */
  public String getXMLDocumentation()
  {
    StringBuffer buf = new StringBuffer((new StringBuilder(String.valueOf("<dictionary name=\"")).append(getName()).append("\">\n").toString()));
    for(Enumeration e = anyNodes.elements(); e.hasMoreElements();)
    {
      Object obj = e.nextElement();
      if(obj instanceof GroupNode)
      {
        GroupNode group = (GroupNode)obj;
        buf.append(group.getXMLDocumentation());
      }
    }

    buf.append("</dictionary>\n");
    return buf.toString();
  }

  /**
   * A name not ending in ".cwd" gives an IOException; a failed validate only shows a message, and
   * the dictionary is still returned.
   */
  public static NodeDictionary readFile(File file)
    throws IOException
  {
    NodeDictionary dictionary = new NodeDictionary();
    String fileName = file.getName();
    if(fileName.endsWith(".cwd"))
    {
      dictionary.readExternal(file);
      if(!dictionary.validate())
        AppLogger.showMessage((new StringBuilder(String.valueOf(WizardConstants.get("node.dictionary")))).append(" ").append(dictionary.getName()).append(" ").append(WizardConstants.get("has.been.corrupted")).toString(), 0);
    } else
    {
      throw new IOException();
    }
    return dictionary;
  }

  /**
   * Adds a tree node for each top-level entry with complexity at most level that matches the
   * selection, recursing into groups; entries for which the factory returns null are skipped and
   * not counted.
   */
  public void create(DefaultMutableTreeNode top, Selection selection, int level, AdaptorFactory factory)
  {
    DefaultMutableTreeNode builtins = null;
    int ct = 0;
    for(int i = 0; i < anyNodes.size(); i++)
    {
      AnyNode node = (AnyNode)anyNodes.elementAt(i);
      if(node.getComplexity() > level || !node.matches(selection))
        continue;
      DefaultMutableTreeNode n = factory.create(node);
      if(n == null)
        continue;
      if(node.getName().equals("builtin"))
        builtins = n;
      top.add(n);
      if(node instanceof GroupNode)
      {
        GroupNode group = (GroupNode)node;
        group.create(n, selection, level, factory);
      }
      ct++;
    }

    // the builtin group is shown only when it is the sole entry
    if(builtins != null && ct > 1)
      top.remove(builtins);
  }

  public final LanguageManager getLanguageManager()
  {
    return languages;
  }

  /**
   * A Selection with every language bit set.
   */
  public Selection getAllSelection()
  {
    return new Selection(Selection.ALL);
  }

  /**
   * Splits the string on any of "{}/:; " and lets the language manager map the tokens to a
   * Selection.
   */
  public Selection getSelection(String lang)
  {
    StringTokenizer tokenizer = new StringTokenizer(lang, "{}/:; ");
    return languages.getSelection(tokenizer);
  }

  /**
   * Kept as the root's name attribute, so it is saved with the document; getName gives "" when
   * unset.
   */
  public final void setName(String name)
  {
    root.setAttribute("name", name);
  }

  public final String getName()
  {
    return root.getAttribute("name");
  }

  public String toString()
  {
    return getName();
  }

  /**
   * Searches the top-level groups in order and returns the first hit; top-level entries that are
   * not groups are not searched.
   */
  public AnyNode lookup(String s)
  {
    for(Enumeration e = anyNodes.elements(); e.hasMoreElements();)
    {
      Object obj = e.nextElement();
      if(obj instanceof GroupNode)
      {
        AnyNode found = ((GroupNode)obj).lookup(s);
        if(found != null)
          return found;
      }
    }

    return null;
  }

  /**
   * Replaces the first ChoiceSet with this name; an empty enumeration just deletes it, since no
   * new element is made.
   */
  public void addChoiceSet(String name, Enumeration choices)
  {
    NodeList choiceSets = root.getElementsByTagName("ChoiceSet");
    for(int i = 0; i < choiceSets.getLength(); i++)
    {
      Element choiceSet = (Element)choiceSets.item(i);
      if(choiceSet.getAttribute("name").equals(name))
      {
        root.removeChild(choiceSet);
        break;
      }
    }

    if(choices.hasMoreElements())
    {
      Element choiceSet = doc.createElement("ChoiceSet");
      choiceSet.setAttribute("name", name);
      root.appendChild(choiceSet);
      while(choices.hasMoreElements())
      {
        Element choice = doc.createElement("Choice");
        // Each choice is stored as its toString() value.
        choice.setAttribute("name", choices.nextElement().toString());
        choiceSet.appendChild(choice);
      }

    }
  }

  /**
   * Returns a live view on the ChoiceSet element, so add writes into the DOM; with several sets of
   * the same name the last one is used, and null when none matches.
   */
  public ChoiceSet lookupChoices(String s)
  {
    ChoiceSet set = null;
    NodeList choiceSets = root.getElementsByTagName("ChoiceSet");
    for(int i = 0; i < choiceSets.getLength(); i++)
    {
      Element choiceSet = (Element)choiceSets.item(i);
      if(choiceSet.getAttribute("name").equals(s))
        set = new ChoiceSet() {

          // Set in the instance initializer from the matching element and used by every method of
          // this view.
          private Element head;

          public void add(String value)
          {
            Element choice = doc.createElement("Choice");
            choice.setAttribute("name", value);
            head.appendChild(choice);
          }

          // Exact, case-sensitive match on the Choice name.
          public boolean lookup(String name)
          {
            NodeList choices = head.getElementsByTagName("Choice");
            boolean found = false;
            for(int j = 0; j < choices.getLength(); j++)
            {
              Element choice = (Element)choices.item(j);
              if(choice.getAttribute("name").equals(name))
              {
                found = true;
                break;
              }
            }

            return found;
          }

          public int size()
          {
            NodeList choices = head.getElementsByTagName("Choice");
            return choices.getLength();
          }

          // Names in document order, read fresh on each call.
          public String[] getChoices()
          {
            NodeList choices = head.getElementsByTagName("Choice");
            String ret[] = new String[choices.getLength()];
            for(int j = 0; j < ret.length; j++)
            {
              Element choice = (Element)choices.item(j);
              ret[j] = choice.getAttribute("name");
            }

            return ret;
          }

          
          {
            head = choiceSet;
          }
        };
    }

    return set;
  }

  /**
   * An empty attribute gives defaultValue; otherwise only "true", ignoring case, is true, so "yes"
   * gives false.
   */
  private final boolean getEnforcerAttributeValue(String attributeName, boolean defaultValue)
  {
    boolean b = defaultValue;
    String value = enforcer.getAttribute(attributeName);
    if(value.length() > 0)
      b = new Boolean(value);
    return b;
  }

  /**
   * Same parsing as getEnforcerAttributeValue with a default of false.
   */
  public final boolean isStringAsNumberEnabled()
  {
    boolean enabled = false;
    String value = enforcer.getAttribute("stringAsNumberEnabled");
    if(value.length() > 0)
      enabled = new Boolean(value);
    return enabled;
  }

  public final boolean isAssertionsEnabled()
  {
    boolean enabled = false;
    String value = enforcer.getAttribute("assertionsEnabled");
    if(value.length() > 0)
      enabled = new Boolean(value);
    return enabled;
  }

  /**
   * Top-level entries in their sorted order.
   */
  public final Enumeration getAnyNodes()
  {
    return anyNodes.elements();
  }

  /**
   * Top-level groups other than the one named builtin.
   */
  public final Enumeration getGroupNodes()
  {
    Vector groupNodes = new Vector();
    Enumeration enumr = anyNodes.elements();
    do
    {
      if(!enumr.hasMoreElements())
        break;
      Object node = enumr.nextElement();
      if((node instanceof GroupNode) && !((GroupNode)node).getName().equals("builtin"))
        groupNodes.addElement(node);
    } while(true);
    return groupNodes.elements();
  }

  /**
   * Enumerates the name of each Category element under Enforcer, walking the list by index.
   */
  public final Enumeration getCategories()
  {
    final NodeList categories = enforcer.getElementsByTagName("Category");
    return new Enumeration() {

      public boolean hasMoreElements()
      {
        if(index < categories.getLength())
          return true;
        else
          return false;
      }

      public Object nextElement()
      {
        if(index >= categories.getLength())
        {
          throw new NoSuchElementException();
        } else
        {
          Element category = (Element)categories.item(index++);
          return category.getAttribute("name");
        }
      }

      private int index;

            
            {
              index = 0;
            }
    };
  }

  /**
   * "" when the Enforcer has no codeTarget attribute.
   */
  public final String getCodeTarget()
  {
    return enforcer.getAttribute("codeTarget");
  }

  public final boolean loadCPython()
  {
    String NL_LOAD = "loadCPython";
    String str_value = getEnforcerAttribute("loadCPython");
    boolean value = false;
    // Only "true", ignoring case, turns this on; a missing attribute gives false.
    if(str_value != null && str_value.equalsIgnoreCase("true"))
      value = true;
    return value;
  }

  /**
   * Enumerates LanguageSelection names under Enforcer, in the same way as getCategories.
   */
  public final Enumeration getLangSelections()
  {
    final NodeList langSelections = enforcer.getElementsByTagName("LanguageSelection");
    return new Enumeration() {

      public boolean hasMoreElements()
      {
        if(index < langSelections.getLength())
          return true;
        else
          return false;
      }

      public Object nextElement()
      {
        if(index >= langSelections.getLength())
        {
          throw new NoSuchElementException();
        } else
        {
          Element langSelection = (Element)langSelections.item(index++);
          return langSelection.getAttribute("name");
        }
      }

      private int index;

            
            {
              index = 0;
            }
    };
  }

  /**
   * "" gives null; otherwise the path is taken relative to install.root, e.g. "rules/on.txt"
   * becomes install.root/rules/on.txt; with install.root unset, java.io.File uses the child path
   * alone.
   */
  public final File getRuleEnablingFile()
  {
    String relativePath = enforcer.getAttribute("ruleEnablingFile");
    if(relativePath != null && relativePath.length() == 0)
    {
      return null;
    } else
    {
      return new File(ParaSystem.getProperty("install.root"), relativePath);
    }
  }

  public final boolean getRuleKeysEnabled()
  {
    boolean ruleKeysEnabled = false;
    String value = enforcer.getAttribute("ruleKeysEnabled");
    if(value.length() > 0)
      ruleKeysEnabled = new Boolean(value);
    return ruleKeysEnabled;
  }

  public final boolean getAllowMixedSets()
  {
    boolean allowMixedSets = false;
    String value = enforcer.getAttribute("allowMixedSets");
    if(value.length() > 0)
      allowMixedSets = new Boolean(value);
    return allowMixedSets;
  }

  public final boolean getEnforceIntegerID()
  {
    boolean enforce = false;
    String value = enforcer.getAttribute("enforceIntegerID");
    if(value.length() > 0)
      enforce = new Boolean(value);
    return enforce;
  }

  /**
   * Unlike the other switches this defaults to true; only a set value other than "true" turns it
   * off.
   */
  public final boolean getAllowAngleBrackets()
  {
    boolean allowAngleBrackets = true;
    String value = enforcer.getAttribute("allowAngleBrackets");
    if(value.length() > 0)
      allowAngleBrackets = new Boolean(value);
    return allowAngleBrackets;
  }

  public final boolean enableRuleDocs()
  {
    boolean enable = false;
    String value = enforcer.getAttribute("enableRuleDocs");
    if(value.length() > 0)
      enable = new Boolean(value);
    return enable;
  }

  public final boolean getEnableRuleComponentDisabling()
  {
    return getEnforcerAttributeValue("enableRuleComponentDisabling", false);
  }

  /**
   * Exact, case-sensitive match against the name of each Builtin element under Enforcer.
   */
  public boolean isBuiltin(String s)
  {
    boolean isBuiltin = false;
    NodeList builtins = enforcer.getElementsByTagName("Builtin");
    for(int i = 0; i < builtins.getLength(); i++)
    {
      Element builtin = (Element)builtins.item(i);
      if(builtin.getAttribute("name").equals(s))
      {
        isBuiltin = true;
        break;
      }
    }

    return isBuiltin;
  }

  public final String getHelpDirectory()
  {
    return root.getAttribute("helpDirectory");
  }

  public final Element getEnforcerElement()
  {
    return enforcer;
  }

  public final String getRuleDirectory()
  {
    return ruleDirectory;
  }

  public boolean isEmpty()
  {
    if(anyNodes.size() == 0)
      return true;
    else
      return false;
  }

  /**
   * Counts the Output elements under Enforcer, including those added by readExternal.
   */
  public final int getOutputCount()
  {
    return enforcer.getElementsByTagName("Output").getLength();
  }

  /**
   * True unless an AppliesTo element exists with allXML set to exactly "false".
   */
  public boolean appliesToAllXML()
  {
    boolean ret = true;
    Element applyToAll = getApplyToAllXML();
    if(applyToAll != null)
    {
      String appliesToAllXML = applyToAll.getAttribute("allXML");
      if(appliesToAllXML.equals("false"))
        ret = false;
    }
    return ret;
  }

  /**
   * Does nothing when the document has no AppliesTo element.
   */
  public void setApplyToAllXML(boolean allXML)
  {
    Element applyToAll = getApplyToAllXML();
    if(applyToAll != null)
      if(allXML)
        applyToAll.setAttribute("allXML", "true");
      else
        applyToAll.setAttribute("allXML", "false");
  }

  /**
   * The first AppliesTo element anywhere under the root, or null.
   */
  private Element getApplyToAllXML()
  {
    Element ret = null;
    NodeList nodes = root.getElementsByTagName("AppliesTo");
    if(nodes.getLength() > 0)
      ret = (Element)nodes.item(0);
    return ret;
  }

  /**
   * Takes the name of every element child of the first AppliesTo, whatever its tag; an empty
   * enumeration when there is none.
   */
  public Enumeration getMIMETypes()
  {
    Vector v = new Vector();
    NodeList nodes = root.getElementsByTagName("AppliesTo");
    if(nodes.getLength() > 0)
    {
      Element appliesToElement = (Element)nodes.item(0);
      NodeList children = appliesToElement.getChildNodes();
      for(int i = 0; i < children.getLength(); i++)
      {
        org.w3c.dom.Node node = children.item(i);
        if(node instanceof Element)
        {
          Element mime = (Element)node;
          String type = mime.getAttribute("name");
          v.add(type);
        }
      }

    }
    return v.elements();
  }

  public String getDefaultMIMEType()
  {
    return root.getAttribute("defaultMIMEType");
  }

  /**
   * Adds MIMEType children only when an AppliesTo element exists and allXML is "false"; otherwise
   * the enumeration is not read.
   */
  public void addMIMETypes(Enumeration mimeTypes)
  {
    Element element = getApplyToAllXML();
    if(!appliesToAllXML() && element != null)
    {
      while(mimeTypes.hasMoreElements()) 
      {
        String mime = (String)mimeTypes.nextElement();
        Element child = doc.createElement("MIMEType");
        child.setAttribute("name", mime);
        element.appendChild(child);
      }
      return;
    }
  }

  /**
   * Enumerates Output names in document order, which addOutputToTop controls.
   */
  public final Enumeration getOutputs()
  {
    final NodeList outputs = enforcer.getElementsByTagName("Output");
    return new Enumeration() {

      public boolean hasMoreElements()
      {
        if(index < outputs.getLength())
          return true;
        else
          return false;
      }

      public Object nextElement()
      {
        if(index >= outputs.getLength())
        {
          throw new NoSuchElementException();
        } else
        {
          Element output = (Element)outputs.item(index++);
          return output.getAttribute("name");
        }
      }

      private int index;

            
            {
              index = 0;
            }
    };
  }

  /**
   * Appends at the end of the Enforcer element, so the output comes after every existing one.
   */
  public void addOutput(String output)
  {
    Element e = doc.createElement("Output");
    e.setAttribute("name", output);
    enforcer.appendChild(e);
  }

  /**
   * Case-insensitive, so "display" matches "Display".
   */
  private boolean hasOutput(String name)
  {
    for(Enumeration e = getOutputs(); e.hasMoreElements();)
      if(name.equalsIgnoreCase((String)e.nextElement()))
        return true;
    return false;
  }

  /**
   * Detaches every Output in order, appends the new one, then appends the old ones again, e.g.
   * [Text, Html] plus Display gives [Display, Text, Html].
   */
  public void addOutputToTop(String output)
  {
    NodeList outputs = enforcer.getElementsByTagName("Output");
    int length = outputs.getLength();
    Vector oldList = new Vector();
    for(int i = 0; i < length; i++)
      oldList.addElement(enforcer.removeChild(outputs.item(0)));

    addOutput(output);
    for(Enumeration enumr = oldList.elements(); enumr.hasMoreElements(); enforcer.appendChild((org.w3c.dom.Node)enumr.nextElement()));
  }

  public final String getEnforcerClass()
  {
    return enforcer.getAttribute("name");
  }

  /**
   * Reads a root attribute, unlike most switches, which live on Enforcer; only "true", ignoring
   * case, enables it.
   */
  public boolean getIgnoreCase()
  {
    String str_value = root.getAttribute("ingnoreCaseWhenSearching");
    boolean value = false;
    if(str_value != null && str_value.equalsIgnoreCase("true"))
      value = true;
    return value;
  }

  public boolean getShowLogicComponents()
  {
    String str_value = getEnforcerAttribute("showLogicComponents");
    boolean value = false;
    if(str_value != null && str_value.equalsIgnoreCase("true"))
      value = true;
    return value;
  }

  /**
   * Also a root attribute; only "true", ignoring case, enables it.
   */
  public boolean getCompareMidstring()
  {
    String str_value = root.getAttribute("compareMidstringWhenSearching");
    boolean value = false;
    if(str_value != null && str_value.equalsIgnoreCase("true"))
      value = true;
    return value;
  }

  /**
   * Reads the file through a SAX scan instead of an instance's DOM; only "true", ignoring case,
   * gives true.
   */
  public static boolean getEnableCodeComponents(File file)
    throws IOException
  {
    String enabled = getEnforcerAttribute(file, "enableCodeComponents");
    boolean value = false;
    if(enabled != null && enabled.equalsIgnoreCase("true"))
      value = true;
    return value;
  }

  public boolean getEnableCodeComponents()
  {
    String str_value = getEnforcerAttribute("enableCodeComponents");
    boolean value = false;
    if(str_value != null && str_value.equalsIgnoreCase("true"))
      value = true;
    return value;
  }

  public boolean getEnableRuleSets()
  {
    String str_value = getEnforcerAttribute("enableRuleSets");
    boolean value = false;
    if(str_value != null && str_value.equalsIgnoreCase("true"))
      value = true;
    return value;
  }

  public boolean getEnableMethodNodeComponents()
  {
    String str_value = getEnforcerAttribute("enableMethodNodeComponents");
    boolean value = false;
    if(str_value != null && str_value.equalsIgnoreCase("true"))
      value = true;
    return value;
  }

  /**
   * Maps each source to its target; a later NodeNameTransform with the same source overwrites an
   * earlier one, and null is returned when there are none.
   */
  public Hashtable getNodeNameMapping()
  {
    NodeList nameMapping = root.getElementsByTagName("NodeNameTransform");
    int length = nameMapping.getLength();
    if(length == 0)
      return null;
    Hashtable map = new Hashtable();
    for(int count = 0; count < length; count++)
    {
      Element nextChange = (Element)nameMapping.item(count);
      String source = nextChange.getAttribute("source");
      String target = nextChange.getAttribute("target");
      map.put(source, target);
    }

    return map;
  }

  /**
   * Two dictionaries with the same name attribute are equal whatever their content.
   */
  public boolean equals(Object o)
  {
    if((o instanceof NodeDictionary) && Util.equals(((NodeDictionary)o).getName(), getName()))
      return true;
    else
      return false;
  }

  /**
   * null when the Enforcer has no scriptingLanguage attribute or it is empty.
   */
  public String getScriptingLanguage()
  {
    return getEnforcerAttribute("scriptingLanguage");
  }
}
