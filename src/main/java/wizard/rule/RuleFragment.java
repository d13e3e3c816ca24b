/*
 * Holds the head of a rule's component tree together with the owning rule and the dictionary it
 * was built against. readFrom and writeOn frame the data in a class block. Inside it,
 * writeExternal and readExternal store a version byte, the dictionary name and the head component.
 * On reading, a stored name that differs from the given dictionary's name throws
 * DictionaryMismatchException. Dirty state and modifiability are delegated to the owning rule.
 */
package wizard.rule;

import com.parasoft.file.FileUtil;
import com.parasoft.util.SerializationInput;
import com.parasoft.util.SerializationOutput;
import com.parasoft.util.UnsupportedVersion;

import java.io.IOException;

import wizard.WizardConstants;
import wizard.node.NodeDictionary;
import wizard.rule.gui.RuleViewerUI;

public class RuleFragment {
	private static final int VERSION = 1;
	protected NodeDictionary dictionary;
	protected GenericRule rule;
	protected NodeComponent head = null;
	protected RuleViewerUI ruleViewerUI = null;

	private RuleFragment(final GenericRule r) {
		rule = r;
	}

	public RuleFragment(final GenericRule r, final NodeDictionary d) {
		this(r);
		dictionary = d;
	}

	public void setRule(final GenericRule r) {
		rule = r;
	}

	public GenericRule getRule() {
		return rule;
	}

	protected void readExternal(final NodeDictionary d, final SerializationInput in)
		throws IOException {
		dictionary = d;
		try {
			// Only version 1 is understood; any other byte raises UnsupportedVersion.
			int version = in.readByteVersion();
			switch (version) {
			case 1:
				String dictionaryName = FileUtil.readUTF(in, "dictionaryName");
				String expectedName = dictionary != null ? dictionary.getName() : null;
				// A null stored name is accepted, and names compare ignoring case, so Java matches
				// java. If the given dictionary is null, any non-null stored name mismatches,
				// because equalsIgnoreCase(null) is false.
				if (dictionaryName == null || dictionaryName.equalsIgnoreCase(expectedName)) {
					head = (NodeComponent)RuleUtil.readRuleComponent(
							in, 
							this, 
							null);
						if (head != null) head.setHasBeenAdded(true);
				} else {
					throw new DictionaryMismatchException(
						WizardConstants.get("rule.uses")
						 + " "
						 + dictionaryName
						 + " "
						 + WizardConstants.get("dictionary")
						 + " "
						 + expectedName
						 + " "
						 + WizardConstants.get("dictionary.expected"));

				}
				break;
			default :
				throw new UnsupportedVersion(version);
			}
		} catch (IllegalArgumentException e) {
			throw new IOException(e);
		}
	}

	protected void writeExternal(final SerializationOutput out) throws IOException {
		out.writeByteVersion(VERSION);
		// Needs a non-null dictionary, and the order of version, name, then head must match
		// readExternal.
		FileUtil.writeUTF(out, dictionary.getName(), "dictionaryName");
		RuleUtil.writeRuleComponent(out, head);
	}

	public void writeOn(final SerializationOutput out) throws IOException {
		out.startClass(this);
		writeExternal(out);
		out.endClass();
	}

	public static RuleFragment readFrom(final GenericRule r, 
		final NodeDictionary d, 
		final SerializationInput in) throws IOException {
		// The private constructor leaves dictionary unset; readExternal assigns it before reading
		// the head.
		RuleFragment frag = new RuleFragment(r);
		in.startClass();
		frag.readExternal(d, in);
		in.endClass();
		return frag;
	}

	public NodeComponent getHead() {
		return head;
	}

	/**
	 * Marks a new head as added. Null over null is a no-op, while null over an existing head
	 * clears it.
	 */
	public void setHead(final NodeComponent h) {
		if (h != null) h.setHasBeenAdded(true);
		if (head == null && h == null) return;
		head = h;
	}

	public void accept(final RuleVisitor visitor) {
		if (head != null) {
			head.accept(visitor);
		}
	}

	public boolean isEmpty() {
		// A fragment also counts as empty when its head prints as the localized none text.
		if (head == null || head.toString().equals(WizardConstants.get("none")))
			return true;
		return false;
	}

	public static boolean isModifiable(final RuleFragment fragment) {
		if (fragment == null)
			return false;
		if (fragment.getRule() == null)
			return false;
		return fragment.getRule().isModifiable();
	}

	public NodeDictionary getDictionary() {
		return dictionary;
	}

	public String getDictionaryName() {
		if (dictionary != null)
			return dictionary.getName();
		return "";
	}

	public RuleViewerUI getRuleViewerUI() {
		return ruleViewerUI;
	}

	/**
	 * Replacing the viewer clears the UI of every component under the head, so no component keeps
	 * a UI set under the previous viewer.
	 */
	public void setRuleViewerUI(final RuleViewerUI ui) {
		ruleViewerUI = ui;
		if (head == null)
			return;
		// clear the UI of every component in the fragment
		final RuleTraversal traversal = new RuleTraversal() {
			protected boolean action(final RuleComponent c) {
				c.setUI(null);
				return true;
			}
		};
		traversal.visit(head);
	}

    public void setDirty() {
        if (rule != null) rule.setDirty();
    }

    public boolean isDirty() {
       if (rule != null) return rule.isDirty();
       return false;
    }
}
