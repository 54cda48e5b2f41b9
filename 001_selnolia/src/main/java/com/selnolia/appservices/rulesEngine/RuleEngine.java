/*
 * Runs an ordered list of rules against a state object and performs the actions of each rule whose
 * evaluation returns a list. Function handlers are kept in a map keyed by lower-cased name and
 * handed to the state and to each rule before it is evaluated. Registered filters first narrow the
 * ruleset, and every filter must accept a rule. Rules run only when the effective date falls
 * inside their start-to-end window. The loop ends early when the state asks to stop firing or a
 * failure is held for rethrow. The three-argument runRules wraps the four-argument one and either
 * wraps failures in a RuleEngineHaltedException or drops them, while testRules evaluates on a
 * clone without performing actions.
 */
package com.selnolia.appservices.rulesEngine;

import com.selnolia.api.appservices.rulesEngine.IAction;
import com.selnolia.api.appservices.rulesEngine.IRule;
import com.selnolia.api.appservices.rulesEngine.IRuleEngine;
import com.selnolia.api.appservices.rulesEngine.IRuleFilter;
import com.selnolia.api.appservices.rulesEngine.IRuleFunctionHandler;
import com.selnolia.api.appservices.rulesEngine.IState;
import com.selnolia.api.appservices.rulesEngine.RuleEngineHaltedException;
import com.yantra.yfc.log.YFCLogCategory;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

// RuleEngine - runs a ruleset against the given state
public class RuleEngine implements IRuleEngine {

	private static final YFCLogCategory LOG = 
		YFCLogCategory.instance(RuleEngine.class);

	private HashMap m_functions=new HashMap();
	private boolean m_verbose = false;
	private boolean m_haltOnExceptions=false;
	/**
	 * Captured once at construction, so every run without an effective date uses this same instant
	 * rather than the time of the call.
	 */
	private long m_now=(new java.util.Date()).getTime();
    private ArrayList m_filterList=new ArrayList();

	public void setHaltOnExceptions(boolean h) {
		m_haltOnExceptions=h;
	}

	public boolean getHaltOnExceptions() {
		return m_haltOnExceptions;
	}

	public void setVerbose(boolean v) {
		m_verbose=v;
	}

	public boolean getVerbose() {
		return m_verbose;
	}

	 // resets the fired flag of every rule in the list
    private void clearRunFlag(ArrayList currentRules) {
        for (int i=0; i<currentRules.size(); i++) {
            IRule aRule=(IRule)currentRules.get(i);
            aRule.setHasFired(false);
        }
    }

    // returns the rules accepted by the filters.
    // all filters must accept a rule.  If one rejects it
    // the rule won't be added to the return list.
    private ArrayList filterRules(ArrayList rules) {
        ArrayList ret=null;
        // With no filters the caller's own list is returned, not a copy.
        if (m_filterList.size()>0) {
            ret=new ArrayList();
            for (int i=0;i<rules.size();i++) {
                IRule aRule=(IRule)rules.get(i);
                boolean addit=true;
                // The inner loop stops at the first filter that rejects the rule, so later filters
                // are not consulted.
                for (int j=0;j<m_filterList.size()&&addit;j++) {
                    IRuleFilter filter=(IRuleFilter)m_filterList.get(j);
                    if (!filter.isRuleRunnable(aRule)) {
                        addit=false;
                    }
                }
                if (addit)
                    ret.add(aRule);
            }
        } else
            ret=rules;
        return ret;
    }

	// run the rules - failures are swallowed, or wrapped in a
	// RuleEngineHaltedException when halting on exceptions
    public IState runRules(IState currentState, ArrayList ruleset, Timestamp effectiveDate) {
		RuntimeException exceptionToThrow=null;
		try {
			// On a dropped failure, the state object the caller passed in is returned with
			// whatever changes the rules had made before the failure.
			currentState=runRules(currentState,ruleset,effectiveDate,m_haltOnExceptions);
		} catch (Throwable t) {
			// Throwable is caught, so errors as well as exceptions are wrapped when halting and
			// dropped otherwise.
			if (m_haltOnExceptions) {
        		exceptionToThrow=new RuleEngineHaltedException(t);
			}
		}
		if (exceptionToThrow!=null)
			throw exceptionToThrow;
		return currentState;
    }

	// run the rules as of the engine's creation time
    public IState runRules(IState currentState, ArrayList ruleset) {
		return runRules(currentState, ruleset, new Timestamp(m_now));
	}

