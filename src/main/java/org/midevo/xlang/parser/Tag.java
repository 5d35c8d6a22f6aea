package org.midevo.xlang.parser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * One node of the parse result. The type is 0 for a normal element, 1 for a processing
 * instruction, 3 for a comment and 4 for PCDATA; text nodes keep their text in the VALUE attribute.
 */
public class Tag {
	int type;
	String name;
	Map attributes;
	Tag parent;
	List children = new ArrayList();
	int line;
	int column;

	public Tag() {
		this(0);
	}

	public Tag(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Map getAttributes() {
		return attributes;
	}

	public void setAttributes(Map attributes) {
		this.attributes = attributes;
	}

	public Tag getParent() {
		return parent;
	}

	public void setParent(Tag parent) {
		this.parent = parent;
	}

	/**
	 * Children are kept in the order they were added.
	 */
	public List getChildren() {
		return children;
	}

	public void addChild(Tag child) {
		children.add(child);
	}

	public int getLine() {
		return line;
	}

	public int getColumn() {
		return column;
	}

	public void setCoord(int line, int column) {
		this.line = line;
		this.column = column;
	}
}
