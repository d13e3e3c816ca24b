/*
 * Drives C++ parsing of text or a file into a doubly linked token list. parseComplete sets the
 * shared JavaParser mode flags to C++, scans the input, and runs the group pre-parser, the C++
 * pre-parser and then this parser's four passes over the same list, returning its head. Each of
 * the first three passes walks the list and offers the current token to a fixed chain of node
 * builders. The first builder that returns a token decides where the walk resumes; if none does,
 * the walk moves on one token. The last pass gathers the tokens of each possible expression,
 * evaluates them, and splices the result into the list in their place. A table of test snippets,
 * with main and runAll, prints parse dumps for checking by hand.
 */
package wizard.parsers.cpp.parser;

import java.io.File;
import java.util.Vector;

import wizard.parsers.java.parser.ArrayInitializer;
import wizard.parsers.java.parser.CastNode;
import wizard.parsers.java.parser.ClassMemberNode;
import wizard.parsers.java.parser.GroupParser;
import wizard.parsers.java.parser.JavaParser;
import wizard.parsers.java.parser.MethodCallNode;
import wizard.parsers.java.parser.Parser;
import wizard.parsers.java.parser.VariableDeclNode;
import wizard.parsers.java.parser.VariableRefNode;
import wizard.parsers.java.scanner.EndOfFile;
import wizard.parsers.java.scanner.Scanner;
import wizard.parsers.java.scanner.Token;

/**
 * This class parses a tokenlist and creates the appropriate nodes for C++.
 */
public class CppParser extends Parser {

    /**
     * Keyword strings kept alongside the output and flag strings used by main and runAll below.
     */
    private static final String NL_CASE = "case";
    private static final String NL_THROWS = "throws";
    private static final String NL_PUBLIC = "public";
    private static final String NL_PRIVATE = "private";
    private static final String NL_PROTECTED = "protected";
    private static final String NL_TYPEDEF = "typedef";
    private static final String NL_FRIEND = "friend";
    private static final String NL_AUTO = "auto";
    private static final String NL_REGISTER = "register";
    private static final String NL_MUTABLE = "mutable";
    private static final String NL_INLINE = "inline";
    private static final String NL_EXPLICIT = "explicit";
    private static final String NL_ASM = "asm";
    private static final String NL_VOLATILE = "volatile";
    private static final String NL_EXTERN = "extern";
    /**
     * main compares its first argument with this flag to decide between parsing every snippet and
     * parsing only the current one.
     */
    private static final String NL_ALL = "-all";
    private static final String NL_SNIPPET = "Snippet: ";
    private static final String NL_SNIPPET2 = "Snippet #";
    private static final String NL_OF = " of ";
    private static final String NL_ELSE = "else";
    private static final String NL_INSTANCEOF = "instanceof";
    private static final String NL_RETURN = "return";
    private static final String NL_THROW = "throw";
    private static final String NL_NEW = "new";
    private static final String NL_DELETE = "delete";

    /**
     * Parse the text and return a pointer to the start of the token list.
     */
    public static Token parseComplete(String text, int startColumn, int startLine)
    {
        // These mode flags are static and shared, so they stay set after this call for any later
        // parse in the same JVM.
        JavaParser.isCppMode = true;
        JavaParser.isVBMode = false;
        // The instance is not kept; it is built only for whatever its constructor does.
        new CppLanguage();
        Scanner scanner = new Scanner();
        // The returned head is the anchor for every later step; each parser mutates the list in
        // place and the same head object is returned.
        Token head = scanner.scan(text, startColumn, startLine);
        GroupParser preParser = new GroupParser();
        // The order is fixed: grouping first, then the C++ pre-parser, then the node-building
        // passes. Each stage works on the list as the previous stage left it.
        preParser.parse(head);
        CppPreParser cppPreParser = new CppPreParser();
        cppPreParser.parse(head);
        CppParser cppParser = new CppParser();
        cppParser.parse(head);
        return head;
    }

