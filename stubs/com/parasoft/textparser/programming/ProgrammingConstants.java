// Stand-in for the Parasoft framework's text parser (not available), covering JavaScript and VBScript only:
// the constants interface the auto-creator implements (it uses none of it).
package com.parasoft.textparser.programming;

public interface ProgrammingConstants {
}
