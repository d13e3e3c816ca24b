package wizard.rule;

import com.parasoft.util.AppLogger;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

import wizard.WizardConstants;
import wizard.node.DictionaryManager;
import wizard.node.NodeDictionary;
import wizard.node.Selection;

/**
 * Analyze a RuleFragment and determine if certain rule logic errors exist.
 *
 */
public class RuleChecker extends RuleTraversal{
  private static final String STR_HEAD_NODE_NEEDS =           WizardConstants.get("the.head.node.needs");
  private static final String STR_NONE =                      WizardConstants.get("none");
  private static final String STR_OPERATOR_NEEDS_OPERAND =    WizardConstants.get("operator.needs.operand");
  private static final String STR_OPERATORS_NEED_OPERANDS =   WizardConstants.get("operators.need.operands");
  private static final String STR_OPERATOR_HAS_TYPE =         WizardConstants.get("operator.has.type.mismatch.error");
  private static final String STR_OPERATORS_HAVE_TYPE =       WizardConstants.get("operators.have.type.mismatch.errors");
  private static final String STR_OPERATOR_HAS_INVALID =      WizardConstants.get("operator.has.invalid.operand");
  private static final String STR_OPERATORS_HAVE_INVALID =    WizardConstants.get("operators.have.invalid.operands");
  private static final String STR_COMPONENT_INVALID_REF =     WizardConstants.get("component.invalid.ref");
  private static final String STR_COMPONENTS_INVALID_REF =    WizardConstants.get("components.invalid.ref");
  private static final String STR_REF_COMPONENT_W =           WizardConstants.get("ref.component.w.incompatible.trigger");
  private static final String STR_REFS_COMPONENTS_W =         WizardConstants.get("refs.components.w.incompatible.triggers");
  private static final String STR_DUPLICATE_LABELS_USED =     WizardConstants.get("duplicate.labels.used");
  private static final String STR_INVALID_OUTPUT =            WizardConstants.get("invalid.output");
  private static final String STR_INVALID_OUTPUTS =           WizardConstants.get("invalid.outputs");
  private static final String STR_INVALID_CODE_COMPONENT =    WizardConstants.get("invalid.code.component");
  private static final String STR_INVALID_CODE_COMPONENTS =   WizardConstants.get("invalid.code.components");
  private static final String STR_OUTPUT_W_NO =               WizardConstants.get("output.w.no.message");
  private static final String STR_OUTPUTS_W_NO =              WizardConstants.get("outputs.w.no.messages");
  private static final String STR_COMPONENT_IRRELEVANT =      WizardConstants.get("component.irrelevant");
  private static final String STR_COMPONENTS_IRRELEVANT =     WizardConstants.get("components.are.irrelevant");
  private static final String STR_COLLECTOR_W_INVALID_TRIGGER = WizardConstants.get("collector.has.invalid.trigger");
  private static final String STR_COLLECTORS_W_INVALID_TRIGGERS = WizardConstants.get("collectors.have.invalid.triggers");
  private static final String NL_COLON_SPACE = ": ";
  private static final String NL_COLON = ":";
  private static final String NL_NONE = "-none-";

  /** The tree to check */
  protected RuleFragment fragment;

  /** The message to use when the metadata doesn't have an id. */
  public static final String INVALID_ID_MESSAGE = WizardConstants.get("invalid.id");

  /** The message to use when the metadata doesn't have a header. */
  public static final String INVALID_HEADER_MESSAGE = WizardConstants.get("invalid.header");
  public static final String strNotLegalField = WizardConstants.get("not.legal.field");
  public static final String strNode = WizardConstants.get("node");

  /** Whether the ID is required. */
  protected boolean requireID = false;

  /** All the collectors in the tree. */
  protected Vector<CollectorComponent> collectors = new Vector<CollectorComponent>();

  /** All the set components in the tree */
  protected Vector<SetComponent> setComponents = new Vector<SetComponent>();

  /** All output components in the tree */
  protected Vector<OutputComponent> outputs = new Vector<OutputComponent>();

  /** All code components in the tree */
  protected Vector<CodeComponent> codeComponents = new Vector<CodeComponent>();
  
