/*
 * Reduces the run of C++ tokens that makes up one declaration to a single node by repeatedly
 * replacing patterns. evaluate collects the real tokens up to a semicolon into the tokens vector.
 * It then calls the reduce methods in a fixed priority order, restarting after any one succeeds,
 * until none applies. Each reduce method replaces the first window that matches with one node,
 * such as a pointer, a template, or a variable or function declaration. Analysis succeeds only
 * when a single node of a REDUCED class remains. The static helpers work on the linked token chain
 * instead, judging where a declaration may start and end and whether a token lies inside a
 * function body.
 */
package wizard.parsers.cpp.parser;

import java.util.Iterator;
import java.util.Vector;

import wizard.parsers.java.parser.ArrayOperator;
import wizard.parsers.java.parser.Operator;
import wizard.parsers.java.scanner.EndOfFile;
import wizard.parsers.java.scanner.Token;

/**
 * This class attempts to break down declarations into tokens similar to what other
 * tokens in the code are capable of. Using this class before attempting to parse a
 * function body may be helpful.
 */

public class DeclarationAnalyzer {
	private static final String CONST_WORD = "const";
	private static final String STATIC_WORD = "static";
	/**
	 * Text that must follow '=' after a parameter list for reduceCppFuncDecl to mark the
	 * declaration pure virtual.
	 */
	private static final String ZERO_TEXT = "0";
    private static final String PRINTING_HEADER = "Printing:";
    private static final String END_PRINTING_HEADER = "End printing:";

    /**
	 * The class of tokens that this analyzer can create. 
	 */
	protected static final Class[] REDUCED = {
		wizard.parsers.java.parser.ArrayOperator.class,
		wizard.parsers.cpp.parser.ColonColon.class,
		wizard.parsers.cpp.parser.CppFuncDecl.class,
		wizard.parsers.cpp.parser.CppVarDecl.class,
		wizard.parsers.cpp.parser.FunctionPointer.class,
		wizard.parsers.java.parser.IntegerLiteral.class,
		wizard.parsers.cpp.parser.PointerType.class,
		wizard.parsers.cpp.parser.ReferenceType.class,
		wizard.parsers.cpp.parser.TemplateType.class,
		wizard.parsers.cpp.parser.TemplateClassType.class,
		wizard.parsers.cpp.parser.TemplateFuncDecl.class,
		wizard.parsers.java.parser.Word.class,
		wizard.parsers.java.parser.WordGroup.class
	};

	/**
	 * Tokens that this analyzer can ignore.
	 */
	protected static final Class[] IGNORED_TYPES = {
		wizard.parsers.java.parser.CppStyleComment.class,
		wizard.parsers.java.parser.CStyleComment.class,
		wizard.parsers.java.scanner.NewLineWord.class,
		wizard.parsers.java.scanner.WhiteWord.class
	};

    /**
     Enables debug output.
	 */
	public static boolean debug = false;