    /**
     * Pick up the file, parse it, and return a pointer to the start of the
     * token list.
     */
    public static Token parseComplete(File file, int startColumn, int startLine)
    {
        JavaParser.isCppMode = true;
        JavaParser.isVBMode = false;
        new CppLanguage();
        Scanner scanner = new Scanner();
        // Same sequence as the text overload, except that the scanner reads the file directly.
        Token head = scanner.scan(file, startColumn, startLine);
        GroupParser preParser = new GroupParser();
        preParser.parse(head);
        CppPreParser cppPreParser = new CppPreParser();
        cppPreParser.parse(head);
        CppParser cppParser = new CppParser();
        cppParser.parse(head);
        return head;
    }

    /**
     * Call the parsers.
     */
    public void parse(Token head)
    {
        // These locals are shared across all four passes; end, v and t are used only by the
        // expression pass.
        Token current;
        Token next;
        Token end = null;
        Vector v = null;

        // Pass 1: CppCastNode, CppSpecialCast, TemplateInitializer
        CppExpressionAnalyzer analyzer = new CppExpressionAnalyzer();
        // The first pass starts at the token after head, so head itself is never offered to these
        // builders.
        current = head.next();
        while (current != null && !(current instanceof EndOfFile))
        {
            // The builders are tried in this order, and the first non-null result wins, so a token
            // that matches as a cast is never tried as a special cast or template initializer.
            next = CppCastNode.buildCppCastNode(current);
            if (next == null)
                next = CppSpecialCast.build(current);
            if (next == null)
                next = TemplateInitializer.build(current);
            // When nothing matches, the walk steps one token on. Otherwise it resumes after the
            // returned token, so tokens before that point are not offered to the chain again in
            // this pass.
            if (next == null)
                current = current.next();
            else
                current = next.next();
        }

        // Pass 2: ClassMemberNode, CppDestructor, CppConstructor, CppMethodNode,
        // VariableRefNode, OperatorOverload, MethodCallNode
        current = head.next();
        while (current != null && !(current instanceof EndOfFile))
        {
            if (current != null)
            {
                // The order decides which node is built where more than one builder could match.
                // Destructors and constructors are tried before operator overloads, class members
                // and general methods. Declarations are tried before plain variable references and
                // method calls.
                next = CppDestructor.build(current);
                if (next == null)
                    next = CppConstructor.build(current);
                if (next == null)
                    next = OperatorOverload.build(current);
                if (next == null)
                    next = ClassMemberNode.build(current);
                if (next == null)
                    next = CppMethodNode.build(current);
                if (next == null)
                    next = VariableDeclNode.build(current);
                if (next == null)
                    next = VariableRefNode.build(current);
                if (next == null)
                    next = MethodCallNode.build(current);
                // The same advance rule as the first pass: one token on a miss, otherwise past the
                // returned token.
                if (next == null)
                    current = current.next();
                else
                    current = next.next();
            }
        }

        // Pass 3: CastNode, ArrayInitializer
        current = head;
        while (current != null && !(current instanceof EndOfFile))
        {
            next = CastNode.build(current);
            if (next == null)
                next = ArrayInitializer.build(current);
            // A miss moves on one token; a match resumes after the returned token.
            if (next == null)
                current = current.next();
            else
                current = next.next();
        }

        // Pass 4: general expressions
        current = head;
        Token t = null;
        while (current != null && !(current instanceof EndOfFile))
        {
            // Only tokens the analyzer accepts as a possible start of an expression trigger
            // collection; all others are skipped by the advance at the bottom of the loop.
            if (analyzer.isPossibleStartOfExpression(current))
            {
                // The end token found here bounds the collection loop and is appended to the
                // vector after it.
                end = analyzer.getEndOfExpression(current);
                v = new Vector();
                t = current;
                // Tokens from current up to but excluding end are collected, leaving out those the
                // analyzer says can be ignored. For example, if current is a and end is c in
                // a+b+c, v becomes a, +, b, + before c is appended. If end is null, the loop runs
                // to the end of the list.
                while (t != null && !t.equals(end))
                {
                    if (!CppExpressionAnalyzer.canIgnore(t))
                        v.add(t);

                    t = t.next();
                }
                // end is appended whether or not canIgnore would have dropped it, and it is the
                // vector's last element.
                v.add(end);

                // A null result leaves the list unchanged, and the walk simply moves to the next
                // token.
                next = analyzer.evaluate(v);
                if (next != null)
                {
                    // Splice the evaluated expression into the token list in place of its tokens
                    t = current.previous();
                    // When current has no previous token, only the new node's back link is set (to
                    // null).
                    if (t != null)
                        t.setNext(next);
                    next.setPrevious(t);
                    t = null;
                    if (end != null)
                    {
                        // The token after end is linked back to the new node. Together with the
                        // forward link below, this removes current through end from the chain,
                        // both forward and back.
                        t = end.next();
                        t.setPrevious(next);
                    }
                    next.setNext(t);
                    // Setting current to the new node makes the advance below continue after it,
                    // so the tokens just replaced are not visited again.
                    current = next;
                }
            }
            // This advance runs on every iteration, whether or not an expression was spliced.
            current = current.next();
        }
    }

