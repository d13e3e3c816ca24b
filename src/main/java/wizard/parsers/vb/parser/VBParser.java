package wizard.parsers.vb.parser;

import java.io.File;
import java.util.Vector;

import wizard.parsers.java.parser.ClassMemberNode;
import wizard.parsers.java.parser.ExpressionAnalyzer;
import wizard.parsers.java.parser.GroupParser;
import wizard.parsers.java.parser.JavaParser;
import wizard.parsers.java.parser.MethodCallNode;
import wizard.parsers.java.parser.Parser;
import wizard.parsers.java.parser.VariableDeclNode;
import wizard.parsers.java.parser.VariableRefNode;
import wizard.parsers.java.scanner.EndOfFile;
import wizard.parsers.java.scanner.Scanner;
import wizard.parsers.java.scanner.Token;
import wizard.parsers.vb.scanner.VBScanner;

public class VBParser extends Parser
{
  /** 
   * Take a string and perform the entire parsing/scanning process on it and output 
   * the resulting tokens
   */
  public static Token parseComplete(String str, int col, int line)
  {
    VisualBasicLanguage vblang = new VisualBasicLanguage();    
    // These mode flags are static and shared, so they stay set for every later parse in the
    // process, not just this one.
    JavaParser.isCppMode = false;
    JavaParser.isVBMode = true;
    
    VBScanner scan = new VBScanner();
    Token firstTok = scan.scan(str, col, line);
    
    // We need to run this first since the high level parsers depend on it    
    GroupParser gParser = new GroupParser();
    // Grouping runs on the raw scanned list before any VB node is built.
    gParser.parse(firstTok);

    // Need to do this higher level parsing before running the expressionAnalyzer
    VBPreParser preParser = new VBPreParser();
    // The pre-parser must run before parse(), whose builders and expression analyzer work on the
    // VB nodes it creates.
    preParser.parse(firstTok);

    VBParser p = new VBParser();
    p.parse(firstTok); 
    // Returns head rather than firstTok, because head changes when the first expression in the
    // list is spliced into a tree.
    return p.head;
  }
  
  /**
   * Same pipeline as the String version, but the source is scanned from a file.
   */
  public static Token parseComplete(File f, int col, int line)
  {
    VisualBasicLanguage vblang = new VisualBasicLanguage();    
    JavaParser.isCppMode = false;
    JavaParser.isVBMode = true;
    
    VBScanner scan = new VBScanner();    
    Token firstTok = scan.scan(f, col, line);    

    // We need to run this first since the high level parsers depend on it    
    GroupParser gParser = new GroupParser();
    gParser.parse(firstTok);

    // Need to do this higher level parsing before running the expressionAnalyzer
    VBPreParser preParser = new VBPreParser();
    preParser.parse(firstTok);

    VBParser p = new VBParser();
    p.parse(firstTok); 
    return p.head;
  }

  /** 
   * Run the Expression analyzer over the token list 
   */  
  public void parse(Token firstTok)
  {    
    //Here we create the Class, Method, and Var parse nodes which are needed for the ExpressionAnalyzer
    head = firstTok;
    // First pass: within one token, the first builder that returns a node wins, so the order of
    // the checks below decides which node a token becomes.
    Token tok = firstTok;
    while (tok != null && !(tok instanceof EndOfFile)) 
    {
      Token newTok = null;

      if (newTok == null)
        newTok = ClassMemberNode.build(tok);

      if (newTok == null)
        newTok = VariableDeclNode.build(tok);

      if (newTok == null)
        newTok = VariableRefNode.build(tok);

      if (newTok == null)
        newTok = MethodCallNode.build(tok);

      if (newTok == null)
        newTok = TypeNameNode.build(tok);

      // After a match, resume after the built node so its tokens are not offered to the builders
      // again.
      if (newTok == null)
        tok = tok.next();
      else
        tok = newTok.next();
    }

    //Here we run the ExpressionAnalyzer and splice each evaluated expression into the token list
    VBExpressionAnalyzer eAnalyzer = new VBExpressionAnalyzer();
    // Second pass: every expression found is replaced in the list by the single tree token that
    // evaluate returns.
    tok = firstTok;
    Token end = null;
    Token temp = null;
    Vector<Token> expression = null;
    while (!(tok instanceof EndOfFile))
    {
      // A null token is not an EndOfFile, so the loop condition alone would not stop at the end of
      // the list.
      if (tok == null)
        break;

      if(eAnalyzer.isPossibleStartOfExpression(tok))
      {              

        end = eAnalyzer.getEndOfExpression(tok);

        expression = new Vector<Token>();

        // Collect the tokens up to the end of the expression for specific info on 
        // what a expression is look at the ExpressionAnalyzer.isPossibleStartOfExpression
        for (temp = tok; temp != null && !temp.equals(end); temp = temp.next())
        {
          // Ignorable tokens are left out of the expression but stay in the list until the splice
          // below replaces the whole range.
          if (!ExpressionAnalyzer.canIgnore(temp))
            expression.add(temp);
        }
        // the end token is always added
        expression.add(end);

        //Pass the expression to the ExpressionAnalyzer
        Token newTree = eAnalyzer.evaluate(expression);

        // When evaluate returns null the list is left unchanged and the scan moves on by one
        // token.
        if (newTree != null)
        {
          //Set the expression tree in the parsers structure
          //   And setup the tree so the parts of the expressin are now children of the
          //     "newTree" expression token
          Token startPrev = tok.previous(); 

          // If startPrev != null we are not at the start of the list
          if (startPrev != null) 
            startPrev.setNext(newTree);
          else
            head = newTree;
          // The tree takes the place of the whole range from tok to end.
          newTree.setPrevious(startPrev);

          Token endNext = null;
          if (end != null)
          {
            endNext = end.next();
            endNext.setPrevious(newTree);
          }
          newTree.setNext(endNext);

          // Resuming from the tree means the next token looked at is the one after the expression.
          tok = newTree;
        }
      }        
      tok = tok.next();
    } // end while 

  } // end parse()


