/*
 * Checks a SAX event stream against a tag tree built from a class. A cursor, tagEditor, marks the
 * current tag. startElement looks each name up under the cursor, or under the root before any tag
 * was entered, and moves the cursor there. characters feeds text to the cursor, and endElement
 * finishes the tag and steps back to its parent. Errors from lookups and values are gathered into
 * one XMLException, which is thrown at endDocument. Opening a sibling while the current tag is
 * still open aborts the parse at once.
 */
package com.dorrotec.commons.validation.xml.withclass;

import com.dorrotec.commons.validation.xml.withclass.exception.NotSubTagException;
import com.dorrotec.commons.validation.xml.withclass.exception.TagNotClosedException;
import com.dorrotec.commons.validation.xml.withclass.exception.XMLException;
import com.dorrotec.commons.validation.xml.withclass.tag.ComposedTag;
import com.dorrotec.commons.validation.xml.withclass.tag.ITag;
import com.dorrotec.integrator.client.log.Log;
import com.dorrotec.integrator.util.api.ErrorProperties;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class HandlerXML extends DefaultHandler {

	/**
	 * Root of the tag tree, named after mainClass; lookups start here while the cursor is null.
	 */
	protected final ITag tagClass;
	/**
	 * Cursor on the tag being parsed; stays null until the first element is found.
	 */
	protected ITag tagEditor = null;
	protected Class<?> mainClass = null;
	/**
	 * Collects errors across the whole document so they are reported together at endDocument.
	 */
	protected XMLException exceptions = new XMLException();
	
	public HandlerXML(final Class<?> mainClass) {
		this.mainClass = mainClass;		
		this.tagClass = new ComposedTag(null, mainClass.getName(), mainClass);
	}
	
	@Override
	public void startElement(String uri, String localName, String qName, Attributes atts) throws SAXException 
	{
		// Runs before the lookup, so opening a sibling of a still-open tag throws before anything
		// else is recorded.
		validClosedTag(qName);
		
		try {
			// If the lookup throws, the cursor is not reassigned, so the next names are still
			// resolved under the previous tag.
			this.tagEditor = this.getTag(qName);
			this.tagEditor.open();
			if(atts.getLength() > 0)
				this.tagEditor.setAttributes(atts);
		} catch (XMLException e) {
			this.exceptions.addCause(e);
		}
	}
	
	@Override
	public void endElement(String uri, String localName, String qName)  throws SAXException
	{
		try {
			this.tagEditor = this.getTag(qName);
			// Resolves the closing name from the cursor in the same way startElement did, then
			// marks that tag finished.
			this.tagEditor.finish();
		} catch (NotSubTagException e) {
			// An unknown tag was reported when it opened, and the cursor never moved into it.
			return;
		} catch (XMLException e) {
			this.exceptions.addCause(e);
		}
		
		// The root has no parent, so the cursor stays on it at the top level; otherwise the
		// finished tag's errors are cleared and the cursor steps up one level.
		if(this.tagEditor.getParent() != null){
			this.tagEditor.clearExceptions();
			this.tagEditor = this.tagEditor.getParent();
		}
	}
	
	@Override
	public void characters(char[] ch, int start, int length) throws SAXException 
	{		
		try 
		{
			String value = new String(ch, start, length);
			// Text arriving while the current tag is closed, or before any tag was found, is
			// dropped.
			if(this.tagEditor == null || this.tagEditor.isClosed())
				return;
			// SAX may split one text run over several calls, so setValue can be called more than
			// once for a single element.
			this.tagEditor.setValue(value);
		} catch (XMLException e) {
			this.exceptions.addCause(e);
		}			
	}
	
	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
		
		// Logs once for the document, then throws the aggregate, whose message lists every
		// collected cause.
		if(this.exceptions.existsCause()){
			Log.logger.error(ErrorProperties.get("erro_000039", new Object[]{this.mainClass.getSimpleName()}));
			throw this.exceptions;
		}
	}
	
	/**
	 * Resolves a name relative to the cursor, or against the root before any element was entered;
	 * lookup errors from ITag propagate to the caller.
	 */
	protected ITag getTag(String name){
		if(this.tagEditor != null)
			return this.tagEditor.getTag(name);
		else
			return this.tagClass.getTag(name);
	}
	
	/**
	 * Nothing is checked at the top level, where there is no cursor or the cursor has no parent.
	 */
	protected void validClosedTag(String nameTag){
		if(this.tagEditor == null || this.tagEditor.getParent() == null)
			return;
				
		ITag tag = null;
		try{
			tag = this.getTag(nameTag);
		} catch (NotSubTagException e) {
			
			// The name is not a child of the current tag, so it is looked up as a sibling under
			// the parent. A name unknown there too is left to startElement, which collects the
			// error.
			try{
				tag = this.tagEditor.getParent().getTag(nameTag);
			} catch (NotSubTagException e2) {
				return;
			}
		}
				
		if(tag == null)
			return;
		
		// Example: inside <a>, with the cursor on an open child <b>, opening <c>, which is also a
		// child of <a>, gives c's parent a, which equals b's parent, so TagNotClosedException(b,
		// a) is thrown.
		if(tag.getParent().getName().equals(this.tagEditor.getParent().getName()) && !this.tagEditor.isClosed()){
			Log.logger.error(ErrorProperties.get("erro_000040", new Object[] {this.mainClass.getSimpleName()}));
			throw new TagNotClosedException(this.tagEditor.getName(),this.tagEditor.getParent().getName());
		}
	}
}
