package org.midevo.xlang.parser.antlrparser;

import antlr.CommonToken;
import antlr.Token;
import antlr.TokenStream;
import antlr.TokenStreamException;
import antlr.TokenStreamIOException;

import java.io.IOException;
import java.io.Reader;

/**
 * Turns XLang text into the tokens that XLangParser matches. Outside a tag all text up to the next
 * '<' is one PCDATA token; inside a tag whitespace is skipped and names, quoted strings, comments
 * and the punctuation of the markup are tokens of their own. Lines and columns start at 1.
 */
public class XLangLexer implements TokenStream, XLangParserTokenTypes {
	Reader input;
	/**
	 * The next character, -1 at the end of input, or -2 when it has not been read yet.
	 */
	int la = -2;
	int line = 1;
	int column = 1;
	boolean inTag = false;

	public XLangLexer(Reader input) {
		this.input = input;
	}

	int LA() throws TokenStreamException {
		if (la == -2) {
			try {
				la = input.read();
			} catch (IOException ex) {
				throw new TokenStreamIOException(ex);
			}
		}
		return la;
	}

	/**
	 * Moves past the next character, appending it to text unless text is null.
	 */
	void consume(StringBuffer text) throws TokenStreamException {
		if (LA() == '\n') {
			line++;
			column = 1;
		} else {
			column++;
		}
		if (text != null) {
			text.append((char) la);
		}
		la = -2;
	}

	static boolean isNameChar(int c) {
		return Character.isLetterOrDigit(c) || c == '_' || c == '-' || c == '.';
	}

	TokenStreamException error(String message, int line, int column) {
		return new TokenStreamException(message + " at line " + line + ", column " + column);
	}

	public Token nextToken() throws TokenStreamException {
		while (inTag && (LA() == ' ' || LA() == '\t' || LA() == '\r' || LA() == '\n')) {
			consume(null);
		}
		Token token = new CommonToken();
		token.setLine(line);
		token.setColumn(column);
		StringBuffer text = new StringBuffer();
		int c = LA();
		if (c == -1) {
			token.setType(EOF);
		} else if (!inTag) {
			if (c == '<') {
				token.setType(LT);
				inTag = true;
				consume(text);
			} else {
				token.setType(PCDATA);
				while (LA() != -1 && LA() != '<') {
					consume(text);
				}
			}
		} else if (c == '"') {
			token.setType(STRING_NO_QUOTES);
			consume(null);
			while (LA() != '"') {
				if (LA() == '\\') {
					consume(null);
				}
				if (LA() == -1) {
					throw error("unterminated string", token.getLine(), token.getColumn());
				}
				consume(text);
			}
			consume(null);
		} else if (c == '-') {
			token.setType(COMMENT);
			consume(null);
			if (LA() != '-') {
				throw error("unexpected char '-'", token.getLine(), token.getColumn());
			}
			consume(null);
			while (true) {
				if (LA() == -1) {
					throw error("unterminated comment", token.getLine(), token.getColumn());
				}
				if (LA() == '-') {
					consume(null);
					if (LA() == '-') {
						consume(null);
						break;
					}
					text.append('-');
				} else {
					consume(text);
				}
			}
		} else if (Character.isLetter(c)) {
			token.setType(ID_OR_NSID);
			while (isNameChar(LA())) {
				consume(text);
			}
			if (LA() == ':') {
				consume(text);
				if (!Character.isLetter(LA())) {
					throw error("name expected after ':'", line, column);
				}
				while (isNameChar(LA())) {
					consume(text);
				}
			}
		} else {
			int i = "!?/=>".indexOf(c);
			if (i < 0) {
				throw error("unexpected char '" + (char) c + "'", line, column);
			}
			token.setType(new int[] {EXCLAM, QUEST, SLASH, ASSIGN, GT}[i]);
			inTag = c != '>';
			consume(text);
		}
		token.setText(text.toString());
		return token;
	}
}
