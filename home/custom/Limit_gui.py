# An example custom component for RuleWizard, "Limit": a number that the user sets, kept in the
# component's values. CustomComponentManager.installComponents() reads it from <install.root>/custom.
from javax.swing import JOptionPane
from wizard.rule import NodeComponent

def appliesTo(parent):
    return isinstance(parent, NodeComponent)

def getText(component):
    return "Limit " + (component.getValues().get("limit") or "10")

def modify(parent, component):
    value = JOptionPane.showInputDialog(parent, "Limit", component.getValues().get("limit") or "10")
    if value is not None:
        component.getValues().put("limit", value)