  protected Vector<MethodNodeComponent> methodNodeComponents = new Vector<MethodNodeComponent>();

  /** All Custom components in the tree */
  protected Vector<CustomComponent> customComponents = new Vector<CustomComponent>();

  /** All query properties in the tree */
  protected Vector<PropertyComponent> queryComponents = new Vector<PropertyComponent>();

  /** The vector of property error messages */
  protected Vector<String> propertyErrorMessages = new Vector<String>();

  /** The collected set of non-property error messages */
  protected Vector<String> nonPropertyErrorMessages = new Vector<String>();

  /** Collection of components that have no relevant parent */
  protected Vector<RuleComponent> irrelevant = new Vector<RuleComponent>();

  /** Label of each set component */
  protected Vector<String> labels = new Vector<String>();

  /** Set operator without an operand */
  protected Vector<SetOpComponent> setOpNeedsOperand = new Vector<SetOpComponent>();

  /** Set operator with an operand of the wrong type */
  protected Vector<SetOpComponent> setOpTypeMismatch = new Vector<SetOpComponent>();

  /** Set operator with an operand that is not in scope */
  protected Vector<RuleComponent> setOpInvalidOperand = new Vector<RuleComponent>();

  /** Output with no Output */
  protected Vector<OutputComponent> emptyOutputs = new Vector<OutputComponent>();

  /** Outputs that have invalid outputs */
  protected Vector<OutputComponent> invalidOutputs = new Vector<OutputComponent>();

  protected Vector<RuleComponent> invalidCodeComponents = new Vector<RuleComponent>();

  /** Components that are able to contain set references */
  protected Vector<RuleComponent> setRefComponents = new Vector<RuleComponent>();

  /** Components that contain an invalid set reference */
  protected Vector<RuleComponent> compsWithInvalidSetRef = new Vector<RuleComponent>();

  /** Components that reference a Set component that is not
   * properly compatible with them
   */
  protected Vector<RuleComponent> labelRefsWithIncompatibleTrigger = new Vector<RuleComponent>();

  protected Vector<RuleComponent> setsWithDuplicateLabels = new Vector<RuleComponent>();

  protected Vector<RuleComponent> incompatibleChildren = new Vector<RuleComponent>();

  protected Vector<CollectorComponent> collectorsWithInvalidTrigger = new Vector<CollectorComponent>();
  
  protected Selection targetLanguage;

  /**
   * Create a new RuleChecker to check the given fragment.
   */
  public RuleChecker(RuleFragment f, DictionaryManager dMan) { 
    fragment = f;
    NodeDictionary dict = fragment.getDictionary();
    if (dict != null) {
      String codeTarget = dict.getCodeTarget();
      // An ID is required only when the dictionary's code target equals the "codewizard" constant.
      if (codeTarget != null && codeTarget.equals(WizardConstants.get("codewizard"))) {
        requireID = true;
      }
    }
    
    // Without a dictionary manager, every target language is selected.
    if(dMan != null)
      this.targetLanguage = dMan.getTargetLanguage();
    else
      this.targetLanguage = new Selection(Selection.ALL);
  }

  /** Perform the actions of a RuleChecker and return the RuleChecker */
  public static RuleChecker invoke(RuleFragment frag, DictionaryManager dMan) { 
    RuleChecker checker = new RuleChecker(frag, dMan);
    // The traversal must run before any getter, because the checks read the vectors the visit
    // methods fill.
    frag.accept(checker); 
    return checker;
  }
  
  public static RuleChecker invoke(RuleFragment f) {
	  return invoke(f, null);
  }
  
  /** Return the most-recently created non-Property error messages. */
  public String getLastNonPropertyErrorMessage() {
    // Reading the last message runs all checks first, including their invalidation side effects.
    Vector<String> messages = getNonPropertyErrorMessages();
    if (messages.size() == 0) {
      return "";
    } else {
      return messages.lastElement();
    }
  }

  /** Return the most-recently created Property error message */
  public String getLastPropertyErrorMessage() {
    Vector<String> messages = getPropertyErrorMessages();
    if (messages.size() == 0) { return ""; } else { return messages.lastElement(); }
  }


