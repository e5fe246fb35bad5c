/*
 * Holds one field mapping that XStream reads from an element aliased spedFileField, with every
 * property stored as an XML attribute rather than a child element. The Restrictions annotations
 * mark spedName and position as essential and limit position and refPos to digit-only text.
 * refLine and getPos carry no restriction at all. The accessors only read and write the fields,
 * with no checks or conversion.
 */
package com.dorrotec.integrator.client.sped.mapper;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;
import com.dorrotec.commons.validation.xml.withclass.restrictions.Restrictions;

@XStreamAlias("spedFileField")
public class SpedFileField {

    @Restrictions( essential = true )
    @XStreamAsAttribute
    protected String spedName;

    /**
     * As a primitive int, position defaults to 0 when the attribute is absent, so an unset
     * position cannot be told apart from an explicit 0.
     */
    @Restrictions( essential = true, regex = "^\\d+$")
    @XStreamAsAttribute
    protected int position;
    
    /**
     * Optional, so a missing attribute leaves refPos at 0.
     */
    @Restrictions( essential = false, regex = "^\\d+$")
    @XStreamAsAttribute
    protected int refPos; //Posição da coluna do campo de referencia.

    @Restrictions( essential = false)
    @XStreamAsAttribute
    protected String regex;
    
    @XStreamAsAttribute
    protected String refLine;
    
    @XStreamAsAttribute
    protected String getPos;

    @Restrictions( essential = false)
    @XStreamAsAttribute
    protected String replace;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getSpedName() {
        return spedName;
    }

    public void setSpedName(String spedName) {
        this.spedName = spedName;
    }

    public String getRegex() {
        return regex;
    }

    public void setRegex(String regex) {
        this.regex = regex;
    }

    public String getReplace() {
        return replace;
    }

    public void setReplace(String replace) {
        this.replace = replace;
    }

    public String getRefLine() {
        return refLine;
    }

    public void setRefLine(String refLine) {
        this.refLine = refLine;
    }

    /**
     * The doubled prefix comes from the bean-style getter of the field named getPos.
     */
    public String getGetPos() {
        return getPos;
    }

    public void setGetPos(String getPos) {
        this.getPos = getPos;
    }

    public int getRefPos() {
        return refPos;
    }

    public void setRefPos(int refPos) {
        this.refPos = refPos;
    }
}
