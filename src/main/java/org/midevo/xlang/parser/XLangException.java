package org.midevo.xlang.parser;

import antlr.Token;

/**
 * An error in the structure or declarations of a document. It is not a RecognitionException, so
 * the parser's rules do not recover from it and it reaches the caller of root().
 */
public class XLangException extends Exception {
	public XLangException(String message, Token token) {
		super(message + " (line " + token.getLine() + ", column " + token.getColumn() + ")");
	}
}