  /** Return the vector of non-property error messages */
  public Vector<String> getNonPropertyErrorMessages() {
    // Each call reruns every check and appends to the component vectors again. Messages still
    // appear once, because addNonPropertyErrorMessage skips duplicates. The vectors are filled by
    // the visit methods, so the traversal in invoke must run first.
    checkInvalidSetRefs();
    checkOutputs();
    checkCodeComponents();
    checkMethodNodeComponents();
    checkForIncompatibleFields();
    checkForDuplicateLabels();
    checkCollectorComponents();

    // Messages are added in this order. invalidateSetOpOperands has to run after the traversal,
    // because visit(SetOpComponent) resets every operand to valid.
    createErrorMessages(setOpNeedsOperand, STR_OPERATOR_NEEDS_OPERAND, STR_OPERATORS_NEED_OPERANDS);
    invalidateSetOpOperands(setOpNeedsOperand);
    createErrorMessages(setOpTypeMismatch, STR_OPERATOR_HAS_TYPE, STR_OPERATORS_HAVE_TYPE);
    invalidateSetOpOperands(setOpTypeMismatch);
    createErrorMessages(setOpInvalidOperand, STR_OPERATOR_HAS_INVALID, STR_OPERATORS_HAVE_INVALID);
    invalidateComponents(setOpInvalidOperand);
    invalidateSetOpOperands(setOpInvalidOperand);
    createErrorMessages(compsWithInvalidSetRef, STR_COMPONENT_INVALID_REF, STR_COMPONENTS_INVALID_REF);
    invalidateComponents(compsWithInvalidSetRef);
    createErrorMessages(labelRefsWithIncompatibleTrigger, STR_REF_COMPONENT_W, STR_REFS_COMPONENTS_W);
    invalidateSetOpOperands(labelRefsWithIncompatibleTrigger);
    invalidateComponents(labelRefsWithIncompatibleTrigger);
    createErrorMessages(setsWithDuplicateLabels, STR_DUPLICATE_LABELS_USED, STR_DUPLICATE_LABELS_USED);
    invalidateComponents(setsWithDuplicateLabels);
    createErrorMessages(invalidOutputs, STR_INVALID_OUTPUT, STR_INVALID_OUTPUTS);
    invalidateComponents(invalidOutputs);
    createErrorMessages(invalidCodeComponents, STR_INVALID_CODE_COMPONENT, STR_INVALID_CODE_COMPONENTS);
    invalidateComponents(invalidCodeComponents);
    createErrorMessages(emptyOutputs, STR_OUTPUT_W_NO, STR_OUTPUTS_W_NO);
    invalidateComponents(emptyOutputs);
    createErrorMessages(collectorsWithInvalidTrigger, STR_COLLECTOR_W_INVALID_TRIGGER, STR_COLLECTORS_W_INVALID_TRIGGERS);
    invalidateComponents(collectorsWithInvalidTrigger);
    invalidateComponents(incompatibleChildren);
    
    if (hasNoOutput()) {
      addNonPropertyErrorMessage(WizardConstants.get("rule.needs.code.or.output"));
    }
    
    // If the head node is <none>, that's an error.
    if ((fragment.getHead() != null) && (fragment.getHead().toString().equals(NL_NONE))) {
      addNonPropertyErrorMessage(
          STR_HEAD_NODE_NEEDS + " " + "\"" + STR_NONE + "\"");
    }

    // Irrelevant components are reported last. The vector ends up holding only the enabled
    // components collected after the last output, code, custom or method node visit, since each of
    // those visits empties it after its own subtree.
    createErrorMessages(irrelevant, STR_COMPONENT_IRRELEVANT, STR_COMPONENTS_IRRELEVANT);
    invalidateComponents(irrelevant);

    return nonPropertyErrorMessages;
  }

  /** Return the vector of property error messages */
  public Vector<String> getPropertyErrorMessages() {
    // When both the ID and the header fail, one combined message replaces the two separate ones.
    // Repeated calls add nothing new, because addPropertyErrorMessage skips duplicates.
    if (!isIDOk() && !isHeaderOk()) {
      addPropertyErrorMessage(WizardConstants.get("header.id.needed"));
    } else {
      if (!isIDOk()) {
        addPropertyErrorMessage(INVALID_ID_MESSAGE);
      }
      if (!isHeaderOk()) {
        addPropertyErrorMessage(INVALID_HEADER_MESSAGE);
      }
    }

    return propertyErrorMessages;
  }

