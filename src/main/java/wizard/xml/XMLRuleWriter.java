/*
 * Serializes a Rule to a DataOutputStream through a fixed sequence of write steps started from the
 * static writeRule entry point. Each step writes to the shared stream: an XML declaration as
 * UTF-16 text, the internal version as a binary int, the read-only flag as one byte, and then the
 * rule fragment, walked with this object as the visitor. Several steps write nothing. Every visit
 * override hands its component straight back to RuleTraversal.
 */
package wizard.xml;

import java.io.DataOutputStream;
import java.io.IOException;

import wizard.rule.BooleanComponent;
import wizard.rule.ChoiceComponent;
import wizard.rule.CodeComponent;
import wizard.rule.CollectorComponent;
import wizard.rule.CustomComponent;
import wizard.rule.LogicComponent;
import wizard.rule.NodeComponent;
import wizard.rule.NumberComponent;
import wizard.rule.OutputComponent;
import wizard.rule.Rule;
import wizard.rule.RuleTraversal;
import wizard.rule.SetOpComponent;
import wizard.rule.StringComponent;

/**
 * Transform a rule object into a XML representation.
 *
 */
public class XMLRuleWriter extends RuleTraversal {
    
    /**
     * Passed to getBytes, which for the UTF-16 charset puts a byte order mark before the encoded
     * header text.
     */
    private static final String NL_ENCODING_VALUE = "UTF-16";
    private static final String NL_ENCODING = "encoding";
    private static final String NL_VERSION_VALUE = "1.0";
    private static final String NL_VERSION = "version";
    private static final String NL_XML = "xml";

    /**
     * Shared by every write step; writeRule closes it after the last step, so one writer serves a
     * single rule.
     */
    private DataOutputStream out;
    private Rule rule;

    private XMLRuleWriter(Rule rule, DataOutputStream out)
    {
        this.out = out;
        this.rule = rule;
    }
       

    /**
     * The call order fixes the byte layout a reader must follow: header, version, read-only flag,
     * then fragment output. The stream is closed here even though the caller supplied it, but only
     * when every step succeeds; an IOException from any step skips the close.
     */
    public static void writeRule(Rule rule, DataOutputStream out)
    throws IOException {
        XMLRuleWriter writer = new XMLRuleWriter(rule,out);
        writer.writeStartElement();
        writer.writeHeader();
        writer.writeVersion();
        writer.writeTimeStamp();
        writer.writeMetaData();
        writer.writeReadOnly();
        writer.writeTargetComplexity();
        writer.writeTargetLanguage();
        writer.writeFragment();
        writer.writeEndElement();
        out.close();

    }

    public void writeStartElement()
    {
    }

    public void writeEndElement()
    {
    }

    public void writeHeader() throws IOException
    {
        // Builds the declaration text from the constants, giving <?xml version="1.0"
        // encoding="UTF-16" ?>.
        String header =
                "<?" + NL_XML + 
                " " + NL_VERSION + "=\"" + NL_VERSION_VALUE + "\"" +
                " " + NL_ENCODING + "=\"" + NL_ENCODING_VALUE + "\"" +
                " ?>";
        out.write(header.getBytes(NL_ENCODING_VALUE));
    }
    
    public void writeFragment() throws IOException
    {
        // Starts the visitor walk at the fragment root.
        rule.getRuleFragment().accept(this);
    }


    public void writeVersion() throws IOException
    {
        // DataOutputStream writes the int as four big-endian bytes, directly after the text
        // header.
        out.writeInt(rule.getInternalVersion());
    }

    public void writeTimeStamp()throws IOException
    {

    }


    public void writeMetaData()throws IOException
    {

    }

    public void writeReadOnly()throws IOException
    {
        // Written as a single byte: 1 for true and 0 for false.
        out.writeBoolean(rule.isReadOnly());
    }

    public void writeTargetComplexity()throws IOException
    {

    }

    public void writeTargetLanguage()throws IOException
    {

    }


    /**
     * Each visit override passes its component unchanged to RuleTraversal and returns that result.
     */
    public Object visit(NumberComponent component) {
        return super.visit(component);
    }

    public Object visit(StringComponent component) {
        return super.visit(component);
    }

    public Object visit(ChoiceComponent component) {
        return super.visit(component);
    }

    public Object visit(BooleanComponent component) {
        return super.visit(component);
    }

    public Object visit(CollectorComponent component) {
        return super.visit(component);
    }

    public Object visit(CodeComponent component) {
        return super.visit(component);
    }

    public Object visit(CustomComponent component) {
        return super.visit(component);
    }

    public Object visit(OutputComponent component) {
        return super.visit(component);
    }

    public Object visit(SetOpComponent component) {
        return super.visit(component);
    }

    public Object visit(NodeComponent component) {
        return super.visit(component);
    }

    public Object visit(LogicComponent component) {
        return super.visit(component);
    }

}
