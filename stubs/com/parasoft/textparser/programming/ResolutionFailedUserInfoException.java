// Stand-in for the Parasoft framework's text parser (not available), covering JavaScript and VBScript only:
// thrown when parsed text cannot be resolved, with a message for the user (this stand-in never throws it).
package com.parasoft.textparser.programming;

public class ResolutionFailedUserInfoException extends Exception {
}