  /** Add the message if the message is not already in the vector */
  protected void addNonPropertyErrorMessage(String message) {
    if (!nonPropertyErrorMessages.contains(message)) { 
      nonPropertyErrorMessages.addElement(message); 
    }
  }

  /** Add the message if the message is not already in the vector */
  protected void addPropertyErrorMessage(String message) {
    if (!propertyErrorMessages.contains(message)) {
      propertyErrorMessages.addElement(message); 
    }
  }

  /** Create error messages for this vector of components */
  protected void createErrorMessages(Vector<? extends RuleComponent> components, 
                                     String errorSingular, 
                                     String errorPlural) {
    // Zero components add nothing, one adds the singular text, and two or more add the plural
    // text.
    switch(components.size()) {
      case 0:
        break;
      case 1:
        addNonPropertyErrorMessage(errorSingular);
        break;
      default:
        addNonPropertyErrorMessage(errorPlural);
        break;
    }
  }

  /** Set valid or invalid only if the component is enabled */
  protected void setRuleComponentValid(RuleComponent rc, boolean valid) {
    // Disabled components keep whatever valid flag they already had.
    if (!rc.isEnabled()) { return; }
    rc.setValid(valid);
  }

  /** Return true if the rule does not have any output, code, method, or custom components */
  public boolean hasNoOutput() {
    // Only enabled components are counted, because every visit method returns before collecting a
    // disabled one. Set components alone do not count as output.
    if (outputs.isEmpty() &&
        codeComponents.isEmpty() && methodNodeComponents.isEmpty() &&
        customComponents.isEmpty()) {
      return true;
    }

    return false;
  }

  /** Check the Output components for empty or invalid Output properties */
  public void checkOutputs() {
    for (OutputComponent oc : outputs) {
      if (!oc.isEnabled()) {
        continue;
      }

      // A component with invalid output is recorded only as invalid, never also as empty, so it
      // gets just one of the two messages.
      if (!oc.hasValidOutput()) {
        invalidOutputs.addElement(oc);
      } else if (!oc.hasOutput()) {
        emptyOutputs.addElement(oc);
      }
    }
  }

  /** Check the CodeComponent components to see if they have invalid code. */
  public void checkCodeComponents() {
    for (CodeComponent cc : codeComponents) {
      if (!cc.isEnabled()) { continue; }
      if (!cc.hasValidOutput()) {
        invalidCodeComponents.addElement(cc);
      }
    }
  }
  
  /**
   * Method node components share invalidCodeComponents with code components, so both kinds produce
   * the invalid-code-component message.
   */
  public void checkMethodNodeComponents() {
    for (MethodNodeComponent c : methodNodeComponents) {
      if (!c.isEnabled()) { continue; }
      if (!c.hasValidOutput()) {
        invalidCodeComponents.addElement(c);
      }
    }
  }

  /** Check the components that may contain set references for invalid references */
  public void checkInvalidSetRefs() {
    for (RuleComponent component: this.setRefComponents) {

      if (!component.isEnabled()) {
        continue;
      }

      /* Get the expression from the Ouptut, String or Number component */
      String expression = null;
      // An output that calls a method is skipped, so its body is neither validated nor checked for
      // trigger compatibility.
      if (component instanceof OutputComponent) {
        if (((OutputComponent)component).getMethod() != null) {
          continue;
        } else {
          expression = ((OutputComponent)component).getBody();
        }
      } else if (component instanceof StringComponent) {
        expression  = ((StringComponent)component).getExpression();
      } else if (component instanceof NumberComponent) {
        expression  = ((NumberComponent)component).getExpression();
      } else {
        // For any other component type, expression stays null and is still passed to the
        // validator.
        AppLogger.firewall(WizardConstants.get("illegal.argument"));
      }

      /* The SetReferenceValidator will check the component for valid
       * references and will keep track of all the referenced Set components
       */
      SetReferenceValidator validator = new SetReferenceValidator(expression, component);

      try {
        validator.resolve();
      } catch (SetReferenceException sre) {
        /* If the component contains an invalid refernece,
         * save the component for later error message generation */
        compsWithInvalidSetRef.addElement(component);
      }

      // The labels are read even after resolve threw, so one component may land in both the
      // invalid-reference and the incompatible-trigger lists.
      Enumeration<String> labelEnum = validator.getLabelsReferenced();
      while (labelEnum.hasMoreElements()) {
        checkForCompatibleTrigger(labelEnum.nextElement(), 
                                  component);
      }
    }
  }