    /**
     * Array of snippets used for testing.
     */
    public static String[] testSnippets = {
    /* 0 */ "int x() { for (int x = 5; x < 5; ++x) {}}",
    /* 1 */   "class",
    /* 2 */   "class x : public y {}",
    /* 3 */   "class x : public y, z {}",
    /* 4 */   "class ENGINEAPI BooleanComponent",
    /* 5 */   "class x",
    /* 6 */   "#include \"x.y\"",
    /* 7 */   "#define macro value",
    /* 8 */   "#define macro value \\\n next line",
    /* 9 */   "class x { public: int x; }",
    /* 10 */  "class x { public: int *x; }",
    /* 11 */  "class x { int *x; }",
    /* 12 */  "int a = b*c;",
    /* 13 */  "a.b",
    /* 14 */  "a->b",
    /* 15 */  "*a",
    /* 16 */  "a::~a() {}",
    /* 17 */  "~a",
    /* 18 */  "a::a() {}",
    /* 19 */  "void *node",
    /* 20 */  "++",
    /* 21 */  "~x()",
    /* 22 */  "virtual ~ x ( )",
    /* 23 */  "int **x();",
    /* 24 */  "a*b",
    /* 25 */  "enum { ONE = 1 };",
    /* 26 */  "switch (x) { case 1: a = b; }",
    /* 27 */  "void WizardPerformance::clearNamedEventTimes()",
    /* 28 */  "(rule_iter) x.second = 0;",
    /* 29 */  "(rule_iter*) x.second = 0;",
    /* 30 */  "(rule_iter*) x->second = 0;",
    /* 31 */  "(*rule_iter).second = 0;",
    /* 32 */  "(a) b;",
    /* 33 */  "(a*) b;",
    /* 34 */  "*a;",
    /* 35 */  "a*",
    /* 36 */  "a**b",
    /* 37 */  "a * * * b = *c",
    /* 38 */  "a* (*func)(void*)",
    /* 39 */  "*a",
    /* 40 */  "a<b*>",
    /* 41 */  "a<b>",
    /* 42 */  "a<b*>::c d;",
    /* 43 */  "a* (*func)(void *, void *)",
    /* 44 */  "a (*func)()",
    /* 45 */  "class { a * b;",
    /* 46 */  "class A { A(); ~A(); int A;}",
    /* 47 */  "int * x()",
    /* 48 */  "int ** x()",
    /* 49 */  "int *a(x)",
    /* 50 */  "int *a(x, y, z)",
    /* 51 */  "int *a(x*y,z)",
    /* 52 */  "(x*) a",
    /* 53 */  "static int *x(a, b) {}",
    /* 54 */  "vector<SetClient *>::iterator i = setClientsToTrigger.begin();",
    /* 55 */  "(*i)->reset();",
    /* 56 */  "vector<SetClient *>::const_iterator BasicClient::getSetClientsToTriggerBegin() {}",
    /* 57 */  "vector<SetClient *>::const_iterator *x::y() {}",
    /* 58 */  "a<S *>::c_i  x::y() {}",
    /* 59 */  "a<b>::c x;",
    /* 60 */  "public x",
    /* 61 */  "**x",
    /* 62 */  "bool BasicClient::accept(void * node)",
    /* 63 */  "bool ret = acceptIgnoringTriggers(node);",
    /* 64 */  "b::b(r *c) : e(f) {}",
    /* 65 */  "a(b) {",
    /* 66 */  "int a,b",
    /* 67 */  "template<class T> struct iterator_traits<T*> {};",
    /* 68 */  "this->creator=creator;",
    /* 69 */  "vector<SetClient *>::iterator i = setClientsToTrigger.begin();",
    /* 70 */  "if (!(*i)->setAccept()) { ret = false;}",
    /* 71 */  "PtrBooleanClient::~PtrBooleanClient(){}",
    /* 72 */  "values[i] = in.readLowerUTF();",
    /* 73 */  "#if EXP_WIN32",
    /* 74 */  "static char* rcsid[]=\"",
    /* 75 */  "client = new CollectorClient((*c)->d, this);",
    /* 76 */  "triggerPoint--;",
    /* 77 */  "map<SetComponent *, SetClient *>::iterator it = setClients.begin();",
    /* 78 */  "for ( ; it != setClients.end(); ++it) {}",
    /* 79 */  "a<b,c,d*>",
    /* 80 */  "if (returnType == LanguageWrapper::UNKNOWN) {}",
    /* 81 */  "a.b",
    /* 82 */  "MethodCaller::deleteObject(methodResult, returnType);",
    /* 83 */  "::deleteObject(methodResult, returnType);",
    /* 84 */  "deleteObject(methodResult, returnType);",
    /* 85 */  "NodeProvider *provider = new NodeProvider(n, CHOICE_COMPONENT, matched);",
    /* 86 */  "(bool (*)(ChoiceComponent*, void *))p->client",
    /* 87 */  "(bool (*x)(ChoiceComponent*, void *))p->client",
    /* 88 */  "(a)b->c",
    /* 89 */  "int a, b, c",
    /* 90 */  "int x() { const pair<rc *const, sc *> trigger((rc *const) rc, static_cast<sc*>(cl));",
    /* 91 */  "rc *const",
    /* 92 */  "const pair<rc *const, sc *>",
    /* 93 */  "(rc *const) rc",
    /* 94 */  "(rc const*const) rc",
    /* 95 */  "(const rc * const )rc",
    /* 96 */  "int *trigger((rc *const) rc, static_cast<sc*>(cl));",
    /* 97 */  "int *trigger((x) rc);",
    /* 98 */  "static_cast<sc*>(cl)",
    /* 99 */  "static_cast<sc*>()",
    /* 100 */ "(sc*)x",
    /* 101 */ "class { int x() { int z(5);",
    /* 102 */ "int x() { const pair<rc *const, sc *> x();",
    /* 103 */ "int x() { int* x(5);",
    /* 104 */ "int x;",
    /* 105 */ "int z() {const pair<rc *const, sc *> x(a, b, c)",
    /* 106 */ "namespace Stack { const int max_size = 200; char pop();}",
    /* 107 */ "Stack::push('c');",
    /* 108 */ "'c'",
    /* 109 */ "if (Stack::pop() != 'c') error (\"impossible\");",
    /* 110 */ "Stack::pop()",
    /* 111 */ "char v[max_size]",
    /* 112 */ "if (top == max_size) throw Overflow();",
    /* 113 */ "throw a()",
    /* 114 */ "try { while (true) Stack::push('a'); } catch (Stack::Overflow) {}",
    /* 115 */ "Stack::push()",
    /* 116 */ "s(a)",
    /* 117 */ "s::t('a')",
    /* 118 */ "Reg& stack;",
    /* 119 */ "typedef Reg& stack",
    /* 120 */ "Stack::stack Stack::create() {}",
    /* 121 */ "friend complex operator+(complex, complex);",
    /* 122 */ "p = new char[s]",
    /* 123 */ "delete [] p;",
    /* 124 */ "Stack::~Stack() { delete [] p; }",
    /* 125 */ "if (c != b) c = -(b/a) + 2 * b;",
    /* 126 */ "c = -(b/a) + a*b",
    /* 127 */ "complex c = a+b*complex(1, 2.3);",
    /* 128 */ "2.3",
    /* 129 */ "~Stack();",
    /* 130 */ "v[top] = c",
    /* 131 */ "virtual char pop() = 0;",
    /* 132 */ "enum Kind { circle, triangle, square };",
    /* 133 */ "void rotate_all(vector<Shape*>& v, int angle) { }",
    /* 134 */ "vector<Shape*>& v",
    /* 135 */ "v[i]->rotate(angle)",
    /* 136 */ "template<class T> class Stack {};",
    /* 137 */ "copy(&vcl[0])",
    /* 138 */ "&vlc[0]",
    /* 139 */ "std::cout << \"Hello, world!\n\"",
    /* 140 */ "a << b",
    /* 141 */ "s1 + \",\" + s2 +\"!\n\"",
    /* 142 */ "a+b+c",
    /* 143 */ "printf(\"name: %s\n\", name.c_str());",
    /* 144 */ "cin >> ch",
    /* 145 */ "int i = phone_book[1001].number;",
    /* 146 */ "const T& operator[] (int i) const { return at(i); }",
    /* 147 */ "const T& operator[](int i) const {}",
    /* 148 */ "void v() const",
    /* 149 */ "void *v() const",
    /* 150 */ "vector<T> x(0)",
    /* 151 */ "class x { int *y(); }",
    /* 152 */ "class x { int y(); }",
    /* 153 */ "a(b)",
    /* 154 */ "*a(b)",
    /* 155 */ "::a",
    /* 156 */ "a::b",
    /* 157 */ "a::~b",
    /* 158 */ "a::b::c",
    /* 159 */ "delete x;",
    /* 160 */ "delete [] a;",
    /* 161 */ "class A { A() : x(1) {}};",
    /* 162 */ "class A { virtual ~A(); }",
    /* 163 */ "(int) 1;" ,
    /* 164 */ "a b(c);" ,
    /* 165 */ "a b(1);" ,
    /* 166 */ "new B(9)" ,
    /* 167 */ "int a = (int) b;" ,
    /* 168 */ "int *a = (int *)b;",
    /* 169 */ "int a[7];",
    /* 170 */ "C *things[5];",
    /* 171 */ "class X { protected: virtual void x() = 0; }",
    /* 172 */ "class X { virtual void x() = 0; }",
    /* 173 */ "char* p = &c;",
    /* 174 */ "int &r = i;",
    /* 175 */ " const double& cdr = temp; ",
    /* 176 */ "int x[2]",
    /* 177 */ "char* s = new char[strlen(p) + 1]",
    /* 178 */ "bool operator!=(d,d)",
    /* 179 */ "MyLabel: x = 5;",
    /* 180 */ "goto MyLabel;",
    /* 181 */ "friend bool operator!=(d,d)",
    /* 182 */ "extern \"C\"",
    /* 183 */ "auto int x;",
    /* 184 */ "register int x;",
    /* 185 */ "mutable int x;",
    /* 186 */ "inline int x() { return z; }",
    /* 187 */ "explicit int x;",
    /* 188 */ "asm { }",
    /* 189 */ "volatile int x",
    /* 190 */ "x->*y",
    /* 191 */ "x->*(++y)",
    /* 192 */ "int *a=5",
    /* 193 */ "int a = 7+4+7",
    /* 194 */ "int x(int a = 5);",
    /* 195 */ "int x = &r3;",
    /* 196 */ "int B::b(5);",
    /* 197 */ "void operator delete(void *, size_t);",
    /* 198 */ "void * operator new(size_t);",
    /* 199 */ "class x { public: static int x; }",
    /* 200 */ "int x =(int)p;",
    /* 201 */ "int x =(int*)p;",
    /* 202 */ "int main() { char *s = new char[length(3) + 5];",
    /* 203 */ "char *s = new char[length(3) + 5];",
    /* 204 */ "B b2(7);",
    /* 205 */ "B b4(x);",
    /* 206 */ "int main() { B b2(7); }",
    /* 207 */ "int main() { a b(c); a b = c.d();",
    /* 208 */ "a b = c.d()",
    /* 209 */ "const pair<rc *const, sc *> trigger((rc *const) rc, static_cast<sc*>(cl))",
    /* 210 */ "int x() { const p<r*const, s*> t(x, y)",
    /* 211 */ "const pair<rc *const, sc *>",
    /* 212 */ "pair<rc *const, sc *> trigger((rc *const) rc, static_cast<sc*>(cl))",
    /* 213 */ "a a =new A(c,d)",
    /* 214 */ "y::~y(){ exit(0);}",
    /* 215 */ "template<class C> void Increment<C>::increment(C c) {}",
    /* 216 */ "double temp = double(1);",
    /* 217 */ "complex<double> purei(0, 7)",
    /* 218 */ "int x() { complex<double> purei(0, 7)",
    /* 219 */ "int x(const vector<int> &vec) {}",
    /* 220 */ "const vector<int> &vec",
    /* 221 */ "const int *",
    /* 222 */ "const vector<int>*  (*seq_ptr)(int);",
    /* 223 */ "int x() { double temp = double(1);",
    /* 224 */ "void x() { B *b3 = new B(9);",
    /* 225 */ "return (int *) &b;",
    /* 226 */ "(a+b) * c",
    /* 227 */ "(a+b) * (*c)",
    /* 228 */ "(int*) *c",
    /* 229 */ "(int)(a*b) + c",
    /* 230 */ "inline bool T :: operator==(const T &t) const  { return true; }",
    /* 231 */ "template<typename valType> void Increment<C>::increment(C c) {}",
    /* 232 */ "template<typename valType> inline BTnode<valType>::BTnode(c c) {_}",
    /* 233 */ "template<typename valType> inline BTnode<valType>::BTnode(const valType &val) {_}",
    /* 234 */ "switcher<1>::method()",
    /* 235 */ "a::b()",
    /* 236 */ "switcher<1>",
    /* 237 */ "cout << switcher<2>::method();",
    /* 238 */ "static vector<int> _elems;",
    /* 239 */ "vector<int> elems",
    /* 240 */ "static const int *x;",
    /* 241 */ "static const vector<int> x;",
    /* 242 */ "a::a(int b, int c){}"
    };