	// run rules against the given state
    public IState runRules(IState currentState, ArrayList ruleset, Timestamp effectiveDate, boolean bThrowExceptionOnError) throws Exception {
		Long effectiveDateInMillis=null;
		Exception exceptionToThrow=null;

		// A null date falls back to the creation-time instant.
		if (effectiveDate!=null)
			effectiveDateInMillis=effectiveDate.getTime();
		else
			effectiveDateInMillis=new Long(m_now);

        ArrayList currentRules=filterRules(ruleset);

		currentState.setFunctionHandlers(m_functions);
        // A held failure ends the loop, so the remaining rules are not run, and an action can
        // likewise end the run by setting the state's stop flag.
        for (int i=0; i<currentRules.size()&&!currentState.getStopFiring()&&exceptionToThrow==null; i++) {
            IRule aRule=(IRule)currentRules.get(i);

			long start=System.currentTimeMillis();
			// Start and end are both inclusive, and an end of 0 means open-ended; for example,
			// start 1000 with end 0 runs at 1000, while end 999 would skip the rule, and a skipped
			// rule keeps its previous fired flag.
			if (effectiveDateInMillis.longValue()>=aRule.getStartDate() &&
			    (aRule.getEndDate()==0 || effectiveDateInMillis.longValue()<=aRule.getEndDate())) {

	            currentState.setCurrentRule(aRule);
    	        ArrayList actions=null;

				aRule.setState(currentState);
            	aRule.setFunctionHandlers(m_functions);

				try {
            		actions=aRule.evaluate();
					if (LOG.isVerboseEnabled()) {
						LOG.verbose("Evaluating rule "
							+aRule.getRuleName());
						if (actions == null) {
							LOG.verbose("Returned no actions.");
						}
						else {
							LOG.verbose("Returned actions.");
						}
					}

            		// Any non-null list, even an empty one, marks the rule as fired, while null
            		// clears the flag.
            		if (actions!=null) {
                		aRule.setHasFired(true);
                		for (int j=0;j<actions.size();j++) {
                    		IAction action=(IAction)actions.get(j);
							// The error flag is set before perform, so the action already sees it
							// as true, and it is never reset here.
							if (action.getIsError()) {
								currentState.setIsError(true);
							}
                    		action.perform(currentState);
                		}
            		} else {
                		aRule.setHasFired(false);
            		}
				} catch(Exception t) {
					// Only Exception is caught; the stack trace goes to the state's log, and the
					// loop continues unless rethrowing was requested.
					StringWriter mem=new StringWriter();
					PrintWriter pw=new PrintWriter(mem);
					t.printStackTrace(pw);
					pw.close();

					// log the exception
					currentState.log(mem.toString());

					if (bThrowExceptionOnError)
						exceptionToThrow=t;
				}

				// Timing is recorded only for rules inside the date window, and only when the
				// state has a log.
				if (currentState.getLog()!=null) {
					long diff=System.currentTimeMillis()-start;
					currentState.log("took "+diff+"ms.");
				}
			}
			
        }

        // Cleared before any rethrow so the state does not keep pointing at the last rule.
        currentState.setCurrentRule(null);

		if (exceptionToThrow!=null)
			throw exceptionToThrow;

    	return currentState;
    }

	/**
	* testRules
	*
	* Tests rules for errors but does not actually execute them against real state.
	*
	* @param currentState IState
	* @param currentRules ArrayList list of IRule items
	* @return true if an evaluated rule returned an error action
	*/
    public boolean testRules(IState currentState, ArrayList currentRules) {
        boolean ret=false;
        // Rules get the cloned state, but their fired flags still change on the rule objects
        // themselves, and no date window or filter is applied.
        IState newState = (IState)currentState.clone();

        newState.setFunctionHandlers(m_functions);

        // Stops at the first error action, so later rules are not evaluated, and exceptions from
        // evaluate reach the caller.
        for (int i=0; i<currentRules.size()&&!ret; i++) {
            IRule aRule=(IRule)currentRules.get(i);
            ArrayList actions=null;
            aRule.setState(newState);
            aRule.setFunctionHandlers(m_functions);
            actions=aRule.evaluate();
            if (actions!=null) {
                aRule.setHasFired(true);
                for (int j=0;j<actions.size()&&!ret;j++) {
                    IAction action=(IAction)actions.get(j);
                    if (action.getIsError())
                        ret=true;
                }
            } else {
                aRule.setHasFired(false);
            }
        }
        return ret;
    }

	public Iterator getFunctionsIterator() {
		return m_functions.values().iterator();
	}

	public Iterator getFunctionNames() {
		return m_functions.keySet().iterator();
	}

	public void addFunctionHandler(IRuleFunctionHandler handler) {
		// A handler whose lower-cased name is already present replaces the earlier one.
		m_functions.put(handler.getFuncName().toLowerCase(),handler);
	}

	public void setFunctionHandlers(HashMap functionHandlers) {
		for (Iterator it=functionHandlers.keySet().iterator(); it.hasNext();) {
			String name=(String)it.next();
			// Keys that differ only by case collapse into one entry, and the one iterated last
			// wins.
			m_functions.put(name.toLowerCase(),functionHandlers.get(name));
		}
	}

    public void addFilter(IRuleFilter f) {
        this.m_filterList.add(f);
    }

    public void removeFilter(IRuleFilter f) {
        this.m_filterList.remove(f);
    }

    public void clearFilters() {
        m_filterList.clear();
    }
}