  /** Check the given Set Operator to see that it has an
   * appropriate Operand */
  public void checkSetOp(SetOpComponent sc) {
    // Every set operator starts a full traversal of the fragment, so the cost grows with the
    // number of operators times the tree size.
    OperandRetriever retriever = new OperandRetriever(sc);

    fragment.accept(retriever);

    Vector<String> legalOperands = retriever.getLabels();

    String operand = sc.getOperand();
    // An empty operand is recorded only as needing an operand. The return skips the trigger check.
    if (operand == null || operand.equals("")) {
      /* If there is no operand, make note of it */
      setOpNeedsOperand.addElement(sc);
      return;
    }

    if (!legalOperands.contains(operand)) {
      // A label that exists but has the wrong type is a type mismatch. A label not found at all is
      // an invalid operand.
      if (retriever.getLabelsOfWrongType().contains(operand)) {
        setOpTypeMismatch.addElement(sc);
      } else {
        setOpInvalidOperand.addElement(sc);
      }
      return;
    }

    checkForCompatibleTrigger(operand, sc);
    return;
  }

  /** Check a Set Reference given the Set Reference's label, and
   * the RuleComponent or component referenced.
   */
  public void checkForCompatibleTrigger(String label, RuleComponent rc) {
    SetComponentFinder finder = new SetComponentFinder(label);
    fragment.accept(finder);
    SetComponent setComponent = finder.getFound();

    // A missing set is recorded as an invalid operand even when rc is not a set operator, so it is
    // reported with the operator message.
    if (setComponent == null) {
      /* Should be an invalid operand problem */
      setOpInvalidOperand.addElement(rc);
      return;
    }

    RuleComponent trigger = setComponent.getTriggerRuleComponent();

    // With no trigger, a reference is valid only if rc is one of the queries of the set's logic
    // component. A reference that is the set's own TRIGGER output, or one to a set without a logic
    // component, is not checked.
    if (trigger == null) {
      /* If the trigger is NULL it is the logic or some value, so
         make sure the reference is in a query field of a logic */
      if (!(rc == setComponent.getOutput(OutputComponent.TRIGGER)) &&
          (setComponent.getLogicComponent() != null)) {
        Vector<Query> queries = setComponent.getLogicComponent().getQueries();
        boolean valid = false;
        /* Run through the logic's queries and see if the RuleComponent rc is there */
        if (queries != null) {
          for (Query q: queries) {
            if (q.getComponent() == rc) {
              valid = true;
              break;
            }
          }
        }
        if (!valid) {
          /* If the label reference is not within a query of its logic,
           * it is not valid.
           */
          labelRefsWithIncompatibleTrigger.addElement(rc);
        }

      }
      return;
    }

    /* Otherwise, the trigger of the collector component is not NULL */
    RuleComponent parent = rc.getParent();
    while (parent != null) {
      if (parent == trigger) {
        return;
      }
      parent = parent.getParent();
    }
    labelRefsWithIncompatibleTrigger.addElement(rc);
  }
  
  
  protected void checkForIncompatibleFields() {
    for (PropertyComponent queryComp : queryComponents) {
      PropertyComponent parent = queryComp.getParent();
      
      // Root components, logic components and method node components are never checked against
      // their parent.
      if ((parent == null) || (queryComp instanceof LogicComponent) || (queryComp instanceof MethodNodeComponent))
        continue;
        
      if (!parent.isChildPropertyLegal(queryComp.getProperty())) {
        incompatibleChildren.add(queryComp);
        
        StringBuffer message = new StringBuffer();
        String propName = null;
       
        //get the name of the property or component
        if(queryComp.getProperty() != null)
          propName = queryComp.getProperty().getMenuName();
        else
          propName = queryComp.getName();
        
        //create the base error message
        message.append(propName).append(" ").append(strNotLegalField).
            append(" ");
        
        // The message names the nearest ancestor that is not a logic component, in the form
        // "<property> <not legal field> <name>:<parent> <node>" when that ancestor is a named
        // node.
        while(parent instanceof LogicComponent)
          parent = parent.getParent();

        String parentName = parent.getName();
        if(parent instanceof NodeComponent && parentName != null) {
          message.append(parentName).append(NL_COLON).
            append(parent.toString());
        } 
        else {
          message.append(parent.toString());
        }
          
        message.append(" " + strNode);
        addNonPropertyErrorMessage(message.toString());
      }
    }
  }
  
