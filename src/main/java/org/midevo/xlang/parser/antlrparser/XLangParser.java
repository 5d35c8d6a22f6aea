/*
 * Builds a tree of Tag objects from the token stream of an XML-like markup. root() reads one tag
 * and then any following text, repeating until end of input, and tag() dispatches on the token
 * after LT to a DOCTYPE or comment, a processing instruction, a closing tag or an element. All
 * rules share currentTag as the open element that new nodes attach to, while comments and
 * instructions outside any element go to topLevelTags. Each rule reports a RecognitionException
 * and skips to a recovery set so parsing can go on, but XLangException subclasses propagate to the
 * caller.
 */
package org.midevo.xlang.parser.antlrparser;

import antlr.LLkParser;
import antlr.NoViableAltException;
import antlr.ParserSharedInputState;
import antlr.RecognitionException;
import antlr.Token;
import antlr.TokenBuffer;
import antlr.TokenStream;
import antlr.TokenStreamException;
import antlr.collections.impl.BitSet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.midevo.xlang.parser.Tag;
import org.midevo.xlang.parser.XLangDeclarationException;
import org.midevo.xlang.parser.XLangException;
import org.midevo.xlang.parser.XLangTagMissmatchException;

public class XLangParser extends LLkParser implements XLangParserTokenTypes
 {
	/**
	 * First element opened, set once in normal() and returned by root(); its parent is null
	 * because currentTag is still null when it is created.
	 */
	Tag rootTag = null;
	/**
	 * Innermost open element, or null outside every element; normal() descends into it and close()
	 * climbs back through getParent().
	 */
	Tag currentTag = null;
	boolean doctypeFound = false;
	/**
	 * Comments and processing instructions met while currentTag is null; the root element is never
	 * added here.
	 */
	List topLevelTags = new ArrayList();

	/**
	 * Returns the field itself, so later parsing and callers share the same list.
	 */
	public List getTopLevelTags()
	{
		return topLevelTags;
	}

protected XLangParser(TokenBuffer tokenBuf, int k) {
  super(tokenBuf,k);
  tokenNames = _tokenNames;
}

/**
 * Public constructors use one token of lookahead, which is all the rules below inspect through
 * LA(1).
 */
public XLangParser(TokenBuffer tokenBuf) {
  this(tokenBuf,1);
}

protected XLangParser(TokenStream lexer, int k) {
  super(lexer,k);
  tokenNames = _tokenNames;
}

public XLangParser(TokenStream lexer) {
  this(lexer,1);
}

public XLangParser(ParserSharedInputState state) {
  super(state,1);
  tokenNames = _tokenNames;
}

/**
 * This is a general rule for toplevel nodes.
 *
 */
	public final Tag  root() throws RecognitionException, TokenStreamException, XLangException {
		// Stays null if a recognition error is caught, because it is only assigned after EOF
		// matches.
		Tag returnval = null;
		
		try {      // for error handling
			{
			int _cnt6=0;
			// Each pass reads one tag plus the text after it; at least one tag is required.
			while ((LA(1)==LT)) {
				tag();
				data();
				_cnt6++;
			}
			if ( _cnt6<1 ) throw new NoViableAltException(LT(1), getFilename());
			}
			match(Token.EOF_TYPE);
			// Can be null when the input holds only comments, instructions or empty tags.
			returnval = rootTag;
		}
		catch (RecognitionException ex) {
			reportError(ex);
			// Skips the offending token, then every token until the recovery set, before returning
			// null.
			consume();
			consumeUntil(_tokenSet_0);
		}
		return returnval;
	}
	
	public final void  tag() throws RecognitionException, TokenStreamException, XLangException {
		
		
		try {      // for error handling
			match(LT);
			{
			switch ( LA(1)) {
			case EXCLAM:
			{
				match(EXCLAM);
				doctype();
				break;
			}
			case QUEST:
			{
				match(QUEST);
				pi();
				break;
			}
			case SLASH:
			{
				match(SLASH);
				close();
				break;
			}
			// "<>" is accepted and produces no node.
			case GT:
			{
				break;
			}
			case ID_OR_NSID:
			{
				normal();
				break;
			}
			default:
			{
				throw new NoViableAltException(LT(1), getFilename());
			}
			}
			}
			match(GT);
		}
		catch (RecognitionException ex) {
			reportError(ex);
			consume();
			consumeUntil(_tokenSet_1);
		}
	}

	public final void  data() throws RecognitionException, TokenStreamException, XLangException {
		
		Token data = null;
		
		try {      // for error handling
			switch ( LA(1)) {
			case LT:
			{
				break;
			}
			case PCDATA:
			{
				data = LT(1);
				match(PCDATA);
				// Trimming means whitespace-only text between tags creates no node.
				String value = data.getText().trim();
				
				if (value.length() > 0) {
					// remove last CR. XXX this need to be impoved.
					if (value.charAt(value.length() - 1) == '\n') {
						value = value.substring(0, value.length() - 2);
					}
					// Only this entity is translated; any other entity text stays as written.
					value = value.replaceAll("&nbsp;", " ");
						
					Tag newTag = new Tag(4);
					newTag.setName("PCDATA");
					Map attributes = new HashMap();
					attributes.put("VALUE", value);
					newTag.setAttributes(attributes);
								
					newTag.setParent(currentTag);
					newTag.setCoord(data.getLine(), data.getColumn());
							
					// Text before the root opens or after it closes is an error, even though the
					// node was already built.
					if (currentTag == null) {
						throw new XLangDeclarationException(
								"PCDATA node without enclosing tags.", data);
						} else {
							currentTag.addChild(newTag);
						}
				}
				
				break;
			}
			// End of input is allowed right after the last tag.
			case EOF:
			{
				break;
			}
			default:
			{
				throw new NoViableAltException(LT(1), getFilename());
			}
			}
		}
		catch (RecognitionException ex) {
			reportError(ex);
			consume();
			consumeUntil(_tokenSet_2);
		}
	}
	
	public final void  doctype() throws RecognitionException, TokenStreamException, XLangException {
		
		Token dttitle = null;
		Token docroot = null;
		Token sys = null;
		Token p1 = null;
		Token p2 = null;
		Token data = null;
		
		try {      // for error handling
			switch ( LA(1)) {
			case ID_OR_NSID:
			{
				dttitle = LT(1);
				match(ID_OR_NSID);
				docroot = LT(1);
				match(ID_OR_NSID);
				// The duplicate check runs before the keyword check, and doctypeFound is set only
				// after both pass.
				if( doctypeFound){
					throw new XLangDeclarationException(
					"duplicate DOCTYPE declaration",
					dttitle
				);
				}
				if( !dttitle.getText().equals("DOCTYPE")){
					throw new XLangDeclarationException(
					"unexpected SGML tag found",
					dttitle
					);
				}
				doctypeFound = true;
				{
				switch ( LA(1)) {
				case GT:
				{
					break;
				}
				// Optional external identifier: a keyword, one quoted string, then possibly a
				// second one.
				case ID_OR_NSID:
				{
					sys = LT(1);
					match(ID_OR_NSID);
					p1 = LT(1);
					match(STRING_NO_QUOTES);
					{
					switch ( LA(1)) {
					case GT:
					{
						break;
					}
					case STRING_NO_QUOTES:
					{
						p2 = LT(1);
						match(STRING_NO_QUOTES);
						break;
					}
					default:
					{
						throw new NoViableAltException(LT(1), getFilename());
					}
					}
					}
					
										// SYSTEM takes exactly one string; PUBLIC needs two, and
										// the second must equal a fixed identifier. For example, a
										// SYSTEM keyword followed by "a" and "b" fails on "b".
										if( !(sys.getText().equals("SYSTEM") || sys.getText().equals("PUBLIC"))){
							throw new XLangDeclarationException(
								"DOCTYPE specification of type " + sys.getText() + " unsupported.",
								sys
							);
						}
										if( sys.getText().equals("SYSTEM") ){
											if( p2 != null ){ // extra parameter found
												throw new XLangDeclarationException(
													"SYSTEM takes only one argument.",
													p2
												);
											}
										}else{
											if( p2 == null ){
												throw new XLangDeclarationException(
													"PUBLIC takes exactly two parameters.",
													sys
												);
											}
											if( !p2.getText().equals("http://doctype.example/xlang/0.1") ){
												throw new XLangDeclarationException(
													"document is not of valid type. URI unknown.",
													p2
												);
											}
										}
									
					break;
				}
				default:
				{
					throw new NoViableAltException(LT(1), getFilename());
				}
				}
				}
				break;
			}
			case COMMENT:
			{
				// Comments arrive as "<!" followed by a single COMMENT token.
				data = LT(1);
				match(COMMENT);
				
								String value = data.getText().trim();

								// remove last CR. XXX this need to be improved.
								if (value.charAt(value.length() - 1) == '\n') {
									value = value.substring(0, value.length() - 2);
								}

				Tag newTag = new Tag(3);
				newTag.setName("COMMENT");
				Map attributes = new HashMap();
				attributes.put("VALUE", value);
				newTag.setAttributes(attributes);
				
				newTag.setParent(currentTag);
				newTag.setCoord(data.getLine(), data.getColumn());
				
				// Unlike text, comments outside the root are kept in topLevelTags.
				if (currentTag == null) {
					topLevelTags.add(newTag);
				} else {
					currentTag.addChild(newTag);
				}
				
				break;
			}
			default:
			{
				throw new NoViableAltException(LT(1), getFilename());
			}
			}
		}
		catch (RecognitionException ex) {
			reportError(ex);
			consume();
			consumeUntil(_tokenSet_3);
		}
	}
	
	public final void  pi() throws RecognitionException, TokenStreamException {
		
		Token  name = null;
		Map attributes = new HashMap();
		
		try {      // for error handling
			// Reads "<?name attr="v"?" here; tag() then matches the final GT.
			name = LT(1);
			match(ID_OR_NSID);
			{
			_loop18:
			do {
				if ((LA(1)==ID_OR_NSID)) {
					attribute(attributes);
				}
				else {
					break _loop18;
				}
				
			} while (true);
			}
			match(QUEST);
			Tag newTag = new Tag(1);
			newTag.setName(name.getText());
			newTag.setAttributes(attributes);
			newTag.setParent(currentTag);
			newTag.setCoord(name.getLine(), name.getColumn());
	
			// Instructions attach to the open element or, outside any element, to the top-level
			// list.
			if (currentTag != null){
				currentTag.addChild(newTag);
			}else{
				topLevelTags.add(newTag);
			}
		}
		catch (RecognitionException ex) {
			reportError(ex);
			consume();
			consumeUntil(_tokenSet_3);
		}
	}
	
	public final void  close() throws RecognitionException, TokenStreamException, XLangException {
		
		Token  name = null;
		
		try {      // for error handling
			name = LT(1);
			match(ID_OR_NSID);
			// A closing tag seen before the root opens, or after it closes, lands here.
			if( currentTag == null ){
				throw new XLangTagMissmatchException(
					"attempting to close tag in root context.",
					name
				);
			}
			
						// Names compare case-insensitively, so an Item element may be closed by
						// "</item>".
						if( !currentTag.getName().equalsIgnoreCase(name.getText())){
							throw new XLangTagMissmatchException(
								"open-close tag missmatch.",
								currentTag, name
							);	
						}
				// Closing the root sets currentTag to null, so later elements or text raise
				// declaration errors.
				currentTag = currentTag.getParent();
			
		}
		catch (RecognitionException ex) {
			reportError(ex);
			consume();
			consumeUntil(_tokenSet_3);
		}
	}
	
	public final void  normal() throws RecognitionException, TokenStreamException, XLangException {
		
		Token  name = null;
		Token  ec = null;
		Map attributes = new HashMap();
		
		try {      // for error handling
			name = LT(1);
			match(ID_OR_NSID);
			{
			// Takes attributes for as long as the next token is an identifier.
			_loop15:
			do {
				if ((LA(1)==ID_OR_NSID)) {
					attribute(attributes);
				}
				else {
					break _loop15;
				}
				
			} while (true);
			}
			{
			switch ( LA(1)) {
			case SLASH:
			{
				// A slash right before GT marks a self-closing element such as "<br/>".
				ec = LT(1);
				match(SLASH);
				break;
			}
			case GT:
			{
				break;
			}
			default:
			{
				throw new NoViableAltException(LT(1), getFilename());
			}
			}
			}
			
			Tag newTag = new Tag();
			newTag.setName(name.getText());
			newTag.setAttributes(attributes);
			newTag.setParent(currentTag);
			newTag.setCoord(name.getLine(), name.getColumn());
	
			// Only the first normal tag becomes rootTag. It is never added to topLevelTags, and a
			// later tag at top level, after the root is closed, is an error rather than a second root.
			if (rootTag == null){
				// is this first tag?
				rootTag = newTag;
				// A self-closing root never becomes currentTag, so any element after it is
				// rejected.
				if (ec == null) {
					currentTag = newTag;
				}
			} else {
				// Reached when the root has already been closed.
				if (currentTag == null) {
					throw new XLangDeclarationException(
							"element node without enclosing tags.", name);
				}
				if (ec == null) {
					// open tag, add to hierarchy
					currentTag.addChild(newTag);
					currentTag = newTag;
				}else{
					// self-closing tag, do not descend into it
					currentTag.addChild(newTag);
				}
			}
		}
		catch (RecognitionException ex) {
			reportError(ex);
			consume();
			consumeUntil(_tokenSet_3);
		}
	}
	
	public final void  attribute(
		Map attributes
	) throws RecognitionException, TokenStreamException {
		
		Token  name = null;
		Token  value = null;
		
		try {      // for error handling
			// Expects name = "value"; the lexer supplies the value without quotes.
			name = LT(1);
			match(ID_OR_NSID);
			
			match(ASSIGN);
			value = LT(1);
			match(STRING_NO_QUOTES);
			
			// A repeated attribute name overwrites the earlier value in the map.
			attributes.put(name.getText(), value.getText());
			
		}
		catch (RecognitionException ex) {
			reportError(ex);
			consume();
			consumeUntil(_tokenSet_4);
		}
	}
	
	
	/**
	 * Indexed by token type, so each entry lines up with the constant of the same value; ANTLR
	 * uses these names in error messages.
	 */
	public static final String[] _tokenNames = {
		"<0>",
		"EOF",
		"<2>",
		"NULL_TREE_LOOKAHEAD",
		"LT",
		"EXCLAM",
		"QUEST",
		"SLASH",
		"GT",
		"ID_OR_NSID",
		"STRING_NO_QUOTES",
		"COMMENT",
		"ASSIGN",
		"PCDATA",
		"LETTER",
		"DIGIT",
		"ID",
		"COLON",
		"COMMENT_DATA",
		"WS",
		"ESC",
		"NL"
	};
	
	/**
	 * Recovery sets passed to consumeUntil by the rules above, each a BitSet built from these
	 * longs.
	 */
	private static final long[] mk_tokenSet_0() {
		long[] data = { 2L, 0L};
		return data;
	}
	public static final BitSet _tokenSet_0 = new BitSet(mk_tokenSet_0());
	private static final long[] mk_tokenSet_1() {
		long[] data = { 8210L, 0L};
		return data;
	}
	public static final BitSet _tokenSet_1 = new BitSet(mk_tokenSet_1());
	private static final long[] mk_tokenSet_2() {
		long[] data = { 18L, 0L};
		return data;
	}
	public static final BitSet _tokenSet_2 = new BitSet(mk_tokenSet_2());
	private static final long[] mk_tokenSet_3() {
		long[] data = { 256L, 0L};
		return data;
	}
	public static final BitSet _tokenSet_3 = new BitSet(mk_tokenSet_3());
	private static final long[] mk_tokenSet_4() {
		long[] data = { 960L, 0L};
		return data;
	}
	public static final BitSet _tokenSet_4 = new BitSet(mk_tokenSet_4());
	
}