  /**
   * VBParserTest dumps the first NUMBER_OF_SNIPPETS of these and compares the result with a
   * control file, so editing or reordering them changes the expected output.
   */
  static public final String[] testSnippets = 
  {
    // Class creation and assignment
    "Dim pn As Pen = New Pen(Color.Blue, 100)",                                                                        
    "g.DrawString(\"Welcome to the Graphics World\", Me.Font, New SolidBrush(Color.Red), 20, 20)",                    
    "Dim point1 As PointF = New PointF(50.0F, 250.0F)",                                                                
    "Me.SizeGripStyle = System.Windows.Forms.SizeGripStyle.Hide",                                                      
    "If imgType = 7 Then\nDim pen1 As Pen = New Pen(Color.Red, 2)\ng.DrawLine(pen1, x1, y1, x2, y2)\nimgType = 8\nEnd If",
    "Option Strict",                                                                                                   
    "Private StringSet(3) As String",                                                                                  
    "Me.BackColor = Color.Blue",                                                                                       
    "a.b()",                                                                                                         
    "a b",                                                                                                              
    "Dim X, Y As Int32",
    "Dim p As New Pen(clr)",
    "Dim br As New Drawing2D.LinearGradientBrush(Rect)",
    "Dim obj As New AppClass",
    "On Error GoTo nowhere"
  };

  // Index of the snippet parsed by main when no arguments are given
  static public int currentSnippetIndex = 14;

  /**
   * Convenience main method to help with debugging.
   * "-all" dumps every test snippet, "-file name" parses and dumps the given file,
   * no arguments parse and dump the current snippet.
   */
  public static void main(String strs[])
  {
    // With arguments other than "-all" or "-file name", nothing is run; a missing file also
    // returns silently.
    if (strs != null && strs.length > 0)
    {
      if (strs[0].equals(ALL_ARG))
      {
        runAll();
        return;
      }
      else if (strs[0].equals(FILE_ARG) && strs.length > 1)
      {
        File f = new File(strs[1]);
        if (!f.exists())
          return;
        Token firstTok = parseComplete(f,0,1);
        Scanner.dump(firstTok);
        return;
      }
    }
    else
    {
      JavaParser.isCppMode = true;

      Token firstTok = parseComplete(testSnippets[currentSnippetIndex], 0, 1);

      System.out.println(SNIPPET_PREFIX + testSnippets[currentSnippetIndex]);
      Scanner.dump(firstTok);
    }
  }

  // First token of the list after the last call to parse
  private Token head;

  private static final String SNIPPET_PREFIX = "Snippet: ";
  private static final String SNIPPET_NUMBER_PREFIX = "Snippet #";
  private static final String OF_WORD = " of ";
  private static final String ALL_ARG = "-all";
  private static final String FILE_ARG = "-file";

  /**
   * For multi-dump all at once
   */
  public static void runAll()
  {
    for (int i = 0; i < testSnippets.length; i++)
    {
      // Example header: "Snippet #3 of 15: Me.SizeGripStyle = ...".
      System.out.println(SNIPPET_NUMBER_PREFIX + i + OF_WORD +
          testSnippets.length + ": " + testSnippets[i]);

      JavaParser.isCppMode = true;

      Token firstTok = parseComplete(testSnippets[i], 0, 1);
      Scanner.dump(firstTok, System.out);
      System.out.println();
    }
  }


}