  protected void checkForDuplicateLabels() {
    int length = setComponents.size();

    // Each pair is compared once, and empty labels never count as duplicates. For labels "a", "",
    // "a", the first and third sets are both recorded.
    for(int first_index = 0; first_index < length - 1; first_index++) {
      SetComponent tempSet = setComponents.elementAt(first_index);
      for(int second_index = first_index + 1; second_index < length; second_index++) {
        SetComponent otherSet = setComponents.elementAt(second_index);
        if(tempSet.getLabel().equals(otherSet.getLabel()) &&
           !tempSet.getLabel().equals("") &&
           !setsWithDuplicateLabels.contains(tempSet)) {
          setsWithDuplicateLabels.addElement(tempSet);
          setsWithDuplicateLabels.addElement(otherSet);
        }
      }
    }

  }

  /** Mark this vector of components and all their descendents as invalid. */
  protected void invalidateComponents(Vector<? extends RuleComponent> components) {
    for (RuleComponent rc: components) {
      setRuleComponentValid(rc, false);
      /* Set all descendents of this rule component to invalid */
      Vector<RuleComponent> descendents = collectDescendents(rc);
      for (RuleComponent comp: descendents) {
        setRuleComponentValid(comp, false);
      }
    }
  }

  /** Invalidate the Set Operators from this list */
  private void invalidateSetOpOperands(Vector<? extends RuleComponent> components) {
    for (RuleComponent rc : components) {
      if (rc instanceof SetOpComponent) { 
        ((SetOpComponent)rc).setOperandValid(false); 
      }
    }
  }

  /** Survey all the collector components for invalid triggers,
   * and record the collectors whose trigger is invalid
   */
  private void checkCollectorComponents() {
    int length = collectors.size();
    for (int index = 0; index < length; index++) {
      CollectorComponent cc = collectors.elementAt(index);
      // The trigger point is the number of ancestor levels to climb, and attached logic components
      // are passed over without using a level. For trigger 2 with parents attached logic, node,
      // node, the two nodes use it up and the trigger is valid. Reaching the root first leaves it
      // positive and marks the collector invalid.
      int trigger = cc.getTriggerPoint();
      RuleComponent rc = cc;
      while ((trigger > 0) && (rc != null)) {
        rc = rc.getParent();

        if((rc == null) || 
           (((rc instanceof LogicComponent)) && ((LogicComponent) rc).isAttached())){
          continue;
        }

        trigger--;
      }

      if (trigger > 0) {
        cc.setTriggerValid(false);
        // The contains check keeps a collector listed once across repeated calls.
        if (!collectorsWithInvalidTrigger.contains(cc)) { 
          collectorsWithInvalidTrigger.addElement(cc); 
        }
      } else { cc.setTriggerValid(true); }
    }
  }

  public boolean isIDOk() {
    boolean ret = true;
    if (requireID) {
      // A non-empty ID is demanded only when requireID was set in the constructor. Otherwise any
      // ID passes.
      ret = !fragment.getRule().getMetaData().getId().equals("");
    }
    return ret;
  }

  public boolean isHeaderOk() {
    /* Simple test to make sure the header isn't an empty string */
    if (fragment.getRule().getMetaData().getHeader().equals("")) {
      return false;
    }
    return true;
  }

  public boolean hasPropertyErrors() {
    // These are the same tests as getPropertyErrorMessages, but no messages are added.
    boolean hasPropertyErrors = (!isIDOk() || !isHeaderOk());

    if (hasPropertyErrors) { 
      return true;
    }

    return false;
  }

