package org.midevo.xlang.parser;

import antlr.Token;

/**
 * A close tag that does not match the open element, or that has no open element.
 */
public class XLangTagMissmatchException extends XLangException {
	public XLangTagMissmatchException(String message, Token token) {
		super(message, token);
	}

	public XLangTagMissmatchException(String message, Tag open, Token token) {
		super(message + " Open element " + open.getName() + " (line " + open.getLine() + ", column "
				+ open.getColumn() + ") closed by " + token.getText(), token);
	}
}
