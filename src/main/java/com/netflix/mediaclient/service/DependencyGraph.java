/*
 * Checks the dependency declarations of a set of agents and answers which agents start first and
 * which wait on a given agent. The constructor indexes agents by name and builds a reverse map
 * from each dependency name to the agents that declare it. Missing dependencies fail at
 * construction. Cycle checks run only when checkCircularDependencies is called, and they share the
 * visited list as a path stack. Agents listed for start-on-error are kept apart from the normal
 * start order and may not have dependencies of their own.
 */
package com.netflix.mediaclient.service;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

final class DependencyGraph {
    /**
     * Agents started only after some agent fails; never null after construction because the
     * constructor always creates the list.
     */
    private List<Agent> agentsToInitOnError;
    /**
     * Name-to-agent index; if two agents share a name, the later one in the array replaces the
     * earlier.
     */
    private Map<String, Agent> agentsByName;
    /**
     * Reverse edges: key is a dependency's name, value is every agent that declared it, e.g. if B
     * and C both depend on A, the key "A" maps to [B, C].
     */
    private Map<String, List<Agent>> dependentsByName;
    /**
     * Current path of checkCircular; emptied after each top-level walk.
     */
    private List<Agent> visited;
    
    DependencyGraph(Agent[] agents, Agent[] agentsToInitOnError) {
        super();
        this.agentsByName = new HashMap<>();
        this.dependentsByName = new HashMap<>();
        this.agentsToInitOnError = new ArrayList<>();
        this.visited = new ArrayList<>();
        if (agents == null) {
            throw new IllegalArgumentException("validateDependencies: agents list can not be null!");
        }
        // The index must be complete before validateDependencies runs, because that method looks
        // up every declared dependency here.
        for (Agent agent : agents) {
            this.agentsByName.put(agent.getAgentName(), agent);
        }
        if (agentsToInitOnError != null) {
            int length = agentsToInitOnError.length;
            int i = 0;
            while (i < length) {
                this.agentsToInitOnError.add(agentsToInitOnError[i]);
                ++i;
            }
        }
        this.validateDependencies(agents);
    }
    
    // depth-first walk over the dependencies of agent, recording visited agents to detect cycles back to s
    private void checkCircular(final String s, final Agent agent) {
        // The agent is on the path until its caller removes it after the recursive call returns.
        this.visited.add(agent);
        if (agent.getDependencies() == null) {
            return;
        }
        final String[] dependencies = agent.getDependencies();
        for (int length = dependencies.length, i = 0; i < length; ++i) {
            final String s2 = dependencies[i];
            // Names are compared ignoring case here, while map lookups are exact. Example: A
            // depends on B and B depends on A; checkCircular("A", B) sees "A" in B's list and
            // throws the direct-cycle error.
            if (s.equalsIgnoreCase(s2)) {
                throw new IllegalArgumentException("Agents " + s + " and " + agent.getAgentName() + " has direct circular dependency! Fix it!");
            }
            final Agent agent2 = this.agentsByName.get(s2);
            if (s2 == null) {
                throw new IllegalArgumentException("Check dependency list for service agent " + agent.getAgentName() + ". It declares dependency on " + s2 + " and that service agent is not in service provider map!");
            }
            // An agent reached again while still on the current path also ends it. This reports
            // cycles that do not pass through s and keeps the recursion finite.
            if (this.visited.contains(agent2)) {
                throw new IllegalArgumentException("You have circular dependency between " + agent2.getAgentName() + " and " + agent.getAgentName());
            }
            this.checkCircular(s, agent2);
            // Backtracking keeps visited equal to the current path, so an agent reached by two
            // separate branches is not taken for a cycle.
            this.visited.remove(agent2);
        }
    }
    