  /**
   * Returns the query components that follow me in its logic parent's query order. The result is
   * empty if me is disabled or its parent is not a logic component.
   */
  public Vector<PropertyComponent> collectYoungerSiblings(RuleComponent me)  {
    Vector<PropertyComponent> collection = new Vector<PropertyComponent>();

    if (!me.isEnabled()) { return collection; }

    RuleComponent p = me.getParent();

    boolean startCollecting = false;

    if (p instanceof LogicComponent) {
      LogicComponent parent = (LogicComponent)p;
      Vector<Query> queries = parent.getQueries();
      if (queries != null) {
        for (Query q: queries) {
          if (startCollecting) {
            collection.addElement(q.getComponent());
          }
          if (q.getComponent() == me) { startCollecting = true; }
        }
        return collection;
      }
    }
    return collection;
  }

  public Vector<RuleComponent> collectDescendents(RuleComponent me) {
    final Vector<RuleComponent> collection = new Vector<RuleComponent>();

    if (!me.isEnabled()) { return collection; }

    RuleTraversal traversal = new RuleTraversal() {
      @Override
      protected boolean action(RuleComponent c) {
        collection.addElement(c);
        return true;
      }
    };

    me.accept(traversal);

    // The traversal also collects me itself, so every copy is removed and only descendants are
    // returned. The result is empty for a disabled me.
    while (collection.contains(me)) { collection.removeElement(me); }

    return collection;
  }

  /** Visit the NumberComponent and add it to {@link #setRefComponents}
   * and {@link #queryComponents}.
   *
   *	@param c NumberComponent
   *
   *	@return Object
   */
  @Override
  public Object visit(NumberComponent c) {
    if (!c.isEnabled()) { return null; }

  setRefComponents.addElement(c);
  queryComponents.addElement(c);

    /* Check the validity of the component */
    String validity = c.getErrorMessage();
    boolean ok = true; 
    if (validity != null) { 
      addNonPropertyErrorMessage(validity); 
      ok = false;
    }

    // The invalid flag is set after super.visit, so nothing done while traversing c overrides it.
    Object ret = super.visit(c);

    /* invalidate due to message error */
    if(!ok)
      setRuleComponentValid(c, ok);

    return ret;

  }

  /** Visit the StringComponent and save it to {@link #setRefComponents}
   *
   *	@param c StringComponent
   *
   *	@return Object
   */
  @Override
  public Object visit(StringComponent c) {
    if (!c.isEnabled()) { return null; }

    setRefComponents.addElement(c);
    queryComponents.addElement(c);
    return super.visit(c);
  }

  @Override
  public Object visit(ChoiceComponent c) {
    if (!c.isEnabled()) { return null; }

    queryComponents.addElement(c);
    return super.visit(c);
  }

  /** Visit the BooleanComponent and save it to {@link #queryComponents}
   *
   *	@param c BooleanComponent
   *
   *	@return Object
   */
  @Override
  public Object visit(BooleanComponent c) {
    if (!c.isEnabled()) { return null; }

    queryComponents.addElement(c);
    return super.visit(c);
  }
	
  /** Visit a Collector component and save it in {@link #setComponents}
   * and {@link #collectors}
   * 
   *	@param c CollectorComponent
   *
   *	@return Object
   */
  @Override
  public Object visit(CollectorComponent c) {
    if (!c.isEnabled()) { return null; }

    // Trigger validity is reset here and decided again by checkCollectorComponents.
    c.setTriggerValid(true);
    labels.addElement(c.getLabel());
    setComponents.addElement(c);
    collectors.addElement(c);
    return super.visit(c);
  }

  /** Visit a CodeComponent and add it to {@link #codeComponents}
   *	and keep the collected components from being marked irrelevant.
   *
   *	@param c CodeComponent
   *
   *	@return Object
   */
  @Override
  public Object visit(CodeComponent c) { 
    if (!c.isEnabled()) { return null; }
    codeComponents.addElement(c); 
    Object ret = super.visit(c); 

    /* code component keeps the collected components relevant */
    irrelevant.removeAllElements();

    return ret;
  }

