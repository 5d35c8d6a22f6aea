package org.midevo.xlang.parser;

import antlr.Token;

/**
 * A DOCTYPE declaration that is repeated, unknown or malformed, or text outside any element.
 */
public class XLangDeclarationException extends XLangException {
	public XLangDeclarationException(String message, Token token) {
		super(message, token);
	}
}
