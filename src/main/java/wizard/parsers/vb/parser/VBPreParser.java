/*
 * Rewrites a scanned VB token list in place by running several passes, each restarting from the
 * head and asking builders to replace the token in hand with a richer node. Comments are folded
 * first, then strings, preprocessor nodes, aggregate types and Imports, then numeric literals,
 * then word groups, and last the VB statement nodes built from those groups. The pass order
 * matters because each pass works on the nodes the earlier ones left behind. The grouping parser
 * must already have run over the list, as the main method here shows.
 */
package wizard.parsers.vb.parser;

import wizard.parsers.cpp.parser.PreprocessNode;
import wizard.parsers.csharp.parser.AggregateType;
import wizard.parsers.java.parser.DoubleLiteral;
import wizard.parsers.java.parser.GroupParser;
import wizard.parsers.java.parser.IntegerLiteral;
import wizard.parsers.java.parser.JavaParser;
import wizard.parsers.java.parser.LongLiteral;
import wizard.parsers.java.parser.StringLiteral;
import wizard.parsers.java.parser.WordGroup;
import wizard.parsers.java.scanner.EndOfFile;
import wizard.parsers.java.scanner.Scanner;
import wizard.parsers.java.scanner.Token;

// Builds the VB specific nodes from the scanned tokens so the Java parsing
// tools can be reused for VB

