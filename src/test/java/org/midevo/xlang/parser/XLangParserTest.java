/*
 * Each test parses an in-memory string and checks the Tag tree from root(), the top-level comments
 * and processing instructions, or the message of the error thrown. Structural and declaration
 * errors arrive as XLangException through failure(), while lexer errors surface as
 * TokenStreamException.
 */
package org.midevo.xlang.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.StringReader;
import java.util.List;

import org.junit.Test;
import org.midevo.xlang.parser.antlrparser.XLangLexer;
import org.midevo.xlang.parser.antlrparser.XLangParser;

import antlr.TokenStreamException;

public class XLangParserTest {
	static XLangParser parser(String text) {
		return new XLangParser(new XLangLexer(new StringReader(text)));
	}

	static Tag child(Tag parent, int index) {
		return (Tag) parent.getChildren().get(index);
	}

	/**
	 * Returns the XLangException message; if root() succeeds, fail() throws, so the trailing
	 * return is never reached, and a TokenStreamException is not caught here.
	 */
	static String failure(String text) throws Exception {
		try {
			parser(text).root();
		} catch (XLangException ex) {
			return ex.getMessage();
		}
		fail("no error for " + text);
		return null;
	}

	@Test
	public void elementTree() throws Exception {
		// The Java escapes leave \" in the document, and the lexer drops each backslash, giving
		// say "hi"; the close tags NS:C and A differ in case from their open tags yet are
		// accepted.
		Tag root = parser("<a x=\"say \\\"hi\\\"\">\n\t<b/>\n  <ns:c>One&nbsp;two</NS:C>\n</A>").root();
		assertEquals("a", root.getName());
		assertEquals("say \"hi\"", root.getAttributes().get("x"));
		assertEquals(2, root.getChildren().size());
		Tag b = child(root, 0);
		assertEquals("b", b.getName());
		assertEquals(0, b.getChildren().size());
		Tag c = child(root, 1);
		assertEquals("ns:c", c.getName());
		assertSame(root, c.getParent());
		assertEquals(3, c.getLine());
		assertEquals(4, c.getColumn());
		Tag text = child(c, 0);
		assertEquals(4, text.getType());
		assertEquals("One two", text.getAttributes().get("VALUE"));
	}

	@Test
	public void commentsAndProcessingInstructions() throws Exception {
		XLangParser parser = parser("<?xml version=\"1.0\"?>\n<!-- first\nnote -->\n<r><!-- in --><?pi a=\"b\"?></r>");
		Tag root = parser.root();
		List top = parser.getTopLevelTags();
		assertEquals(2, top.size());
		assertEquals(1, ((Tag) top.get(0)).getType());
		assertEquals("1.0", ((Tag) top.get(0)).getAttributes().get("version"));
		// The lexer keeps the spaces around the comment text, so the parser is expected to trim
		// them.
		assertEquals("first\nnote", ((Tag) top.get(1)).getAttributes().get("VALUE"));
		assertEquals(4, root.getLine());
		assertEquals(3, child(root, 0).getType());
		assertEquals("in", child(root, 0).getAttributes().get("VALUE"));
		assertEquals("pi", child(root, 1).getName());
		assertEquals("b", child(root, 1).getAttributes().get("a"));
	}

	@Test
	public void doctypeForms() throws Exception {
		assertEquals("r", parser("<!DOCTYPE r><r/>").root().getName());
		assertEquals("r", parser("<!DOCTYPE r SYSTEM \"r.dtd\"><r/>").root().getName());
		assertEquals("r", parser("<!DOCTYPE r PUBLIC \"-//r\" \"http://doctype.example/xlang/0.1\"><r/>").root().getName());
	}

	@Test
	public void doctypeErrors() throws Exception {
		// The first declaration fills columns 1 to 12, so column 15 is the second DOCTYPE keyword
		// after "<!".
		assertTrue(failure("<!DOCTYPE r><!DOCTYPE r><r/>").startsWith("duplicate DOCTYPE declaration (line 1, column 15)"));
		assertTrue(failure("<!ENTITY r><r/>").startsWith("unexpected SGML tag found"));
		assertTrue(failure("<!DOCTYPE r LOCAL \"x\"><r/>").startsWith("DOCTYPE specification of type LOCAL unsupported."));
		assertTrue(failure("<!DOCTYPE r SYSTEM \"a\" \"b\"><r/>").startsWith("SYSTEM takes only one argument."));
		assertTrue(failure("<!DOCTYPE r PUBLIC \"a\"><r/>").startsWith("PUBLIC takes exactly two parameters."));
		// Two parameters pass the count check, but only the URI used in doctypeForms is accepted.
		assertTrue(failure("<!DOCTYPE r PUBLIC \"a\" \"b\"><r/>").startsWith("document is not of valid type. URI unknown."));
	}

	@Test
	public void brokenStructure() throws Exception {
		assertEquals("open-close tag missmatch. Open element b (line 2, column 2) closed by c (line 2, column 6)",
				failure("<a>\n<b></c></a>"));
		assertTrue(failure("</a>").startsWith("attempting to close tag in root context. (line 1, column 3)"));
		assertTrue(failure("<a></a>\n<b/>").startsWith("element node without enclosing tags. (line 2, column 2)"));
		assertTrue(failure("<a></a>\nloose").startsWith("PCDATA node without enclosing tags. (line 1, column 8)"));
	}

	@Test
	public void syntaxErrors() throws Exception {
		// Text with no '<' gives a null root rather than an error.
		assertNull(parser("no tag here").root());
		try {
			parser("<a>\n<b #/></a>").root();
			fail();
		} catch (TokenStreamException ex) {
			// In "<b #/>" the '#' is at column 4, and it is not among the punctuation "!?/=>".
			assertEquals("unexpected char '#' at line 2, column 4", ex.getMessage());
		}
	}
}