    /**
     * Index into "testSnippets".
     */
    public static int currentSnippetIndex = 242;

    /**
    * Main for testing.
    */
   public static void main(String[] args)
   {
       // A null or empty argument array, or any first argument other than the flag, parses only
       // the snippet at currentSnippetIndex.
       if (args != null
           && args.length > 0
           && args[0].equals(NL_ALL))
       {
           // The flag path returns at once, so the single-snippet code below does not also run.
           runAll();
           return;
       }

       JavaParser.isCppMode = true;
       Token head = parseComplete(testSnippets[currentSnippetIndex], 0, 1);
       // The snippet text is printed before the dump so the output can be matched to its input.
       System.out.println(NL_SNIPPET + testSnippets[currentSnippetIndex]);
       Scanner.dump(head);
   }

   /**
    * Test all the snippets.
    */
   public static void runAll()
   {
       Token head;
       for (int i = 0; i < testSnippets.length; i++)
       {
           // The header shows the index and the table size, for example "Snippet #5 of 243: class
           // x" for entry 5 of the 243 entries.
           System.out.println(NL_SNIPPET2 + i + NL_OF + testSnippets.length + ": " + testSnippets[i]);
           // Each snippet is parsed into a fresh token list, with the mode flags set again by
           // parseComplete on every call.
           head = parseComplete(testSnippets[i], 0, 1);
           Scanner.dump(head, System.out);
           // A blank line separates one snippet's dump from the next.
           System.out.println();
       }
   }
}
