/*
 * Shows the calls a client makes in order. BuildModel parses the XML answer into a model, and
 * CheckRule is attached to the Memory class through RuleProxy. The builder's picks become a map
 * keyed by item path, and FireRules runs with the builder's state. The summary list, the tabs and
 * the model's messages are then walked and printed. The listings run after firing, so they reflect
 * the applied pick and the rule's work.
 */
import com.selnolia.api.apps.configService.Pick;
import com.selnolia.api.apps.configurator.IItemBean;
import com.selnolia.api.apps.configurator.IModelBean;
import com.selnolia.api.appservices.rulesEngine.IAction;
import com.selnolia.api.appservices.rulesEngine.IState;
import com.selnolia.apps.configurator.bean.AbstractItemBean;
import com.selnolia.apps.configurator.bean.MessageBean;
import com.selnolia.apps.configurator.main.BuildModel;
import com.selnolia.apps.configurator.main.BuildSummaryList;
import com.selnolia.apps.configurator.main.BuildTabControls;
import com.selnolia.apps.configurator.main.FireRules;
import com.selnolia.apps.configurator.main.Tab;
import com.selnolia.apps.configurator.modelloader.RuleProxy;
import com.selnolia.apps.configurator.rules.AbstractConfigRule;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * What a caller of the library does: parse a configurator's XML answer, put a rule of its own on
 * an option class, fire the rules, then list the summary, the tabs and the messages.
 */
@SuppressWarnings("unchecked")
public class Example
{
  /**
   * One tab, Hardware, lists both classes. One pick chooses 16GB, and a warning is attached to
   * Colour.
   */
  private static final String XML =
      "<model name='Laptop' path='Laptop'>"
    + " <property name='_modelTabs' type='List' value='Hardware'/>"
    + " <property name='_modelTabsText' type='List' value='Choose the parts'/>"
    + " <property name='_tabMembers0' type='List' value='Laptop.Memory\\nLaptop.Colour'/>"
    + " <optionclass name='Memory' path='Laptop.Memory' id='1'>"
    + "  <optionitem name='8GB' path='Laptop.Memory.8GB' id='2'/>"
    + "  <optionitem name='16GB' path='Laptop.Memory.16GB' id='3'/>"
    + " </optionclass>"
    + " <optionclass name='Colour' path='Laptop.Colour' id='4'>"
    + "  <optionitem name='Black' path='Laptop.Colour.Black' id='5'/>"
    + "  <optionitem name='Silver' path='Laptop.Colour.Silver' id='6'/>"
    + " </optionclass>"
    + " <picks><pick item='Laptop.Memory.16GB' quantity='1' value=''/></picks>"
    + " <messages><warning path='Laptop.Colour' message='No colour chosen yet'/></messages>"
    + "</model>";

  /**
   * Marks its item as checked.
   */
  static class CheckRule extends AbstractConfigRule
  {
    public ArrayList evaluate()
    {
      // The item is captured when the rule is evaluated and is changed only when the action is
      // performed.
      final IItemBean item = getCurrentItem();
      ArrayList actions = new ArrayList();
      actions.add(new IAction()
      {
        public boolean getIsError()
        {
          return false;
        }

        public void perform(IState state)
        {
          // Sets _checked to 1.0 on the captured item.
          item.set("_checked", 1.0);
        }
      });
      return actions;
    }

    public String getRuleName()
    {
      return "check";
    }
  }

  public static void main(String[] args) throws Exception
  {
    // 1. parse the configurator's answer
    BuildModel builder = new BuildModel();
    // parseResponse returns the model and keeps the picks and state on the builder for the firing
    // step.
    IModelBean model = builder.parseResponse(DocumentBuilderFactory.newInstance().newDocumentBuilder()
        .parse(new ByteArrayInputStream(XML.getBytes("UTF-8"))));

    // 2. a rule on the Memory option class, then fire with BuildModel's state and picks
    ((AbstractItemBean)model.getObject("Laptop.Memory")).addRule(new RuleProxy(new CheckRule()));
    // Keyed by item path, as in FireRulesTest's fire().
    HashMap picks = new HashMap();
    for (Pick pick : builder.getPicks())
    {
      picks.put(pick.getItem(), pick);
    }
    // No firing phase is set, just as the tests fire with a null phase, and the last three strings
    // are null.
    FireRules firer = new FireRules(model, builder.getState(), new HashMap(), picks, true, "USD", null, null, null);
    firer.doWalk();

    // 3. the summary, the tabs, the messages and the rules fired
    BuildSummaryList summary = new BuildSummaryList(model);
    summary.doWalk();
    // The list is raw, so each entry is cast to IItemBean.
    List items = summary.getSummaryList();
    for (int i = 0; i < items.size(); i++)
    {
      IItemBean item = (IItemBean)items.get(i);
      System.out.println("summary: " + item.getFullName() + " x" + item.getQuantity());
    }

    BuildTabControls tabs = new BuildTabControls(model);
    tabs.doWalk();
    for (int i = 0; i < tabs.getTabs().size(); i++)
    {
      Tab tab = (Tab)tabs.getTabs().get(i);
      // Gathers the control names, each preceded by a space.
      StringBuffer controls = new StringBuffer();
      for (int j = 0; j < tab.getControls().size(); j++)
      {
        controls.append(" ").append(((IItemBean)tab.getControls().get(j)).getName());
      }
      System.out.println("tab: " + tab.getName() + " (" + tab.getGuidingText() + "):" + controls);
    }

    for (int i = 0; i < model.getMessages().size(); i++)
    {
      MessageBean message = (MessageBean)model.getMessages().get(i);
      // Each message's item gives the path it was attached to.
      System.out.println("message: " + message.getItem().getFullName() + ": " + message.getMessage());
    }

    // Shows how many rules fired out of all the rules attached.
    System.out.println("rules fired: " + firer.getNumberOfFiredRules() + " of " + firer.getTotalNumberOfRules());
  }
}
