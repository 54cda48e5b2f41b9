/*
 * Tests FireRules and the helpers it relies on against a freshly parsed ModelFixture model.
 * MarkRule records each action it performs in m_fired and counts on an item property, so tests can
 * see which rules ran, in what order and how often. fire() turns the builder's picks into a map
 * keyed by item path, runs one FireRules walk for a phase and returns it for its counters. Further
 * tests cover repeat firing, constraint resolution, leftover picks in ApplyPicks, a subassembly's
 * own walk and ConstraintTable's time window.
 */
package com.selnolia.apps.configurator.main;

import static org.junit.Assert.*;

import com.selnolia.api.apps.configService.Pick;
import com.selnolia.api.apps.configurator.IItemBean;
import com.selnolia.api.apps.configurator.IModelBean;
import com.selnolia.api.apps.configurator.IOptionItemBean;
import com.selnolia.api.apps.configurator.ISubAssembly;
import com.selnolia.api.appservices.rulesEngine.IAction;
import com.selnolia.api.appservices.rulesEngine.IState;
import com.selnolia.apps.configurator.bean.AbstractItemBean;
import com.selnolia.apps.configurator.bean.MessageBean;
import com.selnolia.apps.configurator.bean.ModelBean;
import com.selnolia.apps.configurator.bean.OptionClassBean;
import com.selnolia.apps.configurator.model.ConfigProperty;
import com.selnolia.apps.configurator.modelloader.RuleProxy;
import com.selnolia.apps.configurator.rules.AbstractConfigRule;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class FireRulesTest
{
  /**
   * Every MarkRule of this test appends its name here when its action is performed, giving the
   * firing order.
   */
  private ArrayList m_fired = new ArrayList();
  private BuildModel m_builder;
  private IModelBean m_model;

  /**
   * JUnit creates a new instance for each test method, so each test gets its own parsed model and
   * an empty m_fired.
   */
  public FireRulesTest() throws Exception
  {
    m_builder = ModelFixture.build();
    m_model = m_builder.getModel();
  }

  /**
   * Adds 1 to an integer property named after itself on the target, or on its own item when the
   * target is null; when whenSelected, only once its own item is selected.
   */
  private class MarkRule extends AbstractConfigRule
  {
    private String m_name;
    private boolean m_whenSelected;
    private IItemBean m_target;

    MarkRule(String name, String phase, long priority, boolean whenSelected, IItemBean target)
    {
      m_name = name;
      m_whenSelected = whenSelected;
      m_target = target;
      setFiringPhase(phase);
      setPriority(priority);
    }

    public ArrayList evaluate()
    {
      // With whenSelected set and the item not selected, no actions are returned, so nothing is
      // recorded or counted.
      if (m_whenSelected && !getCurrentItem().getIsSelected())
        return null;
      // The item is fixed here, when the rule is evaluated, because the action runs later and must
      // change that same item.
      final IItemBean item = m_target != null ? m_target : getCurrentItem();
      ArrayList actions = new ArrayList();
      actions.add(new IAction()
      {
        public boolean getIsError()
        {
          return false;
        }

        public void perform(IState state)
        {
          m_fired.add(m_name);
          Integer count = item.getProperties().getInteger(m_name);
          // The count starts at 1 when the property is absent and otherwise grows by one. For
          // example, a second run turns 1 into 2.
          item.set(new ConfigProperty(m_name, new Integer(count == null ? 1 : count.intValue() + 1), 3));
        }
      });
      return actions;
    }

    public String getRuleName()
    {
      return m_name;
    }
  }

  private AbstractItemBean item(String fullName) throws Exception
  {
    // The cast gives access to addRule and addConstraintTable.
    return (AbstractItemBean)m_model.getObject(fullName);
  }

  private void addRule(String fullName, AbstractConfigRule rule) throws Exception
  {
    item(fullName).addRule(new RuleProxy(rule));
  }

  private FireRules fire(String phase) throws Exception
  {
    // The map is keyed by pick.getItem(), so a later pick for the same path replaces an earlier
    // one. The fixture holds picks for M.oc2.c and M.gone.
    HashMap picks = new HashMap();
    for (int i = 0; i < m_builder.getPicks().size(); i++)
    {
      Pick pick = m_builder.getPicks().get(i);
      picks.put(pick.getItem(), pick);
    }
    FireRules firer = new FireRules(m_model, m_builder.getState(), new HashMap(), picks, true, "USD", "C1", "E1", "O1");
    // The phase must be set before doWalk. The tests below pass null, and one passes "pre".
    firer.setFiringPhase(phase);
    firer.doWalk();
    return firer;
  }

  private MessageBean findMessage(String text)
  {
    ArrayList messages = m_model.getMessages();
    for (int i = 0; i < messages.size(); i++)
    {
      MessageBean message = (MessageBean)messages.get(i);
      if (message.getMessage().equals(text))
        return message;
    }
    return null;
  }

  private void addClashTable() throws Exception
  {
    // Two rows: a with c, and c with d. After the picks both a and c are selected, so the first
    // row gives the "clash" message.
    List rows = Arrays.asList(new List[] {
        Arrays.asList(new String[] {"M.oc1.a", "M.oc2.c"}),
        Arrays.asList(new String[] {"M.oc2.c", "M.oc2.d"})});
    item("M").addConstraintTable(new ConstraintTable(2, "clash", 0, 0, rows));
  }

  @Test
  public void fireRulesAppliesPicksFiresThePhaseAndAppliesConstraints() throws Exception
  {
    addRule("M.oc1", new MarkRule("pre", "pre", 50, false, null));
    // At priority 90, urgent should fire before pre, which has priority 50, in the same phase.
    addRule("M.oc1", new MarkRule("urgent", "pre", 90, false, null));
    addRule("M.oc2", new MarkRule("post", "post", 50, false, null));
    addClashTable();

    FireRules firer = fire("pre");

    // The pick for M.oc2.c sets quantity 2 and value blue, gives its parent oc2 quantity 1, and
    // lists the item and its ancestors in _pickItems.
    assertEquals(2, item("M.oc2.c").getQuantity());
    assertEquals("blue", ((IOptionItemBean)item("M.oc2.c")).getUEVSelection());
    assertEquals(1, item("M.oc2").getQuantity());
    assertTrue(m_model.getListProperty("_pickItems").getValues().containsAll(Arrays.asList(new String[] {"M.oc2.c", "M.oc2", "M"})));

    // Higher priority fires first, and the post rule does not run in the pre phase.
    assertEquals(Arrays.asList(new String[] {"urgent", "pre"}), m_fired);
    assertTrue(item("M.oc1").exists("pre"));
    assertFalse(item("M.oc2").exists("post"));
    assertEquals(2, firer.getNumberOfFiredRules());
    // Three rules are attached, and two of them fired.
    assertEquals(3, firer.getTotalNumberOfRules());

    MessageBean clash = findMessage("clash");
    assertEquals(2, clash.getType());
    assertTrue(firer.getMessages().contains(clash));
    assertTrue(m_model.getHasErrors());
    // d shares the second row with the picked c, so it is marked constrained and resolvable. b is
    // in no row.
    assertTrue(item("M.oc2.d").getIsConstrained());
    assertEquals("yes", item("M.oc2.d").getProperties().getString("_resolvableConstraint"));
    assertFalse(item("M.oc1.b").getIsConstrained());
    // b carries _endDate 2000 in the fixture and is reported as not effective, with a type-1
    // message.
    assertEquals(1, findMessage("The item M.oc1.b is not effective").getType());

    IState state = m_builder.getState();
    assertNotNull(state.getStateEntry("M", "_sequence"));
    assertEquals(new Integer(1), state.getIntegerProperty("M._errorsInModel"));
    // The dump writes each entry as path.name:type =value.
    assertTrue(state.getStateDump().contains("M._errorsInModel:int =1"));
  }

  @Test
  public void repeatFiringRunsPassesUntilNothingChanges() throws Exception
  {
    addRule("M.oc2", new MarkRule("late", null, 50, true, null));
    // A single pass fires nothing here.
    assertEquals(0, fire(null).getNumberOfFiredRules());

    // The model is rebuilt because the first walk changed it.
    m_builder = ModelFixture.build();
    m_model = m_builder.getModel();
    addRule("M.oc2", new MarkRule("late", null, 50, true, null));
    // With CONFIG: REPEAT FIRING set on M, passes repeat until nothing changes. In this run late
    // fires once and _sequence ends at 1.0.
    m_builder.getState().add("M", new ConfigProperty("CONFIG: REPEAT FIRING", "yes", 0), 1);

    assertEquals(1, fire(null).getNumberOfFiredRules());
    assertEquals(1.0, m_model.getProperties().getDouble("_sequence"), 0);
  }

  @Test
  public void resolveConstraintsUnpicksTheOtherMembers() throws Exception
  {
    addClashTable();
    // resolveConstraints together with resolveItemName M.oc1.a keeps a, unpicks c, the other
    // member of the clash row, and so leaves no clash message.
    m_builder.getState().add("_model", new ConfigProperty("resolveConstraints", "yes", 0), 1);
    m_builder.getState().add("_model", new ConfigProperty("resolveItemName", "M.oc1.a", 0), 1);

    fire(null);

    assertEquals(0, item("M.oc2.c").getQuantity());
    assertEquals(1, item("M.oc1.a").getQuantity());
    assertNull(findMessage("clash"));
  }

  @Test
  public void applyPicksKeepsThePicksOfUnknownItems() throws Exception
  {
    HashMap picks = new HashMap();
    // Here the picks are Integers, not Pick objects. M.gone names no item, so it stays in the
    // remaining picks.
    picks.put("M.oc1.b", new Integer(0));
    picks.put("M.gone", new Integer(3));
    ApplyPicks walker = new ApplyPicks(m_builder.getState(), m_model, picks, false);
    walker.doWalk();

    assertTrue(walker.getHasStateChanged());
    assertEquals(0, item("M.oc1.b").getQuantity());
    Map remaining = walker.getRemainingPicks();
    assertEquals(Arrays.asList(new Object[] {"M.gone"}), new ArrayList(remaining.keySet()));

    ApplyPicks again = new ApplyPicks(m_builder.getState(), m_model, picks, false);
    // A second walker handed the remaining map finds nothing to change and leaves the map as it
    // was.
    again.setRemainingPicks(remaining);
    again.doWalk();
    assertFalse(again.getHasStateChanged());
    assertEquals(remaining, again.getRemainingPicks());
  }

  /**
   * Implementing ISubAssembly makes this model a subassembly for the walk.
   */
  private static class SubModel extends ModelBean implements ISubAssembly
  {
  }

  @Test
  public void aPickedSubassemblyIsConfiguredByAWalkOfItsOwn() throws Exception
  {
    SubModel sub = new SubModel();
    sub.setName("S");
    sub.setFullName("M.S");
    sub.setId(10);
    OptionClassBean oc = new OptionClassBean();
    oc.setName("oc");
    oc.setFullName("M.S.oc");
    oc.setId(11);
    sub.addChild(oc);
    m_model.addChild(sub);
    ((ModelBean)m_model).createObjectMaps();
    // With sub as its target, this rule adds 1 to the sub's _quantity, which selects it.
    addRule("M", new MarkRule("_quantity", null, 50, false, sub));
    addRule("M.S.oc", new MarkRule("count", null, 50, false, null));
    // The parent's only error is the clash, given after the subassembly's walk, and with no pick
    // left over the picks are applied once, before the rule selects the subassembly.
    addClashTable();
    m_model.getMessages().clear();
    // Index 1 is the M.gone pick.
    m_builder.getPicks().remove(1);

    fire(null);

    assertEquals(1, sub.getQuantity());
    assertTrue(sub.exists("_sequence"));
    assertEquals(new Integer(1), oc.getProperties().getInteger("count"));
    assertTrue(m_model.getHasErrors());
    // The error count is 1, the clash alone, so the sub's walk adds no error to the parent.
    assertEquals(new Integer(1), m_builder.getState().getIntegerProperty("M._errorsInModel"));
  }

  @Test
  public void constraintTableCountsOnlyWhileEffective()
  {
    ArrayList picks = new ArrayList(Arrays.asList(new String[] {"A", "B"}));
    List rows = Arrays.asList(new List[] {Arrays.asList(new String[] {"A", "B"})});
    // The rule counts only inside the 5000 to 9000 window. 4999 gives 0 and no messages. 9000, the
    // inclusive end, gives one violation and two messages. A null time gives 0.
    ConstraintTable table = new ConstraintTable(1, "pair", 5000, 9000, rows);

    table.setEvaluationTime(new Long(4999));
    assertEquals(0, table.perform(picks));
    assertTrue(table.getMessages().isEmpty());

    table.setEvaluationTime(new Long(9000));
    assertEquals(1, table.perform(picks));
    assertEquals(2, table.getMessages().size());

    table.setEvaluationTime(null);
    assertEquals(0, table.perform(picks));
  }
}