    /**
     * An agent listing the same dependency twice is added to that dependency's list twice, so it
     * is notified twice.
     */
    private void validateDependencies(final Agent[] array) {
        for (int length = array.length, i = 0; i < length; ++i) {
            final Agent agent = array[i];
            final String[] dependencies = agent.getDependencies();
            if (dependencies != null) {
                for (int length2 = dependencies.length, j = 0; j < length2; ++j) {
                    final String s = dependencies[j];
                    final Agent agent2 = this.agentsByName.get(s);
                    // Any dependency name with no agent stops construction with an exception.
                    if (agent2 == null) {
                        throw new IllegalArgumentException("Service agent " + s + " is not found!");
                    }
                    List<Agent> list;
                    if ((list = this.dependentsByName.get(agent2.getAgentName())) == null) {
                        list = new ArrayList<>();
                        this.dependentsByName.put(agent2.getAgentName(), list);
                    }
                    list.add(agent);
                }
            }
        }
    }
    
    /**
     * True for an empty graph. Only the main agents are checked; start-on-error agents are not in
     * this index.
     */
    final boolean allInitialized() {
        final Iterator<Agent> iterator = this.agentsByName.values().iterator();
        while (iterator.hasNext()) {
            if (!iterator.next().isInitCompleted()) {
                return false;
            }
        }
        return true;
    }
    
    /**
     * Roots are agents with a null or empty dependency array, excluding start-on-error agents.
     * Their order follows HashMap iteration, not the input array.
     */
    public final List<Agent> getRootAgents() {
        final ArrayList<Agent> list = new ArrayList<>();
        for (final Agent agent : this.agentsByName.values()) {
            if (this.agentsToInitOnError != null && this.agentsToInitOnError.contains(agent)) {
                continue;
            }
            if (agent.getDependencies() != null && agent.getDependencies().length > 0) {
                continue;
            }
            list.add(agent);
        }
        // Every configuration needs at least one root, or nothing could ever start.
        if (list.size() <= 0) {
            throw new IllegalArgumentException("All service agents had dependencies! Check your configuration!");
        }
        return list;
    }
    
    /**
     * Walks from each agent that has dependencies, starting a fresh path each time. This is
     * quadratic in the worst case, but it reports the first cycle found.
     */
    final void checkCircularDependencies() {
        for (final Agent agent : this.agentsByName.values()) {
            final String name = agent.getAgentName();
            if (agent.getDependencies() == null || agent.getDependencies().length <= 0) {
                continue;
            }
            final String[] dependencies = agent.getDependencies();
            for (int length = dependencies.length, i = 0; i < length; ++i) {
                final String s = dependencies[i];
                if (name.equalsIgnoreCase(s)) {
                    throw new IllegalArgumentException("Agent can not be dependent on itself!");
                }
                final Agent agent2 = this.agentsByName.get(s);
                if (s == null) {
                    throw new IllegalArgumentException("Check dependency list for service agent " + agent.getAgentName() + ". It declares dependency on " + s + " and that service agent is not in service provider map!");
                }
                this.checkCircular(name, agent2);
                // Clearing here stops one walk's path from making the next walk report a false
                // cycle.
                this.visited.clear();
            }
        }
    }
    
    /**
     * Returns an empty array for a null key or for an agent nothing depends on; otherwise a new
     * array built from the stored list.
     */
    final Agent[] getDependents(final String key) {
        if (key == null) {
            return new ServiceAgent[0];
        }
        final List<Agent> list = this.dependentsByName.get(key);
        if (list == null) {
            return new ServiceAgent[0];
        }
        return list.toArray(new Agent[list.size()]);
    }
    
    /**
     * Start-on-error agents are started directly on failure, so a dependency of theirs could never
     * be waited for.
     */
    final void checkInitOnErrorAgents() {
        if (this.agentsToInitOnError != null) {
            for (final Agent agent : this.agentsToInitOnError) {
                if (agent.getDependencies() != null && agent.getDependencies().length > 0) {
                    throw new IllegalArgumentException("ServiceProviderImpl:init:: agentsToInitOnError can not have any dependencies!");
                }
            }
        }
    }
    
    final Agent[] getInitOnErrorAgents() {
        if (this.agentsToInitOnError == null) {
            return new ServiceAgent[0];
        }
        return this.agentsToInitOnError.toArray(new Agent[this.agentsToInitOnError.size()]);
    }
}
