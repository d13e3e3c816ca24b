package wizard.autocreate.java;

import wizard.autocreate.AutoCreator;
import wizard.autocreate.ComponentLocationPair;
import wizard.autocreate.SourceLocation;
import wizard.node.Property;
import wizard.parsers.java.scanner.Token;
import wizard.rule.NodeComponent;
import wizard.rule.RuleComponent;
import wizard.rule.RuleFragment;

/**
 * Creates rule components and records their source locations
 * with the auto creator.
 */
public class RuleComponentFactory {

  /**
   * The component is created even without a token. A location is recorded only when a token is
   * given.
   */
  public static NodeComponent createNodeComponent(AutoCreator creator,
                                            Token token,
                                            RuleFragment rFrag) {
    NodeComponent newComp;
    newComp = new NodeComponent(rFrag);

    if (token != null) {
      addComponentLocationPair(creator, token, newComp);
    }
    return newComp;
  }


  public static RuleComponent createRuleComponent(AutoCreator creator,
                                            Token token,
                                            RuleFragment rFrag,
                                            Property property) {
    RuleComponent newComp;
    // A null property gives a null component. When a token is present, a pair holding that null
    // component is still recorded.
    newComp = property != null ? property.createComponent(rFrag) : null;

    if (token != null) {
      addComponentLocationPair(creator, token, newComp);
    }
    return newComp;
  }


  /**
   * Add a component location pair for the token's position to the creator
   * @param creator the creator to add the pair to
   * @param token the token giving the location
   * @param component the component at that location
   */
  public static void addComponentLocationPair(AutoCreator creator,
      Token token, RuleComponent component
  ) {
    SourceLocation location = new SourceLocation(token.getLine(), token.getLine(),
        token.getColumn(), token.getColumn());
    ComponentLocationPair pair = new ComponentLocationPair(location, component);
    creator.addComponentLocationPair(pair);
  }

}