public class VBPreParser
{
  /**
   * firstTok must not be null: the third and later passes call firstTok.next() directly and so
   * start at its successor, never examining the first token itself.
   */
  public void parse(Token firstTok)
  {
    //First we collect the VB style comments
    Token tok = firstTok;
    Token newTok = null;

    while (tok != null && !(tok instanceof EndOfFile))       
    {
      // A builder returns the node that now stands for the token, or null; going on from
      // newTok.next() means tokens folded into that node are never visited again, which holds for
      // every pass below.
      newTok = VBStyleComment.build(tok);
      if(newTok == null)
      {
        tok = tok.next();
      }
      else
      {
        tok = newTok.next();
      }
    }

    tok = firstTok;
    while (tok != null && !(tok instanceof EndOfFile))       
    {
      // Builders in one chain are tried in order and the first non-null result wins, so a token
      // taken here is never offered to the ones after it.
      newTok = StringLiteral.build(tok);

      if (newTok == null) newTok = PreprocessNode.build(tok);
      if (newTok == null) newTok = AggregateType.buildAggregateType(tok);
      if (newTok == null) newTok = ImportsNode.build(tok);

      if(newTok == null)
        tok = tok.next();
      else
        tok = newTok.next();
    }

    tok = firstTok.next();
    while (tok != null && !(tok instanceof EndOfFile))       
    {
      // Because the first match wins, a token DoubleLiteral accepts is never tried as an integer
      // or long literal.
      newTok = DoubleLiteral.build(tok);
      if (newTok == null) newTok = IntegerLiteral.build(tok);
      if (newTok == null) newTok = LongLiteral.build(tok);

      if(newTok == null)
        tok = tok.next();
      else
        tok = newTok.next();
    }

    //Group WordGroup
    tok = firstTok.next();
    while (tok != null && !(tok instanceof EndOfFile))       
    {
      // The keyword builders in the next pass accept only WordGroup tokens, so this grouping must
      // be done before them.
      newTok = WordGroup.build(tok);

      if(newTok == null)
        tok = tok.next();
      else
        tok = newTok.next();
    }

    //Turn word groups into VB statement nodes
    tok = firstTok.next();
    while (tok != null && !(tok instanceof EndOfFile))       
    {
      // Order decides which node a group becomes: if none of the earlier builders take it, a group
      // such as Return New Foo becomes a VBNewNode, since that builder runs before VBReturnNode.
      newTok = EndNode.build(tok);
      if (newTok == null) newTok = VBClassNode.build(tok);
      if (newTok == null) newTok = ModuleNode.build(tok);        
      if (newTok == null) newTok = DimNode.build(tok);        
      if (newTok == null) newTok = AsNode.build(tok);        
      if (newTok == null) newTok = SubNode.build(tok);        
      // VBNewNode.build rejects a group whose previous real token is a SubNode, which relies on
      // SubNode having been built for earlier tokens in this same pass.
      if (newTok == null) newTok = VBNewNode.build(tok);
      if (newTok == null) newTok = VBFunctionNode.build(tok);
      if (newTok == null) newTok = VBReturnNode.build(tok);
      
      if (newTok == null) newTok = PropertyNode.build(tok);
      if (newTok == null) newTok = GetNode.build(tok);
      if (newTok == null) newTok = SetNode.build(tok);
      
      if (newTok == null) newTok = InheritsNode.build(tok);
      if (newTok == null) newTok = TryNode.build(tok);
      if (newTok == null) newTok = FinallyNode.build(tok);
      if (newTok == null) newTok = CatchNode.build(tok);
      if (newTok == null) newTok = VBForNode.build(tok);
      if (newTok == null) newTok = ToNode.build(tok);
      if (newTok == null) newTok = NextNode.build(tok);
      if (newTok == null) newTok = VBIfNode.build(tok);
      if (newTok == null) newTok = VBThenNode.build(tok);
      if (newTok == null) newTok = OptionNode.build(tok);
      if (newTok == null) newTok = ReDimNode.build(tok);
      // These builders match any group that holds the word Private or Public (excluding Class,
      // Function and Enum), so they catch such groups that no earlier builder took.
      if (newTok == null) newTok = VBPrivateNode.build(tok);     
      if (newTok == null) newTok = ByValNode.build(tok);      
      if (newTok == null) newTok = VBPublicNode.build(tok);      
      if (newTok == null) newTok = VBEnumNode.build(tok);    
  
      if (newTok == null) newTok = CallNode.build(tok);
      if (newTok == null) newTok = EraseNode.build(tok);
      
      if (newTok == null) newTok = OnNode.build(tok);
      if (newTok == null) newTok = IsNode.build(tok);
      if (newTok == null) newTok = ResumeNode.build(tok);
      if (newTok == null) newTok = VBThrowNode.build(tok);
      if (newTok == null) newTok = ExitNode.build(tok);
      
      if (newTok == null) newTok = WhenNode.build(tok);
      if (newTok == null) newTok = CaseNode.build(tok);
      if (newTok == null) newTok = DoNode.build(tok);
      if (newTok == null) newTok = ElseIfNode.build(tok);
      if (newTok == null) newTok = ElseNode.build(tok);
      if (newTok == null) newTok = EventNode.build(tok);
      if (newTok == null) newTok = GoToNode.build(tok);
      if (newTok == null) newTok = HandlesNode.build(tok);
      if (newTok == null) newTok = ImplementsNode.build(tok);
      
      if (newTok == null) newTok = LoopNode.build(tok);
      if (newTok == null) newTok = NamespaceNode.build(tok);
      if (newTok == null) newTok = RaiseEventNode.build(tok);
      if (newTok == null) newTok = RemoveHandlerNode.build(tok);
      if (newTok == null) newTok = SelectNode.build(tok);
      
      if (newTok == null) newTok = SyncLockNode.build(tok);            
      if (newTok == null) newTok = VBInterfaceNode.build(tok);             
      if (newTok == null) newTok = WhileNode.build(tok);

      if (newTok == null) newTok = FriendNode.build(tok);
        
      // Add new VB Keyword check here!
  
      if(newTok == null)
        tok = tok.next();
      else
        tok = newTok.next();
    }
  }
  


  /**
   * Debug driver: scans the current test snippet with the plain scanner, runs the grouping parser
   * that parse needs, then prints the dump and the rebuilt text.
   */
  public static void main(String strs[])
  {
    JavaParser.isCppMode = false;
    JavaParser.isVBMode = true;
    
    VisualBasicLanguage l = new VisualBasicLanguage();
    Scanner s = new Scanner();

    Token firstTok = s.scan(VBParser.testSnippets[VBParser.currentSnippetIndex], 0, 1);

    // We need to run this first since the high level parsers depend on it
    GroupParser gParser = new GroupParser();
    gParser.parse(firstTok);

    VBPreParser p = new VBPreParser();
    p.parse(firstTok);

    Scanner.dump(firstTok);
    Scanner.reconstruct(firstTok);

  }

}
