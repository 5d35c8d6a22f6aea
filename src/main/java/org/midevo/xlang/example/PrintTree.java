package org.midevo.xlang.example;

import java.io.FileReader;
import java.util.Iterator;

import org.midevo.xlang.parser.Tag;
import org.midevo.xlang.parser.XLangException;
import org.midevo.xlang.parser.antlrparser.XLangLexer;
import org.midevo.xlang.parser.antlrparser.XLangParser;

/**
 * Example: parses the file named on the command line and prints the top-level comments and
 * processing instructions, then the element tree, one node a line.
 */
public class PrintTree {
	public static void main(String[] args) throws Exception {
		XLangParser parser = new XLangParser(new XLangLexer(new FileReader(args[0])));
		try {
			Tag root = parser.root();
			for (Iterator it = parser.getTopLevelTags().iterator(); it.hasNext();) {
				print((Tag) it.next(), "");
			}
			if (root != null) {
				print(root, "");
			}
		} catch (XLangException ex) {
			System.out.println(ex.getMessage());
		}
	}

	static void print(Tag tag, String indent) {
		System.out.println(indent + tag.getName() + " " + tag.getAttributes() + " " + tag.getLine() + ":"
				+ tag.getColumn());
		for (Iterator it = tag.getChildren().iterator(); it.hasNext();) {
			print((Tag) it.next(), indent + "  ");
		}
	}
}