	/**
	 * Indicates if the specified object is one of those that this analyzer
	 * can create.
	 */
	public static boolean isReduced(Object t) {
		// Membership in REDUCED is how the reduce methods decide that a token is already a
		// finished operand, such as a template argument or a parameter. evaluate also requires its
		// final single token to pass this test.
		for (int i = 0; i < REDUCED.length; i++) {
			if (REDUCED[i].isInstance(t)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * This indicates if the specified token can be ignored by this class.
	 */
	public static boolean canIgnore(Token t) {
		// Returns true for comment, newline and whitespace tokens, which are the IGNORED_TYPES.
		for (int i = 0; i < IGNORED_TYPES.length; i++) {
			if (IGNORED_TYPES[i].isInstance(t)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * A token group is only a potential candidate for a beginning of a declaration
	 * if it does not immediately follow an equal sign (=).
	 * Potential beginning of a new declaration are word groups and templates.
	 */
	public static boolean isPossibleStartOfDeclaration(Token t) {
		// Only real tokens are inspected, so whitespace or comments between t and its predecessor
		// do not change the answer.
		Token previous = t.previousReal();
		if (previous != null && previous.toString().equals("=")) {
			return false;
		}
		// An InitializerHead starts a chain that reduceCppVarDecl has split off as an initial
		// value, so a token right after it belongs to that value.
		if (previous instanceof InitializerHead) {
			return false;
		}
		// After an operator, the token may start a declaration only when the operator itself
		// follows a ProtectionSpecifier. In every other case it is treated as part of an
		// expression.
		if (previous instanceof Operator) {
			previous = previous.previousReal();
			if (previous instanceof ProtectionSpecifier) {
			} else {
				return false;
			}
		}
		// A '(' qualifies unless it opens the condition of for, while, switch or if, or it comes
		// directly after another parenthesis.
		if (t instanceof wizard.parsers.java.scanner.OpenParenthesis) {
			previous = t.previousReal();
			if (previous instanceof wizard.parsers.java.parser.ForNode ||
				previous instanceof wizard.parsers.java.parser.WhileNode ||
				previous instanceof wizard.parsers.java.parser.SwitchNode ||
				previous instanceof wizard.parsers.java.parser.IfNode) {
				return false;
			}
			if (previous instanceof wizard.parsers.java.scanner.OpenParenthesis ||
				previous instanceof wizard.parsers.java.scanner.CloseParenthesis) {
				return false;
			}
			return true;
		}
		// For a word group or scoped name, the only shape rejected is a '(' just before it that is
		// itself preceded by ')'.
		if (t instanceof wizard.parsers.java.parser.WordGroup || t instanceof ColonColon) {
			Token p = t.previousReal();
			if (p != null) {
				Token p2 = p.previousReal();
				if (p instanceof wizard.parsers.java.scanner.OpenParenthesis && p2 instanceof wizard.parsers.java.scanner.CloseParenthesis) {
					// Possible function call
					return false;
				}
			}
			return true;
		} else if (t instanceof wizard.parsers.cpp.parser.TemplateNode) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * This returns the first token in a parameter list of a function definition.
	 */
	public static Token getFuncPoint(Token t) {
		Token current = t;
		// Scans forward on raw tokens to the first semicolon or end of file. If the chain ends
		// first there is no statement end to work back from, so the result is null.
		while (current != null && !(current instanceof wizard.parsers.java.scanner.EndOfFile) && !(current instanceof wizard.parsers.java.scanner.SemiColon)) {
			current = current.next();
		}
		if (current == null) {
			return null;
		}
		// The statement must end with ')' directly before the terminator, as in 'int f(a, b);'.
		// Otherwise there is no parameter list.
		current = current.previousReal();
		if (!(current instanceof wizard.parsers.java.scanner.CloseParenthesis)) {
			return null;
		}

		// Walks back from that ')' counting nesting: each ')' raises level and each '(' lowers it,
		// so the loop stops on the '(' that matches the final ')'. For 'int f(g(x));' the levels
		// go 1, 2, 1, 0 and the loop stops at the '(' after f.
		int level = 0;
		while (current != null && current != t) {
			if (current instanceof wizard.parsers.java.scanner.OpenParenthesis) {
				level--;
				if (level == 0) {
					break;
				}
			} else if (current instanceof wizard.parsers.java.scanner.CloseParenthesis) {
				level++;
			}
			current = current.previous();
		}

		if (current == null) {
			return null;
		}

		// The token before the matching '(' must be a word group or scoped name. The raw token
		// just before that name is returned, and only when t comes before it, so a name sitting at
		// t itself gives null.
		current = current.previousReal();

		if (current instanceof wizard.parsers.java.parser.WordGroup || current instanceof ColonColon) {
			Token fp = current.previous();
			if (t.comesBefore(fp)) {
				return fp;
			}
		}
		return null;
	}

	/**
	 * Finds the end token of the first declaration beginning at the specified
	 * start token.
	 */
	public static Token getEndOfDeclaration(Token start, Token currentClass, int curlyLevel) {
		// level counts open parentheses and angleLevel open angle brackets. A ')' or '>' that
		// closes something opened before start therefore ends the declaration, as for the
		// parameter 'int a' inside 'f(int a)'.
		int level = 0, angleLevel = 0;
		Token last = start;
		Token current = start;
		while (current != null) {
			// Every stop returns last, the real token before the terminator, so the terminator is
			// never part of the declaration.
			if (current instanceof wizard.parsers.java.scanner.SemiColon) {
				return last;
			} else if (current instanceof wizard.parsers.java.parser.WordGroup && current != start) {
				// A later word group inside a function body means getFuncPoint is consulted. Its
				// result becomes the end unless the token before it is '=' or a NewNode, in which
				// case the scan goes on.
				if (inFuncBody(current)) {
					Token funcPoint = getFuncPoint(start);
					if (funcPoint != null) {
						Token p = funcPoint.previousReal();
						if (p != null && (p.toString().equals("=") || p instanceof wizard.parsers.java.parser.NewNode)) {
							// Already has parent node.
						} else {
							return funcPoint;
						}
					} // else not a func point
				}
			} else if (current instanceof wizard.parsers.java.scanner.OpenParenthesis) {
				level += 1;
			} else if (current instanceof wizard.parsers.java.scanner.CloseParenthesis) {
				level -= 1;
				if (level < 0) {
					return last;
				}
			} else if (current instanceof OpenAngleBracket) {
				angleLevel += 1;
			} else if (current instanceof CloseAngleBracket) {
				angleLevel -= 1;
				if (angleLevel < 0) {
					return last;
				}
			} else if (current instanceof wizard.parsers.java.scanner.EndOfFile) {
				return last;
			} else if (current instanceof wizard.parsers.java.scanner.OpenCurly) {
				return last;
			} else if (current instanceof wizard.parsers.java.scanner.CloseCurly) {
				return last;
			} else if (current.toString().equals(":")) {
				Token n = current.nextReal();
				if (!n.toString().equals(":")) {
					return last;
				}
			}
			last = current;
			current = current.nextReal();
		}
		// Null only when the chain runs out without meeting any terminator.
		return null;
	}

	/**
	 * Tokens being evaluated.
	 */
	protected Vector tokens;
	/**
	 * The index of the current token being processed.
	 */
	protected int currentIndex;

	/**
	 * Finds and analyzes the beginning of a function pointer.
	 */
	public boolean reduceFunctionPointer() {
		String typeToCheck = "*";
		// Matches 'ret ( * name ) ( a , b )', where ret and every argument are already reduced.
		// Starting at 2 leaves room for ret and '(' before the star. Only the first match is
		// replaced, and evaluate calls again for further ones.
		for (int i = 2; i < tokens.size() - 4; i++) {
			Token star = (Token) tokens.elementAt(i);
			if (star.toString().equals("*")) {
				if (tokens.elementAt(i - 1) instanceof wizard.parsers.java.scanner.OpenParenthesis) {
					Token returnValue = (Token) tokens.elementAt(i - 2);
					if (isReduced(returnValue)) {
						Token name = (Token) tokens.elementAt(i + 1);
						int j = 0;
						// j is 0 when the star is followed by a name, and -1 for an unnamed '( *
						// )'. This shifts every later index left by one.
						if (name instanceof wizard.parsers.java.parser.WordGroup) {
							j = 0;
						} else if (name instanceof wizard.parsers.java.scanner.CloseParenthesis) {
							name = null;
							j = -1;
						} else {
							continue;
						}
						// After the name, ')' and then '(' must follow. Arguments then sit at
						// every second index from i+j+4, with ',' or ')' after each.
						if (tokens.elementAt(i + j + 2) instanceof wizard.parsers.java.scanner.CloseParenthesis && tokens.elementAt(i + j + 3) instanceof wizard.parsers.java.scanner.OpenParenthesis) {
							Vector args = new Vector();
							int argCount = 0;
							boolean cannotReduce = false;
							while (true) {
								if (tokens.size() >= argCount * 2 + i + j + 5) {
									Token arg = (Token) tokens.elementAt(i + j + 4 + argCount * 2);
									if (arg instanceof wizard.parsers.java.scanner.CloseParenthesis) {
										break;
									} else {
										if (!isReduced(arg)) {
											cannotReduce = true;
											break;
										}
										Token comma = (Token) tokens.elementAt(i + j + 5 + argCount * 2);
										argCount++;
										args.add(arg);
										if (comma instanceof wizard.parsers.java.scanner.CloseParenthesis) {
											break;
										} else if (!comma.toString().equals(",")) {
											// Cannot be a function declaration.
											cannotReduce = true;
											break;
										}
									}
								} else {
									break;
								}
							}

							if (cannotReduce) {
								continue;
							}

							// Example: for 'int ( * f ) ( a , b )' the star is at 2, j is 0 and
							// argCount is 2. From index 0, 7 and then 3 tokens are removed,
							// exactly the ten, and the FunctionPointer takes index 0. With no
							// arguments the second loop runs zero times, because 2*0-1 is -1.
							FunctionPointer pt = new FunctionPointer((wizard.parsers.java.parser.WordGroup) name, args, returnValue);
							if (pt != null) {
								// 7 for return type, '(', '*', name, ')', '(' and ')'
								for (int u = 0; u < 7 + j; u++) {
									tokens.removeElementAt(i-2);
								}
								for (int v = 0; v < (argCount * 2 - 1); v++) {
									tokens.removeElementAt(i-2);
								}
								tokens.insertElementAt(pt, i-2);
								return true;
							}
						}
					}
				}
			}
		}
		return false;
	}

	/**
	 * Finds and analyzes a beginning of a normal C++ function
	 * declaration.
	 */
	public boolean reduceCppFuncDecl() {
		// Looks for 'type name ( args ) [const] [= 0]'. A TemplateClassType or InlineNode in the
		// type position means there is no return type. That token stays in the vector, so
		// reduceTemplateFuncDecl can later join it with the new node.
		for (int i = 0; i < tokens.size() - 3; i++) {
			Object type = tokens.elementAt(i);
			if (type instanceof TemplateClassType || type instanceof InlineNode) {
				type = null;
			} else if (type instanceof CppType || type instanceof ColonColon || type instanceof TemplateType || type instanceof wizard.parsers.java.parser.WordGroup) {
			} else {
				continue;
			}
			Object name = tokens.elementAt(i + 1);
			if (name instanceof wizard.parsers.java.parser.WordGroup || name instanceof ColonColon) {
			} else {
				continue;
			}
			// Arguments must already be reduced. Because reduceCppVarDecl runs earlier in
			// evaluate, a parameter written as two word groups such as 'int x' normally arrives
			// here as one CppVarDecl.
			if (tokens.elementAt(i + 2) instanceof wizard.parsers.java.scanner.OpenParenthesis) {
				Vector args = new Vector();
				int argCount = 0;
				boolean cannotReduce = false;
				while (true) {
					if (tokens.size() >= argCount * 2 + i + 2) {
						Token arg = (Token) tokens.elementAt(i + 3 + argCount * 2);
						if (arg instanceof wizard.parsers.java.scanner.CloseParenthesis) {
							break;
						} else {
							if (!isReduced(arg)) {
								cannotReduce = true;
								break;
							}
							Token comma = (Token) tokens.elementAt(i + 4 + argCount * 2);
							argCount++;
							args.add(arg);
							if (comma instanceof wizard.parsers.java.scanner.CloseParenthesis) {
								break;
							} else if (!comma.toString().equals(",")) {
								// Cannot be a function declaration.
								cannotReduce = true;
								break;
							}
						}
					} else {
						break;
					}
				}
				if (cannotReduce) {
					continue;
				}
				
					// Now check if we have const;
				int constModifier = i + 4;
				if (argCount == 1) {
					constModifier++;
				} else if (argCount > 1) {
					constModifier += 2 * argCount - 1;
				}
				boolean isConst = false, isPureVirtual = false;
				String value = null;
				if (constModifier < tokens.size()) {
					value = tokens.elementAt(constModifier).toString();
				}
				if (value != null) {
					if (value.equals(CONST_WORD)) {
						isConst = true;
					}
				}

				int index = constModifier;
				if (isConst) {
					index = constModifier + 1;
				}

				// A '=' after the optional const, followed by the text '0', marks a pure virtual
				// function. Any other value leaves both tokens in the vector.
				if (index < tokens.size()) {
					Token t = (Token) tokens.elementAt(index);
					if (t.toString().equals("=")) {
						index++;
						if (index < tokens.size()) {
							t = (Token) tokens.elementAt(index);
							if (t.toString().equals(ZERO_TEXT)) {
								isPureVirtual = true;
							}
						}
					}
				}
				CppFuncDecl pt = new CppFuncDecl((Token) name, args, (Token) type, isConst, isPureVirtual);
				// With no return type, i steps past the TemplateClassType or InlineNode so it
				// survives. Otherwise the type token is removed and the node takes its place.
				if (type == null) {
					i++;
				} else {
					tokens.removeElementAt(i);
				}
				// These three removals take name, '(' and ')'. The next loop drops n arguments and
				// n-1 commas, and runs zero times when there are none.
				for (int u = 0; u < 3; u++) {
					tokens.removeElementAt(i);
				}
				for (int v = 0; v < ((argCount * 2) - 1); v++) {
					tokens.removeElementAt(i);
				}
				if (isConst) {
					tokens.removeElementAt(i);
				}
				if (isPureVirtual) {
					tokens.removeElementAt(i);
					tokens.removeElementAt(i);
				}
				tokens.insertElementAt(pt, i);
				return true;
			}
		}
		return false;
	}

	/**
	 * Finds and analyzes templatized types.
	 */
	public boolean reduceTemplateType() {
		String typeToCheck = "<";
		// Matches 'left < a , b >', where left is a word group and each argument is already
		// reduced. A word group just before left is remembered as possible modifiers.
		for (int i = 1; i < tokens.size() - 1; i++) {
			Token openAngle = (Token) tokens.elementAt(i);
			if (openAngle.toString().equals(typeToCheck)) {
				Token left = (Token) tokens.elementAt(i - 1);
				if (left instanceof wizard.parsers.java.parser.WordGroup) {
					Token modifiers = null;
					if (i - 2 >= 0) {
						modifiers = (Token) tokens.elementAt(i - 2);
						if (!(modifiers instanceof wizard.parsers.java.parser.WordGroup)) {
							modifiers = null;
						}
					}
					Token right = (Token) tokens.elementAt(i + 1);
					Vector<Token> arguments = new Vector<Token>();
					int argCount = 0;
					if (right.toString().equals(">")) {
						// No argument
					} else if (isReduced(right)) {
						argCount++;
						arguments.add(right);
						boolean isReduced = true;
						
						while (true) {
							// index1 is the token after the latest argument; it must be ',' to
							// continue or '>' to finish. index2 is the next argument. Running off
							// the end of tokens without '>' rejects the match.
							int index1 = i + 2 + (2 * (argCount - 1));
							if (index1 >= tokens.size()) {
								isReduced = false;
								break;
							} else {
								Token comma = (Token) tokens.elementAt(index1);
								if (comma instanceof wizard.parsers.java.scanner.Comma) {
								} else if (comma.toString().equals(">")) {
									break;
								} else {
									isReduced = false;
									break;
								}
								int index2 = i + 3 + (2 * (argCount - 1));
								if (index2 >= tokens.size()) {
									isReduced = false;
									break;
								} else {
									right = (Token) tokens.elementAt(index2);
									if (isReduced(right)) {
									} else {
										isReduced = false;
										break;
									}
									arguments.add(right);
									argCount++;
								}
							}
						}
						if (!isReduced) {
							continue;
						}
					} else {
						continue;
					}

					TemplateType tt = new TemplateType((wizard.parsers.java.parser.WordGroup) left, arguments);

					// Now remove the tokens for the arguments and replace them with the
					// TemplateType. There are 2 * argCount - 1 elements between the left
					// and '>'.
					for (int u = 0; u < (argCount * 2) - 1; u++) {
						tokens.removeElementAt(i - 1);
					}
					// These three removals take left, '<' and '>'. For 'vector < int >' at i 1,
					// the loop removes one token and four are removed in all, leaving the
					// TemplateType at index 0.
					tokens.removeElementAt(i -1 );
					tokens.removeElementAt(i -1 );
					tokens.removeElementAt(i -1 );
					tokens.insertElementAt(tt, i-1);
					// A preceding word group made only of 'static', 'const' or both is folded into
					// the TemplateType as flags and removed. A word group holding any other word
					// stays unchanged.
					if (i - 2 >= 0) {
						if (modifiers != null) {
							boolean isConst = false, isStatic=false;
							wizard.parsers.java.parser.WordGroup wg = (wizard.parsers.java.parser.WordGroup) modifiers;
							int wordCount = wg.wordCount();
							if (wg.hasWord(STATIC_WORD)) {
								isStatic = true;
							}
							if (wg.hasWord(CONST_WORD)) {
								isConst = true;
							}

							if (wordCount == 2 && isStatic && isConst) {
								tt.setIsStatic(isStatic);
								tt.setIsConst(isConst);
								tokens.removeElementAt(i-2);
								return true;
							} else if (wordCount == 1 && (isStatic || isConst)) {
								tt.setIsStatic(isStatic);
								tt.setIsConst(isConst);
								tokens.removeElementAt(i-2);
								return true;
							}
							return true;
						} else {
							// Without a word group, a token whose text is exactly 'const' still
							// sets the const flag and is removed.
							Token tok = (Token) tokens.elementAt(i-2);
							if (tok.toString().equals(CONST_WORD)) {
								tt.setIsConst(true);
								tokens.removeElementAt(i-2);
								return true;
							} else {
								return true;
							}
						}
					}
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Finds and reduces templatized class declarations.
	 * For example, "template <class T>"
	 * @return <code>true</code> if a template class type was reduced
	 */
	public boolean reduceTemplateClassType() {
		// Requires exactly four tokens: a TemplateNode, '<', one TemplateClassNode and '>'. Any
		// other shape of template head is not reduced here.
		for (int i = 0; i < tokens.size() - 3; i++) {
			Object templateNode = tokens.elementAt(i);
			if (templateNode instanceof wizard.parsers.cpp.parser.TemplateNode) {
				Object openAngle = (tokens.elementAt(i +1 ));
				if (openAngle.toString().equals("<")) {
					Object templateClassNode = tokens.elementAt(i + 2);
					if (templateClassNode instanceof wizard.parsers.cpp.parser.TemplateClassNode) {
						Object closeAngle = tokens.elementAt(i + 3);
						if (closeAngle.toString().equals(">")) {
							TemplateClassType tct = new TemplateClassType((Token) templateNode);
							tokens.removeElementAt(i);
							tokens.removeElementAt(i);
							tokens.removeElementAt(i);
							tokens.removeElementAt(i);
							tokens.insertElementAt(tct,i);
							return true;
						}
					}
				}
			}
		}
		return false;
	}

	/**
	 * Finds and reduces templatized function declarations.
	 */
	public boolean reduceTemplateFuncDecl() {
		// Joins a TemplateClassType with the CppFuncDecl right after it, or with one that follows
		// an InlineNode. The InlineNode is removed and recorded as a flag on the new node.
		for (int i = 0; i < tokens.size() - 1; i++) {
			boolean isInline = false;
			Object templateClassType = tokens.elementAt(i);
			if (templateClassType instanceof TemplateClassType) {
				Object cppFuncDecl = (tokens.elementAt(i + 1));
				if (cppFuncDecl instanceof InlineNode) {
					isInline = true;
					if (tokens.size() > i + 2) {
						cppFuncDecl = tokens.elementAt(i + 2);
					}
				}
				if (cppFuncDecl instanceof CppFuncDecl) {
					TemplateFuncDecl funcDecl = new TemplateFuncDecl((TemplateClassType) templateClassType, (CppFuncDecl) cppFuncDecl);
					tokens.removeElementAt(i);
					tokens.removeElementAt(i);
					if (isInline) {
						funcDecl.setIsInline(true);
						tokens.removeElementAt(i);
					}
					tokens.insertElementAt(funcDecl, i);
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Finds and reduces pointers.
	 */
	public boolean reducePointerType() {
		// Scanning stops at the first '=', so a '*' inside an initializer is never turned into a
		// pointer type.
		String typeToCheck = "*";
		for (int i = 1; i < tokens.size(); i++) {
			Token star = (Token) tokens.elementAt(i);
			if (star.toString().equals("=")) {
				return false;
			}
			if (star.toString().equals("*")) {
				boolean isConst = false;
				// A 'const' right after the star is consumed as a flag on the pointer, as in 'char
				// * const'.
				if (i < tokens.size() - 1) {
					if (tokens.elementAt(i+1).toString().equals(CONST_WORD)) {
						isConst = true;
						tokens.removeElementAt(i + 1);
					}
				}
				Token left = (Token) tokens.elementAt(i - 1);
				if (left instanceof wizard.parsers.java.parser.WordGroup || left instanceof ColonColon || left instanceof CppType || left instanceof TemplateType) {
					Token p = left.previousReal();
					if (p != null && p.toString().equals("::")) {
						// Possible something like "class::friendClass**"
						continue;
					}
					PointerType pt = new PointerType(left);
					pt.setIsConst(isConst);
					if (pt != null) {
						// left and the star are replaced by one PointerType at left's index.
						tokens.removeElementAt(i -1 );
						tokens.removeElementAt(i -1 );
						tokens.insertElementAt(pt, i-1);
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Finds and reduces reference operators.
	 */
	public boolean reduceReferenceType() {
		// Unlike reducePointerType, this does not stop at '='. Any '&' whose left side is a word
		// group, scoped name, CppType or TemplateType becomes a ReferenceType.
		String typeToCheck = "&";
		for (int i = 1; i < tokens.size(); i++) {
			Token ampersand = (Token) tokens.elementAt(i);
			if (ampersand.toString().equals("&")) {
				Token left = (Token) tokens.elementAt(i - 1);
				if (left instanceof wizard.parsers.java.parser.WordGroup || left instanceof ColonColon || left instanceof CppType || left instanceof TemplateType) {
					ReferenceType refType = new ReferenceType(left);
					if (refType != null) {
						tokens.removeElementAt(i -1 );
						tokens.removeElementAt(i -1 );
						tokens.insertElementAt(refType, i-1);
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Finds and reduces type variable declarations.
	 */
	public boolean reduceCppVarDecl() {
		// Matches a type followed by a name word group or an ArrayOperator. The token after them
		// must be '=', ';', ')' or ',', or there must be no further token at all.
		for (int i = 0; i < tokens.size() - 1; i++) {
			Object type = tokens.elementAt(i);
			if (type instanceof CppType || type instanceof ColonColon || type instanceof TemplateType || type instanceof wizard.parsers.java.parser.WordGroup) {
				Object right = tokens.elementAt(i + 1);
				if (right instanceof wizard.parsers.java.parser.WordGroup || right instanceof wizard.parsers.java.parser.ArrayOperator) {
					Initializer initializer = null;
					if (i < tokens.size() - 2) {
						Token next = (Token) tokens.elementAt(i + 2);
						if (next.toString().equals("=")) {
							// Initializer
							Token begin = new InitializerHead(next.getColumn(), next.getLine());
							tokens.removeElementAt(i + 2);
							Token x = next.next();
							begin.setNext(x);
							x.setPrevious(begin);
							Token end = begin;
							int parenLevel = 0;
							// Tokens are removed one at a time from i+2 until an unmatched ')', a
							// ';', or a top-level ',' in a parameter position. For 'a = f ( 1 , 2
							// ) )' the inner comma is at level 1, and the final ')' takes the
							// level to -1 and stops.
							while (i + 2 < tokens.size()) {
								Token n = (Token) tokens.elementAt(i + 2);
								// If may be a case where an anonymous function is being called. In this case, the
								// ( and ) do not terminate the list.
								if (n instanceof wizard.parsers.java.scanner.OpenParenthesis) {
									parenLevel++;
								} else if (n instanceof wizard.parsers.java.scanner.CloseParenthesis) {
									parenLevel--;
									if (parenLevel < 0) {
										break;
									}
								}
								// A comma ends a default argument, not a declarator's initializer.
								if (parenLevel == 0 && n instanceof wizard.parsers.java.scanner.Comma && i > 0
										&& (tokens.elementAt(i - 1) instanceof wizard.parsers.java.scanner.OpenParenthesis || tokens.elementAt(i - 1) instanceof wizard.parsers.java.scanner.Comma)) {
									break;
								}
								if (n instanceof wizard.parsers.java.scanner.SemiColon) {
									break;
								}
								end = n;
								tokens.removeElementAt(i + 2);
							}
							EndOfFile eof = new EndOfFile(end.getColumn(), end.getLine());
							end.setNext(eof);
							eof.setPrevious(end);
							initializer = new Initializer(begin);
						} else if (next instanceof wizard.parsers.java.scanner.SemiColon || next instanceof wizard.parsers.java.scanner.CloseParenthesis || next instanceof wizard.parsers.java.scanner.Comma) {
						} else {
							continue;
						}
					}
					// Type and name are replaced by the CppVarDecl. Since the initializer tokens
					// are already gone, any terminator stays right behind the new node.
					CppVarDecl var = new CppVarDecl((Token) type, (Token) right);
					var.setInitializer(initializer);
					tokens.removeElementAt(i);
					tokens.removeElementAt(i);
					tokens.insertElementAt(var, i);
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Finds and reduces scope resolution operators.
	 */
	public boolean reduceColonColon() {
		String typeToCheck = "::";
		// Only a TemplateType on the left is handled, as in 'vector < int > :: iterator' after
		// reduceTemplateType has run.
		for (int i = 1; i < tokens.size() - 1; i++) {
			Object colonColon = (tokens.elementAt(i));
			if (colonColon.toString().equals(typeToCheck)) {
				Object left = tokens.elementAt(i - 1);
				if (left instanceof TemplateType) {
					Object right = tokens.elementAt(i + 1);
					if (right instanceof wizard.parsers.java.parser.WordGroup || right instanceof wizard.parsers.java.parser.Word) {
						ColonColon cc = new ColonColon((Token) left, (Token) left, (Token) right, false, (Token) colonColon);
						tokens.removeElementAt(i-1);
						tokens.removeElementAt(i-1);
						tokens.removeElementAt(i-1);
						tokens.insertElementAt(cc, i-1);
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Finds and reduces array operators for arrays.
	 */
	public boolean reduceArrayOperatorSinglePass() {
		boolean changed = false;
		// The parenthesized form goes first, so '( a [ n ] )' loses its parentheses in one step.
		// Only when nothing matches is a bare 'a [ n ]' reduced.
		changed = reduceArrayOperatorWithParens();
		if (changed) {
			return true;
		} else {
			return reduceArrayOperator();
		}
	}

	/**
	 * Replaces 'left [ index ]' with one ArrayOperator when left and index are both already
	 * reduced. There is one index per operator, so 'a [ 1 ] [ 2 ]' takes two passes, the second
	 * using the first ArrayOperator as its left side.
	 */
	public boolean reduceArrayOperator() {
		String typeToCheck = "[";
		for (int i = 1; i < tokens.size() - 2; i++) {
			Token openBracket = (Token) tokens.elementAt(i);
			if (openBracket.toString().equals(typeToCheck)) {
				Token left = (Token) tokens.elementAt(i - 1);
				if (isReduced(left)) {
					Token right = (Token) tokens.elementAt(i + 1);
					if (isReduced(right) && tokens.elementAt(i+2).toString().equals("]")) {
						Vector v = new Vector();
						v.add(right);
						ArrayOperator op = new wizard.parsers.java.parser.ArrayOperator(left, v);
						if (op != null) {
							tokens.removeElementAt(i -1 );
							tokens.removeElementAt(i -1 );
							tokens.removeElementAt(i -1 );
							tokens.removeElementAt(i -1 );
							tokens.insertElementAt(op, i-1);
							return true;
						}
					}
				}
			}
		}
		return false;
	}

	/**
	 * Finds and reduces array operators for parenthesized
	 * expressions.
	 */
	public boolean reduceArrayOperatorWithParens() {
		int size = tokens.size();
		// Needs at least six tokens: '(' left '[' index ']' ')'.
		if (size < 6) {
			return false;
		}
		String typeToCheck = "[";
		for (int i = 2; i < tokens.size() - 3; i++) {
			if (tokens.elementAt(i - 2) instanceof wizard.parsers.java.scanner.OpenParenthesis && (tokens.elementAt(i + 3) instanceof wizard.parsers.java.scanner.CloseParenthesis)) {
				// Now check if the parenthesized expression is not a funciton call.
				if (i >= 3 && tokens.elementAt(i - 3) instanceof wizard.parsers.java.parser.MethodCallNode) {
					return false;
				} else if (i >= 3 && tokens.elementAt(i - 3) instanceof CppMethodNode) {
					return false;
				} else if (i >= 3 && tokens.elementAt(i - 3) instanceof TemplateType) {
					return false;
				}
				Token openBracket = (Token) tokens.elementAt(i);
				if (openBracket.toString().equals(typeToCheck)) {
					Token left = (Token) tokens.elementAt(i - 1);
					if (isReduced(left)) {
						Token right = (Token) tokens.elementAt(i + 1);
						if (isReduced(right) && tokens.elementAt(i+2).toString().equals("]")) {
							Vector v = new Vector();
							v.add(right);
							ArrayOperator op = new wizard.parsers.java.parser.ArrayOperator(left, v);
							if (op != null) {
								// All six tokens from '(' to ')' are replaced by the operator,
								// dropping the parentheses.
								tokens.removeElementAt(i - 2);
								tokens.removeElementAt(i - 2);
								tokens.removeElementAt(i - 2);
								tokens.removeElementAt(i - 2);
								tokens.removeElementAt(i - 2);
								tokens.removeElementAt(i - 2);
								tokens.insertElementAt(op, i-2);
								return true;
							}
						}
					}
				}
			}
		}
		return false;
	}

	/**
	 * Prints the tokens in the analyzer.
	 */
	public void print() {
		// Writes each token's runtime class and text to standard output between the two header
		// lines.
		System.out.println(PRINTING_HEADER);
		for (Iterator iter = tokens.iterator(); iter.hasNext(); ) {
			Object o = iter.next();
			System.out.println(o.getClass() + ": " + o.toString());
		}
		System.out.println(END_PRINTING_HEADER);
	}

	/**
	 * Tells the analyzer to try to analyze the declaration starting at the specified token.
	 */
	public Token evaluate(Token t) {
		// Collects real tokens from t up to, but not including, the first semicolon or the end of
		// the chain.
		tokens = new Vector();
		Token next = t;
		while (true) {
			if (next == null || (next instanceof wizard.parsers.java.scanner.SemiColon)) {
				break;
			}
			tokens.add(next);
			next = next.nextReal();
		}
		return evaluate(tokens);
	}

	/**
	 * Evaluates the specified vector of tokens as a candidate to be a declaration.
	 */
	public Token evaluate(Vector t) {
		// An empty vector gives null at once. The vector passed in becomes the tokens field, and
		// every reduction changes it in place.
		if (t.size() == 0) {
			return null;
		}
		Token start = (Token) t.elementAt(0);
		tokens = t;
		Token token = null;
		try {
			boolean changed = true;

			// Each pass tries the reductions in this fixed order and restarts from the top after
			// the first one that succeeds, so earlier kinds always take priority. The loop ends
			// only on a pass where none applies.
			while (changed) {
				if (debug) {
					print();
				}
				if (reducePointerType()) {
					changed = true;
				} else if (reduceReferenceType()) {
					changed = true;
				} else if (reduceTemplateType()) {
					changed = true;
				} else if (reduceTemplateClassType()) {
					changed = true;
				} else if (reduceTemplateFuncDecl()) {
					changed = true;
				} else if (reduceColonColon()) {
					changed = true;
				} else if (reduceCppVarDecl()) {
					changed = true;
				} else if (reduceCppFuncDecl()) {
					changed = true;
				} else if (reduceFunctionPointer()) {
					changed = true;
				} else if (reduceArrayOperatorSinglePass()) {
					// Must be last one.
					changed = true;
				} else {
					changed = false;
				}
			}
			if (debug) {
				print();
			}
			// Success requires everything to have collapsed into exactly one token of a REDUCED
			// class. Several leftover tokens, or a single unreduced one, give null.
			if (tokens.size() == 1 && isReduced(tokens.elementAt(0))) {
				token = (Token) tokens.elementAt(0);
			}

			if (token != null) {
				Token.substitute(start, token);
				return token;
			}
			return null;
		} catch (Exception e) {
			if (debug) {
				e.printStackTrace();
			}
			return null;
		}
	}

	/**
	 * Indicates if the specified token occurs within a function.
	 */
	protected static boolean inFuncBody(Token t) {
		// Walks backward over real tokens counting braces: each '}' raises curlyLevel and each '{'
		// lowers it, so reaching -1 means t lies inside that '{'. The block counts as a function
		// body only when a CppFuncDecl is the real token before its '{'. Otherwise the count
		// resets and the walk moves outward, so in 'f() { if (x) { t } }' with f() a CppFuncDecl,
		// the outer brace gives true.
		int curlyLevel = 0;
		Token current = t;

		while (current != null) {
			if (current instanceof wizard.parsers.java.scanner.OpenCurly) {
				if (--curlyLevel == -1) {
					current = current.previousReal();
					if (current instanceof CppFuncDecl) {
						return true;
					}
					curlyLevel = 0;
					// continue skips the step at the end of the loop, because current has already
					// moved to the token before the brace.
					continue;
				}
			} else if (current instanceof wizard.parsers.java.scanner.CloseCurly) {
				curlyLevel++;
			}
			current = current.previousReal();
		}
		return false;
	}
}
