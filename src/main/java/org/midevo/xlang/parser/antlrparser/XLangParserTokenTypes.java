/*
 * Token type numbers shared with the lexer; the parser matches on them, and its _tokenNames array
 * is indexed by these values.
 */
package org.midevo.xlang.parser.antlrparser;

public interface XLangParserTokenTypes {
	int EOF = 1;
	int NULL_TREE_LOOKAHEAD = 3;
	int LT = 4;
	int EXCLAM = 5;
	int QUEST = 6;
	int SLASH = 7;
	int GT = 8;
	int ID_OR_NSID = 9;
	int STRING_NO_QUOTES = 10;
	int COMMENT = 11;
	int ASSIGN = 12;
	int PCDATA = 13;
	int LETTER = 14;
	int DIGIT = 15;
	int ID = 16;
	int COLON = 17;
	int COMMENT_DATA = 18;
	int WS = 19;
	int ESC = 20;
	int NL = 21;
}