  /** Visit the CustomComponent and add it to {@link #customComponents}
   *
   *	@param c CustomComponent
   *
   *	@return Object
   */
  @Override
  public Object visit(CustomComponent c) { 
    if (!c.isEnabled()) { return null; }

    queryComponents.addElement(c);
    customComponents.addElement(c); 
    Object ret = super.visit(c);

    /* custom component keeps the collected components relevant */
    irrelevant.removeAllElements();

    return ret;
  }

  /** Visit the OutputComponent and add it to {@link #outputs}
   *
   *	@param c OutputComponent
   *
   *	@return Object
   */
  @Override
  public Object visit(OutputComponent c) { 
    if (!c.isEnabled()) { return null; }

    setRefComponents.addElement(c);
    outputs.addElement(c); 
    Object ret = super.visit(c);

    /* output keeps the collected components relevant */
    irrelevant.removeAllElements();

    return ret;
  }

  /** Visit the SetOpComponent, add itself to {@link #setComponents} and check it
   *
   *	@param c SetOpComponent
   *
   *	@return Object
   */
  @Override
  public Object visit(SetOpComponent c) {
    if (!c.isEnabled()) { return null; }

    labels.addElement(c.getLabel());
    setComponents.addElement(c);
    // checkSetOp runs before the operator's own subtree is visited, and the operand is then marked
    // valid. invalidateSetOpOperands later clears that flag for the operators that were recorded.
    checkSetOp(c);
    c.setOperandValid(true);
    return super.visit(c);
  }

  /** Visit the NodeComponent and add it to {@link #queryComponents}
   * @param c NodeComponent
   * @return Object
   */
  @Override
  public Object visit(NodeComponent c) {
    if(!c.isEnabled())
      return null;

    queryComponents.addElement(c);
    Object result = super.visit(c);
    
    /* method node keeps the collected components relevant */
    if (c instanceof MethodNodeComponent) {
      methodNodeComponents.add((MethodNodeComponent)c);
      
      irrelevant.removeAllElements();
    }
    
    return result;
  }
   
  /** Visit the LogicComponent and add it to {@link #queryComponents}
   * @param c LogicComponent
   * @return Object
   */
  @Override
  public Object visit(LogicComponent c) {
    if(!c.isEnabled())
      return null;

    queryComponents.addElement(c);
    return super.visit(c);
  }

  /** Check the rules in the given rule files, using the given dictionary,
   * for rule logic errors */
  public static void main(String[] args) throws IOException {
    // The first argument is a dictionary file, followed by one or more rule files. With fewer
    // arguments the usage text is printed and the process exits with status 1. Only non-property
    // messages are printed for each rule.
    if (args.length < 2) {
      System.out.println(WizardConstants.get("rulechecker.usage"));
      System.exit(1);
    }

    NodeDictionary dict = NodeDictionary.readFile(new File(args[0]));
    String ok = WizardConstants.get("ok");
    String invalidRule = WizardConstants.get("invalid.rule") + NL_COLON_SPACE;

    for (int i = 1; i < args.length; i++) {
      Enumeration<Rule> rules = Rule.getRules(new File(args[i]), dict);

      while (rules.hasMoreElements()) {
        Rule rule = rules.nextElement();
        RuleChecker checker = RuleChecker.invoke(rule.getRuleFragment(), null);
        Vector<String> messages = checker.getNonPropertyErrorMessages();
        if (messages.isEmpty()) {
          System.out.println(rule.getName() + NL_COLON_SPACE + ok);
          continue;
        }
        System.out.println(rule.getName() + NL_COLON_SPACE + invalidRule);
        for (Iterator<String> it = messages.iterator(); it.hasNext(); ) {
          System.out.println(it.next());
        }
      }
    }
  }
  
  /*	Action */

  @Override
  protected boolean action(RuleComponent c) { 
    // Disabled components are never marked irrelevant and keep their valid flag.
    if (!c.isEnabled()) { return true; }
    // Every enabled component starts out valid and irrelevant. Output, code, custom and method
    // node visits clear the irrelevant list, and getNonPropertyErrorMessages invalidates whatever
    // remains.
    irrelevant.addElement(c);
    setRuleComponentValid(c, true);
    return true; 
  }
    
}
